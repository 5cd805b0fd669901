/*
 * Reads and writes ApplianceButton rows through one ORMLite DAO taken from the database helper
 * when the object is built. Lookups filter on the applianceName column, alone or together with
 * buttonId, buttonName or btnType. deleteByAppName reuses queryByAppName to find its rows. SQL
 * errors are caught inside each method, so callers see them only as null, an empty list or a write
 * that had no effect.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;

/**
 * 电器按键 DAO操作
 */
public class ApplianceButtonDao {
    private DataBaseHelper helper = null;
    private Dao<ApplianceButton, Integer> appButtonDaoOp = null;
    private Context context;

    public ApplianceButtonDao(Context context) {
        this.context = context;
        try {
            helper = DataBaseHelper.getHelper(context);
            // On failure the exception is only logged and appButtonDaoOp remains null.
            appButtonDaoOp = helper.getDao(ApplianceButton.class);
        } catch (Exception e) {
            LogUtil.Log("appButtonDaoOp 数据库操作__:", e.getMessage());
        }
    }

    //添加按键信息
    public void add(ApplianceButton appBtn) {
        try {
            appButtonDaoOp.createOrUpdate(appBtn);
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp  add 数据库操作__:", e.getMessage());
        }
    }

    public void delete(ApplianceButton appBtn) {
        try {
            appButtonDaoOp.delete(appBtn);
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp  delete err 数据库操作__:", e.getMessage());
        }
    }

    public void deleteByAppName(String appName) {
        // Rows are loaded first and then deleted one at a time; if one delete fails it is logged
        // and the loop still tries the rest, and an empty query result deletes nothing.
        List<ApplianceButton> btns = queryByAppName(appName);
        for (ApplianceButton btn : btns) {
            try {
                appButtonDaoOp.delete(btn);
            } catch (SQLException e) {
                LogUtil.Log("appButtonDaoOp  deleteByAppName err 数据库操作__:", e.getMessage());
            }
        }
    }

    public List<ApplianceButton> queryByAppName(String appName) {
        // Because the list starts empty, callers always get a list, never null, even when the
        // query throws.
        List<ApplianceButton> list = new ArrayList<ApplianceButton>();
        try {
            list.addAll(appButtonDaoOp.queryBuilder().where().eq("applianceName", appName).query());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }

    public ApplianceButton queryByButtonId(int buttonId, String appName) {
        ApplianceButton appBtn = null;

        try {
            // Both conditions must match; if several rows share the pair, only the first returned
            // is used, and null means no match or an error.
            appBtn = appButtonDaoOp.queryBuilder().where().eq("applianceName", appName).and().eq("buttonId", buttonId).queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp  queryByButtonId err 数据库操作__:", e.getMessage());
        }

        return appBtn;
    }

    public ApplianceButton queryButton(String appName, String btnName) {
        ApplianceButton appBtn = null;

        try {
            // Matches by button name instead of numeric id; null on no match or error.
            appBtn = appButtonDaoOp.queryBuilder().where().eq("applianceName", appName).and().eq("buttonName", btnName).queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp  queryButton err 数据库操作__:", e.getMessage());
        }

        return appBtn;
    }


    //查询所有的自定义按键
    public List<ApplianceButton> queryForZiDingyi(String appName) {
        List<ApplianceButton> list = null;

        try {
            // Unlike queryByAppName, this returns null rather than an empty list when the query
            // throws.
            list = appButtonDaoOp.queryBuilder().where().eq("applianceName", appName).and().eq("btnType", 1).query();
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp  queryForZiDingyi err 数据库操作__:", e.getMessage());
        }

        return list;
    }

    //清空表
    public void clear() {
        try {
            // With no where clause, every button row is removed.
            appButtonDaoOp.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("appButtonDaoOp 数据库操作__:", e.getMessage());
        }
    }
}
