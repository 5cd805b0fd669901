/*
 * Holds one scene condition record (a start and end time, sensor thresholds, a target device and
 * action settings) and maps it to the timeCondition table through ORMLite annotations. Fields
 * marked with DatabaseField are read and written as columns. The unannotated ones have no column:
 * the origin values, up and down, boxName, otherDeviceType, delayIcon, actionType, isSelect and
 * the two sencing types. A loaded record therefore gets their Java initial values back. The class
 * has no logic of its own: callers fill it through setters, pass it to an ORMLite DAO, read it
 * back through getters, and use toString for a one-line dump.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds instances through the implicit no-argument constructor when it reads rows, so any
 * constructor with parameters added here must come with an explicit no-argument one.
 */
@DatabaseTable(tableName = "timeCondition")
public class ConditionModel {


    /**
     * Each columnName repeats its field name, so the stored schema is tied to these strings and
     * not to the Java names. Renaming a field alone leaves the table as it is, but changing a
     * columnName leaves existing rows in a column this entity no longer reads.
     */
    @DatabaseField(columnName = "boxCpuId")
    private String boxCpuId;

    @DatabaseField(columnName = "deviceId")
    private String deviceId;

    /**
     * buttonId is an int column, so a record that never set it is saved with 0, not null, unlike
     * the String columns around it.
     */
    @DatabaseField(columnName = "buttonId")
    private int buttonId;

    @DatabaseField(columnName = "deviceNumber")
    private String deviceNumber;

    /**
     * huiType and tempType are stored strings, separate from the unstored int
     * sencing_Humidity_Type and sencing_Temperature_Type declared at the end of the class. Setting
     * one kind does not change the other.
     */
    @DatabaseField(columnName = "huiType")
    private String huiType;

    @DatabaseField(columnName = "tempType")
    private String tempType;

    /**
     * up and down have no DatabaseField annotation, so they are never written and read back as 0
     * after a query.
     */
    private int up;

    private int down;

    @DatabaseField(columnName = "ariQuality")
    private String ariQuality;

    /**
     * originAri and the other origin fields have no column. After a load they are null until a
     * caller sets them, while the matching stored value (ariQuality here) comes back from the
     * table.
     */
    private String originAri;

    private String originSunLight;

    @DatabaseField(columnName = "sunLight")
    private String sunLight;

    private String originTemp;

    /**
     * Readings such as temperature, humidity, pm25, sunLight and carbonDioxide are kept as strings
     * with no parsing or unit handling here, so any numeric comparison needs a conversion by the
     * caller.
     */
    @DatabaseField(columnName = "temperature")
    private String temperature;

    private String originHui;


    @DatabaseField(columnName = "humidity")
    private String humidity;

    //这地方是自己使用  不需要入库
    private String originPm25;

    @DatabaseField(columnName = "pm25")
    private String pm25;

    /**
     * otherDeviceType and boxName are unannotated as well, so they are not saved and are null on
     * any loaded record.
     */
    private String otherDeviceType;

    private String boxName;


    @DatabaseField(columnName = "carbonDioxide")
    private String carbonDioxide;

    @DatabaseField(columnName = "machineName")
    private String machineName;

    /**
     * senceType and subSenceType are plain ints, so a record that never received them is stored
     * with 0.
     */
    @DatabaseField(columnName = "senceType")
    private int senceType;

    @DatabaseField(columnName = "subSenceType")
    private int subSenceType;

    @DatabaseField(columnName = "imageId")
    private int imageId;

    @DatabaseField(columnName = "way")
    private String way;

    /**
     * delayTime (int) and delayTimeMills (long) are separate columns and nothing here converts one
     * into the other. A caller that reads both must set both.
     */
    @DatabaseField(columnName = "delayTime")
    private int delayTime;

    /**
     * canBeNull = false makes senceName a NOT NULL column, so saving a record whose senceName is
     * still null fails inside the database call.
     */
    @DatabaseField(canBeNull = false, columnName = "senceName")
    private String senceName;

    @DatabaseField(columnName = "buttonName")
    private String buttonName;

    /**
     * With generatedId the database assigns id on insert and ORMLite writes it back into this
     * field. Until then it is 0, and update or delete by id need it set.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(columnName = "deviceName")
    private String deviceName;

    @DatabaseField(columnName = "deviceStatus")
    private String deviceStatus;

    //开始时间
    @DatabaseField(columnName = "fromMouth")
    private String fromMouth;

    /**
     * The start parts from month down to fromSen, and the matching end parts, are separate
     * strings, one per unit. Nothing here checks their ranges or that the end comes after the
     * start.
     */
    @DatabaseField(columnName = "fromDay")
    private String fromDay;

    @DatabaseField(columnName = "fromHour")
    private String fromHour;

    @DatabaseField(columnName = "fromMin")
    private String fromMin;

    @DatabaseField(columnName = "fromSen")
    private String fromSen;

    //结束时间
    @DatabaseField(columnName = "toMouth")
    private String toMouth;

    @DatabaseField(columnName = "toDay")
    private String toDay;

    @DatabaseField(columnName = "toHour")
    private String toHour;

    @DatabaseField(columnName = "toMin")
    private String toMin;

    @DatabaseField(columnName = "toSen")
    private String toSen;

    /**
     * actionDeviceOrder is stored as given. This class does not keep it unique or gap-free across
     * records.
     */
    @DatabaseField(columnName = "actionDeviceOrder")
    private int actionDeviceOrder;

    /**
     * agingTimeMillsFrom and agingTimeMillsTo are stored as longs independently of the string
     * from/to parts, and no code here derives one set from the other.
     */
    @DatabaseField(columnName = "agingTimeMillsFrom")
    private long agingTimeMillsFrom;

    @DatabaseField(columnName = "agingTimeMillsTo")
    private long agingTimeMillsTo;

    @DatabaseField(columnName = "dimingModelType")
    private int dimingModelType;

    /**
     * The column keeps the spelling conditioinCheckModel, so any raw query or where-clause naming
     * this column must use that exact spelling.
     */
    @DatabaseField(columnName = "conditioinCheckModel")
    private String conditioinCheckModel;

    @DatabaseField(columnName = "delayTimeMills")
    private long delayTimeMills;

    /**
     * delayIcon and actionType have no column, so they read 0 on any loaded record until a caller
     * sets them.
     */
    private int delayIcon;

    @DatabaseField(columnName = "roomName")
    private String roomName;

    private int actionType;

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    public String getOtherDeviceType() {
        return otherDeviceType;
    }

    public void setOtherDeviceType(String otherDeviceType) {
        this.otherDeviceType = otherDeviceType;
    }

    public String getOriginAri() {
        return originAri;
    }

    public void setOriginAri(String originAri) {
        this.originAri = originAri;
    }

    public String getOriginHui() {
        return originHui;
    }

    public void setOriginHui(String originHui) {
        this.originHui = originHui;
    }

    public String getOriginPm25() {
        return originPm25;
    }

    public void setOriginPm25(String originPm25) {
        this.originPm25 = originPm25;
    }

    public String getOriginSunLight() {
        return originSunLight;
    }

    public void setOriginSunLight(String originSunLight) {
        this.originSunLight = originSunLight;
    }

    public String getOriginTemp() {
        return originTemp;
    }

    public void setOriginTemp(String originTemp) {
        this.originTemp = originTemp;
    }

    /**
     * Unlike the other setters this one starts with a capital S, so code or tools that look up
     * setDimingModelType by name will not find it. ORMLite by default writes the field directly,
     * so loading rows does not depend on this name.
     */
    public void SetDimingModelType(int dimingModelType1) {
        this.dimingModelType = dimingModelType1;
    }

    public int getActionDeviceOrder() {
        return actionDeviceOrder;
    }
    public int getActionType() {
        return actionType;
    }

    public long getAgingTimeMillsFrom() {
        return agingTimeMillsFrom;
    }

    public long getAgingTimeMillsTo() {
        return agingTimeMillsTo;
    }

    public String getAriQuality() {
        return ariQuality;
    }

    public String getBoxCpuId() {
        return boxCpuId;
    }

    public int getButtonId() {
        return buttonId;
    }

    public String getButtonName() {
        return buttonName;
    }

    /**
     * 获得二氧化碳
     *
     * @return 返回value值
     */
    public String getCarbonDioxide() {
        return carbonDioxide;
    }

    public String getConditioinCheckModel() {
        return conditioinCheckModel;
    }
    public int getDelayIcon() {
        return delayIcon;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public long getDelayTimeMills() {
        return delayTimeMills;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public int getDimingModelType() {
        return dimingModelType;
    }

    public int getDown() {
        return down;
    }

    /**
     * 获得selectFrom日期
     *
     * @return 返回value值
     */
    public String getFromDay() {
        return fromDay;
    }

    public String getFromHour() {
        return fromHour;
    }

    public String getFromMin() {
        return fromMin;
    }

    public String getFromMouth() {
        return fromMouth;
    }

    public String getFromSen() {
        return fromSen;
    }

    public String getHuiType() {
        return huiType;
    }

    public String getHumidity() {
        return humidity;
    }

    public int getId() {
        return id;
    }

    public int getImageId() {
        return imageId;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public String getMachineName() {
        return machineName;
    }

    /**
     * 获得pm2.5
     *
     * @return 返回value值
     */
    public String getPm25() {
        return pm25;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSenceName() {
        return senceName;
    }

    public int getSenceType() {
        return senceType;
    }

    /**
     * Backed by the stored text column sence_Condition_Timing_Val declared after toString.
     */
    public String getSence_Condition_Timing_Val() {
        return sence_Condition_Timing_Val;
    }

    public int getSencing_Humidity_Type() {
        return sencing_Humidity_Type;
    }

    public int getSencing_Temperature_Type() {
        return sencing_Temperature_Type;
    }

    /**
     * 获得传感器设备类型
     *
     * @return 返回value值
     */
    public int getSensingDeviceType() {
        // Backed by the sensingDeviceType column, whose table default is -1, declared after
        // toString.
        return sensingDeviceType;
    }

    public int getSubSenceType() {
        return subSenceType;
    }

    /**
     * 获得日照强度
     *
     * @return 返回value值
     */
    public String getSunLight() {
        return sunLight;
    }

    /**
     * 获得温度类型
     *
     * @return 返回value值
     */
    public String getTempType() {
        return tempType;
    }

    /**
     * 获得温度
     *
     * @return 返回value值
     */
    public String getTemperature() {
        return temperature;
    }

    /**
     * 获得selectTo日期
     *
     * @return 返回value值
     */
    public String getToDay() {
        return toDay;
    }

    public String getToHour() {
        return toHour;
    }

    public String getToMin() {
        return toMin;
    }

    public String getToMouth() {
        return toMouth;
    }

    public String getToSen() {
        return toSen;
    }

    public int getUp() {
        return up;
    }

    /**
     * 获得方位
     *
     * @return 返回value值
     */
    public String getWay() {
        return way;
    }

    public void setActionDeviceOrder(int actionDeviceOrder) {
        this.actionDeviceOrder = actionDeviceOrder;
    }
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setAgingTimeMillsFrom(long agingTimeMillsFrom) {
        this.agingTimeMillsFrom = agingTimeMillsFrom;
    }

    public void setAgingTimeMillsTo(long agingTimeMillsTo) {
        this.agingTimeMillsTo = agingTimeMillsTo;
    }

    public void setAriQuality(String ariQuality) {
        this.ariQuality = ariQuality;
    }

    public void setBoxCpuId(String boxCpuId) {
        this.boxCpuId = boxCpuId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCarbonDioxide(String carbonDioxide) {
        this.carbonDioxide = carbonDioxide;
    }

    public void setConditioinCheckModel(String conditioinCheckModel) {
        this.conditioinCheckModel = conditioinCheckModel;
    }
    public void setDelayIcon(int delayIcon) {
        this.delayIcon = delayIcon;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setDelayTimeMills(long delayTimeMills) {
        this.delayTimeMills = delayTimeMills;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public void setFromDay(String fromDay) {
        this.fromDay = fromDay;
    }

    public void setFromHour(String fromHour) {
        this.fromHour = fromHour;
    }

    public void setFromMin(String fromMin) {
        this.fromMin = fromMin;
    }

    public void setFromMouth(String fromMouth) {
        this.fromMouth = fromMouth;
    }

    public void setFromSen(String fromSen) {
        this.fromSen = fromSen;
    }

    public void setHuiType(String huiType) {
        this.huiType = huiType;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSenceName(String senceName) {
        this.senceName = senceName;
    }

    public void setSenceType(int senceType) {
        this.senceType = senceType;
    }

    public void setSence_Condition_Timing_Val(String sence_Condition_Timing_Val) {
        this.sence_Condition_Timing_Val = sence_Condition_Timing_Val;
    }

    public void setSencing_Humidity_Type(int sencing_Humidity_Type) {
        this.sencing_Humidity_Type = sencing_Humidity_Type;
    }

    public void setSencing_Temperature_Type(int sencing_Temperature_Type) {
        this.sencing_Temperature_Type = sencing_Temperature_Type;
    }

    public void setSensingDeviceType(int sensingDeviceType) {
        this.sensingDeviceType = sensingDeviceType;
    }

    public void setSubSenceType(int subSenceType) {
        this.subSenceType = subSenceType;
    }

    public void setSunLight(String sunLight) {
        this.sunLight = sunLight;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setToDay(String toDay) {
        this.toDay = toDay;
    }

    public void setToHour(String toHour) {
        this.toHour = toHour;
    }

    public void setToMin(String toMin) {
        this.toMin = toMin;
    }

    public void setToMouth(String toMouth) {
        this.toMouth = toMouth;
    }

    public void setToSen(String toSen) {
        this.toSen = toSen;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public void setWay(String way) {
        this.way = way;
    }

    @Override
    public String toString() {
        // Several labels differ from the fields they print: dimingModelType appears as
        // sence_Condition_Timing_Type, conditioinCheckModel as sence_Condtion_Sencing_Range_Type,
        // and sensingDeviceType as sence_Condition_Sencing_DeviceType, so search logs by those
        // labels. Some fields are not printed at all: buttonId, buttonName, machineName, way,
        // actionDeviceOrder, both agingTimeMills fields, delayTimeMills, actionType, boxName,
        // otherDeviceType and the origin fields. Null strings appear as the text null.
        return "ConditionModel [fromMouth=" + fromMouth + ", fromDay="
                + fromDay + ", fromHour=" + fromHour + ", fromMin=" + fromMin + ", fromSen="
                + fromSen + ", toMouth=" + toMouth + ", toDay=" + toDay + ", toHour=" + toHour
                + ", toMin=" + toMin + ", toSen=" + toSen + ", senceType=" + senceType + ", subSenceType="
                + subSenceType + ", sence_Condition_Timing_Type=" + dimingModelType + ", sence_Condtion_Sencing_Range_Type=" + conditioinCheckModel
                + ", up=" + up + ", down=" + down + ", delayIcon=" + delayIcon + ", delayTime=" + delayTime + ", senceName="
                + senceName + ", id=" + id + ", boxCpuId=" + boxCpuId + ", roomName=" + roomName + ", deviceId=" + deviceId
                + ", deviceNumber=" + deviceNumber + ", deviceName=" + deviceName + ", deviceStatus=" + deviceStatus
                + ", ariQuality=" + ariQuality + ", sunLight=" + sunLight + ", temperature=" + temperature
                + ", humidity=" + humidity + ", carbonDioxide=" + carbonDioxide + ", pm25=" + pm25 + ", imageId="
                + imageId + ", tempType=" + tempType + ", huiType=" + huiType + ", isSelect=" + isSelect
                + ", sence_Condition_Timing_Val=" + sence_Condition_Timing_Val + ", sence_Condition_Sencing_DeviceType="
                + sensingDeviceType + ", sencing_Temperature_Type=" + sencing_Temperature_Type + ", sencing_Humidity_Type="
                + sencing_Humidity_Type + "]";
    }

    /**
     * Java allows field declarations after methods, which is why isSelect can be used above. It
     * has no column, so it reads 0 on a loaded record until set.
     */
    private int isSelect;

    /**
     * Stored as text under a column with the same underscore name.
     */
    @DatabaseField(columnName = "sence_Condition_Timing_Val")
    private String sence_Condition_Timing_Val;

    /**
     * defaultValue = -1 is the column default in the table definition. The Java field itself still
     * starts at 0 on a new object.
     */
    @DatabaseField(columnName = "sensingDeviceType", defaultValue = "-1")
    private int sensingDeviceType;

    /**
     * Not stored, but the -1 initializer runs for every instance, including those ORMLite builds
     * when loading rows. An unset value therefore reads -1 rather than 0.
     */
    private int sencing_Temperature_Type = -1;

    /**
     * Like the temperature type, this lives only in memory and reads -1 until set.
     */
    private int sencing_Humidity_Type = -1;
}
