/*
 * Wraps an ORMLite DAO for AlarmTimeModel rows, fetched once from the database helper in the
 * constructor. Each method catches SQLException and only logs it, so a failed write does nothing
 * and a failed query returns null.
 */
package ufo.com.ufosmart.galdefen.database.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;

public class AlarmTimeDao {
    private DataBaseHelper helper = null;
    private Dao<AlarmTimeModel, Integer> alarmTimeDaoOp = null;
    private Context context;

    public AlarmTimeDao(Context context) {
        this.context = context;
        try {
            // If getting the helper or the DAO throws, the exception is only logged and
            // alarmTimeDaoOp stays null.
            helper = DataBaseHelper.getHelper(context);
            alarmTimeDaoOp = helper.getDao(AlarmTimeModel.class);
        } catch (Exception e) {
            LogUtil.Log("AlarmTimeDao 数据库操作__:", e.getMessage());
        }
    }

    //清空表
    public void clear() {
        try {
            // A delete builder with no where clause removes every row of the table.
            alarmTimeDaoOp.deleteBuilder().delete();
        } catch (SQLException e) {
            LogUtil.Log("AlarmTimeDao 数据库操作__:", e.getMessage());
        }
    }

    //添加数据
    public void add(AlarmTimeModel alarmTimeModel) {
        try {
            // Inserts when the row's id is not yet stored, otherwise updates that row.
            alarmTimeDaoOp.createOrUpdate(alarmTimeModel);
        } catch (SQLException e) {
            LogUtil.Log("AlarmTimeDao 数据库操作__:", e.getMessage());
        }
    }

    //返回表中的第一条数据,据数据返回alarmTimeModel
    public AlarmTimeModel queryForFirst() {
        AlarmTimeModel alarmTimeModel=null;
        try {
            // Returns null when the table is empty; no ordering is set, so the row returned is
            // whichever the database yields first.
            alarmTimeModel=alarmTimeDaoOp.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            LogUtil.Log("AlarmTimeDao 数据库操作__:", e.getMessage());
        }

        return alarmTimeModel;
    }
}
