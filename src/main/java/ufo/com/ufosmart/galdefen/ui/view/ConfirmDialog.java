/*
 * Builds a title-less dialog entirely in code: a padded vertical layout holding a centred message
 * above a row of two buttons. Callers fill in the message and each button's text and listener
 * after construction, in any order, before or after showing.
 */
package ufo.com.ufosmart.galdefen.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：一行提示语，左右两个按钮。按钮只执行调用者给的监听，关闭由监听自己调用dismiss
 */
public class ConfirmDialog extends Dialog {
    private final TextView tvMessage;
    private final Button btnLeft;
    private final Button btnRight;

    public ConfirmDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, so it comes first after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Turns 16 density-independent pixels into physical pixels; at density 2.0 the padding is
        // 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        tvMessage = new TextView(context);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(0, pad, 0, pad);
        root.addView(tvMessage);
        LinearLayout buttons = new LinearLayout(context);
        btnLeft = new Button(context);
        btnRight = new Button(context);
        // Width 0 with weight 1 on both buttons splits the row evenly whatever their text lengths.
        buttons.addView(btnLeft, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnRight, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        btnLeft.setText(text);
        btnLeft.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
    }
}
