/*
 * One selectable weekday entry: a label, its day index and whether it is chosen. The index runs
 * from 1 to 7 for Monday to Sunday, the same numbering TimeDeviceBean documents for timingList.
 */
package ufo.com.ufosmart.galdefen.Entity;

public class TimingChildItem {
    /**
     * 当前项的选中状态；
     */
    private boolean isSelect;

    /**
     * 定时周期单项的内容对应"周一","周二","周三","周四","周五","周六","周日"
     */
    private String content;
    /**
     * 当前项的索引，对应1,2,3,4,5,6,7
     */
    private int timingType;

    public boolean isSelect() {
        return isSelect;
    }
    public String getContent() {
        return content;
    }
    public int getTimingType() {
        return timingType;
    }
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * timingType is stored without a check against the 1 to 7 range.
     */
    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }
    @Override
    public String toString() {
        return "TimingChildItem [isSelect=" + isSelect + ", content=" + content
                + ", timingType=" + timingType + "]";
    }

}
