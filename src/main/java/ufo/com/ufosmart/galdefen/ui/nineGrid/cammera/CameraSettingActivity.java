/*
 * Shows camera settings with a name row and a network row. The camera name arrives in the
 * CAMERA_NAME intent extra. Tapping the name row opens Pop_userCenter for result 2000. An OK
 * result carrying a "name" extra updates the label and is passed to ClientModel.SetDeviceName. The
 * network row opens SetWifiInfoToCamera, and the back button finishes the activity.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.smart_home_control.usercenter.Pop_userCenter;

/**
 * 摄像头设置
 */
public class CameraSettingActivity extends Activity implements View.OnClickListener {

    public static final String CAMERA_NAME = "CAMERA_NAME";
    public static final String MEMERY_STATE = "memery_state";
    private TextView tv_name;

    private RelativeLayout rlName;

    private String cameraName;

    private String memeryState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);
        cameraName = getIntent().getStringExtra(CAMERA_NAME);
        memeryState = getIntent().getStringExtra(MEMERY_STATE);

        initView();
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.camera_name);
        ImageButton back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        RelativeLayout rl_netsettting = (RelativeLayout) findViewById(R.id.netSettting);
        tv_title.setText("设置");
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlName.setOnClickListener(this);
        rl_netsettting.setOnClickListener(this);
        back.setOnClickListener(this);
        // When the extra is absent, the label keeps the text from the layout.
        if (cameraName != null) {
            tv_name.setText(cameraName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2000 matches the call made from the name row. The data null check guards
        // the extra read, and a cancelled result leaves both the label and the device name
        // unchanged.
        if (data != null && requestCode == 2000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            tv_name.setText(name);
            ClientModel.getClientModel().SetDeviceName(name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.netSettting) {
            Intent intent = new Intent(this, SetWifiInfoToCamera.class);
            startActivity(intent);
        } else if (id == R.id.rl_name) {
            Intent intent = new Intent(this, Pop_userCenter.class);
            // The value stored under "USERCENTER" is passed to the popup. The reply is read back
            // from the "name" extra in onActivityResult.
            intent.putExtra("USERCENTER", Const.CHANGE_CAMERA_NAME);
            startActivityForResult(intent, 2000);
        }
    }
}
