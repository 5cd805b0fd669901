/*
 * ORMLite entity for the "sence" table. Each row describes one scene by its name, icon and action
 * flag, the device it is bound to (box CPU id, device id, number, way and key), how it is
 * triggered and whether all or any conditions must match. The condition list and the switch view
 * are not columns and exist only in memory. SenceRelationModel rows store senceName and
 * conditionId pairs alongside it.
 */
package ufo.com.ufosmart.galdefen.database.Model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SlideSwitchView;

@DatabaseTable(tableName = "sence")
public class SenceModel extends Basic {
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * Unique column, so inserting a second scene with the same name breaks the constraint;
     * SenceRelationModel refers to scenes by this name.
     */
    @DatabaseField(columnName = "senceName", unique = true)
    private String senceName;//唯一的
    @DatabaseField(columnName = "senceIcon")
    private String senceIcon;
    @DatabaseField(columnName = "openFlag")
    private String openFlag;  //指定触发后动作的状态，“00”为执行关；“01”为执行开；“02”为执行语音播报。

    public String getSenceBindKey() {
        return senceBindKey;
    }

    public void setSenceBindKey(String senceBindKey) {
        this.senceBindKey = senceBindKey;
    }

    @DatabaseField(columnName = "senceBindKey")
    private String senceBindKey; // 情景的绑定的按键号码
    @DatabaseField(columnName = "bindDeviceId")
    private String bindDeviceId;//绑定的设备号吗

    public SlideSwitchView getSlideSwitchView() {
        return slideSwitchView;
    }

    public void setSlideSwitchView(SlideSwitchView slideSwitchView) {
        this.slideSwitchView = slideSwitchView;
    }

    /**
     * UI widget held on the model; not persisted and null after a database load until set.
     */
    private SlideSwitchView slideSwitchView;

    public String getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public String getBindDeviceId() {
        return bindDeviceId;
    }

    public void setBindDeviceId(String bindDeviceId) {
        this.bindDeviceId = bindDeviceId;
    }

    public String getBindDeviceNumber() {
        return bindDeviceNumber;
    }

    public void setBindDeviceNumber(String bindDeviceNumber) {
        this.bindDeviceNumber = bindDeviceNumber;
    }

    public String getBindBoxCpuId() {
        return bindBoxCpuId;
    }

    public void setBindBoxCpuId(String bindBoxCpuId) {
        this.bindBoxCpuId = bindBoxCpuId;
    }

    public String getBindWay() {
        return bindWay;
    }

    public void setBindWay(String bindWay) {
        this.bindWay = bindWay;
    }

    @DatabaseField(columnName = "bindDeviceNumber")
    private String bindDeviceNumber;//绑定的设备自定义号码 这个后期能处理冲突 所以使用他 核心关键字 还是设备号
    @DatabaseField(columnName = "bindBoxCpuId")
    private String bindBoxCpuId;//绑定的box号码
    @DatabaseField(columnName = "bindWay")
    private String bindWay;//绑定的通道号

    public int getTriggerType() {
        return triggerType;
    }

    public boolean isChooseAll() {
        return isChooseAll;
    }

    public void setChooseAll(boolean isChooseAll) {
        this.isChooseAll = isChooseAll;
    }

    /**
     * Defaults to true in the table definition, meaning all conditions are required unless it is
     * set to false.
     */
    @DatabaseField(columnName = "isChooseAll", defaultValue = "true")
    private boolean isChooseAll;//false 的时候 是任一条件满足则可执行情景

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * -1 is the table default, so a row inserted without a trigger type reads back as -1.
     */
    @DatabaseField(columnName = "triggerType", defaultValue = "-1")
    /**
     * 触发类型 本地情景   没有触发类型
     * 主动触发 apscheduler.client:12   ui显示三位
     * 被动触发 apscheduler.client:13
     */
    private int triggerType;

    public List<ConditionModel> getList() {
        return list;
    }

    public void setList(List<ConditionModel> list) {
        this.list = list;
    }

    /**
     * Not a column, so it is null after a database load until setList fills it.
     */
    private List<ConditionModel> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSenceName() {
        return senceName;
    }

    public void setSenceName(String senceName) {
        this.senceName = senceName;
    }

    public String getSenceIcon() {
        return senceIcon;
    }

    public void setSenceIcon(String senceIcon) {
        this.senceIcon = senceIcon;
    }

    @Override
    public String toString() {
        // Prints the condition list through its own toString and labels triggerType as
        // ActiveOrPositive; openFlag and the bind fields are left out.
        return "SenceModel [id=" + id + ", senceName=" + senceName + ", senceIcon=" + senceIcon + ", list=" + list + ", isChooseAll=" + isChooseAll + ", ActiveOrPositive=" + triggerType + "]";
    }
}
