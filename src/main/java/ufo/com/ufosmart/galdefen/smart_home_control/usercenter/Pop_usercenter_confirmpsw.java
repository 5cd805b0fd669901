/*
 * Shows the same one-line dialog layout as the profile editor, titled as a password confirmation
 * with a hint asking for the password again.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ufo.com.ufosmart.R;

/**
 * 密码确认的弹窗界面
 */
public class Pop_usercenter_confirmpsw extends Activity {

    private TextView tv_content;
    private Button ok;
    private Button cancel;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_item03);
        initView();
        tv_content.setText("密码确认");
        et_content.setHint("再次输入密码");
    }

    /**
     * Looks up the title, the two buttons and the input in usercenter_item03, the layout
     * Pop_userCenter also uses; no click listeners are set here.
     */
    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_title);
        ok = (Button) findViewById(R.id.btn_ok_step2);
        cancel = (Button) findViewById(R.id.btn_cannel_step2);
        et_content = (EditText) findViewById(R.id.et_roomname_pop_step2);

    }
}
