/*
 * Persists RoomModel rows through an ORMLite Dao taken from the shared DataBaseHelper in the
 * constructor. Lookups by name or id, listing, upsert and deletes each wrap a single Dao call.
 * SQLException is caught and dropped here, so queries return null and writes do nothing when SQL
 * fails.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;

public class RoomDao {
	private DataBaseHelper helper = null;
	private Dao<RoomModel, Integer> RoomModelDaoOp = null;
	private Context context;

	/**
	 * Any error while obtaining the Dao is logged.
	 */
	public RoomDao(Context context) {
		this.context = context;
		try {
			helper = DataBaseHelper.getHelper(this.context);
			RoomModelDaoOp = helper.getDao(RoomModel.class);
		} catch (Exception e) {
			LogUtil.Log("roomDao 数据库操作__:", e.getMessage());
		}
	}

	/**
	 * Matches the roomName column exactly and returns only the first hit, so when several rooms
	 * share a name any one of them may come back. It returns null when nothing matches.
	 */
	public RoomModel queryByName(String roomName) {
		RoomModel roomModel = null;
		try {
			roomModel = RoomModelDaoOp.queryBuilder().where()
					.eq("roomName", roomName).queryForFirst();
		} catch (java.sql.SQLException e) {
		}
		return roomModel;
	}
	
	public List<RoomModel> queryAllRooms(){
		List<RoomModel> roomModels = null;
		try {
			roomModels = RoomModelDaoOp.queryForAll();
		} catch (java.sql.SQLException e) {
		}
		return roomModels;
	}

	/**
	 * createOrUpdate inserts the room, or updates the existing row when one with the same id is
	 * already stored.
	 */
	public void add(RoomModel roomModel) {
		try {
			RoomModelDaoOp.createOrUpdate(roomModel);
		} catch (java.sql.SQLException e) {
		}
	}
	
	public void clear() {
		try {
			RoomModelDaoOp.deleteBuilder().delete();
		} catch (java.sql.SQLException e) {
		}
	}

	public RoomModel queryById(int roomId) {
		RoomModel roomModel = null;
		try {
			roomModel = RoomModelDaoOp.queryBuilder().where()
					.eq("id", roomId).queryForFirst();
		} catch (java.sql.SQLException e) {
		}
		return roomModel;
	}
	
	public void delele(RoomModel roomModel){
		try {
			RoomModelDaoOp.delete(roomModel);
		} catch (java.sql.SQLException e) {
		}
	}
}
