/*
 * SimpleListAdapter taking an ArrayList with no behavior of its own; each menu name is one row.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;

import java.util.ArrayList;

/**
 * 智能设置菜单列表，每行一个菜单名
 */
public class SmartSettingAdapter extends SimpleListAdapter {

    public SmartSettingAdapter(Context context, ArrayList<String> list) {
        super(context, list);
    }
}
