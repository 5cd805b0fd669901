/*
 * Manages EverScanBoxModel rows, which carry boxCpuId and userName columns, through an ORMLite DAO
 * from the database helper. Lookups go by box, by user, or by both; deleteByboxCpuId reuses
 * queryByBoxCpuId to find its target. Errors are caught and logged or printed, leaving null
 * results.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.EverScanBoxModel;

public class EverScanBoxModelDao {
    private Dao<EverScanBoxModel, Integer> evDao = null;
    private DataBaseHelper helper = null;
    private Context context;

    public EverScanBoxModelDao(Context context) {
        // Only SQLException is caught here; any other exception from the helper leaves the
        // constructor.
        try {
            helper = DataBaseHelper.getHelper(context);
            evDao = helper.getDao(EverScanBoxModel.class);
        } catch (SQLException e) {
            // The log text begins with the class's string form, the word class followed by its
            // full name.
            LogUtil.LogD(String.valueOf(EverScanBoxModelDao.class) + e.getMessage());
        }
    }

    public void deleteByboxCpuId(String boxCpuId) {
        // Only the first row for the box is deleted; no row means nothing happens.
        EverScanBoxModel model = queryByBoxCpuId(boxCpuId);
        if (model != null)  {
            try {
                evDao.delete(model);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //添加
    public void add(EverScanBoxModel everScanBoxModel) {
        try {
            // Inserts new rows and updates ones whose id already exists.
            evDao.createOrUpdate(everScanBoxModel);
        } catch (SQLException e) {
            LogUtil.LogD(String.valueOf(EverScanBoxModelDao.class) + e.getMessage());
        }
    }

    public EverScanBoxModel queryByBoxCpuIdAndUserName(String boxCpuId, String userName) {
        EverScanBoxModel model = null;

        try {
            // Both columns must match; returns the first such row or null.
            model = evDao.queryBuilder().where().eq("boxCpuId", boxCpuId).and().eq("userName", userName).queryForFirst();
        } catch (SQLException e) {
            LogUtil.LogD(String.valueOf(EverScanBoxModelDao.class) + e.getMessage());
        }

        return model;
    }


    public List<EverScanBoxModel> queryByUserName(String userName) {
        List<EverScanBoxModel> list = null;

        try {
            // Returns every row recorded for this user, or null on error.
            list = evDao.queryBuilder().where().eq("userName", userName).query();
        } catch (SQLException e) {
            LogUtil.LogD(String.valueOf(EverScanBoxModelDao.class) + e.getMessage());
        }

        return list;
    }

    public EverScanBoxModel queryByBoxCpuId(String boxCpuId) {
        EverScanBoxModel model = null;
        try {
            model = evDao.queryBuilder().where().eq("boxCpuId", boxCpuId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    public List<EverScanBoxModel> queryForAll() {
        List<EverScanBoxModel> list = null;
        try {
            // Returns null, not an empty list, on error.
            list = evDao.queryForAll();
        } catch (SQLException e) {
            LogUtil.LogD(String.valueOf(EverScanBoxModelDao.class) + e.getMessage());
        }
        return list;
    }
}
