/*
 * Reads and writes UserModel rows through an ORMLite Dao from the shared DataBaseHelper, logging
 * any SQLException rather than throwing it. All methods assume the constructor obtained the Dao;
 * if getDao failed, the field stays null.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;

public class UserDao {
	private DataBaseHelper helper = null;
	private Dao<UserModel, Integer> userModelDaoOp = null;
	private Context context;

	public UserDao(Context context) {
		this.context = context;
		try {
			helper = DataBaseHelper.getHelper(this.context);
			userModelDaoOp = helper.getDao(UserModel.class);
		} catch (Exception e) {
			LogUtil.Log("userDao 数据库操作__:", e.getMessage());
		}
	}

	/**
	 * Looks up by the name column and returns the first match. It returns null when no user has
	 * that name or when the query fails.
	 */
	public UserModel getByUserName(String username) {
		UserModel userModel = null;
		try {
			userModel = userModelDaoOp.queryBuilder().where().eq("name", username)
					.queryForFirst();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("userDao 数据库操作__:", e.getMessage());
		}
		return userModel;
	}

	public void add(UserModel userModel) {
		try {
			userModelDaoOp.createOrUpdate(userModel);
		} catch (java.sql.SQLException e) {
			LogUtil.Log("userDao 数据库操作__:", e.getMessage());
		}
	}

	public void clear() {
		try {
			userModelDaoOp.deleteBuilder().delete();
		} catch (java.sql.SQLException e) {
			LogUtil.Log("userDao 数据库操作__:", e.getMessage());
		}
	}
}
