/*
 * Stores and reads power settings through an ORMLite Dao for PowerModel, taken from the shared
 * DataBaseHelper in the constructor. Each method wraps one Dao call and logs any SQLException
 * instead of throwing it, so callers see a failure only as an unchanged table or a null result.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.PowerModel;

public class PowerDao {
	private DataBaseHelper helper = null;
	private Dao<PowerModel, Integer> PowerModelDaoOp = null;
	private Context context;

	public PowerDao(Context context) {
		this.context = context;
		try {
			helper = DataBaseHelper.getHelper(this.context);
			PowerModelDaoOp = helper.getDao(PowerModel.class);
		} catch (Exception e) {
			LogUtil.Log("PowerDao 数据库操作__:", e.getMessage());
		}

	}

	public void clear() {
		try {
			PowerModelDaoOp.deleteBuilder().delete();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("PowerDao 数据库操作__:", e.getMessage());
		}

	}

	public void add(PowerModel powerModel) {
		try {
			PowerModelDaoOp.createOrUpdate(powerModel);
		} catch (java.sql.SQLException e) {
			LogUtil.Log("PowerDao 数据库操作__:", e.getMessage());
		}
	}

	/**
	 * Returns the first row the query yields, with no ordering applied. It returns null when the
	 * table is empty or the query fails.
	 */
	public PowerModel query() {
		PowerModel powerModel = null;
		try {
			powerModel = PowerModelDaoOp.queryBuilder().queryForFirst();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("PowerDao 数据库操作__:", e.getMessage());
		}
		return powerModel;
	}
}
