/*
 * Plain data holder for one group row of a timing list: a selected flag, display text, an int
 * timing type and the child items listed under it. Setters store values as given, and
 * getChildItems returns the same list reference that was set.
 */
package ufo.com.ufosmart.galdefen.Entity;

import java.util.List;

public class TimingGroupItem {

    private boolean isSelect;//是否选中

    private String content;//内容
    private int timingType;//定时任务类型


    private List<TimingChildItem> childItems;


    public boolean isSelect() {
        return isSelect;
    }

    public String getContent() {
        return content;
    }

    public int getTimingType() {
        return timingType;
    }

    public List<TimingChildItem> getChildItems() {
        return childItems;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimingType(int timingType) {
        this.timingType = timingType;
    }

    public void setChildItems(List<TimingChildItem> childItems) {
        this.childItems = childItems;
    }
}
