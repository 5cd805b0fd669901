/*
 * Manages SenceModel rows through an ORMLite Dao obtained from the shared DataBaseHelper. Queries
 * return null rather than throwing when SQL fails, and writes are best-effort, with each failure
 * logged under the same tag. Unlike the other DAOs here, the constructor catches only
 * SQLException, so other exceptions from getHelper or getDao propagate to the caller.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;

public class SenceDao {
	private DataBaseHelper helper = null;
	private Dao<SenceModel, Integer> SenceModelDaoOp = null;
	private Context context;

	public SenceDao(Context context) {
		this.context = context;
		try {
			helper = DataBaseHelper.getHelper(this.context);
			SenceModelDaoOp = helper.getDao(SenceModel.class);
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
	}

	public List<SenceModel> queryForAll() {
		List<SenceModel> senceModels = null;
		try {
			senceModels = SenceModelDaoOp.queryForAll();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
		return senceModels;
	}
	
	/**
	 * Filters on the isShow column being true. An empty list means no visible rows, while null
	 * means the query failed.
	 */
	public List<SenceModel> queryIsShow(){
		List<SenceModel> senceModels = null;
		try {
			senceModels = SenceModelDaoOp.queryBuilder().where().eq("isShow", true)
					.query();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
		return senceModels;
	}

	public void add(SenceModel senceModel) {
		try {
			SenceModelDaoOp.createOrUpdate(senceModel);
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
	}
	
	public SenceModel queryBySenceName(String senceName){
		SenceModel senceModel = null;
		try{
			senceModel = SenceModelDaoOp.queryBuilder().where().eq("senceName", senceName).queryForFirst();
		}catch(java.sql.SQLException e){
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
		return senceModel;
	}
	
	public void delete(SenceModel senceModel){
		try {
			SenceModelDaoOp.delete(senceModel);
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
	}
	
	/**
	 * Deletes every row in the table, because the DeleteBuilder has no where clause.
	 */
	public void clear(){
		try {
			SenceModelDaoOp.deleteBuilder().delete();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("senceDao 数据库操作__:", e.getMessage());
		}
	}
}
