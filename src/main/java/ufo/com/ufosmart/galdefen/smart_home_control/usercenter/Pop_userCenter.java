/*
 * Shows one edit dialog for a single user-profile field (nickname, phone, email, ID card, camera
 * name or password), chosen by the int extra "USERCENTER". onCreate looks up the logged-in user
 * through the name saved in the "LoginPsw" preferences and pre-fills the field. The OK listener
 * checks the input again for the same mode, saves it through UserDao, and for profile fields also
 * sends a UserBean to the box before finishing with RESULT_OK. A validation failure goes through
 * SendMessage to the activity's Handler, which shows a toast naming the field.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.UserBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 用户中心弹窗
 */
public class Pop_userCenter extends Activity {

    private static final String POSITION = "position";
    private TextView tv_content;
    private Button ok;
    private Button cancel;
    private EditText et_content;
    /**
     * Created in onCreate and used only through SendMessage; its what 0 case turns the field label
     * in msg.obj into a "cannot be empty or badly formatted" toast.
     */
    private Handler handler;
    private UserDao userDao;
    /**
     * Supplies the box CPU id, current user name and phone uid that changeUserData copies into
     * every outgoing UserBean.
     */
    private BizUtils bizUtils=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_item03);
        bizUtils=new BizUtils(this);
        userDao = new UserDao(Pop_userCenter.this);
        initView();
        Intent intent = getIntent();
        // The OK listener reads the same extra again, so the pre-fill switch here and the save
        // switch there always act on the same mode.
        int type = intent.getIntExtra("USERCENTER", 0);
        SharedPreferences sp=getSharedPreferences("LoginPsw",MODE_PRIVATE);
        // A single space is the fallback here so the lookup gets a non-null name; the OK listener
        // uses null instead, and that makes its phone, email and password branches do nothing.
        String username=sp.getString("userName"," ");
        UserModel user=userDao.getByUserName(username);
        // With no stored user, a blank model is used so the switch below can call getters without
        // a null check.
        if (user==null){
            user=new UserModel();
        }
        switch (type) {
            case Const.CHANGE_USER_NAKY_NAME:
                tv_content.setText("用户昵称修改");
                // An unset nickname becomes a hint, so the box is left empty for typing.
                if (user.getfName()==null){
                    et_content.setHint("未设置");
                }else {
                    et_content.setText(user.getfName());
                }
                break;
            case Const.CHANGE_USER_PHOTONUM:
                tv_content.setText("电话号码修改");
                // Numeric input type only changes the keyboard; the 11-digit rule is enforced in
                // the OK listener.
                et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (user.getPhone()==null){
                    et_content.setText("未设置");
                }else {
                    et_content.setText(user.getPhone());
                }
                break;
            case Const.CHANGE_USER_EMAIL:
                tv_content.setText("Email修改");
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                if (user.getEmail()==null){
                    et_content.setText("未设置");
                }else {
                    et_content.setText(user.getEmail());
                }
                break;
            case Const.CHANEGE_USER_IDCARD:
                tv_content.setText("身份证号码修改");
                if (user.getIdCard()==null){
                    et_content.setText("未设置");
                }else {
                    et_content.setText(user.getIdCard());
                }
                break;
            // Camera names have no stored value, so the field starts empty and the result goes
            // back to the caller, not to the database.
            case Const.CHANGE_CAMERA_NAME:
                tv_content.setText("摄像头名称修改");
                break;
            case Const.CHANGE_USER_PSW:
                tv_content.setText("登陆密码修改");

                if (user.getPassword()==null){
                    et_content.setHint("未设置");
                }else {
                    et_content.setText(user.getPassword());
                }
                break;
        }
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String t= (String) msg.obj;
                        showMsg(t+"不能为空或格式不对");
                        break;
                }
            }
        };
        // Listeners are attached after the handler exists, because the OK listener's validation
        // path posts to it.
        addListener();
    }

    public void showMsg(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    private void addListener() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            private String content;

            @Override
            public void onClick(View v) {
                // toString never returns null, so the null checks below only need to catch the
                // empty string left after trim.
                content = et_content.getText().toString().trim();
                Intent intent1 = null;
                intent1 = getIntent();
                int type = intent1.getIntExtra("USERCENTER", 0);
                SharedPreferences sp = getSharedPreferences("LoginPsw", MODE_PRIVATE);
                String username = sp.getString("userName",null);
                UserModel UModel = null;
                switch (type) {
                    case Const.CHANGE_USER_NAKY_NAME:
                        if (content == null || content.equals("")) {
                            SendMessage("用户昵称", handler, 0);
                        } else {
                            // Each save branch loads the current row again, or starts a blank
                            // model, and changes only its own field before userDao.add.
                            UModel = userDao.getByUserName(username);
                            if (UModel == null) {
                                UModel = new UserModel();
                            }
                            UModel.setfName(content);
                            userDao.add(UModel);
                            // The numeric code is matched against the Const cases in
                            // changeUserData; a code that matches none of them sends nothing to
                            // the box.
                            changeUserData(117, content);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case Const.CHANGE_USER_PHOTONUM:
                        if (username != null) {
                            // matches needs the whole string to be exactly eleven digits, so
                            // "1381234567" (ten digits) or a number with spaces is rejected.
                            if (content == null || content.equals("") || !content.matches("\\d{11}")) {
                                SendMessage("电话号码",handler, 0);
                            } else {
                                UModel = userDao.getByUserName(username);
                                if (UModel == null) {
                                    UModel = new UserModel();
                                }
                                UModel.setPhone(content);
                                userDao.add(UModel);
                                changeUserData(114, content);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        break;
                    case Const.CHANGE_USER_EMAIL:
                        if (username != null) {
                            if (TextUtils.isEmpty(content)
                                    || !content.matches("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$")) {
                                SendMessage("Email",handler, 0);
                            } else {
                                UModel = userDao.getByUserName(username);
                                if (UModel == null) {
                                    UModel = new UserModel();
                                }
                                UModel.setEmail(content);
                                userDao.add(UModel);
                                changeUserData(115, content);
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                        break;
                    case Const.CHANEGE_USER_IDCARD:
                        // Unlike the phone and email branches, this one runs even when no user
                        // name is stored.
                        if (TextUtils.isEmpty(content) || !checkIdCard(content)) {
                            SendMessage("身份证号码",handler, 0);
                        } else {
                            UModel = userDao.getByUserName(username);
                            if (UModel == null) {
                                UModel = new UserModel();
                            }
                            UModel.setIdCard(content);
                            userDao.add(UModel);
                            changeUserData(113, content);
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case Const.CHANGE_CAMERA_NAME:
                        // The camera name is checked and returned untrimmed through the "name"
                        // extra and is not saved locally.
                        if (TextUtils.isEmpty(et_content.getText().toString())) {
                            SendMessage("输入", handler, 0);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("name", et_content.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    case Const.CHANGE_USER_PSW:
                        if (username != null) {
                            if (content == null || content.equals("")) {
                                SendMessage("用户密码", handler, 0);
                            } else {
                                // This intent is never started; it is only handed back as the
                                // result data for the caller.
                                Intent intent = new Intent(Pop_userCenter.this, Pop_usercenter_confirmpsw.class);
                                UModel = userDao.getByUserName(username);
                                if (UModel == null) {
                                    UModel = new UserModel();
                                }
                                UModel.setPassword(content);
                                userDao.add(UModel);
                                setResult(RESULT_OK, intent);
                                // The login info kept by BizUtils is updated to the model's name
                                // and the new password, so later logins use it.
                                new BizUtils(Pop_userCenter.this).setUserInfo(UModel.getName(),content);
                                finish();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts through the given handler with what set to type and obj set to the field label, which
     * handleMessage joins into the toast text.
     */
    public void SendMessage(String msgText, Handler handler,int type) {
        Message message = handler.obtainMessage();
        message.what = type;
        message.obj = msgText;
        handler.sendMessage(message);
    }

    /**
     * 身份证判断
     */

    public static boolean checkIdCard(String idCard) {
        // The first digit must be 1-9, followed by 13 to 16 digits and one letter or digit, so
        // only 15 to 18 characters pass: "123456789012345" matches, a leading 0 does not.
        String regex = "[1-9]\\d{13,16}[a-zA-Z0-9]{1}";
        return Pattern.matches(regex, idCard);
    }

    private void initView() {
        // Replaces the UserDao that onCreate created just before calling initView.
        userDao = new UserDao(this);
        tv_content = (TextView) findViewById(R.id.tv_title);
        ok = (Button) findViewById(R.id.btn_ok_step2);
        cancel = (Button) findViewById(R.id.btn_cannel_step2);
        et_content = (EditText) findViewById(R.id.et_roomname_pop_step2);
    }

    /**
     * Builds a type-47 UserBean carrying box, user and phone ids plus the one changed field, then
     * sends it to the box; infoType values that match none of the four cases send nothing.
     */
    public void changeUserData(int infoType, String message) {
        UserBean userBean = new UserBean();
        userBean.setType(47);
        userBean.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
        userBean.setUserName(bizUtils.getCurrentUserName());
        userBean.setPhoneUid(bizUtils.getPhoneUid());
        switch (infoType) {
            case Const.CHANGE_USER_EMAIL:
                userBean.setEmail(message);
                sendToBox(userBean);
                break;
            case Const.CHANEGE_USER_IDCARD:
                userBean.setIdCard(message);
                sendToBox(userBean);
                break;
            case Const.CHANGE_USER_NAKY_NAME:
                userBean.setNickName(message);
                sendToBox(userBean);
                break;
            case Const.CHANGE_USER_PHOTONUM:
                userBean.setPhone(message);
                sendToBox(userBean);
                break;
        }
    }

    /**
     * 发送到盒子
     *
     * @param object
     */
    public void sendToBox(Object object) {
        // Command serializes the bean to a JSON string and sends it.
        Command.sendJSONString(object);
    }
}
