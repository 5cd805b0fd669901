/*
 * Callbacks from BottomUpSelectWindow: select on submit, change on third-wheel scroll.
 */
package biz;

import widget.WheelView;

public interface WvSelectInterface {
    public void select(WvSelectBean selectBean);

    public void change(WheelView wheelView, String leval, String name,int type);
}
