/*
 * Builds two-text list rows for the adapters; the row's tag holds both TextViews so getView needs
 * no child lookups.
 */
package ufo.com.ufosmart.galdefen.adaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 两段文字的列表行：第一段占满剩余宽度，两个TextView存在行的tag里
 */
final class TwoTextRow {
    private TwoTextRow() {
    }

    /** The row to reuse, or a new one; its texts are (TextView[]) row.getTag(). */
    static View of(Context context, View convertView) {
        // Assumes a recycled view came from here and so already carries its TextView[] tag.
        if (convertView != null) {
            return convertView;
        }
        LinearLayout row = new LinearLayout(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView[] tvs = new TextView[]{new TextView(context), new TextView(context)};
        // A width of 0 with weight 1 lets the first text take all the space left after the second.
        row.addView(tvs[0], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(tvs[1]);
        row.setTag(tvs);
        return row;
    }
}
