/*
 * Turns JSON device messages into local database updates, broadcasts, EventBus posts, stored alarm
 * records and alarm notifications. parseTypeOneMsg merges a full device list into DeviceDao,
 * updating the matching stored row or adding a new one. parseMsg applies per-device status updates
 * to stored rows only, choosing the extra handling by device ID. For alarm-type IDs it also
 * appends an alarm record and may raise a notification. The Context sits in a static field set by
 * each constructor call, so the static setRecord and all notification code use the Context from
 * the most recently created instance.
 */
package ufo.com.ufosmart.galdefen.parseMsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.SercurityAlarmActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmRecord;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

public class ParseMsg {

    /**
     * Stays null until the first instance is created. setRecord, initNotify and the lock broadcast
     * all depend on it.
     */
    protected static Context context;
    /**
     * Device IDs treated as alarm devices. parseMsg matches them ignoring case when recording an
     * alarm, but with exact case when deciding whether to notify.
     */
    static String[] alarmDev = {"0B", "0C", "0D", "17","0E","14","13"};

    public ParseMsg(Context context) {
        ParseMsg.context = context;
    }

    /**
     * 解析设备列表数据并保存到数据库
     */
    public void parseTypeOneMsg(JSONObject result, DeviceDao deviceDao) {
        // The result must hold a deviceList array; if it is absent, arr is null and the loop
        // throws.
        JSONArray arr = result.getJSONArray("deviceList");
        for (int i = 0; i < arr.size(); i++) {
            JSONObject object = arr.getJSONObject(i);
            DeviceModel deviceModel = DeviceModel.paserJSON(object);
            // A device is identified by deviceId, deviceNumber, boxCpuId and way together. A match
            // is updated field by field so its stored object is kept, and with no match the
            // freshly parsed model is added.
            DeviceModel fromModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceModel.getDeviceId(), deviceModel.getDeviceNumber(), deviceModel.getBoxCpuId(), deviceModel.getWay());
            if (fromModel != null) {
                fromModel.setDeviceName(deviceModel.getDeviceName());
                fromModel.setOnlineStatus(deviceModel.getOnlineStatus());
                fromModel.setDeviceStatus(deviceModel.getDeviceStatus());
                fromModel.setRoomName(deviceModel.getRoomName());
                fromModel.setCarbonDioxide(deviceModel.getCarbonDioxide());
                fromModel.setPower(deviceModel.getPower());
                fromModel.setAlarmFlag(deviceModel.isAlarmFlag());
                fromModel.setAriQuality(deviceModel.getAriQuality());
                fromModel.setTemperature(deviceModel.getTemperature());
                fromModel.setHumidity(deviceModel.getHumidity());
                fromModel.setSunLight(deviceModel.getSunLight());
                fromModel.setSignal(deviceModel.getSignal());
                fromModel.setDevicePower(deviceModel.getDevicePower());
                // Non-empty temperature and humidity are stored as the text of a parsed double,
                // for example "25" becomes "25.0". A non-numeric value throws
                // NumberFormatException and the remaining entries of the list are not processed.
                if (!TextUtils.isEmpty(deviceModel.getTemperature())) {
                    fromModel.setTemperature(String.valueOf(Double.parseDouble(deviceModel.getTemperature())));
                }
                if (!TextUtils.isEmpty(deviceModel.getHumidity())) {
                    fromModel.setHumidity(String.valueOf(Double.parseDouble(deviceModel.getHumidity())));
                }
                if (!TextUtils.isEmpty(deviceModel.getAriQuality())) {
                    fromModel.setAriQuality(deviceModel.getAriQuality());
                }
                // pm25 is copied only when it is non-empty, so an empty incoming value keeps the
                // stored one.
                if (!TextUtils.isEmpty(deviceModel.getPm25())) {
                    fromModel.setPm25(deviceModel.getPm25());
                }
                if (!TextUtils.isEmpty(deviceModel.getSunLight())) {
                    fromModel.setSunLight(deviceModel.getSunLight());
                }
                fromModel.setMonitorState(deviceModel.getMonitorState());
                fromModel.setProcessValue(deviceModel.getProcessValue());
                fromModel.setCheckTime(deviceModel.getCheckTime());
                deviceDao.add(fromModel);
            } else {
                deviceDao.add(deviceModel);
            }
        }
    }

    /**
     * Walks the list array, and does nothing if it is absent. Entries are only applied to devices
     * already stored: when the lookup finds no match, no branch below saves anything, although the
     * alarm record is still written.
     */
    public void parseMsg(JSONObject result, DeviceDao deviceDao) {
        JSONArray list = result.getJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                String deviceId = list.getJSONObject(i).getString("deviceId");
                String deviceNumber = list.getJSONObject(i).getString("deviceNumber");
                String deviceStatus = list.getJSONObject(i).getString("deviceStatus");
                String onlineStatus = list.getJSONObject(i).getString("onlineStatus");
                String deviceName = list.getJSONObject(i).getString("deviceName");
                String roomName = list.getJSONObject(i).getString("roomName");
                String power = list.getJSONObject(i).getString("power");
                String powerStatus;
                // When powerStatus is missing, the power value is used for it instead.
                if (list.getJSONObject(i).containsKey("powerStatus")) {
                    powerStatus = JsonHelper.optString(list.getJSONObject(i), "powerStatus");
                } else {
                    powerStatus = power;
                }
                String monitorState = list.getJSONObject(i).getString("monitorState");
                String boxCpuId = list.getJSONObject(i).getString("boxCpuId");
                boolean alarmFlag = list.getJSONObject(i).getBooleanValue("alarmFlag");
                String way = list.getJSONObject(i).getString("way");
                // Entries without way are looked up as way "01".
                if (way == null)
                    way = "01";
                // Entries without a deviceId are skipped completely, including alarm handling.
                if (deviceId != null) {
                    DeviceModel device = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                    // These IDs, matched with exact case, get only the status, online, power and
                    // monitor fields through addOrUpdate. "14", "17" and "0D" are also in
                    // alarmDev, so they go through the alarm handling below as well.
                    if ("01".equals(deviceId) ||
                            "02".equals(deviceId) ||
                            "03".equals(deviceId) ||
                            "04".equals(deviceId) ||
                            "16".equals(deviceId) ||
                            "19".equals(deviceId) ||
                            "1E".equals(deviceId) ||
                            "1F".equals(deviceId) ||
                            "10".equals(deviceId) ||
                            "14".equals(deviceId) ||
                            "17".equals(deviceId) ||
                            "0D".equals(deviceId) ||
                            "1A".equals(deviceId) ||
                            "1B".equals(deviceId) ||
                            "1C".equals(deviceId) ||
                            "1D".equals(deviceId)) {
                        addOrUpdate(deviceDao,device, onlineStatus, deviceStatus, monitorState, power, powerStatus);
                    }
                    // Environment readings are stored exactly as received, without the numeric
                    // rewriting that parseTypeOneMsg applies to temperature and humidity.
                    if ("06".equals(deviceId)) {
                        String pm25 = list.getJSONObject(i).getString("pm25");
                        String ariQuality = list.getJSONObject(i).getString("ariQuality");
                        String sunLight = list.getJSONObject(i).getString("sunLight");
                        String humidity = list.getJSONObject(i).getString("humidity");
                        String temperature = list.getJSONObject(i).getString("temperature");
                        if (device != null) {
                            device.setDeviceStatus(deviceStatus);
                            device.setOnlineStatus(onlineStatus);
                            device.setPm25(pm25);
                            device.setAriQuality(ariQuality);
                            device.setSunLight(sunLight);
                            device.setHumidity(humidity);
                            device.setTemperature(temperature);
                            device.setDeviceStatus(deviceStatus);
                            device.setBoxCpuId(boxCpuId);
                            device.setRoomName(roomName);
                            device.setDevicePower(powerStatus);
                            device.setMonitorState(monitorState);
                            device.setPower(power);
                            deviceDao.add(device);
                        }
                    }

                    // After saving, a com.galdefen.LOCK_STATE broadcast carries the ID, number and
                    // lockKeyStatus. No broadcast is sent when no stored device matches.
                    if ("0E".equalsIgnoreCase(deviceId)) {
                        String lockKeyStatus = list.getJSONObject(i).getString("lockKeyStatus");
                        if (device != null) {
                            device.setDeviceStatus(deviceStatus);
                            device.setOnlineStatus(onlineStatus);
                            device.setLockKeyStatus(lockKeyStatus);
                            device.setMonitorState(monitorState);
                            device.setPower(power);
                            device.setDevicePower(powerStatus);
                            device.setRoomName(roomName);
                            device.setBoxCpuId(boxCpuId);
                            deviceDao.add(device);
                            Intent intent = new Intent();
                            intent.putExtra("deviceId", deviceId);
                            intent.putExtra("deviceNumber", deviceNumber);
                            intent.putExtra("lockKeyStatus", lockKeyStatus);
                            intent.setAction("com.galdefen.LOCK_STATE");
                            context.sendBroadcast(intent);
                        }
                    }

                    // Read once per entry. When it is true, every alarm-type entry notifies; when
                    // it is false, only entries whose own alarmFlag is true notify.
                    boolean systemAlarmFlag = SharePrefenceUtils.getAlarmFlag(context);
                    // The codes in alarmDev are distinct, so each entry matches at most one code
                    // and yields at most one record. A record is written for every message from an
                    // alarm-type device, whatever its deviceStatus or alarmFlag. For example,
                    // deviceId "0d" is recorded but never notified, because the notify check uses
                    // exact case, while "0D" is both recorded and notified.
                    for (int j = 0; j < alarmDev.length; j++) {
                        if (deviceId.equalsIgnoreCase(alarmDev[j])) {
                            // The room name is put directly in front of the device name with no
                            // separator, so room "Hall" and device "Door" give "HallDoor". An
                            // empty room name gives the device name alone.
                            setRecord(TextUtils.isEmpty(roomName) ? deviceName : roomName + deviceName);
                        }
                        if (systemAlarmFlag) {

                            if(deviceId.equals(alarmDev[j])){
                                ParseAlarmMsg(roomName,deviceName, deviceId, deviceNumber, boxCpuId, deviceStatus);
                            }
                        } else {

                            if ((deviceId.equals(alarmDev[j]) && alarmFlag)) {

                                ParseAlarmMsg(roomName,deviceName, deviceId, deviceNumber, boxCpuId, deviceStatus);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only "17" (matched ignoring case), "0D" and "0E" (matched exactly) produce a notification.
     * Other alarm codes that reach this method do nothing. The label is built the same way as the
     * alarm record text.
     */
    public void ParseAlarmMsg(String roomName,String deviceName, String deviceId, String deviceNumber, String boxCpuId, String deviceStatus) {
        String content = TextUtils.isEmpty(roomName) ? deviceName : roomName + deviceName;
        if ("17".equalsIgnoreCase(deviceId)) {
            initNotify(content, deviceId, deviceNumber, boxCpuId);
        } else if (TextUtils.equals(deviceId, "0D")) {
            initNotify(content, deviceId, deviceNumber, boxCpuId);
        } else if (TextUtils.equals(deviceId, "0E")) {
            initNotify(content, deviceId, deviceNumber, boxCpuId);
        }
    }

    /**
     * Reads the stored JSON list, rebuilds each entry from just its deviceName and time, appends
     * the new entry, and writes the whole list back. Nothing here removes entries. The static
     * context must already be set by a constructor.
     */
    public static void setRecord(String content) {
        // Minute precision, in the device's default time zone.
        SimpleDateFormat fomat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String alarmRecord = SharePrefenceUtils.getKeyAlarmRecord(context);
        List<AlarmRecord> alarmRecords = new ArrayList<AlarmRecord>();
        // A missing or empty stored string starts a new list. Stored text that is not a JSON array
        // makes parseArray throw, and then nothing is written.
        if (!TextUtils.isEmpty(alarmRecord)) {
            JSONArray jsonArray = JSON.parseArray(alarmRecord);
            for (int i = 0; i < jsonArray.size(); i++) {
                AlarmRecord record = new AlarmRecord();
                record.setDeviceName(JsonHelper.optString(jsonArray.getJSONObject(i), "deviceName"));
                record.setTime(JsonHelper.optString(jsonArray.getJSONObject(i), "time"));
                alarmRecords.add(record);
            }
        }
        String now = fomat.format(new Date());
        AlarmRecord ar = new AlarmRecord();
        ar.setTime(now);
        ar.setDeviceName(content);
        alarmRecords.add(ar);
        SharePrefenceUtils.setKeyAlarmRecord(JSON.toJSONString(alarmRecords), context);
    }

    /**
     * Builds a notification whose tap opens SercurityAlarmActivity with the device's name and
     * identity as extras. FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top,
     * in which case the intent is delivered to onNewIntent.
     */
    private void initNotify(String deviceName, String deviceId, String deviceNumber, String boxCpuId) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent resultIntent = new Intent(context, SercurityAlarmActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("deviceName", deviceName);
        resultIntent.putExtra("deviceId", deviceId);
        resultIntent.putExtra("deviceNumber", deviceNumber);
        resultIntent.putExtra("boxCpuId", boxCpuId);
        mBuilder.setContentTitle("报警").setContentText(deviceName)
                .setContentIntent(getDefalutIntent(PendingIntent.FLAG_UPDATE_CURRENT, resultIntent))
                .setTicker("您有一个设备报警")
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_start);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification ID is fixed at 100, so each new alarm replaces the one already shown
        // instead of adding another.
        mNotificationManager.notify(100, mBuilder.build());
    }

    public PendingIntent getDefalutIntent(int flags, Intent Idetail) {

        // The request code is always 1, so every alarm notification uses the same PendingIntent
        // identity; FLAG_UPDATE_CURRENT gives it the latest alarm's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, Idetail, flags);

        // The flags come from the caller; initNotify passes FLAG_UPDATE_CURRENT.
        return pendingIntent;

    }

    /**
     * Only an existing device is changed; a null device means nothing is saved or posted. After
     * saving, IDs "14", "0D" and "17" are also posted on EventBus under tag TAG_UFO_SMART, with
     * the updated model attached, so subscribers to that tag get the new state.
     */
    public void addOrUpdate(DeviceDao dao, DeviceModel device, String onlineStatus, String deviceStatus, String monitorState, String power, String devicePower) {
        if (device != null) {
            device.setDeviceStatus(deviceStatus);
            device.setOnlineStatus(onlineStatus);
            device.setPower(power);
            device.setDevicePower(devicePower);
            device.setMonitorState(monitorState);
            dao.add(device);
            // The ID is taken from the stored model, not from the incoming entry.
            String deviceId = device.getDeviceId();
            if(TextUtils.equals("14",deviceId) || TextUtils.equals(deviceId,"0D") || TextUtils.equals(deviceId,"17")){
                EventBusEntity entity = new EventBusEntity();
                entity.setType("TAG_UPDATE_DEICE_STATE");
                entity.setOtherObject(device);
                EventBus.getDefault().post(entity,"TAG_UFO_SMART");
            }
        }

    }

}
