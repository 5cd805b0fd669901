/*
 * Resets a password by SMS code. One MyClickListener class serves the back, get-code and submit
 * buttons, choosing its branch by view id. The get-code branch validates the phone, starts a
 * 60-second lockout countdown and requests a code with smsCodeTypeName "resetPassword". The submit
 * branch validates the form, sends phone, code and new password to resetByMsg, and finishes the
 * activity when the response flag is set. The static flag in Const is raised in onCreate and
 * cleared in onDestroy, where any countdown is also cancelled.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.http.AbstractHttpClient;
import ufo.com.ufosmart.http.CommonRestClient;
import ufo.com.ufosmart.http.Response;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ResetPasswordActivity extends Activity {

    private ImageButton ivbtn_back;
    private TextView textview_title;
    private EditText et_phone, et_msg, et_newpsw;
    private Button btn_getPhoneMsg, btn_submit;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Const.isInReSetParsswordActivity=true;
        // Must run before addListener, which attaches listeners to the views looked up here.
        initV1iew();
        addListener();
    }

    private void addListener() {
        // Three separate instances, but each handles every id, so behavior depends only on which
        // button was tapped.
        ivbtn_back.setOnClickListener(new MyClickListener());
        btn_getPhoneMsg.setOnClickListener(new MyClickListener());
        btn_submit.setOnClickListener(new MyClickListener());
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Empty input and a non-phone value get separate toasts; both return before the
                // countdown starts.
                case R.id.button_getMessage:
                    String phoneNum = et_phone.getText().toString();
                    if (TextUtils.isEmpty(phoneNum)) {
                        ToastUtil.ShowToastShort(ResetPasswordActivity.this, "电话号码不能为空");
                        return;
                    }
                    if (!BizUtils.isPhoneNum(phoneNum)) {
                        ToastUtil.ShowToastShort(ResetPasswordActivity.this, "不是一个电话号码");
                        return;
                    }
                    // The lockout starts before the request is sent, so the button stays locked
                    // for the full 60 seconds even if the request fails; each tick shows whole
                    // seconds left, e.g. 42 at 42800 ms.
                    btn_getPhoneMsg.setClickable(false);
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btn_getPhoneMsg.setText("请稍后(" + String.valueOf(millisUntilFinished / 1000) + ")");
                        }

                        @Override
                        public void onFinish() {
                            btn_getPhoneMsg.setClickable(true);
                            btn_getPhoneMsg.setText("获取验证码");
                        }
                    }.start();
                    // 验证码请求
                    RequestParams ajaxParams = new RequestParams();
                    ajaxParams.put("phone", phoneNum);
                    ajaxParams.put("smsCodeTypeName", "resetPassword");

                    CommonRestClient.getInstance().resetPassword(ajaxParams, new AbstractHttpClient.ResponseCallBack() {
                        @Override
                        public void onFailure(Response resp, Throwable e) {
                            // Falls back to a default text when there is no Response or its exp is
                            // empty.
                            String msg = "失败";
                            if (resp != null && !TextUtils.isEmpty(resp.getExp())) {
                                msg = resp.getExp();
                            }
                            ToastUtil.ShowToastShort(ResetPasswordActivity.this, msg);
                        }

                        @Override
                        public void onSuccess(Response resp) {
                            // A delivered response can still carry a false flag; then the server's
                            // exp text is shown instead of the success toast.
                            if (resp.isFlag()) {
                                ToastUtil.ShowToastShort(ResetPasswordActivity.this, "获取验证码成功");
                            } else {
                                ToastUtil.ShowToastShort(ResetPasswordActivity.this, resp.getExp());
                            }
                        }
                    });
                    break;
                case R.id.btn_back:
                    ResetPasswordActivity.this.finish();
                    break;
                case R.id.btn_submit:
                    // Disabled while the request runs; every exit below, including each validation
                    // failure and both callbacks, makes it clickable again.
                    btn_submit.setClickable(false);
                    String phoneMsg = et_msg.getText().toString();
                    String newPsw = et_newpsw.getText().toString();
                    String phone = et_phone.getText().toString();

                    // Length is checked first so a short or empty password gets its own toast:
                    // "abc12" has 5 characters and is rejected here.
                    if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6  ) {
                        ToastUtil.ShowToastShort(ResetPasswordActivity.this, "密码最少六位");
                        btn_submit.setClickable(true);
                        break;
                    }

                    // Remaining failures, such as an empty code or phone or a phone rejected by
                    // BizUtils.isPhoneNum, re-enable the button and stop without a toast.
                    if (TextUtils.isEmpty(phoneMsg) || TextUtils.isEmpty(newPsw) || TextUtils.isEmpty(phone)
                            || !BizUtils.isPhoneNum(phone)||String.valueOf(newPsw).matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$ ")) {
                        btn_submit.setClickable(true);
                        break;
                    }

                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    params.put("smsCode", phoneMsg);
                    params.put("newPassword", newPsw);

                    CommonRestClient.getInstance().resetByMsg(params, new AbstractHttpClient.ResponseCallBack() {
                        @Override
                        public void onFailure(Response resp, Throwable e) {
                            // Default text when the request fails without a usable server message.
                            String msg = "连接服务器异常";
                            if (resp != null && !TextUtils.isEmpty(resp.getExp())) {
                                msg = resp.getExp();
                            }

                            ToastUtil.ShowToastShort(ResetPasswordActivity.this, msg);
                            btn_submit.setClickable(true);
                        }

                        @Override
                        public void onSuccess(Response resp) {
                            btn_submit.setClickable(true);
                            // Only a true flag finishes the activity; otherwise the user stays on
                            // the form and sees the server's message.
                            if (resp.isFlag()) {
                                ToastUtil.ShowToastShort(ResetPasswordActivity.this, "重置密码成功");
                                ResetPasswordActivity.this.finish();
                            } else {
                                ToastUtil.ShowToastShort(ResetPasswordActivity.this, resp.getExp());
                            }
                        }
                    });

                    break;
                default:
                    break;
            }

        }
    }

    private void initV1iew() {
        ivbtn_back = (ImageButton) findViewById(R.id.btn_back);
        textview_title = (TextView) findViewById(R.id.tv_title_text);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_getPhoneMsg = (Button) findViewById(R.id.button_getMessage);
        et_msg = (EditText) findViewById(R.id.et_phonemsg);
        et_newpsw = (EditText) findViewById(R.id.et_newpassword);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        textview_title.setText("找回密码");
    }

    /**
     * Clears the shared flag and cancels any running countdown so its ticks stop once the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Const.isInReSetParsswordActivity=false;
        if (timer != null) {
            timer.cancel();
        }
    }
}
