/*
 * Time condition for a scene, built on DeviceModel so it carries device fields as well. The
 * timeType value documented on its getter picks the branch: 0 uses delayTimeMills, and 1 uses the
 * hour, minute and second strings with timingModel and timingList. agingTimeMillsFrom and
 * agingTimeMillsTo mark the start and end of the automatic close window as timestamps.
 */
package ufo.com.ufosmart.galdefen.Entity;

import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;

/**
 * 时间条件实体对象
 */
public class TimeDeviceBean extends DeviceModel{
    /**
     * Nothing restricts timeType to 0 or 1, and any other value is stored unchanged.
     */
    private int timeType;
//  延时时间以时间戳的形式表示
    private long delayTimeMills;
    /**
     * Hour, minute and second are strings, so their padding and range are whatever the caller
     * supplies.
     */
    private String timingHour;
    private String timingMinute;
    private String timingSecond;
    /**
     * 定时模式;单次无此项，循环定时0,循环一次1,循环两次2,循环三次3
     */
    private int timingModel;
    /**
     * 定时周期列表;单次无此项，循环定时1,2,3,4,5,6,7分别代表周一，周二，周三，周四，周五，周六，周日,使用<br>分隔
     */
    private String timingList;
    /**
     * 自动关闭开始的时间戳
     */
    private long agingTimeMillsFrom;
    /**
     * 自动关闭结束的时间戳
     */
    private long agingTimeMillsTo;

    /**
     * 时间条件的类型 ：0 延时；1，定时
     */
    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public long getDelayTimeMills() {
        return delayTimeMills;
    }

    public void setDelayTimeMills(long delayTimeMills) {
        this.delayTimeMills = delayTimeMills;
    }

    public String getTimingHour() {
        return timingHour;
    }

    public void setTimingHour(String timingHour) {
        this.timingHour = timingHour;
    }

    public String getTimingMinute() {
        return timingMinute;
    }

    public void setTimingMinute(String timingMinute) {
        this.timingMinute = timingMinute;
    }

    public String getTimingSecond() {
        return timingSecond;
    }

    public void setTimingSecond(String timingSecond) {
        this.timingSecond = timingSecond;
    }

    public int getTimingModel() {
        return timingModel;
    }

    public void setTimingModel(int timingModel) {
        this.timingModel = timingModel;
    }

    public String getTimingList() {
        return timingList;
    }

    /**
     * Per the field doc, a Monday, Wednesday and Friday cycle is written as 1<br>3<br>5; the
     * setter stores the string as given without parsing it.
     */
    public void setTimingList(String timingList) {
        this.timingList = timingList;
    }

    public long getAgingTimeMillsFrom() {
        return agingTimeMillsFrom;
    }

    /**
     * Nothing here keeps the from timestamp at or before the to timestamp.
     */
    public void setAgingTimeMillsFrom(long agingTimeMillsFrom) {
        this.agingTimeMillsFrom = agingTimeMillsFrom;
    }

    public long getAgingTimeMillsTo() {
        return agingTimeMillsTo;
    }

    public void setAgingTimeMillsTo(long agingTimeMillsTo) {
        this.agingTimeMillsTo = agingTimeMillsTo;
    }
    @Override
    public String toString() {
        // Fields inherited from DeviceModel are not printed, because super.toString is not called.
        return "TimeDeviceBean [timeType=" + timeType + ", delayTimeMills="
                + delayTimeMills + ", timingHour=" + timingHour + ", timingMinute="
                + timingMinute + ", timingSecond=" + timingSecond + ", timingModel="
                + timingModel + ", timingList=" + timingList + ", agingTimeMillsFrom="
                + agingTimeMillsFrom + ", agingTimeMillsTo=" + agingTimeMillsTo + "]";
    }
}
