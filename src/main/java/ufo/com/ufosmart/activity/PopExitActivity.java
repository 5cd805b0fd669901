/*
 * Shows a modal notice, built in code, with the reason from the intent's "msg" extra and a single
 * confirm button; touching outside and pressing Back do nothing. Confirming clears the
 * "popexitShow" preference flag, opens LoginActivity in its force mode with the same reason passed
 * on, and finishes this activity.
 */
package ufo.com.ufosmart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ufo.com.ufosmart.galdefen.service.ReceiverMesage;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/**
 * 被主机强制退出/解绑时弹出的提示（Intent里"msg"为原因）。
 * 确定后回到登录界面（强制退出方式），登录成功后重新连接主机
 */
public class PopExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declared final so the click listener below can forward the same reason to the login
        // screen.
        final String msg = getIntent().getStringExtra("msg");
        // Touching outside the window does not close it when it is shown as a dialog.
        setFinishOnTouchOutside(false);
        // 20 dp in pixels, used around the layout and below the message.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 0, 0, pad);
        tv.setText(msg);
        root.addView(tv);
        Button ok = new Button(this);
        ok.setText("确定");
        root.addView(ok);
        setContentView(root);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 允许下一次强制退出时再弹出
                SharePrefenceUtils.setBoolean(PopExitActivity.this, "popexitShow", false);
                Intent intent = new Intent(PopExitActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.TYPE_STRING, LoginActivity.TYPE_FORCE);
                // The login screen gets the reason under ReceiverMesage.KEY_FORCEEXIT.
                intent.putExtra(ReceiverMesage.KEY_FORCEEXIT, msg);
                startActivity(intent);
                // Finishing removes this notice, so Back from the login screen does not return to
                // it.
                finish();
            }
        });
    }

    // 必须点确定
    @Override
    public void onBackPressed() {
    }
}
