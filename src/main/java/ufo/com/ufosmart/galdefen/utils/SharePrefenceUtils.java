/*
 * Wraps Android SharedPreferences so callers can read and write app settings through static
 * methods. Each method opens a store, then either reads with a fixed default or writes through an
 * editor. Most values live in the file named by UFOSMARTKEY, reached through getShare. Camera
 * picture paths, the first-open flag and the user Wi-Fi pair use their own files, so a value is
 * only seen by the reader that opens the same file and key. Some writers use commit, which writes
 * synchronously, and others use apply, which writes to disk in the background; both update the
 * in-memory copy at once, so a later read in the same process sees the new value.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

/**
 * @Description 用于操作SharedPreferences
 */

public class SharePrefenceUtils {

    /**
     * Used as a preferences file name, with KEY_ISFIRSTOPEN_FLAG as the key inside it, not as a
     * key of the UFOSMARTKEY file.
     */
    private static final String KEY_ISFIRSTOPEN = "isFirstOpen";
    private static final String KEY_ISFIRSTOPEN_FLAG = "fristOpenFlag";
    /**
     * Key inside the KEY_WIFIINFO file; it is distinct from KEY_WIFINAME, which setWIfiInfo writes
     * in the main file, so the two Wi-Fi pairs are stored independently.
     */
    private static final String KEY_WIFISSID = "key_wifi_ssid";
    private static final String KEY_WIFIPSW = "key_wifi_psw";
    private static final String KEY_WIFIINFO = "key_wifi_info";
    public static final String KEY_EXIT_NUM = "exit_num";
    /**
     * Name of the main preferences file, opened by getShare and directly by the camera credential
     * and sensor methods.
     */
    public static final String UFOSMARTKEY = "ufosmartkey";
    public static final String KEY_DB_VER = "key_db_version";
    public static final String KEY_ALARMFLAG = "key_alarmFlag";
    /**
     * Used as a file name whose keys are device serial numbers and whose values are picture paths.
     */
    public static final String KEY_CAMMERAPIC = "photopic";
    public static final String KEY_WIFINAME = "WIFI_NAME";
    public static final String KEY_WIFIPASSWORD = "WIFI_PASSWORD";
    public static final String KEY_ALARM_RECORD = "KEY_ALARM_RECORD";
    /**
     * Holds a DeviceModel serialised to JSON by setSensorData.
     */
    public static final String KEY_SENSORDATA_BYUSER_STRING = "key_sensordata_byuser_v1";
    public static final String KEY_CAMERA_TYPE = "CAMERA_TYPE";
    public static final String key_cammra_user = "cammra_user";
    public static final String key_cammra_psw = "cammra_psw";

    /**
     * Returns 0 when no version has been stored yet.
     */
    public static int getDbVersion(Context context) {
        SharedPreferences pre = getShare(context);
        return pre.getInt(KEY_DB_VER, 0);
    }

    public static void setCameraType(Context cn, int type) {
        SharedPreferences sharedPreferences = getShare(cn);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CAMERA_TYPE, type);
        editor.apply();
    }

    /**
     * Returns -1 when setCameraType has never run, so callers can tell an unset value from any
     * stored type.
     */
    public static int getCameraType(Context cn) {
        SharedPreferences sharedPreferences = getShare(cn);
        return sharedPreferences.getInt(KEY_CAMERA_TYPE, -1);
    }

    /**
     * Writes both values in one editor so they are stored together; commit blocks until the write
     * finishes, and its success result is ignored.
     */
    public static void setWIfiInfo(Context context, String wifiName, String wifiPsw) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_WIFINAME, wifiName);
        editor.putString(KEY_WIFIPASSWORD, wifiPsw);
        editor.commit();
    }

    public static String getWifiSSID(Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        return sharedPreferences.getString(KEY_WIFINAME, "");
    }

    public static String getWifipassword(Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        return sharedPreferences.getString(KEY_WIFIPASSWORD, "");
    }

    public static int getExitNum(Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        return sharedPreferences.getInt(KEY_EXIT_NUM, 0);
    }

    /**
     * Generic int writer; called with KEY_EXIT_NUM it has the same effect as setExitNum. A key
     * must be read back with the type it was written with, because SharedPreferences throws
     * ClassCastException on a type mismatch.
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key look the same.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences sharedPreferences = getShare(context);
        return sharedPreferences.getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sharedPreferences = getShare(context);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void setExitNum(int num, Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_EXIT_NUM, num);
        editor.commit();
    }

    public static void setDBVersion(int dbVersion, Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DB_VER, dbVersion);
        editor.apply();
    }

    public static void setAlarmFlag(Context context, boolean alarmFlag) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ALARMFLAG, alarmFlag);
        editor.apply();
    }

    /**
     * Same write as setBoolean, but through apply and with the value before the key; getBoolValue
     * and getBoolean read the same entries.
     */
    public static void setBoolValue(Context context, boolean value, @NonNull String key) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolValue(Context context, @NonNull String key) {
        return getShare(context).getBoolean(key, false);
    }

    public static boolean getAlarmFlag(Context context) {
        return getShare(context).getBoolean(KEY_ALARMFLAG, false);
    }

    public static String getStringValue(Context context, @NonNull String key) {
        return getShare(context).getString(key, "");
    }

    /**
     * A null value removes the key, so a later getStringValue returns the empty string.
     */
    public static void setStringValue(Context context, String value, @NonNull String key) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Keyed by deviceSn in the photopic file; a second call with the same serial overwrites the
     * earlier path.
     */
    public static void setCammPicPath(String path, Context context, String deviceSn) {
        SharedPreferences pre = context.getSharedPreferences(KEY_CAMMERAPIC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(deviceSn, path);
        editor.apply();
    }

    public static void setKeyAlarmRecord(String record, Context context) {
        SharedPreferences sharedPreferences = getShare(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ALARM_RECORD, record);
        editor.apply();
    }

    public static String getKeyAlarmRecord(Context context) {
        return getShare(context).getString(KEY_ALARM_RECORD, "");
    }

    /**
     * Every getter and setter here that does not name its own file goes through this private-mode
     * UFOSMARTKEY store.
     */
    private static SharedPreferences getShare(Context context) {
        SharedPreferences sp = context.getSharedPreferences(UFOSMARTKEY, Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Returns the empty string for a serial that has no stored path.
     */
    public static String getCammPicPath(Context context, String deviceSn) {
        SharedPreferences pre = context.getSharedPreferences(KEY_CAMMERAPIC, Context.MODE_PRIVATE);
        return pre.getString(deviceSn, "");
    }

    /**
     * Stores the flag under KEY_ISFIRSTOPEN_FLAG in the file named KEY_ISFIRSTOPEN, separate from
     * the main store.
     */
    public static void saveIsFirstOpenFlag(Context context, boolean flag) {
        SharedPreferences pre = context.getSharedPreferences(KEY_ISFIRSTOPEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(KEY_ISFIRSTOPEN_FLAG, flag);
        editor.apply();
    }


    /**
     * Opens the same file as getShare directly; getCammaraPsw reads the value back.
     */
    public static void setCammraPsw(Context context, String psw) {
        SharedPreferences pre = context.getSharedPreferences(SharePrefenceUtils.UFOSMARTKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key_cammra_psw, psw);
        editor.apply();
    }

    public static String getCammaraPsw(Context context) {
        SharedPreferences pre = context.getSharedPreferences(SharePrefenceUtils.UFOSMARTKEY, Context.MODE_PRIVATE);
        if (pre == null) {
            return "";
        }
        return pre.getString(key_cammra_psw, "");
    }

    public static void setCammraUser(Context context, String user) {
        SharedPreferences pre = context.getSharedPreferences(SharePrefenceUtils.UFOSMARTKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key_cammra_user, user);
        editor.apply();
    }

    public static String getCammraUser(Context context) {
        SharedPreferences pre = context.getSharedPreferences(SharePrefenceUtils.UFOSMARTKEY, Context.MODE_PRIVATE);
        if (pre == null) {
            return "";
        }
        return pre.getString(key_cammra_user, "");
    }

    /**
     * Writes to the KEY_WIFIINFO file, which getUserWifiSSId and getUSerWifiPsw read; getWifiSSID
     * and getWifipassword read a different pair in the main file.
     */
    public static void SaveUserWifiInfo(Context context, String wifiSSID, String wifiPsw) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY_WIFIINFO, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_WIFISSID, wifiSSID);
        editor.putString(KEY_WIFIPSW, wifiPsw);
        editor.apply();
    }

    public static String getUserWifiSSId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_WIFIINFO, Context.MODE_PRIVATE);
        return sp.getString(KEY_WIFISSID, "");
    }

    public static String getUSerWifiPsw(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_WIFIINFO, Context.MODE_PRIVATE);
        return sp.getString(KEY_WIFIPSW, "");
    }

    public static void setSensorData(DeviceModel deviceModel, Context context) {
        // A null model returns early, so any JSON stored before stays in place.
        if (deviceModel == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(UFOSMARTKEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only what fastjson serialises from the model is kept, so getSensorData rebuilds a new
        // DeviceModel from this JSON rather than returning the same instance.
        String dJson = JSON.toJSONString(deviceModel);
        editor.putString(KEY_SENSORDATA_BYUSER_STRING, dJson);
        editor.apply();

    }

    public static DeviceModel getSensorData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(UFOSMARTKEY, Context.MODE_PRIVATE);
        String mjson = sp.getString(KEY_SENSORDATA_BYUSER_STRING, "");
        // A missing entry gives the empty default, which returns null without parsing.
        if (TextUtils.isEmpty(mjson)) {
            return null;
        }
        return JSON.parseObject(mjson, DeviceModel.class);
    }
}
