/*
 * Holds one curtain's state: ids from the server and the device list, its room, way, power string
 * and a process value. It also holds references to the TextViews, MySeekBar and CurtainThread that
 * show or drive the curtain, so one object links a curtain's data to its on-screen row. There is
 * no logic beyond the accessors: ints read 0 and references read null until they are set. toString
 * covers only the data fields and leaves out deviceName, the thread and the widgets.
 */
package ufo.com.ufosmart.galdefen.Entity;

import android.widget.TextView;

import ufo.com.ufosmart.galdefen.smart_home_control_curtains.CurtainThread;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.MySeekBar;

/**
 * 窗帘实体对象
 */
public class CurtainEntity extends Basic {

    private String category;

    private int curtainId;


    private String curtainName;


    /**
     * setProcess stores the value as given, and no range is enforced here.
     */
    private int process;


    private int curtain_select;

    private int time;


    private String RoomName;


    private String way;

    //服务器数据库生成的数据id
    private int index;

    //devices列表转换的字符串id
    private String deviceId;

    private String deviceNumber;

    //device数据中的电量信息
    private String power;

    //用来删除对象的标识符
    private int removingTag;

    /**
     * The thread reference is kept on each curtain, so code that holds the entity can reach the
     * CurtainThread tied to it; toString does not print it.
     */
    private CurtainThread curtainThread;

    /**
     * These widget references tie the entity to specific views, so the views stay reachable for as
     * long as the entity itself is referenced.
     */
    private TextView tv_name;

    private MySeekBar seekBar;

    private TextView tv_process;

    private String deviceName;


    public TextView getTv_name() {
        return tv_name;
    }

    public void setTv_name(TextView tv_name) {
        this.tv_name = tv_name;
    }

    public MySeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(MySeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public TextView getTv_process() {
        return tv_process;
    }


    public void setTv_process(TextView tv_process) {
        this.tv_process = tv_process;
    }


    public String getDeviceName() {
        return deviceName;
    }


    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CurtainThread getCurtainThread() {
        return curtainThread;
    }

    public void setCurtainThread(CurtainThread curtainThread) {
        this.curtainThread = curtainThread;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String number) {
        this.deviceNumber = number;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getRemovingTag() {
        return removingTag;
    }

    public void setRemovingTag(int removingTag) {
        this.removingTag = removingTag;
    }


    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        // The field is named RoomName with a capital R, so the plain assignment needs no this
        // qualifier; the parameter roomName differs only in case.
        RoomName = roomName;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getCurtainId() {
        return curtainId;
    }

    public void setCurtainId(int curtainid) {
        this.curtainId = curtainid;
    }

    public String getCurtainName() {
        return curtainName;
    }

    public void setCurtainName(String curtainname) {
        this.curtainName = curtainname;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public int getCurtain_select() {
        return curtain_select;
    }

    public void setCurtain_select(int curtain_select) {
        this.curtain_select = curtain_select;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    @Override
    public String toString() {
        // Unset String fields print as null and unset ints as 0; deviceName, curtainThread and the
        // three widgets are left out.
        return "CurtainEntity{" +
                "category='" + category + '\'' +
                ", curtainId=" + curtainId +
                ", curtainName='" + curtainName + '\'' +
                ", process=" + process +
                ", curtain_select=" + curtain_select +
                ", time=" + time +
                ", RoomName='" + RoomName + '\'' +
                ", way='" + way + '\'' +
                ", index=" + index +
                ", deviceId='" + deviceId + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", power='" + power + '\'' +
                ", removingTag=" + removingTag +
                '}';
    }
}
