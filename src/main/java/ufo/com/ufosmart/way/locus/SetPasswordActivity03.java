/*
 * Screen for drawing a gesture pattern, either to check it against the saved one or to set a new
 * one by drawing it twice. The intent extra isSetIconPsw selects the mode. With "4", each
 * completed pattern is compared with bizUtils.getPatterPsw, and a match opens MainActivity. Any
 * other value runs the two-step entry in setPassword, and handlerPsw stores the result. The fields
 * isFristSet and password carry the first drawing between the two calls of setPassword.
 */
package ufo.com.ufosmart.way.locus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * <p>描述：设置手势密码界面</p>
 *
 */
public class SetPasswordActivity03 extends Activity {

    private LocusPassWordView lpwv;
    /**
     * True while waiting for the first drawing; reset to true when the second drawing differs.
     */
    private boolean isFristSet = true;
    private TextView tv_title;
    private String password;
    private Toast toast;
    private String flag; //标志，设置图标密码还是解锁
    private BizUtils bizUtils;

    /**
     * Reuses one Toast so a new message replaces the one on screen instead of queueing another.
     */
    private void showToast(CharSequence message) {
        if (null == toast) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();

    }

    @Override
    public void onBackPressed() {

        // For any mode but "3", including a missing extra (null flag), backing out calls the
        // BizUtils removal methods and saves an empty pattern before closing; in mode "3" the
        // screen only closes.
        if (!"3".equals(flag)) {
            super.onBackPressed();
            bizUtils.removeUserInfo();
            bizUtils.removeBoxInfo();
            bizUtils.removeFristOpenFlag();
            bizUtils.setPatterPsw("");
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_activity);
        bizUtils = new BizUtils(this);
        tv_title = (TextView) findViewById(R.id.title);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        flag = getIntent().getStringExtra("isSetIconPsw");
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

            @Override
            public void onComplete(String password) {
                // Any value other than "4", including a missing extra, goes to setPassword.
                if (TextUtils.equals(flag, "4")) {
                    if (TextUtils.equals(bizUtils.getPatterPsw(), password)) {
                        showToast("密码正确");
                        Intent intent = new Intent(SetPasswordActivity03.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("密码错误请重新输入");
                        lpwv.clearPassword();
                    }
                } else
                    setPassword(password);
            }
        });
    }

    public void setPassword(String password) {
        // A pattern string of two characters or fewer is rejected before either step, so a short
        // drawing never becomes the first entry.
        if (password.length() <= 2) {
            lpwv.clearPassword();
            showToast("手势密码太短");
        } else if (isFristSet) {
            this.password = password;
            isFristSet = false;
            lpwv.clearPassword();
            tv_title.setText("请再次输入手势密码");
            showToast("请再次输入手势密码");
        } else if (TextUtils.equals(password, this.password)) {
            handlerPsw(password);

        } else {
            // On a mismatch the entry starts over, and the next drawing becomes the new first
            // entry.
            showToast("两次输入密码不同，重新输入");
            tv_title.setText("请输入手势密码");
            isFristSet = true;
            lpwv.clearPassword();
        }
    }

    public void handlerPsw(String password) {
        // Modes "1" and "2" both save and open MainActivity, but only "2" finishes this screen, so
        // in "1" it stays on the back stack. Mode "3" saves and returns to the caller, and any
        // other flag value saves nothing.
        if ("1".equals(flag)) {
            lpwv.clearPassword();
            bizUtils.setPatterPsw(password);
            Intent intenn = new Intent(this, MainActivity.class);
            startActivity(intenn);

        } else if ("2".equals(flag)) {
            lpwv.clearPassword();
            bizUtils.setPatterPsw(password);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        } else if ("3".equals(flag)) {
            lpwv.clearPassword();
            bizUtils.setPatterPsw(password);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
