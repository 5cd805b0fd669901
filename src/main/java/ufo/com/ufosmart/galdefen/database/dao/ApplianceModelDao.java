/*
 * Stores and looks up ApplianceModel rows via an ORMLite DAO taken from the database helper in the
 * constructor. Lookups go by applianceName or roomName; writes use createOrUpdate, delete by
 * entity, or clear the whole table. Each SQLException is caught and logged, so errors reach
 * callers only as empty or null results.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;

public class ApplianceModelDao {
    private DataBaseHelper helper = null;
    private Dao<ApplianceModel, Integer> applianceModelDaoOp = null;
    private Context context;

    public ApplianceModelDao(Context context) {
        this.context = context;
        try {
            helper = DataBaseHelper.getHelper(context);
            // A failure here is only logged, leaving applianceModelDaoOp null.
            applianceModelDaoOp = helper.getDao(ApplianceModel.class);
        } catch (Exception e) {
            LogUtil.Log("applianceModelDaoOp 数据库操作__:", e.getMessage());
        }
    }

    //添加电器信息
    public void add(ApplianceModel appModel) {
        try {
            // Inserts when the id is new, otherwise updates that row.
            applianceModelDaoOp.createOrUpdate(appModel);
        } catch (SQLException e) {
            LogUtil.Log("applianceModelDaoOp add 数据库操作__:", e.getMessage());
        }
    }

    public List<ApplianceModel> queryForAll() {
        // Starting with an empty list means a failed query gives the caller an empty list, not
        // null.
        List<ApplianceModel> applianceModels = new ArrayList<>();

        try {
            applianceModels.addAll(applianceModelDaoOp.queryForAll());
        } catch (SQLException e) {
            LogUtil.Log("applianceModelDaoOp queryforall 数据库操作err__:", e.getMessage());
        }
        return applianceModels;
    }

    public void delete(ApplianceModel appModel) {
        try {
            applianceModelDaoOp.delete(appModel);
        } catch (SQLException e) {
            LogUtil.Log("applianceModelDaoOp delete 数据库操作err__:", e.getMessage());
        }
    }

    public ApplianceModel queryByAppName(String appName) {
        ApplianceModel appModel = null;

        try {
            // Returns the first row with this name, or null if there is none or the query fails.
            appModel = applianceModelDaoOp.queryBuilder().where().eq("applianceName", appName).queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("applianceModelDaoOp queryByAppName 数据库操作err__:", e.getMessage());
        }

        return appModel;
    }

    public List<ApplianceModel> queryByRoomName(String roomName) {
        List<ApplianceModel> list = null;

        try {
            // Returns null, not an empty list, when the query throws.
            list = applianceModelDaoOp.queryBuilder().where().eq("roomName", roomName).query();
        } catch (SQLException e) {
            LogUtil.Log("applianceModelDaoOp queryByRoomName 数据库操作err__:", e.getMessage());
        }

        return list;
    }


    //清空表
    public void clear() {
        try {
            // Removes every appliance row.
            applianceModelDaoOp.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("applianceModeda0 clear数据库操作__:", e.getMessage());
        }
    }
}
