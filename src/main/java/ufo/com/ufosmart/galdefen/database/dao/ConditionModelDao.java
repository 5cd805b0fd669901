/*
 * Keeps ConditionModel rows through an ORMLite DAO from the database helper, with rows grouped by
 * the senceName column. deleteBySenceName first calls queryForAllBySenceName and then deletes the
 * returned rows in one call. SQL errors are logged and swallowed in every method.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;

public class ConditionModelDao {
    private DataBaseHelper helper = null;
    private Dao<ConditionModel, Integer> conditionModelDao = null;
    private Context context;

    public ConditionModelDao(Context context) {
        this.context = context;
        try {
            helper = DataBaseHelper.getHelper(context);
            conditionModelDao = helper.getDao(ConditionModel.class);
        } catch (Exception e) {
            LogUtil.Log("ConditionModeDao 数据库操作__:", e.getMessage());
        }
    }

    //添加数据
    public void add(ConditionModel conditionModel) {
        try {
            // Inserts a new row or updates the one with the same id; errors are both printed and
            // written to the key log.
            conditionModelDao.createOrUpdate(conditionModel);
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.KeyLogString(e.getMessage());
        }
    }

    public void deleteBySenceName(String senceName) {
        try {
            List<ConditionModel> list = queryForAllBySenceName(senceName);
            // list is null only when the query failed, in which case nothing is deleted.
            if (list != null) {
                conditionModelDao.delete(list);
            }
        } catch (SQLException e) {
            LogUtil.KeyLogString(e.getMessage());
        }
    }

    public List<ConditionModel> queryForAllBySenceName(String senceName) {
        List<ConditionModel> list = null;
        try {
            // Returns null, not an empty list, if the query throws.
            list = conditionModelDao.queryBuilder().where().eq("senceName", senceName).query();
        } catch (SQLException e) {
            LogUtil.Log("ConditionModeDao 数据库操作__:", e.getMessage());
        }

        return list;
    }

    //清空表
    public void clear() {
        try {
            // Removes every condition row.
            conditionModelDao.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("ConditionModeDao 数据库操作__:", e.getMessage());
        }
    }
}
