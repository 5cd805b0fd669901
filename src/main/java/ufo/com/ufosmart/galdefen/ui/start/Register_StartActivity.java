/*
 * Registers a new user with a phone number, password and SMS code, then sets up a camera account
 * and moves on to gesture-password setup. The get-code button asks ClientModel for a code and
 * locks itself for a 60-second countdown. The next button validates the form, keeps the entered
 * name and password in fields, and calls register. On server success, register saves the user
 * locally, posts message 0 to the Handler to open SetPasswordActivity03, and, when a phone uid
 * exists, registers a camera account and uploads its credentials.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.ClientModel;
import com.loopj.android.http.RequestParams;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.http.AbstractHttpClient;
import ufo.com.ufosmart.http.CommonRestClient;
import ufo.com.ufosmart.http.Response;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

public class Register_StartActivity extends Activity {
    private EditText et_username, et_psw, et_confirm_psw, et_msg;
    private Button nextBtn, btn_getMsg;
    private TextView tv_seticonpsw;
    /**
     * Filled by the next button's click handler and read later in register's success callback, so
     * that callback uses the values from the last click.
     */
    private String username,  psw;
    private UserModel user;
    private UserDao userdao;
    private BizUtils bizUtils;
    /**
     * Dispatches UI results by message code; case 0 is the one register posts after a successful
     * server reply.
     */
    private Handler Handler;
    /**
     * Held so onDestroy can cancel a running countdown that would otherwise keep updating the
     * button.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_register);
        // Static flag shared with ResetPasswordActivity; onDestroy sets it back to false.
        Const.isInReSetParsswordActivity=true;
        MyApplicatin.list_act.add(this);
        bizUtils = new BizUtils(Register_StartActivity.this);
        Handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The toast appears and SetPasswordActivity03 starts with extra isSetIconPsw
                    // set to "1"; this activity is not finished here.
                    case 0:
                        //注册成功，跳到设置手势图案页面
                        bizUtils.showToast("注册成功",Toast.LENGTH_SHORT);
                        Intent iconpsw=new Intent(Register_StartActivity.this,SetPasswordActivity03.class);
                        iconpsw.putExtra("isSetIconPsw", "1");
                        startActivity(iconpsw);

                        break;
                    // Cases 1, 2 and 5 expect msg.obj to be a String and show it as a toast; any
                    // other object type would throw ClassCastException.
                    case 1:
                        String ex = (String) msg.obj;
                        bizUtils.showToast(ex, 0);
                        break;
                    case 2:
                        String errormsg = (String) msg.obj;
                        bizUtils.showToast(errormsg, 0);
                        break;
                    case 3:
                        bizUtils.showToast("网络不可用", 0);
                        break;
                    case 4:
                        bizUtils.showToast("wifi网络不可用，已经切换到3g/4g", 0);
                        break;
                    case 5:
                        String t = (String) msg.obj;
                        bizUtils.showToast(t, 0);
                        break;

                    default:
                        break;
                }
            }
        };
        initView();
        addListener();
    }
    private void initView() {
        userdao = new UserDao(Register_StartActivity.this);
        et_username = (EditText) findViewById(R.id.et_phoneNumber_register);
        et_psw = (EditText) findViewById(R.id.et_psw_register);
        et_confirm_psw = (EditText) findViewById(R.id.et_confirm_psw);
        tv_seticonpsw = (TextView) findViewById(R.id.tv_setting_password_icon_start);
        btn_getMsg = (Button) findViewById(R.id.button_getMessage);
        et_msg= (EditText) findViewById(R.id.et_vertifiycode);
        nextBtn = (Button) findViewById(R.id.btn_next);
        user = new UserModel();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Register_StartActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText(getResources().getString(R.string.title_register));
    }

    private void addListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            private ProgressDialog progress;
            private String psw_configue;

            // Checks run in a fixed order and stop at the first failure: passwords empty or
            // unequal, then phone format, then empty code, then length. Passwords and phone are
            // trimmed first, so "  abc12 " counts as 5 characters and fails the six-character
            // rule.
            public void onClick(View v) {
                username = et_username.getText().toString().trim();
                psw = et_psw.getText().toString().trim();
                psw_configue = et_confirm_psw.getText().toString().trim();
                String et_code=et_msg.getText().toString();
                if (TextUtils.isEmpty(psw) || TextUtils.isEmpty(psw_configue) || !TextUtils.equals(psw_configue, psw)) {
                    bizUtils.showToast("密码不能重复或不能为空", 0);
                    return;
                } else if(!BizUtils.isPhoneNum(username)){
                    bizUtils.showToast("电话号码格式不对", 0);
                    return;
                }else if(TextUtils.isEmpty(et_code)){
                    bizUtils.showToast("验证码不能为空",Toast.LENGTH_SHORT);
                    return;
                }else if (psw.length() < 6 || psw_configue.length() < 6) {
                    bizUtils.showToast("密码最少六位", 0);
                    return;
                }
                // The phone number doubles as the account name, so name and phone carry the same
                // value.
                user.setName(username);
                user.setPassword(psw);
                user.setPhone(username);
                // register's callbacks dismiss this dialog; the no-network branch below dismisses
                // it directly.
                progress = ProgressDialog.show(Register_StartActivity.this, "", "注册中...");
                NetHelper helper = new NetHelper(Register_StartActivity.this);
                // Only WIFI or MOBILE proceed; any other type from NetHelper is treated as
                // offline.
                if (helper.getNetType() == NetHelper.WIFI || helper.getNetType() == NetHelper.MOBILE) {
                    // 有网络
                    register(user, progress);
                } else {
                    progress.dismiss();
                    bizUtils.showToast("没有网络", 0);
                }

            }
        });

        btn_getMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=et_username.getText().toString();
                if (BizUtils.isPhoneNum(phone.trim())){

                    // The boolean from ClientModel decides whether the countdown starts; on false
                    // the button stays clickable and a retry toast is shown.
                    boolean flag= ClientModel.getClientModel().GetRegistRegCode(phone);
                    if(flag) {
                        btn_getMsg.setClickable(false);
                        // 60000 ms total with 1000 ms ticks; a tick at 59400 ms left shows 59
                        // because of integer division, and onFinish restores the label and
                        // clickability.
                        timer = new CountDownTimer(60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                btn_getMsg.setText("请稍后(" + String.valueOf(millisUntilFinished / 1000) + ")");
                            }

                            @Override
                            public void onFinish() {
                                btn_getMsg.setText("获取验证码");
                                btn_getMsg.setClickable(true);
                            }
                        }.start();
                    }else{
                        ToastUtil.ShowToastShort(Register_StartActivity.this,"请重试");
                    }
                }else{
                    ToastUtil.ShowToastShort(Register_StartActivity.this, getResources().getString(R.string.phoneError));
                }
            }
        });
    }

    /**
     * Posts userName, password and mobile; both callbacks dismiss the progress dialog. On failure
     * the server's exp text is shown when a Response exists, otherwise a generic failure toast.
     */
    public void register(UserModel user, final ProgressDialog progress) {
        RequestParams params = new RequestParams();
        params.put("userName", user.getName());
        params.put("password", user.getPassword());
        params.put("mobile", user.getPhone());
        CommonRestClient.getInstance().Register(params, new AbstractHttpClient.ResponseCallBack() {
            @Override
            public void onFailure(Response resp, Throwable e) {
                progress.dismiss();
                if (resp != null) {
                    ToastUtil.ShowToastShort(Register_StartActivity.this, resp.getExp());
                } else {
                    Toast.makeText(Register_StartActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Response resp) {
                progress.dismiss();
                // Stores the credentials from the click fields rather than from the user
                // parameter; both were set from the same click.
                bizUtils.setUserInfo(username, psw);
                Handler.sendEmptyMessage(0);
                userdao.add(user);

                //注册摄像头账号
                String et_code=et_msg.getText().toString();
                String uid=bizUtils.getPhoneUid();
                // Runs once the user is saved, so the server save below carries its name. An
                // empty uid skips it.
                if(!TextUtils.isEmpty(uid)){
                    // Keeps only the last six characters as the camera password: a 15-character
                    // uid gives substring(9, 15). A uid of six or fewer characters is used whole.
                    int lenght=uid.length();
                    if(uid.length()>6){
                        uid=uid.substring(lenght-6,lenght);
                    }

                    // Registers the camera account with the phone number, the shortened uid and
                    // the code read from the field now; only a true result stores the credentials
                    // in preferences and sends them to the server.
                    if(ClientModel.getClientModel().Register(username,uid,et_code)) {
                        //摄像头账号和密码存在本地
                        SharePrefenceUtils.setCammraPsw(Register_StartActivity.this,uid);
                        SharePrefenceUtils.setCammraUser(Register_StartActivity.this, username);

                        //将摄像头信息保存在服务器
                        com.loopj.android.http.RequestParams params =new com.loopj.android.http.RequestParams();
                        params.put("cameraLoginName",username);
                        params.put("cameraPassword",uid);

                        // Both callbacks are empty, so the outcome of this upload is not shown to
                        // the user.
                        CommonRestClient.getInstance().setCammraUserInfo(Register_StartActivity.this,params, new AbstractHttpClient.ResponseCallBack() {
                            @Override
                            public void onFailure(Response resp, Throwable e) {

                            }

                            @Override
                            public void onSuccess(Response resp) {

                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Undoes onCreate's bookkeeping: removes the activity from the shared list, clears the flag,
     * and cancels any countdown so its ticks stop touching the button.
     */
    protected void onDestroy() {
        super.onDestroy();
        MyApplicatin.list_act.remove(this);
        Const.isInReSetParsswordActivity=false;
        if (timer != null) {
            timer.cancel();
        }
    }

}
