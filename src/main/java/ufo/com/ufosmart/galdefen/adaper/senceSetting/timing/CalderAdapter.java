/*
 * Grid adapter that draws each TimingChildItem as a centered cell 36 dp high with its text, blue
 * when selected and white otherwise; a null list shows no cells.
 */
package ufo.com.ufosmart.galdefen.adaper.senceSetting.timing;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.TimingChildItem;

/**
 * 按月定时的日期网格：每格一天，选中的天蓝底
 */
public class CalderAdapter extends BaseAdapter {
    private Context context;
    private List<TimingChildItem> items;

    public CalderAdapter(Context context, List<TimingChildItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes recycled cells are the TextViews built below.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // 点击时Timing_expandableListViewAdapter按R.id.tvtext找这个格子
            tv.setId(R.id.tvtext);
            tv.setGravity(Gravity.CENTER);
            // AbsListView.LayoutParams is used because the parent is a grid; 36 dp at density 2.0
            // is 72 px, and the int cast drops any fraction.
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (36 * context.getResources().getDisplayMetrics().density)));
        }
        TimingChildItem item = items.get(position);
        tv.setText(item.getContent());
        // 与点击时设置的颜色一致
        tv.setBackgroundColor(item.isSelect() ? 0xFF0000FF : 0xFFFFFFFF);
        return tv;
    }
}
