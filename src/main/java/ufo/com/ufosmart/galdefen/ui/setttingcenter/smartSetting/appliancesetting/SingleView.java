/*
 * Builds, in code, a row with a weighted title and a RadioButton. The checked state lives only in
 * the radio, and setChecked, isChecked and toggle all go through it. In single-choice mode a
 * ListView sets that state through Checkable.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 单选列表的一行：标题 + 单选圆钮。实现Checkable，ListView单选模式下由列表设置选中状态
 */
public class SingleView extends LinearLayout implements Checkable {
    private final TextView tvTitle;
    private final RadioButton radio;

    public SingleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        addView(tvTitle, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        radio = new RadioButton(context);
        // 点击交给列表行处理
        radio.setClickable(false);
        radio.setFocusable(false);
        addView(radio);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void setChecked(boolean checked) {
        radio.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return radio.isChecked();
    }

    @Override
    public void toggle() {
        radio.toggle();
    }
}
