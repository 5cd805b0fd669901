/*
 * Wraps ORMLite access to BoxModel rows, with the DAO taken from the database helper when the
 * object is built. Boxes are looked up by userId or by the boxCpuId column, and deleteByBoxCpuId
 * reuses queryByCpuId to find the row to remove. Errors are caught inside each method, so queries
 * come back as null on failure.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;

public class BoxDao {
    private DataBaseHelper helper = null;
    private Dao<BoxModel, Integer> BoxModelDaoOp = null;
    private Context context;

    public BoxDao(Context context) {
        this.context = context;
        try {
            helper = DataBaseHelper.getHelper(context);
            // A failure is only logged, leaving BoxModelDaoOp null.
            BoxModelDaoOp = helper.getDao(BoxModel.class);
        } catch (Exception e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }
    }

    public List<BoxModel> queryForAll() {
        List<BoxModel> boxModels = null;
        try {
            // Returns null, not an empty list, if the query throws.
            boxModels = BoxModelDaoOp.queryForAll();
        } catch (SQLException e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }
        return boxModels;
    }

    public BoxModel queryByUserId(int userId) {
        BoxModel boxModels = null;
        try {
            // Only the first row with this userId is returned, or null.
            boxModels = BoxModelDaoOp.queryBuilder().where().eq("userId", userId).queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }
        return boxModels;
    }

    public BoxModel queryByCpuId(String cpuId) {
        BoxModel boxModel = null;
        try {
            boxModel = BoxModelDaoOp.queryBuilder().where().eq("boxCpuId", cpuId).queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }

        return boxModel;
    }

    public void add(BoxModel boxModel) {
        try {
            BoxModelDaoOp.createOrUpdate(boxModel);
        } catch (SQLException e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }
    }

    public void deleteByBoxCpuId(String boxCpuId) {
        try {
            // Only the first row with this boxCpuId is deleted, and nothing happens when none
            // exists; queryByCpuId catches its own SQLException, so the catch here covers only the
            // delete.
            BoxModel boxModel = queryByCpuId(boxCpuId);
            if (boxModel != null)
                BoxModelDaoOp.delete(boxModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void clear() {
        try {
            // Removes all box rows.
            BoxModelDaoOp.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("boxDao 数据库操作__:", e.getMessage());
        }
    }
}
