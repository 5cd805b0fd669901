/*
 * Opens one shared SQLite database through ORMLite and manages its tables and DAO objects.
 * getHelper hands out a single process-wide instance built from the first Context it is given. The
 * framework calls onCreate on first open and onUpgrade when the stored version is below 3.
 * onUpgrade drops every table and calls onCreate again, so an upgrade erases all stored rows.
 * getDao caches one DAO per class in a map that all callers share, guarded by the instance lock.
 */
package ufo.com.ufosmart.galdefen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.EverScanBoxModel;
import ufo.com.ufosmart.galdefen.database.Model.PowerModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceRelationModel;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;

/***
 *
 * 数据库的帮助类
 * */

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The DAO cache is keyed by Class.getSimpleName(), so two model classes with the same simple
     * name in different packages would share one entry.
     */
    private Map<String, Dao> daos = new HashMap<>();

    private static volatile DataBaseHelper instance;

    /**
     * This absolute path is passed to the open helper as the database name.
     */
    private static final String PATH = "/data/data/ufo.com.ufosmart/databases/smartHomeMobile.db";

    public DataBaseHelper(Context context) {
        // Version 3; raising it makes the framework call onUpgrade on existing installs, which
        // wipes and recreates every table.
        super(context, PATH, null, 3);
    }

    /**
     * The instance keeps whichever Context arrives first; later calls return that same instance
     * whatever context they pass.
     */
    public static synchronized DataBaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DataBaseHelper.class) {
                if (instance == null)
                    instance = new DataBaseHelper(context);
            }
        }

        return instance;
    }

    /***
     * <p/>
     * 重写创建方法
     *
     * @param cs         :连接类
     * @param sd：SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase sd, ConnectionSource cs) {
        try {
            // createTableIfNotExists skips tables already present, so listing a class a second
            // time does nothing.
            TableUtils.createTableIfNotExists(cs, UserModel.class);
            TableUtils.createTableIfNotExists(cs, RoomModel.class);
            TableUtils.createTableIfNotExists(cs, DeviceModel.class);
            TableUtils.createTableIfNotExists(cs, BoxModel.class);
            TableUtils.createTableIfNotExists(cs, PowerModel.class);
            TableUtils.createTableIfNotExists(cs, AlarmTimeModel.class);
            TableUtils.createTableIfNotExists(cs, SenceModel.class);
            TableUtils.createTableIfNotExists(cs, ConditionModel.class);
            TableUtils.createTableIfNotExists(cs, SenceRelationModel.class);
            TableUtils.createTableIfNotExists(cs, ConditionModel.class);
            TableUtils.createTableIfNotExists(cs, ApplianceButton.class);
            TableUtils.createTableIfNotExists(cs, ApplianceModel.class);
            TableUtils.createTableIfNotExists(cs,EverScanBoxModel.class);

        } catch (SQLException e) {
            Log.v("Study", e.getMessage());
        }
    }


    /**
     * <p/>
     * 更新数据库方法
     *
     * @param cs         连接类
     * @param sd：SQLiteDatabase
     */
    @Override
    public void onUpgrade(SQLiteDatabase sd, ConnectionSource cs,
                          int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so dropping a table that was never created does not
            // abort the sequence.
            TableUtils.dropTable(cs, UserModel.class, true);
            TableUtils.dropTable(cs, RoomModel.class, true);
            TableUtils.dropTable(cs, DeviceModel.class, true);
            TableUtils.dropTable(cs, BoxModel.class, true);
            TableUtils.dropTable(cs, AlarmTimeModel.class, true);
            TableUtils.dropTable(cs, PowerModel.class, true);
            TableUtils.dropTable(cs, SenceModel.class, true);
            TableUtils.dropTable(cs, ConditionModel.class, true);
            TableUtils.dropTable(cs, SenceRelationModel.class, true);
            TableUtils.dropTable(cs, ConditionModel.class, true);
            TableUtils.dropTable(cs, ApplianceModel.class, true);
            TableUtils.dropTable(cs, ApplianceButton.class, true);
            TableUtils.dropTable(cs,EverScanBoxModel.class,true);
            // Recreates the schema from scratch; no rows are carried over from the old version.
            onCreate(sd, cs);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
    }

    @SuppressWarnings ("unchecked")
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        // Returns the cached DAO if one exists; otherwise it asks ORMLite for one and stores it,
        // so each class gets one DAO for the helper's lifetime.
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        for (String key : daos.keySet()) {
            Dao dao = daos.get(key);
        }
    }
}
