/*
 * ORMLite entity for the "device" table, with one row per device behind a box. The four
 * uniqueCombo columns (boxCpuId, deviceId, deviceNumber, way) identify a device; the other columns
 * hold its status and sensor readings as strings. Several fields carry no @DatabaseField and live
 * only in memory: the UI hooks (iv, isSelect, imageId, room) and scratch values (tempPower,
 * tempType, huiType, flashFlag, otherTypeId). fromJson reads just the identity and name, and
 * paserJSON builds on it to fill the status fields. compareTo sorts devices by room name followed
 * by device name.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;

@DatabaseTable(tableName = "device")
public class DeviceModel extends Basic implements Serializable, Comparable<DeviceModel> {
    /**
     * Assigned by the database on insert; a model built from JSON keeps 0 until it is saved or the
     * id is set by hand.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * ORMLite's uniqueCombo makes the four marked columns unique together, so a second row with
     * the same box, device id, number and way breaks the constraint, while rows differing in any
     * one of them are allowed.
     */
    @DatabaseField(columnName = "boxCpuId", uniqueCombo = true)
    private String boxCpuId;
    @DatabaseField(columnName = "deviceId", uniqueCombo = true)
    private String deviceId;
    @DatabaseField(columnName = "deviceNumber", uniqueCombo = true)
    private String deviceNumber;
    @DatabaseField(columnName = "way", uniqueCombo = true)
    private String way;
    // 设备要找到所属于的设备在该Ap的设备名称  这里使用多个关键字唯一联键
    @DatabaseField(columnName = "deviceName")
    private String deviceName;
    /**
     * Only the room's name is stored; the RoomModel object in the room field is not persisted.
     */
    @DatabaseField(columnName = "roomName")
    private String roomName;
    //设备开关状态
    @DatabaseField(columnName = "deviceStatus")
    private String deviceStatus;
    //成功或失败?
    @DatabaseField(columnName = "onlineStatus", defaultValue = "BD")
    private String onlineStatus;
    //设备状态?
    @DatabaseField(columnName = "busyStatus")
    private String busyStatus;
    //信号强度
    @DatabaseField(columnName = "signal")
    private String signal;
    //设备总功率
    @DatabaseField(columnName = "power")
    private String power;
    //空气质量(AQI,Air Quality Index)
    @DatabaseField(columnName = "ariQuality")
    private String ariQuality;
    //光照强度
    @DatabaseField(columnName = "sunLight")
    private String sunLight;
    //二氧化碳
    @DatabaseField(columnName = "carbonDioxide")
    private String carbonDioxide;
    //PM2.5 指反映大气中早成空气污染的一级标准，并有法律强制要求。
    @DatabaseField(columnName = "pm25")
    private String pm25;
    //温湿度设备的湿度
    @DatabaseField(columnName = "humidity")
    private String humidity;
    //温湿度设备的温度
    @DatabaseField(columnName = "temperature")
    private String temperature;
    //设备软件版本
    @DatabaseField(columnName = "version")
    private String version;
    //设备监控状态  移动端使用
    @DatabaseField(columnName = "monitorState", defaultValue = "false")
    private String monitorState;
    //离家是否需要检测这个设备的状态,默认值为false
    @DatabaseField(columnName = "alarmFlag", defaultValue = "false")
    private boolean alarmFlag;
    //点读机加载课件的时间
    @DatabaseField(columnName = "checkTime")
    private int checkTime;

    //地暖上次的记录数据 kVarh_0 这里不固定 需要从power中取
    @DatabaseField(columnName = "lastDayPowerConsumer", defaultValue = "0")
    private String lastDayPowerConsumer;
    //地暖上次  暖气当前记录数据
    @DatabaseField(columnName = "lastWeekPowerConsumer", defaultValue = "0")
    private String lastWeekPowerConsumer;
    //上月地暖vt  的数据
    @DatabaseField(columnName = "lastMouthPowerConsumer", defaultValue = "0")
    private String lastMouthPowerConsumer;
    //门锁的状态
    @DatabaseField(columnName = "lockKeyStatus")
    private String lockKeyStatus;

    //断路器模块 主要是记录前一天的设备功率
    @DatabaseField(columnName = "devicePower", defaultValue = "FF")
    private String devicePower;

    //处理协议中使用到的数据
    @DatabaseField(columnName = "processValue", defaultValue = "0")
    private int processValue;
    //断路器模块 临时使用
    private String tempPower;
    //取色器使用
    private String tempType;
    //地暖的主要状态 如果升温 降温 锁温
    private String huiType;
    /**
     * Not a column, so it reads back as 0 after a load from the database.
     */
    private int imageId;

    /**
     * Public and not persisted, so any code can write it directly as well as through the setter.
     */
    public String otherTypeId;

    public String getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(String devicePower) {
        this.devicePower = devicePower;
    }

    public String getOtherTypeId() {
        return otherTypeId;
    }

    public void setOtherTypeId(String otherTypeId) {
        this.otherTypeId = otherTypeId;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public boolean isFlashFlag() {
        return flashFlag;
    }

    public void setFlashFlag(boolean flashFlag) {
        this.flashFlag = flashFlag;
    }

    public String getTempPower() {
        return tempPower;
    }

    public void setTempPower(String tempPower) {
        this.tempPower = tempPower;
    }


    public int getProcessValue() {
        return processValue;
    }

    public void setProcessValue(int processValue) {
        this.processValue = processValue;
    }

    //    是否需要刷新数据
    private boolean flashFlag;

    public String getTempType() {
        return tempType;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public String getHuiType() {
        return huiType;
    }

    public void setHuiType(String huiType) {
        this.huiType = huiType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }


    public boolean isAlarmFlag() {
        return alarmFlag;
    }

    /**
     * Stores the argument into alarmFlag; paserJSON sets it from the JSON boolean "alarmFlag".
     */
    public void setAlarmFlag(boolean alwaysFlag) {
        this.alarmFlag = alwaysFlag;
    }

    public String getLockKeyStatus() {
        return lockKeyStatus;
    }

    public void setLockKeyStatus(String lockKeyStatus) {
        this.lockKeyStatus = lockKeyStatus;
    }

    public ImageView getIv() {
        return iv;
    }

    /**
     * A view held on the model; it is not a column and is only set through setIv.
     */
    private ImageView iv;

    public String getLastDayPowerConsumer() {
        return lastDayPowerConsumer;
    }

    public String getLastWeekPowerConsumer() {
        return lastWeekPowerConsumer;
    }
    public String getLastMouthPowerConsumer() {
        return lastMouthPowerConsumer;
    }

    public void setLastDayPowerConsumer(String lastDayPowerConsumer) {
        this.lastDayPowerConsumer = lastDayPowerConsumer;
    }

    public void setLastWeekPowerConsumer(String lastWeekPowerConsumer) {
        this.lastWeekPowerConsumer = lastWeekPowerConsumer;
    }
    public void setLastMouthPowerConsumer(String lastMouthPowerConsumer) {
        this.lastMouthPowerConsumer = lastMouthPowerConsumer;
    }

    public void setIv(ImageView iv) {
        this.iv = iv;
    }

    /**
     * Held as an int rather than a boolean and not persisted, so it reads back as 0 after a
     * database load.
     */
    private int isSelect;

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public RoomModel getRoom() {
        return room;
    }

    public void setRoom(RoomModel room) {
        this.room = room;
    }

    /**
     * Not a column; after a database load it stays null until setRoom is called, and roomName is
     * the only stored link to a room.
     */
    private RoomModel room;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Overrides the accessor declared in Basic so that code working through Basic reads this
     * table's boxCpuId column.
     */
    @Override
    public String getBoxCpuId() {
        return boxCpuId;
    }

    @Override
    public void setBoxCpuId(String boxId) {
        this.boxCpuId = boxId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getBusyStatus() {
        return busyStatus;
    }

    public void setBusyStatus(String busyStatus) {
        this.busyStatus = busyStatus;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getAriQuality() {
        return ariQuality;
    }

    public void setAriQuality(String ariQuality) {
        this.ariQuality = ariQuality;
    }

    public String getSunLight() {
        return sunLight;
    }

    public void setSunLight(String sunLight) {
        this.sunLight = sunLight;
    }

    public String getCarbonDioxide() {
        return carbonDioxide;
    }

    public String getMonitorState() {
        return monitorState;
    }

    public void setMonitorState(String monitorState) {
        this.monitorState = monitorState;
    }

    public int getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(int checkTime) {
        this.checkTime = checkTime;
    }

    public void setCarbonDioxide(String carbonDioxide) {
        this.carbonDioxide = carbonDioxide;
    }

    public String getPm25() {
        return pm25;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    /**
     * Fills only boxCpuId, deviceId, deviceNumber, deviceName and way from the JSON. Every other
     * field keeps its Java default (null, 0 or false), and id stays 0, so the result is not yet
     * tied to a stored row.
     */
    public static DeviceModel fromJson(JSONObject jsonObj) {
        DeviceModel model = new DeviceModel();
        model.setBoxCpuId(JsonHelper.optString(jsonObj, "boxCpuId"));
        model.setDeviceId(JsonHelper.optString(jsonObj, "deviceId"));
        model.setDeviceNumber(JsonHelper.optString(jsonObj, "deviceNumber"));
        model.setDeviceName(JsonHelper.optString(jsonObj, "deviceName"));
        model.setWay(JsonHelper.optString(jsonObj, "way"));
        return model;
    }


    /**
     * Starts from fromJson's identity fields and then copies the status and sensor keys one by
     * one, so a key missing from the JSON shows up in the field as whatever JsonHelper.optString
     * returns for it.
     */
    public static DeviceModel paserJSON(JSONObject obj) {
        DeviceModel model = fromJson(obj);
        model.setDeviceStatus(JsonHelper.optString(obj, "deviceStatus"));
        model.setOnlineStatus(JsonHelper.optString(obj, "onlineStatus"));
        model.setRoomName(JsonHelper.optString(obj, "roomName"));
        model.setPower(JsonHelper.optString(obj, "power"));
        model.setMonitorState(JsonHelper.optString(obj, "monitorState"));
        // fastjson's getBooleanValue gives false when the key is absent, so alarmFlag falls back
        // to false.
        model.setAlarmFlag(obj.getBooleanValue("alarmFlag"));
        model.setCarbonDioxide(JsonHelper.optString(obj, "carbonDioxide"));
        model.setPm25(JsonHelper.optString(obj, "pm25"));
        model.setAriQuality(JsonHelper.optString(obj, "ariQuality"));
        model.setSunLight(JsonHelper.optString(obj, "sunLight"));
        model.setHumidity(JsonHelper.optString(obj, "humidity"));
        model.setTemperature(JsonHelper.optString(obj, "temperature"));
        model.setSignal(JsonHelper.optString(obj, "signal"));
        model.setLockKeyStatus(JsonHelper.optString(obj, "lockKeyStatus"));
        //断路器模块 需要重新处理 电量状态
        if (obj.containsKey("powerStatus")) {
            model.setDevicePower(JsonHelper.optString(obj, "powerStatus"));
        } else {
            model.setDevicePower(model.getPower());
        }
        // Only read when the key is present; otherwise processValue keeps the in-memory default 0
        // of the new object.
        if (obj.containsKey("processValue")) {
            model.setProcessValue(JsonHelper.optInt(obj, "processValue"));
        }
        // checkTime is read only for devices whose deviceId is "04"; getIntValue gives 0 when that
        // key is missing.
        if (model.getDeviceId().equals("04")) {
            model.setCheckTime(obj.getIntValue("checkTime"));
        }
        return model;
    }

    //此处的排序使用这个Model的房间名 进行排序  如果房间为空 则使用设备名
    @Override
    public int compareTo(DeviceModel another) {
        String thisName;
        if (TextUtils.isEmpty(this.roomName)) {
            thisName = this.deviceName;
        } else {
            // The room and device names are concatenated with no separator. Room "A" with device
            // "B" gives "AB", the same key as a roomless device named "AB", so compareTo returns 0
            // for those two.
            thisName = this.roomName + this.deviceName;
        }

        String otherName;
        if (TextUtils.isEmpty(another.getRoomName())) {
            otherName = another.getDeviceName();
        } else {
            otherName = another.getRoomName() + another.getDeviceName();
        }
        // Plain String.compareTo, so the ordering is case-sensitive and goes by UTF-16 code units,
        // not by locale collation.
        return thisName.compareTo(otherName);
    }

    /**
     * Fixed version id for Java serialization of this Serializable class.
     */
    private static final long serialVersionUID = 1L;

}
