/*
 * Reads and writes DeviceModel rows through one ORMLite DAO obtained from the database helper in
 * the constructor. One device is matched by deviceId, deviceNumber, boxCpuId and way together;
 * other lookups filter by deviceId, roomName, boxCpuId or alarmFlag. queryByDeviceIds builds on
 * queryByDeviceId, and deleteByCpuId queries and then deletes in one batch. SQL errors are caught
 * in each method, so most queries may return null; queryByDeviceId and queryByDeviceIds always
 * return a list.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;
import android.support.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

public class DeviceDao {
    private DataBaseHelper helper = null;
    private Dao<DeviceModel, Integer> DeviceModelDaoOp = null;
    private Context context;

    public DeviceDao(Context context) {
        this.context = context;
        try {
            helper = DataBaseHelper.getHelper(context);
            // A failure is only logged; DeviceModelDaoOp then stays null.
            DeviceModelDaoOp = helper.getDao(DeviceModel.class);
        } catch (Exception e) {
            LogUtil.Log("Devicedao DeviceDao 数据库操作__:", e.getMessage());
        }
    }

    public DeviceModel queryByModel(DeviceModel deviceModel) {
        DeviceModel model = null;
        try {
            // All four matching fields are read from the given model, so they must be set; returns
            // the first match or null.
            model = DeviceModelDaoOp.queryBuilder().where()
                    .eq("deviceId", deviceModel.getDeviceId()).and()
                    .eq("deviceNumber", deviceModel.getDeviceNumber()).and()
                    .eq("boxCpuId", deviceModel.getBoxCpuId()).and()
                    .eq("way", deviceModel.getWay()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    //添加设备信息
    public void add(DeviceModel dao) {
        try {
            DeviceModelDaoOp.createOrUpdate(dao);
        } catch (SQLException e) {
            // Concatenating with an empty string turns a null message into the text null before
            // logging.
            LogUtil.KeyLogString("" + e.getMessage());
        }
    }

    //查询数据
    public DeviceModel queryByIdAndNumberAndBoxCpuId(String deviceId, String deviceNumber, String boxCpuId, String way) {
        DeviceModel deviceModel = null;
        // Only the first three arguments are checked; way goes into the query as given. If any
        // checked argument is null, no query runs and null is returned.
        if (deviceId != null && deviceNumber != null && boxCpuId != null) {
            try {
                deviceModel = DeviceModelDaoOp.queryBuilder().where().
                        eq("deviceId", deviceId).and().eq("deviceNumber", deviceNumber).and()
                        .eq("boxCpuId", boxCpuId).and().eq("way", way).queryForFirst();
            } catch (SQLException e) {
                LogUtil.Log("Devicedao qureryByIdAndNumber__:", e.getMessage());
            }
        }

        return deviceModel;
    }

    //查询数据
    public DeviceModel queryByIdAndNumber(String deviceId, String deviceNumber) {
        DeviceModel deviceModel = null;
        if (deviceId != null && deviceNumber != null) {
            try {
                // Any SQLException here is dropped without logging, so null means no match, a null
                // argument or an error alike.
                deviceModel = DeviceModelDaoOp.queryBuilder().where().
                        eq("deviceId", deviceId).and().eq("deviceNumber", deviceNumber).queryForFirst();
            } catch (SQLException e) {
            }
        }

        return deviceModel;
    }


    //清空表
    public void clear() {
        try {
            DeviceModelDaoOp.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("Devicedao clear数据库操作__:", e.getMessage());
        }
    }

    public List<DeviceModel> queryAllDevices() {
        List<DeviceModel> deviceModels = null;

        try {
            // Sorted ascending by deviceId; null on error.
            deviceModels = DeviceModelDaoOp.queryBuilder().orderBy("deviceId", true).query();
        } catch (SQLException e) {
            LogUtil.Log("Devicedao  queryAllDevices数据库操作__:", e.getMessage());
        }

        return deviceModels;
    }

    public void deleteByNumberAndDeviceId(DeviceModel model) {

        try {
            // ORMLite deletes by the entity's id field, not by deviceNumber or deviceId.
            DeviceModelDaoOp.delete(model);
        } catch (SQLException e) {
            LogUtil.Log("Devicedao deleteByNumberAndDeviceId 数据库操作__:", e.getMessage());
        }
    }

    public List<DeviceModel> queryByDeviceId(String deviceId) {
        List<DeviceModel> list = null;
        try {
            list = DeviceModelDaoOp.queryBuilder().where().eq("deviceId", deviceId).query();
        } catch (SQLException e) {
            LogUtil.Log("Devicedao 数据库操作__:", e.getMessage());
        }

        // Replacing null with an empty list lets queryByDeviceIds and other callers iterate
        // without checks.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    //一次查询多种设备id对应的所有设备
    public List<DeviceModel> queryByDeviceIds(@NonNull String... argments) {
        List<DeviceModel> models = new ArrayList<>();

        // Results are appended in argument order, e.g. ("04", "16") gives all 04 rows then all 16
        // rows; a repeated id adds its rows twice, and no arguments give an empty list.
        for (String arg : argments) {
            List<DeviceModel> tempList = queryByDeviceId(arg);
            if (tempList != null) {
                models.addAll(tempList);
            }
        }


        return models;
    }

    public List<DeviceModel> queryByRoomName(String roomName) {
        List<DeviceModel> list = null;

        try {
            list = DeviceModelDaoOp.queryBuilder().where().eq("roomName", roomName).query();
        } catch (SQLException e) {
            LogUtil.Log("Devicedao 数据库操作__:", e.getMessage());
        }

        return list;
    }

    //查询房间内的窗帘设备(deviceId 为 04 或 16)
    public List<DeviceModel> queryCurtainInRoom(String roomName) {
        List<DeviceModel> curtains = null;

        try {
            Where<DeviceModel, Integer> where = DeviceModelDaoOp.queryBuilder().where();
            // Each where.eq adds a pending clause to the same Where, and and(...)/or(...) combine
            // them into roomName = ? AND (deviceId = '04' OR deviceId = '16').
            curtains = where.and(where.eq("roomName", roomName),
                    where.or(where.eq("deviceId", "04"), where.eq("deviceId", "16"))).query();
        } catch (SQLException e) {
            LogUtil.Log("Devicedao 数据库操作__:", e.getMessage());
        }
        return curtains;
    }

    public void deleteByCpuId(String boxCpuId) {
        try {
            // All devices of the box are loaded and then removed in one batch delete.
            List<DeviceModel> deviceModels = DeviceModelDaoOp.queryBuilder().where().eq("boxCpuId", boxCpuId).query();
            DeviceModelDaoOp.delete(deviceModels);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询某种设备中已开启报警标志的设备
     *
     * @param deviceId 设备id
     * @return 查询结果, 出错时为 null
     */
    public List<DeviceModel> queryDeviceIdAndAlarmFlag(String deviceId) {
        List<DeviceModel> deviceModels = null;
        try {
            // Returns null, not an empty list, if the query throws.
            deviceModels = DeviceModelDaoOp.queryBuilder().where().eq("deviceId", deviceId).and().eq("alarmFlag", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return deviceModels;
    }
}
