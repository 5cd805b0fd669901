/*
 * Collects helpers for the smart-home client. Static functions turn sensor strings into display
 * labels, split environment sensors into single-reading models, map appliance type numbers to
 * names and drawables, page device lists and build pinyin. Instance methods, bound to a Context,
 * read and write the login, box and IP values kept in SharedPreferences, and build command
 * entities that they hand to Command.sendMessageToBox. The send methods read the current box cpu
 * id and user name from those preferences, so setCpuId and setUserInfo must have stored them
 * first. unBindBox combines the pieces: it deletes a box's local records and switches the
 * connection to another stored box.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.ab.download.DownFileDao;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.activity.PopExitActivity;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.AirEntity;
import ufo.com.ufosmart.galdefen.Entity.ApplianceControlEntity;
import ufo.com.ufosmart.galdefen.Entity.DeleteAppliance;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.SaveApplianceEntity;
import ufo.com.ufosmart.galdefen.Entity.SaveApplianceStausToBox;
import ufo.com.ufosmart.galdefen.Entity.SaveBtnToBox;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.Entity.User;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.EverScanBoxModelDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.socket.HostConnectManager;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.service.ReceiverMesage;

public class BizUtils {
    /**
     * Name of the preferences file that holds the user name, the password, the current box cpu id
     * (under the key "cupId") and the box IP. Most instance methods here open this file.
     */
    private static final String SHARE_KEY = "LoginPsw";
    private static final String USERNAME = ("userName");
    private static final String PASSWORD = ("password");
    /**
     * Name of a second preferences file. It stores the pattern password under the same PASSWORD
     * key used in the main file, so removeUserInfo has to clear both files.
     */
    private static final String PATTER_PSW_KEY = "setpsw_icon";

    /**
     * Every instance method resolves system services and preferences through this Context, so it
     * must be non-null from construction on.
     */
    private Context context;
    /**
     * Holds the last button message built by addButtonToBox; each call replaces it.
     */
    private SaveBtnToBox btnTempToBox;
    /**
     * Optional. In this class it is used only to vibrate around control messages, and every use
     * checks it for null first.
     */
    private Activity activity;

    /**
     * Comparison labels (greater than, equal to, less than). Their list index matches the codes 0,
     * 1 and 2 handled by parseSenceModel and parserCheckModel, so index 1 is the label those
     * methods set for code 1.
     */
    public static List<String> getTintList() {
        List<String> list = new ArrayList<>();
        list.add("大于");
        list.add("等于");
        list.add("小于");
        return list;
    }

    /**
     * Air quality labels from best to worst. Index i holds the label that getAirQuaLevel returns
     * for level i + 1; for example, index 0 matches level "1" and index 6 matches level "7".
     */
    public static List<String> getAIrRange() {
        List<String> list = new ArrayList<>();
        list.add("最优");
        list.add("优");
        list.add("良");
        list.add("中");
        list.add("差");
        list.add("很差");
        list.add("非常差");
        return list;
    }

    /**
     * Eight light threshold strings in ascending order. A new list is built on each call, so
     * callers may modify it without affecting later calls.
     */
    public static List<String> getSunLightRange() {
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("1");
        list.add("4");
        list.add("9");
        list.add("21");
        list.add("49");
        list.add("101");
        list.add("3000");
        return list;
    }

    /**
     * Six PM2.5 threshold strings in ascending order, built as a new list on each call.
     */
    public static List<String> getPm25Range() {
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("36");
        list.add("76");
        list.add("116");
        list.add("151");
        list.add("250");
        return list;
    }

    /**
     * 获取屏幕高度
     *
     * @param context
     * @return
     */
    public static int getPixHeight(Activity context) {
        // Reads the metrics of the default display of the given activity's window. heightPixels is
        // in pixels for the current orientation, so the value changes when the device rotates.
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * 处理房间数据
     *
     * @param roomDao 返回房间数据列表
     * @return
     */
    public static List<String> parseRoom(RoomDao roomDao) {
        List<String> roomList = new ArrayList<>();
        // Keeps only non-empty room names, in the order the dao returns them. A null or empty
        // query result yields an empty list, never null.
        List<RoomModel> dlist = roomDao.queryAllRooms();
        if (dlist != null && dlist.size() > 0) {
            for (int i = 0; i < dlist.size(); i++) {
                if (dlist.get(i).getRoomName() != null && !TextUtils.isEmpty(dlist.get(i).getRoomName())) {
                    roomList.add(dlist.get(i).getRoomName());
                }
            }
        }
        return roomList;
    }

    /**
     * 处验证手机号
     *
     * @param phone
     * @return
     */
    public static boolean isPhoneNum(String phone) {
        // Only the length is checked. Any non-empty string of exactly 11 characters passes, digits
        // or not: "abcdefghijk" returns true, while a 12-digit number returns false.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            return true;
        } else {
            return false;
        }
    }

    public String getIP() {
        // Returns null when setIp has not stored an IP, or after removeBoxInfo has removed it.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString("ip", null);
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forgets the current box by clearing both the cpu id and the IP. commit writes synchronously,
     * so a getCurrentBoxCpuId call made right after already sees an empty string.
     */
    public void removeBoxInfo() {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("cupId");
        editor.remove("ip");
        editor.commit();
    }

    /**
     * 根据ip获取截取的ip前3位
     *
     * @param ip 当前连接的热点ip
     * @return
     */
    public String getIpHead(String ip) {
        String[] ips = ip.split("\\.");
        return ips[0] + "." + ips[1] + "." + ips[2];
    }


    /**
     * Defaults to false when the flag was never written. Nothing in this class writes it as true,
     * and removeFristOpenFlag returns it to that default.
     */
    public boolean isFristOpen() {
        SharedPreferences preferences = context.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE);
        return preferences.getBoolean("fristOpenFlag", false);
    }

    /**
     * 移除第一次打开的数据
     */
    public void removeFristOpenFlag() {
        SharedPreferences preferences = context.getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("fristOpenFlag");
        // apply writes in the background, unlike the synchronous commit used by removeBoxInfo and
        // removeUserInfo.
        editor.apply();
    }

    /**
     * Stores the box IP in the main preferences file. getIP reads it from there, and removeBoxInfo
     * deletes it.
     */
    public void setIp(String ip) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ip", ip);
        editor.apply();
    }

    /**
     * Kept in its own "PreIp" file, so removeBoxInfo does not clear it. isHaveEqualPreIp compares
     * this value with the first three parts of the phone's own IP.
     */
    public void setPreHostIp(String ip) {
        SharedPreferences preferences = context.getSharedPreferences("PreIp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("previousIp", ip);
        editor.apply();
    }

    /**
     * Null until setPreHostIp has stored a value.
     */
    public String getPreHostIp() {
        SharedPreferences preferences = context.getSharedPreferences("PreIp", Context.MODE_PRIVATE);
        return preferences.getString("previousIp", null);
    }


    /**
     * Writes the key "cupId" that getCurrentBoxCpuId reads. Every outgoing command copies that
     * value into its current box field.
     */
    public void setCpuId(String boxCpuId) {
        SharedPreferences preferences = this.context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cupId", boxCpuId);
        editor.apply();
    }

    /**
     * Only stores the context. Call setActivity separately when vibration feedback is wanted.
     */
    public BizUtils(Context context) {
        this.context = context;

    }

    /**
     * 判断手机是否锁屏
     *
     * @return
     */
    public boolean isLockScreen() {
        // Asks KeyguardManager whether input is currently restricted by the keyguard, which is the
        // case while the lock screen is shown.
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 判断手机屏幕是否点亮
     *
     * @return
     */
    public boolean isScreenOn() {
        // Reports whether the screen is on. It says nothing about the lock state that isLockScreen
        // checks, so a lit screen can still be locked.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }


    /**
     * 获取本机ip
     *
     * @return
     */
    public String getlocalip() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = "";
        if (ipAddress == 0)
            return null;
        else {
            ip = ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
                    + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));
        }
        return ip;
    }

    /**
     * 获取当前连接热点的ssid
     *
     * @param context
     * @return
     */
    public static String getWifiSSID(Context context) {
        // No connectivity check is made, so the platform may report a placeholder SSID when
        // nothing is connected. A real SSID usually comes wrapped in double quotes, which callers
        // comparing names must allow for.
        String ssid = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        ssid = wifiInfo.getSSID();
        return ssid;
    }

    /**
     * 判断wifi是否可用
     *
     * @return
     */
    public boolean isWifiOpen() {


        // Looks only at the Wi-Fi network's state, so true means Wi-Fi is connected, not merely
        // switched on. Mobile data is ignored.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        return wifi == NetworkInfo.State.CONNECTED;
    }

    /**
     * 判断以前是否连接过的热点与当前连接的热点是否相同
     *
     * @return
     */
    public boolean isHaveEqualPreIp() {
        boolean flag = false;
        if (isWifiOpen() && getlocalip() != null) {
            String ip = getPreHostIp();
            String naveIp = getIpHead(getlocalip());
            if (naveIp.equals(ip)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 根据等级转换成字符串
     *
     * @param level
     * @return
     */
    public static String getAirQuaLevel(String level) {
        // Exact string match only: "7" gives the worst label and "1" the best. Inputs such as
        // "07", "8", null or the empty string give an empty string.
        String tel = "";
        if (!TextUtils.isEmpty(level)) {
            if (level.equals("7")) {
                tel = "非常差";
            } else if (level.equals("6")) {
                tel = "很差";
            } else if (level.equals("5")) {
                tel = "差";
            } else if (level.equals("4")) {
                tel = "中";
            } else if (level.equals("3")) {
                tel = "良";
            } else if (level.equals("2")) {
                tel = "优";
            } else if (level.equals("1")) {
                tel = "最优";
            }
        }
        return tel;
    }

    /**
     * 转换显示pm2.5等级
     *
     * @param percent 报文中获取
     * @return
     */
    public static String getPM25Level(String percent) {
        // Null, empty or non-digit input, including decimals such as "12.5", gives an empty
        // string. So does "0", because no band starts below 1. A digit string beyond the int range
        // makes parseInt throw.
        String level = "";
        int pm25;
        if (!TextUtils.isEmpty(percent)) {
            if (percent.matches("[0-9]+")) {
                pm25 = Integer.parseInt(percent);
                // This first test is a separate if, not part of the else-if chain below. For
                // values 1 to 35 the chain finds no match and leaves this label in place.
                if (pm25 >= 1 && pm25 <= 35) {
                    level = "优";
                }
                // The remaining bands are 36 to 74, 75 to 115, 116 to 150, 151 to 250 and above
                // 250. For example, "80" falls in 75 to 115 and gives 轻度污染 (light pollution).
                if (pm25 > 35 && pm25 < 75) {
                    level = "良";
                } else if (pm25 >= 75 && pm25 <= 115) {
                    level = "轻度污染";
                } else if (pm25 > 115 && pm25 <= 150) {
                    level = "中度污染";
                } else if (pm25 > 150 && pm25 <= 250) {
                    level = "重度污染";
                } else if (pm25 > 250) {
                    level = "严重污染";
                }
            }
        }

        return level;
    }


    /**
     * 转换显示光照等级
     *
     * @param percent 报文中获取
     * @return
     */
    public static String getSunLightLevel(String percent) {
        // Only digit strings are converted; null, empty or decimal input gives an empty string.
        String tel = "";
        if (!TextUtils.isEmpty(percent)) {
            if (percent != null) {
                if (percent.matches("[0-9]+")) {
                    // Buckets run from darkest to brightest: 0, 1–3, 4–8, 9–20, 21–40, 41–100,
                    // 101–2999 and above 2999. For example, "15" lands in 9–20 and gives 微亮, and
                    // "3000" gives 最亮.
                    int level = Integer.parseInt(percent);
                    if (level == 0) {
                        tel = "最暗";
                    } else if (level >= 1 && level <= 3) {
                        tel = "很暗";
                    } else if (level >= 4 && level <= 8) {
                        tel = "暗";
                    } else if (level >= 9 && level <= 20) {
                        tel = "微亮";
                    } else if (level >= 21 && level <= 40) {
                        tel = "亮";
                    } else if (level >= 41 && level <= 100) {
                        tel = "明亮";
                    } else if (level >= 101 && level <= 2999) {
                        tel = "很亮";
                    } else if (level > 2999) {
                        tel = "最亮";
                    } else {
                        tel = "最亮";
                    }

                }
            }

        }
        return tel;
    }

    /**
     * 获取手机唯一标识
     *
     * @return
     */
    public String getPhoneUid() {
        // Falls back in order: device id, SIM serial number, Settings.Secure.ANDROID_ID, then a
        // random UUID. Only the last step is unstable, because every call that reaches it makes a
        // new UUID. The first two lookups need phone-state permission.
        String uid = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        uid = tm.getDeviceId();
        if (TextUtils.isEmpty(uid)) {
            uid = tm.getSimSerialNumber();
            if (TextUtils.isEmpty(uid)) {
                uid = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(uid)) {
                    uid = UUID.randomUUID().toString();
                }
            }
        }
        return uid;

    }

    /**
     * 获取所有的传感器附属功能名称或者类型ID
     *
     * @return name 传感器的附属功能名称或者类型ID
     */
    public static Map<String, String> getSensorMap() {
        // Keys are the sensor type ids that the parseEnv methods expect in deviceTypes. A new
        // HashMap is returned on each call, and its iteration order need not follow insertion
        // order.
        Map<String, String> typeOfnameMap = new HashMap<String, String>();
        typeOfnameMap.put("07", "空气质量");
        typeOfnameMap.put("08", "PM2.5");
        typeOfnameMap.put("09", "光照");
        typeOfnameMap.put("0A", "温湿度");
        return typeOfnameMap;
    }

    /**
     * 显示湿度信息
     *
     * @param model
     * @return
     */
    public static String getHuiDisplayName(DeviceModel model) {
        // Appends "RH" to the raw humidity string without any numeric check; for example, "45"
        // gives "45RH".
        return !TextUtils.isEmpty(model.getHumidity()) ? model.getHumidity() + "RH" : "";
    }

    /**
     * 显示温度信息
     *
     * @param model
     * @return
     */
    public static String getTempDisplayName(DeviceModel model) {
        String name = "";
        if (!TextUtils.isEmpty(model.getTemperature())) {
            // Double.parseDouble throws on a non-numeric temperature. The value is rounded to two
            // decimals using the default locale; for example, "25.5" gives "25.50度".
            Double temp = Double.parseDouble(model.getTemperature());
            name = String.format("%.2f", temp) + "度";
        }
        return name;
    }

    /**
     * 获取传感器光照显示信息
     *
     * @param model
     * @return
     */
    public static String getSunLightDisplayName(DeviceModel model) {
        // Shows the raw reading, a space and its label; for example, "15" gives "15 微亮". For a
        // reading that is not a digit string, the label part is empty and only the value and the
        // space remain.
        return !TextUtils.isEmpty(model.getSunLight()) ? model.getSunLight() + " " + getSunLightLevel(model.getSunLight()) : "";
    }

    /**
     * 获取传感器PM25显示信息
     *
     * @param model
     * @return
     */
    public static String getPm25DiplayName(DeviceModel model) {
        // Same pattern as the light text, using getPM25Level; for example, "80" gives "80 轻度污染".
        return !TextUtils.isEmpty(model.getPm25()) ? model.getPm25() + " " + getPM25Level(model.getPm25()) : "";
    }

    /**
     * 获取空气质量显示的文字信息
     *
     * @param model
     * @return
     */
    public static String getAirDisplayName(DeviceModel model) {
        // Same pattern using getAirQuaLevel; for example, "2" gives "2 优".
        return !TextUtils.isEmpty(model.getAriQuality()) ? model.getAriQuality() + " " + getAirQuaLevel(model.getAriQuality()) : "";
    }

    /**
     * Works like parseEnvDev, but each source model gets its own inner list. The result therefore
     * has exactly one entry per input model, in input order, and an entry may be empty.
     * deviceTypes must have at least four entries; entries after the fourth are never read, and a
     * type other than the four handled ids adds nothing.
     */
    public static List<List<DeviceModel>> parseEnvDeviceForList(List<DeviceModel> models, String[] deviceTypes) {
        List<List<DeviceModel>> lists = new ArrayList<>();
        for (DeviceModel model : models) {
            List<DeviceModel> forModels = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                DeviceModel md = new DeviceModel();
                md.setDeviceId(model.getDeviceId());
                md.setDeviceNumber(model.getDeviceNumber());
                md.setBoxCpuId(model.getBoxCpuId());
                md.setDeviceName(model.getDeviceName());
                md.setWay(model.getWay());
                if (!TextUtils.isEmpty(model.getRoomName())) {
                    md.setRoomName(model.getRoomName());
                }
                // Each of the four passes builds a fresh copy that carries the identity fields and
                // a single reading. One sensor can therefore appear up to four times, once per
                // type.
                String type = deviceTypes[i];
                md.setOtherTypeId(type);

                if (type.equalsIgnoreCase("08")) {


                    // PM2.5 and light must be plain digit strings, and a reading equal to 0xFFFF
                    // (65535) is dropped. For example, "12" is kept, while "12.5" or "65535" add
                    // nothing.
                    if (isStringCanParseNumber(model.getPm25())) {
                        if (Float.parseFloat(model.getPm25()) != 0xFFFF) {
                            md.setPm25(model.getPm25());
                            forModels.add(md);
                        }
                    }

                } else if (type.equalsIgnoreCase("09")) {
                    if (isStringCanParseNumber(model.getSunLight())) {
                        if (Float.parseFloat(model.getSunLight()) != 0xFFFF) {
                            md.setSunLight(model.getSunLight());
                            forModels.add(md);

                        }
                    }

                } else if (type.equalsIgnoreCase("0A")) {

                    // Temperature only needs to be non-empty, so a non-numeric value makes
                    // Float.parseFloat throw. Humidity is copied along without any check.
                    if (!TextUtils.isEmpty(model.getTemperature())) {
                        float tem = Float.parseFloat(model.getTemperature());
                        if (tem != 0xFFFF) {
                            md.setHumidity(model.getHumidity());
                            md.setTemperature(model.getTemperature());
                            forModels.add(md);
                        }
                    }


                } else if (type.equalsIgnoreCase("07")) {

                    // Air quality is kept unless it is exactly "255". A null or empty value still
                    // produces an entry.
                    if (!"255".equals(model.getAriQuality())) {
                        md.setAriQuality(model.getAriQuality());
                        forModels.add(md);
                    }


                }

            }

            // The inner list is added even when no reading passed, which keeps positions aligned
            // with the input models.
            lists.add(forModels);
        }
        return lists;
    }

    /**
     * 解析传感器数据
     *
     * @param list
     * @param deviceTypes 需要解析的传感器类型
     * @return
     */
    public static List<DeviceModel> parseEnvDev(List<DeviceModel> list, String[] deviceTypes) {
        // Flattens every sensor into one list of single-reading models, ordered by source model
        // and then by the order of deviceTypes. The per-type rules are the same as in
        // parseEnvDeviceForList.
        List<DeviceModel> forModels = new ArrayList<>();
        for (DeviceModel model : list) {
            for (int i = 0; i < 4; i++) {
                DeviceModel md = new DeviceModel();
                md.setDeviceId(model.getDeviceId());
                md.setDeviceNumber(model.getDeviceNumber());
                md.setBoxCpuId(model.getBoxCpuId());
                md.setDeviceName(model.getDeviceName());
                md.setWay(model.getWay());
                if (!TextUtils.isEmpty(model.getRoomName())) {
                    md.setRoomName(model.getRoomName());
                }
                // i runs up to 3, so a deviceTypes array shorter than four throws
                // ArrayIndexOutOfBoundsException.
                String type = deviceTypes[i];
                md.setOtherTypeId(type);

                if (type.equalsIgnoreCase("08")) {


                    if (isStringCanParseNumber(model.getPm25())) {
                        if (Float.parseFloat(model.getPm25()) != 0xFFFF) {
                            md.setPm25(model.getPm25());
                            forModels.add(md);
                        }
                    }

                } else if (type.equalsIgnoreCase("09")) {
                    if (isStringCanParseNumber(model.getSunLight())) {
                        if (Float.parseFloat(model.getSunLight()) != 0xFFFF) {
                            md.setSunLight(model.getSunLight());
                            forModels.add(md);

                        }
                    }

                } else if (type.equalsIgnoreCase("0A")) {

                    if (!TextUtils.isEmpty(model.getTemperature())) {
                        float tem = Float.parseFloat(model.getTemperature());
                        if (tem != 0xFFFF) {
                            md.setHumidity(model.getHumidity());
                            md.setTemperature(model.getTemperature());
                            forModels.add(md);
                        }
                    }


                } else if (type.equalsIgnoreCase("07")) {

                    if (!"255".equals(model.getAriQuality())) {
                        md.setAriQuality(model.getAriQuality());
                        forModels.add(md);
                    }


                }

            }
        }


        return forModels;
    }

    /**
     * 通知主界面添加成功，更新界面
     *
     * @param applianceName
     */
    public static void notifyToMain(String applianceName) {
        // Posts on the EventBus with the tag "TAG_UFO_SMART", so only subscribers registered for
        // that tag receive it. The type string tells them an appliance was added, and the name
        // travels as the event object.
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.setType("add_appliance_success");
        eventBusEntity.setObject(applianceName);
        EventBus.getDefault().post(eventBusEntity, "TAG_UFO_SMART");
    }

    /**
     * 解析传感器数据，将环境设备中的温湿度拆分成两个设备添加进去
     *
     * @param list
     * @param deviceTypes 需要解析的传感器类型
     * @return
     */

    public static List<DeviceModel> parseEnvDevDiviceTempAndHui(List<DeviceModel> list, String[] deviceTypes) {
        // Same flattening as parseEnvDev, except for type "0A". There, temperature and humidity
        // each become a separate model whose other field is set to an empty string, so one
        // temperature-humidity sensor yields two entries.
        List<DeviceModel> forModels = new ArrayList<>();
        for (DeviceModel model : list) {

            for (int i = 0; i < 4; i++) {
                DeviceModel md = new DeviceModel();
                md.setDeviceId(model.getDeviceId());
                md.setDeviceNumber(model.getDeviceNumber());
                md.setBoxCpuId(model.getBoxCpuId());
                md.setDeviceName(model.getDeviceName());
                md.setWay(model.getWay());
                if (!TextUtils.isEmpty(model.getRoomName())) {
                    md.setRoomName(model.getRoomName());
                }
                String type = deviceTypes[i];
                md.setOtherTypeId(type);

                if (type.equalsIgnoreCase("08")) {


                    if (isStringCanParseNumber(model.getPm25())) {
                        if (Float.parseFloat(model.getPm25()) != 0xFFFF) {
                            md.setPm25(model.getPm25());
                            forModels.add(md);
                        }
                    }

                } else if (type.equalsIgnoreCase("09")) {
                    if (isStringCanParseNumber(model.getSunLight())) {
                        if (Float.parseFloat(model.getSunLight()) != 0xFFFF) {
                            md.setSunLight(model.getSunLight());
                            forModels.add(md);

                        }
                    }

                } else if (type.equalsIgnoreCase("0A")) {

                    if (!TextUtils.isEmpty(model.getTemperature())) {
                        // Parsed as a double here, unlike the float used in the other parse
                        // methods; a non-numeric value throws. Both split entries keep otherTypeId
                        // "0A", so callers tell them apart by which field is empty.
                        double tep = Double.parseDouble(model.getTemperature());
                        //判断温度
                        if (tep != 0xFFFF) {
                            DeviceModel newmd = new DeviceModel();
                            newmd.setDeviceId(model.getDeviceId());
                            newmd.setDeviceNumber(model.getDeviceNumber());
                            newmd.setBoxCpuId(model.getBoxCpuId());
                            newmd.setDeviceName(model.getDeviceName());
                            newmd.setWay(model.getWay());
                            if (!TextUtils.isEmpty(model.getRoomName())) {
                                newmd.setRoomName(model.getRoomName());
                            }
                            newmd.setOtherTypeId(type);
                            newmd.setTemperature(model.getTemperature());
                            newmd.setHumidity("");
                            forModels.add(newmd);
                        }

                    }
                    // Humidity is checked independently of temperature, so a sensor with only one
                    // valid value yields only one entry.
                    if (!TextUtils.isEmpty(model.getHumidity())) {
                        double hum = Double.parseDouble(model.getHumidity());
                        if (hum != 0xFFFF) {
                            DeviceModel newmd = new DeviceModel();
                            newmd.setDeviceId(model.getDeviceId());
                            newmd.setDeviceNumber(model.getDeviceNumber());
                            newmd.setBoxCpuId(model.getBoxCpuId());
                            newmd.setDeviceName(model.getDeviceName());
                            newmd.setWay(model.getWay());
                            if (!TextUtils.isEmpty(model.getRoomName())) {
                                newmd.setRoomName(model.getRoomName());
                            }
                            newmd.setOtherTypeId(type);
                            newmd.setHumidity(model.getHumidity());
                            newmd.setTemperature("");
                            forModels.add(newmd);
                        }

                    }


                } else if (type.equalsIgnoreCase("07")) {

                    if (!"255".equals(model.getAriQuality())) {
                        md.setAriQuality(model.getAriQuality());
                        forModels.add(md);
                    }


                }

            }

        }


        return forModels;
    }

    /**
     * 判断一个字符串是否能转换成数字
     *
     * @param value 需要判断的字符串
     * @return
     */
    public static boolean isStringCanParseNumber(String value) {
        // Accepts only unsigned decimal digits: "12" passes, while "-3", "12.5", " 7" and the
        // empty string fail.
        if (!TextUtils.isEmpty(value)) {
            return value.matches("[0-9]+");
        }
        return false;
    }

    /**
     * 判断当前设备是否是平板
     *
     * @param context
     * @return true:平板, false:手机
     */
    public static boolean isPad(Context context) {
        // Masks the size bits out of screenLayout and compares them with LARGE, so both large and
        // xlarge screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断手机SIM卡的状态
     *
     * @return
     */
    public boolean isHaveSim() {
        TelephonyManager tmManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        boolean isHaveSim = false;
        // Only READY and NETWORK_LOCKED count as having a SIM. Every other state, such as PIN
        // required, falls through and leaves false.
        switch (tmManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isHaveSim = false;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                isHaveSim = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                isHaveSim = true;
                break;
        }
        return isHaveSim;

    }

    /**
     * 发送进入宿主机的请求
     */
    public void sendToBoxTypeOne() {
        // Builds a type 1 User message for the current box. The preferences supply the name,
        // password and cpu id. When the local user record is found, it adds the phone, nickname,
        // email and id card, each only if non-null.
        String phoneName = Build.MODEL;
        String phoneUid = getPhoneUid();
        User user = new User();
        String cpuId = getCurrentBoxCpuId();
        String userName = getUserName();
        String password = getPsw();
        UserDao userDao = new UserDao(context);
        UserModel userModel = userDao.getByUserName(userName);
        // getUserName defaults to an empty string rather than null, so only a missing stored
        // password stops the message.
        if (userName != null && password != null) {
            user.setPassword(password);
            user.setUserName(userName);
            user.setType(1);
            user.setCurrentBoxCpuId(cpuId);
            user.setBoxCpuId(cpuId);
            if (userModel != null && userModel.getPhone() != null) {
                user.setPhone(userModel.getPhone());
            }

            if (userModel != null && userModel.getfName() != null) {
                user.setNickName(userModel.getfName());
            }

            if (userModel != null && userModel.getEmail() != null) {
                user.setEmail(userModel.getEmail());
            }

            if (userModel != null && userModel.getIdCard() != null) {
                user.setIdCard(userModel.getIdCard());
            }


            user.setPhoneType("android");
            user.setPhoneUid(phoneUid);
            user.setPhoneName(phoneName);
            Log.v("myservice", "type 1");
            Command.sendMessageToBox(user);
        }
    }

    /**
     * 发送进入屏显的请求
     */
    public void sendToBoxType76() {
        // Builds the same message as sendToBoxTypeOne except for type 76. Keep the two bodies in
        // step when fields are added.
        String phoneName = Build.MODEL;
        String phoneUid = getPhoneUid();
        User user = new User();
        String cpuId = getCurrentBoxCpuId();
        String userName = getUserName();
        String password = getPsw();
        UserDao userDao = new UserDao(context);
        UserModel userModel = userDao.getByUserName(userName);
        if (userName != null && password != null) {
            user.setPassword(password);
            user.setUserName(userName);
            user.setType(76);
            user.setCurrentBoxCpuId(cpuId);
            user.setBoxCpuId(cpuId);
            if (userModel != null && userModel.getPhone() != null) {
                user.setPhone(userModel.getPhone());
            }

            if (userModel != null && userModel.getfName() != null) {
                user.setNickName(userModel.getfName());
            }

            if (userModel != null && userModel.getEmail() != null) {
                user.setEmail(userModel.getEmail());
            }

            if (userModel != null && userModel.getIdCard() != null) {
                user.setIdCard(userModel.getIdCard());
            }


            user.setPhoneType("android");
            user.setPhoneUid(phoneUid);
            user.setPhoneName(phoneName);
            Log.v("myservice", "type 1");
            Command.sendMessageToBox(user);
        }
    }

    /**
     * 判断当网络环境
     *
     * @return
     */
    public static boolean isOutSize() {
        // True only when TcpManager's current IP string equals Const.OUT_SIDE_NET, the value
        // unBindBox sets when it switches boxes.
        String ipStr = TcpManager.getInstance().getIpString();
        return Const.OUT_SIDE_NET.equals(ipStr);
    }

    /**
     * 获取当前正在连接的box的cpu id
     *
     * @param
     * @return
     */
    public String getCurrentBoxCpuId() {
        // Defaults to an empty string, so outgoing messages carry "" as the current box until
        // setCpuId has run.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString("cupId", "");
    }

    /**
     * 获取当前正在登录的用户
     *
     * @return
     */
    public String getCurrentUserName() {
        // Reads the same key as getUserName and so returns the same value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERNAME, "");
    }

    /**
     * 根据一页显示的设备数确定最终的设备页
     *
     * @param list
     * @return
     */
    public static int ConfirmPage(List<DeviceModel> list) {
        // Nine devices per page, with at least one page even for an empty list. For example, 0 to
        // 9 devices give 1 page, 10 or 18 give 2, and 19 give 3.
        int i = list.size() / 9;
        int j = list.size() % 9;
        if (i == 0) {
            i = 1;
        } else if (j != 0) {
            i++;
        }
        return i;
    }

    /*在指定区域的list*/
    public static List<DeviceModel> getSubList(int start, int end, List<DeviceModel> list) {
        // Collects the indexes in the half-open range from start to end, clamped to the list. For
        // example, start 9 and end 18 on a 12-item list returns items 9 to 11; a range outside the
        // list gives an empty list.
        List<DeviceModel> list2 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if ((i >= start && i < end)) {
                list2.add(list.get(i));
            }
        }
        return list2;
    }

    /**
     * 转换时间
     *
     * @param mills
     * @param conditionModel
     * @param isFrom
     */
    public static void parseMills(long mills, ConditionModel conditionModel, boolean isFrom) {
        // Formats in the default time zone, then splits "MM-dd-HH-mm". For example, 09:05 on March
        // 7 gives "03", "07", "09" and "05", all zero-padded two-digit strings; the year is not
        // kept.
        Date dat = new Date(mills);
        SimpleDateFormat f = new SimpleDateFormat("MM-dd-HH-mm");
        String time = f.format(dat);
        String[] parts = time.split("\\-");
        // isFrom chooses which half of the condition's time range is filled; the other half is
        // left unchanged.
        if (isFrom) {
            conditionModel.setFromMouth(String.valueOf(parts[0]));
            conditionModel.setFromDay(String.valueOf(parts[1]));
            conditionModel.setFromHour(String.valueOf(parts[2]));
            conditionModel.setFromMin(String.valueOf(parts[3]));

        } else {
            conditionModel.setToMouth(String.valueOf(parts[0]));
            conditionModel.setToDay(String.valueOf(parts[1]));
            conditionModel.setToHour(String.valueOf(parts[2]));
            conditionModel.setToMin(String.valueOf(parts[3]));
        }
    }

    /**
     * 解析情景模式类型
     *
     * @param coditionModel
     * @param type
     */
    public static void parseSenceModel(ConditionModel coditionModel, String type) {
        // Integer.parseInt throws on a non-numeric type. Codes other than 0, 1 and 2 leave the
        // model unchanged.
        if (!TextUtils.isEmpty(type)) {
            int tempType = Integer.parseInt(type);
            switch (tempType) {
                case 0:

                    // Each case sets both the display label from getTintList and the numeric code
                    // as a string, so the two fields always agree.
                    coditionModel.setTempType("大于");
                    coditionModel.setConditioinCheckModel(String.valueOf(0));

                    break;
                case 1:

                    coditionModel.setTempType("等于");
                    coditionModel.setConditioinCheckModel(String.valueOf(1));
                    break;
                case 2:

                    coditionModel.setTempType("小于");
                    coditionModel.setConditioinCheckModel(String.valueOf(2));
                    break;
            }
        }

    }


    /**
     * int form of parseSenceModel with the same mapping; an unknown code changes nothing.
     */
    public static void parserCheckModel(ConditionModel coditionModel, int type) {
        switch (type) {
            case 0:
                coditionModel.setTempType("大于");
                coditionModel.setConditioinCheckModel(String.valueOf(0));

                break;
            case 1:

                coditionModel.setTempType("等于");
                coditionModel.setConditioinCheckModel(String.valueOf(1));
                break;
            case 2:

                coditionModel.setTempType("小于");
                coditionModel.setConditioinCheckModel(String.valueOf(2));

                break;
        }

    }

    /**
     * 记录登录的用户信息
     */
    public void setUserInfo(String userName, String psw) {
        // Empty values are skipped rather than written, so passing an empty password keeps the
        // stored one.
        SharedPreferences preferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(userName)) {
            editor.putString(USERNAME, userName);
        }
        if (!TextUtils.isEmpty(psw)) {
            editor.putString(PASSWORD, psw);
        }
        editor.apply();

    }

    /**
     * 移除登录的用户信息
     */
    public void removeUserInfo() {
        // Clears the name and password in the main file and the pattern password in its own file.
        // Both commits write synchronously before returning. The box cpu id and IP stay in place.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        SharedPreferences patPswPreferences = context.getSharedPreferences(PATTER_PSW_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        SharedPreferences.Editor patPswEditor = patPswPreferences.edit();
        editor.remove(USERNAME);
        editor.remove(PASSWORD);
        patPswEditor.remove(PASSWORD);
        editor.commit();
        patPswEditor.commit();
    }

    /**
     * 获取登录的用户名
     */
    public String getUserName() {
        // Returns an empty string, never null, when no user name is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USERNAME, "");
    }

    /**
     * 获取登录的密码
     *
     * @return
     */
    public String getPsw() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARE_KEY, Context.MODE_PRIVATE);
        // Defaults to null, unlike the empty-string defaults of the user name and cpu id.
        // sendToBoxTypeOne and sendToBoxType76 rely on this null to skip sending.
        String password = sharedPreferences.getString(PASSWORD, null);
        return password;
    }

    /**
     * 获取图案密码
     *
     * @return
     */
    public String getPatterPsw() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PATTER_PSW_KEY, Context.MODE_PRIVATE);

        // Null when no pattern password has been stored, or after removeUserInfo has cleared it.
        return sharedPreferences.getString(PASSWORD, null);
    }

    public void setPatterPsw(String patterPsw) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PATTER_PSW_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PASSWORD, patterPsw);
        editor.apply();

    }

    public void showToast(String msg, int duration) {
        // Delegates to ToastUtil.ShowToastShort with the stored context.
        ToastUtil.ShowToastShort(context, msg);
    }


    /**
     * @param bitmap 原图
     * @param w      要缩放的宽度
     * @param h      要缩放的高度
     * @return 新的bitmap
     */
    public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        // The scale factors are computed separately per axis, so the aspect ratio is not kept; for
        // example, 200x100 to 100x100 gives 0.5 and 1.0. The float cast avoids integer division,
        // which would turn 100/200 into 0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);


        Bitmap resizedBitmap;    // 创建新的 bitmap，其中包含对指定的矩阵进行变换的源 bitmap 的全部或部分像素
        // Covers the whole source with filtering on, so the output is exactly w by h pixels. The
        // source bitmap is left as it is.
        resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height,
                matrix, true);

        return resizedBitmap;
    }


    /**
     * 判断服务是否启动
     *
     * @return
     */
    public boolean isServiceRun() {
        boolean isServiceRunFlag = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches MyService by its fully qualified class name as a string, so renaming or moving
        // that class breaks the check. Integer.MAX_VALUE asks for every running service the call
        // can report.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : list) {
            if ("ufo.com.ufosmart.galdefen.service.MyService".equals(info.service.getClassName())) {
                isServiceRunFlag = true;
                break;
            }
        }
        return isServiceRunFlag;
    }

    /**
     * 获取check selector 的显示logo
     *
     * @param appType
     * @return
     */
    public static int getCheckApplianceLogo(int appType) {
        // Returns 0 for any type without a case, including 8, so check the result before using it
        // as a resource id.
        int drawable = 0;
        switch (appType) {
            case 1:
                drawable = R.drawable.tv_check_selector;
                break;

            case 2:
                drawable = R.drawable.nettv_check_selector;
                break;

            case 3:
                drawable = R.drawable.box_check_selector;
                break;

            case 4:
                drawable = R.drawable.netbox_check_selector;
                break;

            case 5:
                drawable = R.drawable.aircondition_check_selector;
                break;

            case 6:
                drawable = R.drawable.dvd_check_selector;
                break;

            case 7:
                drawable = R.drawable.fenshan_check_selector;
                break;

            case 9:
                drawable = R.drawable.music_check_selector;
                break;

            case 10:
                drawable = R.drawable.touyin_check_selector;
                break;

            case 11:
                drawable = R.drawable.btn_myapp_check;
                break;
        }
        return drawable;
    }


    /**
     * 获取设备名称
     *
     * @param appType
     * @return
     */
    public static String getApplianceTypeName(int appType) {
        // Uses the same type numbers as getCheckApplianceLogo and getApplianceLogo. Unknown types,
        // 8 among them, give null.
        String name = null;
        switch (appType) {
            case 1:
                name = "电视";
                break;

            case 2:
                name = "网络电视";
                break;

            case 3:
                name = "机顶盒／卫星电视";
                break;

            case 4:
                name = "网络盒子";
                break;

            case 5:
                name = "空调";
                break;

            case 6:
                name = "DVD";
                break;

            case 7:
                name = "电风扇";
                break;

            case 9:
                name = "音响公放";
                break;

            case 10:
                name = "投影仪";
                break;
            case 11:
                name = "自定义设备";
                break;

        }
        return name;
    }


    /**
     * 根据MachineTypeId 获取对应的图片
     *
     * @param appType
     * @return
     */
    public static int getApplianceLogo(int appType) {
        // Plain-drawable counterpart of getCheckApplianceLogo; unknown types return 0.
        int drawable = 0;
        switch (appType) {
            case 1:
                drawable = R.drawable.tv_appliance;
                break;

            case 2:
                drawable = R.drawable.nettv;
                break;

            case 3:
                drawable = R.drawable.box_appliance;
                break;

            case 4:
                drawable = R.drawable.netbox_appliance;
                break;

            case 5:
                drawable = R.drawable.aircondition_appliance;
                break;

            case 6:
                drawable = R.drawable.dvd_appliance;
                break;

            case 7:
                drawable = R.drawable.fenshan_appliance;
                break;

            case 9:
                drawable = R.drawable.music_appliance;
                break;

            case 10:
                drawable = R.drawable.touyin_appliance;
                break;
            case 11:
                drawable = R.drawable.zidingyi_appliance;
                break;
        }
        return drawable;
    }

    /**
     * 发送非插码和非查询码的操作
     *
     * @param buttonName
     * @param machineTypeId
     * @param appBtnDao
     */
    public void sendAppControlData(String buttonName, int machineTypeId, ApplianceButtonDao appBtnDao, Handler handler) {

        // Both the button and the appliance are looked up under Const.appName_control. The
        // appliance's stored bind fields decide where the command is routed.
        ApplianceButton appBtn = appBtnDao.queryButton(Const.appName_control, buttonName);
        final ApplianceControlEntity control;
        ApplianceModelDao applianceModelDao = new ApplianceModelDao(context);
        ApplianceModel applianceModel = applianceModelDao.queryByAppName(Const.appName_control);
        if (activity != null) {
            VibratorUtil.Vibrate(activity, 100);
        }
        // Sends only a learned button that has control data. Otherwise nothing is sent and message
        // 17 goes to the handler so the caller can react.
        if (appBtn != null && appBtn.getIsStudy() && appBtn.getControlData() != null) {
            control = new ApplianceControlEntity();
            control.setCurrentBoxCpuId(getCurrentBoxCpuId());
            control.setUserName(getCurrentUserName());
            control.setType(55);
            control.setIsStudyType(String.valueOf(Const.isStudyFlag_control));
            // Bind fields are copied only when the appliance has a bind box cpu id; otherwise they
            // stay unset.
            if (applianceModel != null && !TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
                control.setBindBoxCpuId(applianceModel.getBindBoxCpuId());
                control.setBindDeviceId(applianceModel.getBindDeviceId());
                control.setBindDeviceNumber(applianceModel.getBindDeviceNumber());
                control.setBindWay(applianceModel.getBindWay());

            }
            // With Const.isStudyFlag_control set, machine type 48 is sent instead of
            // Const.appType_control.
            if (Const.isStudyFlag_control) {
                control.setMachineTypeId(48);
            } else {
                control.setMachineTypeId(Const.appType_control);
            }
            control.setControlData(appBtn.getControlData());
            // Unlike the other send methods, the key comes from the stored button rather than from
            // the clock.
            control.setControlKey(appBtn.getControlKey());

            Command.sendMessageToBox(control);
        } else {
            handler.sendEmptyMessage(17);
        }
    }

    /**
     * 发送查询码的数据
     *
     * @param buttonId
     * @param machineTypeId
     * @param appBtnDao
     */
    public void sendSearchCodeControlData(int buttonId, int machineTypeId, ApplianceButtonDao appBtnDao, Handler handler) {

        // Looks the button up by id rather than by name and does not require it to be learned.
        // Only control data must be present; otherwise message 16 goes to the handler.
        ApplianceButton appBtn = appBtnDao.queryByButtonId(buttonId, Const.appName_control);
        final ApplianceControlEntity control;
        ApplianceModelDao applianceModelDao = new ApplianceModelDao(context);
        ApplianceModel applianceModel = applianceModelDao.queryByAppName(Const.appName_control);
        if (activity != null) {
            VibratorUtil.Vibrate(activity, 100);
        }
        if (appBtn != null && appBtn.getControlData() != null) {
            control = new ApplianceControlEntity();
            control.setCurrentBoxCpuId(getCurrentBoxCpuId());
            control.setUserName(getCurrentUserName());
            control.setType(55);
            control.setIsStudyType(String.valueOf(Const.isStudyFlag_control));
            control.setMachineTypeId(Const.appType_control);
            control.setControlData(appBtn.getControlData());
            // The current time in milliseconds serves as the control key, so each press carries a
            // different key.
            control.setControlKey(String.valueOf(System.currentTimeMillis()));
            if (applianceModel != null && !TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
                control.setBindBoxCpuId(applianceModel.getBindBoxCpuId());
                control.setBindDeviceNumber(applianceModel.getBindDeviceNumber());
                control.setBindWay(applianceModel.getBindWay());
                control.setBindDeviceId(applianceModel.getBindDeviceId());
            }


            Command.sendMessageToBox(control);
            // Logs the whole control entity as JSON after sending.
            LogUtil.Log(JSON.toJSONString(control), "");
        } else {
            handler.sendEmptyMessage(16);
        }
    }


    /**
     * 发送插码逻辑
     *
     * @param buttonId
     * @param applianceButtonDao
     * @return
     */
    public boolean searchCodeByCodeSearch(int buttonId, ApplianceButtonDao applianceButtonDao) {
        // Builds the same message as sendSearchCodeControlData but reports the outcome instead of
        // notifying a handler: it returns true only when a message was sent. Here vibration
        // follows the send instead of preceding it.
        ApplianceButton appBtn = applianceButtonDao.queryByButtonId(buttonId, Const.appName_control);
        ApplianceModelDao applianceModelDao = new ApplianceModelDao(context);
        ApplianceModel applianceModel = applianceModelDao.queryByAppName(Const.appName_control);
        ApplianceControlEntity control;
        boolean isnotLearnFlag = false;
        if (appBtn != null) {
            if (appBtn.getControlData() != null) {
                control = new ApplianceControlEntity();
                control.setCurrentBoxCpuId(getCurrentBoxCpuId());
                control.setUserName(getCurrentUserName());
                control.setType(55);
                control.setIsStudyType(String.valueOf(Const.isStudyFlag_control));
                control.setMachineTypeId(Const.appType_control);
                control.setControlData(appBtn.getControlData());
                control.setControlKey(String.valueOf(System.currentTimeMillis()));
                if (applianceModel != null && !TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
                    control.setBindBoxCpuId(applianceModel.getBindBoxCpuId());
                    control.setBindDeviceNumber(applianceModel.getBindDeviceNumber());
                    control.setBindWay(applianceModel.getBindWay());
                    control.setBindDeviceId(applianceModel.getBindDeviceId());
                }

                Command.sendMessageToBox(control);
                if (activity != null) {
                    VibratorUtil.Vibrate(activity, 100);
                }
                LogUtil.Log(JSON.toJSONString(control), "");
                isnotLearnFlag = true;
            }
        }
        return isnotLearnFlag;
    }

    /**
     * 发送空调操作
     *
     * @param appBtnDao
     * @param handler
     * @param buttonName
     * @param airEntity
     */
    public void sendAirControlData(ApplianceButtonDao appBtnDao, Handler handler, String buttonName, AirEntity airEntity, ApplianceModel model) {
        // Only the time key, airEntity and model reach controlAppliance. Control data is passed as
        // null, so the air entity is the only payload.
        String controlKey = String.valueOf(System.currentTimeMillis());
        /*发送空调的控制*/
        controlAppliance(null, controlKey, airEntity, model);
    }


    /**
     * 遥控空调的逻辑
     *
     * @param controldata      空控的代码数据
     * @param controlKey       遥控的key
     * @param airEntity        空调遥控对象
     * @param applianceModel   对应的设备的数据
     */
    public void controlAppliance(String controldata, String controlKey, AirEntity airEntity, ApplianceModel applianceModel) {
        if (activity != null) {
            VibratorUtil.Vibrate(activity, 100);
        }
        ApplianceControlEntity control;

        /*因为此时的温度值是包含温度为16度的偏差，因此实际控制的时候,应该发给硬件的是去掉偏差的数据*/
        AirEntity air = (AirEntity) airEntity.clone();

        // Uses type 55 like the other control messages; the adjusted air entity travels in
        // controlObj.
        control = new ApplianceControlEntity();
        control.setCurrentBoxCpuId(getCurrentBoxCpuId());
        control.setUserName(getCurrentUserName());
        control.setType(55);
        control.setMachineTypeId(Const.appType_control);
        control.setIsStudyType(String.valueOf(Const.isStudyFlag_control));
        control.setControlData(controldata);
        control.setControlKey(controlKey);
        /*修改温度*/
        int tep = air.getTemperature();
        // For example, a stored 26 is sent as 10. The subtraction is applied to the object
        // returned by clone() rather than to airEntity itself.
        air.setTemperature(tep - 16);
        control.setControlObj(air);
        if (applianceModel != null && !TextUtils.isEmpty(applianceModel.getBindBoxCpuId())) {
            control.setBindBoxCpuId(applianceModel.getBindBoxCpuId());
            control.setBindDeviceId(applianceModel.getBindDeviceId());
            control.setBindWay(applianceModel.getBindWay());
            control.setBindDeviceNumber(applianceModel.getBindDeviceNumber());
        }
        Command.sendMessageToBox(control);
    }


    /**
     * 发送删除设备的请求
     *
     * @param appName
     */
    public void deleteApplianceToBox(String appName) {

        // Type 59 message naming the appliance to delete. Both box fields hold the current box,
        // and the phone uid identifies the sender.
        DeleteAppliance delApp = new DeleteAppliance();
        delApp.setBoxCpuId(getCurrentBoxCpuId());
        delApp.setCurrentBoxCpuId(getCurrentBoxCpuId());
        delApp.setUserName(getCurrentUserName());
        delApp.setPhoneUid(getPhoneUid());
        delApp.setType(59);
        delApp.setMachineName(appName);
        Command.sendMessageToBox(delApp);
    }

    /**
     * 添加按键
     *
     * @param appBtn
     * @param applianceName
     */
    public void addButtonToBox(ApplianceButton appBtn, String applianceName) {
        // Type 60 message copying the button's code, name and id. The study flag is sent as the
        // string "true" or "false", not as a boolean.
        btnTempToBox = new SaveBtnToBox();
        btnTempToBox.setType(60);
        btnTempToBox.setCurrentBoxCpuId(getCurrentBoxCpuId());
        btnTempToBox.setUserName(getCurrentUserName());
        btnTempToBox.setCode(appBtn.getControlData());
        btnTempToBox.setMachineName(applianceName);
        btnTempToBox.setButtonName(appBtn.getButtonName());
        btnTempToBox.setButtonId(appBtn.getButtonId());

        if (appBtn.getIsStudy()) {
            btnTempToBox.setStudyFlag("true");
        } else {
            btnTempToBox.setStudyFlag("false");
        }
        btnTempToBox.setButtonId(appBtn.getButtonId());
        Command.sendMessageToBox(btnTempToBox);
    }

    /**
     * 添加新设备
     *
     * @param roomName      房间名称
     * @param applianceName 设备名称
     * @param type          设备类型(machineTypeId)
     * @param modelName     设备型号
     * @param brandName     品牌名称
     * @param addType       传感器编号
     * @param deviceModel   绑定的设备id 以及设备number等
     * @param boxCupId      box cpu id
     */
    public void addApplianceToBox(String roomName, String applianceName, int type, String modelName, String brandName, int addType, ApplianceModel deviceModel, String boxCupId) {
        // Type 58 message. boxCupId is sent as the owning box and may differ from the current box,
        // which goes in its own field.
        SaveApplianceEntity sTemp = new SaveApplianceEntity();
        sTemp.setCurrentBoxCpuId(getCurrentBoxCpuId());
        sTemp.setType(58);
        sTemp.setUserName(getCurrentUserName());
        sTemp.setMachineName(applianceName);
        sTemp.setRoomName(roomName);
        sTemp.setMachineTypeId(type);
        sTemp.setModelName(modelName);
        sTemp.setBrandName(brandName);
        sTemp.setAddType(addType);
        sTemp.setBoxCpuId(boxCupId);
        // Every new appliance starts with the JSON from getDefaultApplianceStatus for its type.
        sTemp.setApplianceStatus(getDefaultApplianceStatus(type));
        if (deviceModel != null) {
            sTemp.setBindBoxCpuId(deviceModel.getBindBoxCpuId());
            sTemp.setBindWay(deviceModel.getBindWay());
            sTemp.setBindDeviceNumber(deviceModel.getBindDeviceNumber());
            sTemp.setBindDeviceId(deviceModel.getBindDeviceId());
        }
        Command.sendMessageToBox(sTemp);
    }

    /**
     * 修改本地设备
     *
     * @param oldAppName      修改之前的设备名称
     * @param newAppName      修改之后的设备名称
     * @param bindDeviceModel 绑定的设备id 以及设备number等
     */
    public void addApplianceToNative(String oldAppName, String newAppName, ApplianceModel bindDeviceModel) {
        // Updates the record stored under oldAppName, or creates one when none exists, then saves
        // it under newAppName through add. bindDeviceModel must not be null, because all five bind
        // and box fields are overwritten from it.
        ApplianceModelDao appModelDao = new ApplianceModelDao(context);
        ApplianceModel appModel = appModelDao.queryByAppName(oldAppName);
        if (appModel == null) {
            appModel = new ApplianceModel();
        }
        appModel.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
        appModel.setBindWay(bindDeviceModel.getBindWay());
        appModel.setBindDeviceNumber(bindDeviceModel.getBindDeviceNumber());
        appModel.setBindDeviceId(bindDeviceModel.getBindDeviceId());
        appModel.setBoxCpuId(bindDeviceModel.getBoxCpuId());
        appModel.setApplianceName(newAppName);
        appModelDao.add(appModel);
    }

    /**
     * 同步设备状态
     *
     * @param appName
     * @param Sync
     */
    public void SyncAppStatusToBox(String appName, SynchronousApplianceDataEntity Sync) {
        if (activity != null) {
            VibratorUtil.Vibrate(activity, 100);
        }
        // Type 65 message carrying the full status object for the named appliance.
        SaveApplianceStausToBox sAppStatusTobox = new SaveApplianceStausToBox();
        sAppStatusTobox.setType(65);
        sAppStatusTobox.setMachineName(appName);
        sAppStatusTobox.setStatus(Sync);
        sAppStatusTobox.setCurrentBoxCpuId(getCurrentBoxCpuId());
        sAppStatusTobox.setUserName(getCurrentUserName());
        Command.sendMessageToBox(sAppStatusTobox);
        ApplianceModelDao applianceModelDao = new ApplianceModelDao(MyApplicatin.getInstance());
        // After sending, the status is also saved locally as JSON, so the appliance must already
        // exist under appName.
        ApplianceModel model = applianceModelDao.queryByAppName(appName);
        model.setStatus(JSON.toJSONString(Sync));
        applianceModelDao.add(model);
    }

    /**
     * 获取默认的空调状态
     *
     * @param machinetypeId
     * @return
     */
    public String getDefaultApplianceStatus(int machinetypeId) {
        // Default state: every switch off, wind amount 1, air conditioner mode 3, temperature 16
        // and the given machine type. It is returned as JSON for addApplianceToBox.
        SynchronousApplianceDataEntity status = new SynchronousApplianceDataEntity();
        status.setPower(false);
        status.setAv(false);
        status.setHdmi(false);
        status.setVga(false);
        status.setWindAmount(1);
        status.setAirConditionerModelType(3);
        status.setMachineType(machinetypeId);
        status.setTempretrue(16);
        String json = JSON.toJSONString(status);
        return json;

    }

    /**
     * 发送广播给Mainactivity，通知连接状态
     *
     * @param flag 连接转换成功之后的cpuid
     */
    public void sendBrToMain(String flag) {
        Intent intent = new Intent();
        intent.setAction("com.galdefen.host_connect_state_action");
        intent.putExtra("hostState", flag);
        // A sticky broadcast stays after delivery, so a receiver that registers later still gets
        // the last hostState.
        context.sendStickyBroadcast(intent);
    }

    /**
     * 根据设备Id 获取一个新的DeviceModel
     *
     * @param intent
     * @return
     */
    public static DeviceModel getModel(Intent intent) {
        // Missing extras come back as null. Only these four identity fields are read from the
        // intent.
        String deviceId = intent.getStringExtra("deviceId");
        String deviceNumber = intent.getStringExtra("deviceNumber");
        String way = intent.getStringExtra("way");
        String boxCpuId = intent.getStringExtra("boxCpuId");
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setDeviceId(deviceId);
        deviceModel.setDeviceNumber(deviceNumber);
        deviceModel.setBoxCpuId(boxCpuId);
        deviceModel.setWay(way);
        return deviceModel;
    }


    /**
     * 获取汉字的拼音
     *
     * @param word
     * @return
     */
    public static String getCharacterPinYin(char word) {
        // Tones are dropped, and other output settings keep the library defaults; for example, 北
        // gives "bei".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);// 不带声调
        String[] pinyin = null;
        try {
            pinyin = PinyinHelper.toHanyuPinyinStringArray(word, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // 如果不是汉字直接返回
        if (pinyin == null)
            return null;
        // 只取第一个读音
        return pinyin[0];

    }

    /**
     * 获取汉字的拼音
     *
     * @param text
     * @return
     */
    public static String getStringPinYin(String text) {

        StringBuilder sb = new StringBuilder();
        String tempPinyin;
        // Converts one character at a time; for example, "北京A1" gives "beijingA1". A null text
        // throws.
        for (int i = 0; i < text.length(); i++) {
            tempPinyin = getCharacterPinYin(text.charAt(i));
            if (tempPinyin == null) {
                // 如果不是汉字，不转换拼音
                sb.append(text.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }

        return sb.toString();
    }

    /**
     * 根据设备id获取报警设备
     *
     * @param context
     * @return
     */
    public static List<DeviceModel> getAlarmDevice(Context context) {
        List<DeviceModel> list = new ArrayList<>();
        DeviceDao deviceDao = new DeviceDao(context);
        // Concatenates the results for seven device ids in this fixed order into a list that is
        // new on each call.
        list.addAll(deviceDao.queryByDeviceId("0B"));
        list.addAll(deviceDao.queryByDeviceId("0C"));
        list.addAll(deviceDao.queryByDeviceId("0D"));
        list.addAll(deviceDao.queryByDeviceId("17"));
        list.addAll(deviceDao.queryByDeviceId("14"));
        list.addAll(deviceDao.queryByDeviceId("13"));
        list.addAll(deviceDao.queryByDeviceId("1D"));

        return list;
    }

    /**
     * 获取当前设备是普通灯还是彩灯或者调光灯
     *
     * @param model
     * @return
     */
    public static boolean isChangeLight(DeviceModel model) {

        // Only "02" is compared ignoring case; "1E" and "1F" must be upper case. So "1e" returns
        // false here, while isLight accepts it.
        if ("02".equalsIgnoreCase(model.getDeviceId()) || "1E".equals(model.getDeviceId()) || "1F".equals(model.getDeviceId())) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * 判断当前设备是否是灯类设备
     *
     * @param deviceId
     * @return
     */
    public static boolean isLight(String deviceId) {
        // Checks nine device ids, all compared ignoring case; a null id returns false.
        if ("01".equalsIgnoreCase(deviceId) || "02".equalsIgnoreCase(deviceId) || "03".equalsIgnoreCase(deviceId) ||
                "1E".equalsIgnoreCase(deviceId) || "1F".equalsIgnoreCase(deviceId) || "1D".equalsIgnoreCase(deviceId) ||
                "1A".equalsIgnoreCase(deviceId) || "1C".equalsIgnoreCase(deviceId) || "1B".equalsIgnoreCase(deviceId)) {
            return true;
        }
        return false;
    }


    /**
     * 被踢之后处理对应数据的逻辑
     *
     * @param boxCpuId
     */
    public void unBindBox(String boxCpuId, String msg) {
        /*解绑 对应的box*/
        BoxDao boxDao = new BoxDao(context);
        /*解绑对应的设备*/
        DeviceDao deviceDao = new DeviceDao(context);
        /*移出搜索列表里面的数据*/
        EverScanBoxModelDao everScanBoxModelDao = new EverScanBoxModelDao(context);

        /*删除对应的盒子*/
        boxDao.deleteByBoxCpuId(boxCpuId);
        /*删除与盒子关联的设备*/
        deviceDao.deleteByCpuId(boxCpuId);
        /*删除被搜索到的记录*/
        everScanBoxModelDao.deleteByboxCpuId(boxCpuId);
        /*更新可操作的字段，使其可以重新连接*/
        HostConnectManager.getInstence(context).setLockFlag(false);
        /*判断删除的数据是否与当前连接的宿主机相同*/
        if (boxCpuId.equals(getCurrentBoxCpuId())) {
            /*获取宿主机列表*/
            List<BoxModel> boxModels = boxDao.queryForAll();
            // Reached only when the removed box was the current one. By this point its box, device
            // and scan records are already deleted, so boxModels holds only the other boxes. The
            // socket to the removed box is stopped before any switch.
            HostConnectManager.getInstence(DownFileDao.mContext).setLockFlag(false);
            TcpManager.getInstance().stopSocket();
            // With no other box left, the socket is stopped by hand and no box becomes current.
            // The stored cpu id and IP are not cleared here.
            if (boxModels.size() != 0) {
                //如果剩余的宿主机列表中包含不是当前被踢的宿主机，则切换到另一台
                for (BoxModel box : boxModels) {
                    // Skips the removed box even though it was deleted above, then takes the first
                    // other box in query order.
                    if (TextUtils.equals(boxCpuId, box.getBoxCpuId())) {
                        continue;
                    } else {

                        // The IP mode, cpu id and IP are written before the socket is stopped and
                        // the manual flag is set, so the next connection attempt uses the new box.
                        // The UNBIND_BOX event carries the chosen BoxModel to subscribers.
                        TcpManager.getInstance().setIpString(Const.OUT_SIDE_NET);
                        setCpuId(box.getBoxCpuId());
                        setIp(box.getIp());
                        TcpManager.getInstance().stopSocket();
                        TcpManager.getInstance().setManaualFlag(true);
                        HostConnectManager.getInstence(DownFileDao.mContext).setLockFlag(false);
                        EventBusEntity entity = new EventBusEntity();
                        entity.setType("UNBIND_BOX");
                        entity.setObject(box);
                        EventBus.getDefault().post(entity, "TAG_UFO_SMART");
                        break;
                    }

                }
            } else {
                ReceiverMesage.stopSocketByHand(DownFileDao.mContext);
            }
        }
        // While the "popexitShow" flag is set, a later kick opens no second exit screen; this
        // method never resets the flag.
        if (!SharePrefenceUtils.getBoolean(context, "popexitShow")) {
            SharePrefenceUtils.setBoolean(context, "popexitShow", true);
            Intent startiIntent = new Intent(context, PopExitActivity.class);
            startiIntent.putExtra("msg", msg);
            startiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The
            // kick message reaches the screen as the "msg" extra.
            context.startActivity(startiIntent);

        }
    }


}
