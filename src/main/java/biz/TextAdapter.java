/*
 * Supplies the wheel widget with one centered TextView per string in the given list, reusing a
 * passed-in TextView when there is one and styling only newly made views.
 */
package biz;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import widget.adapters.WheelViewAdapter;

/**
 * Wheel adapter showing one string per row.
 */
public class TextAdapter implements WheelViewAdapter {
    private final Context context;
    /**
     * The list is held by reference, so later changes to it show up on the next getItemsCount or
     * getItem call.
     */
    private final List<String> items;

    public TextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        if (tv != convertView) {
            // 8 dp of vertical padding in pixels; for example, density 2.0 gives 16 px.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad, 0, pad);
            // setTextSize(float) takes scaled pixels, so 16 follows the user's font scale.
            tv.setTextSize(16);
        }
        tv.setText(items.get(index));
        return tv;
    }
}
