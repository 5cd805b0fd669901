/*
 * Settings screen that shows the current user's name and logo and sends taps on its rows to other
 * screens, a host search popup or a data sync request. onCreate adds the activity to
 * Const.ListAllActivity and registers it with EventBus, and onDestroy undoes both. A sync sends a
 * request through BizUtils; the reply arrives later as a string on the "tag_typeone_finish" tag,
 * and MsgReceive shows it as a toast on the main thread. The logo is loaded from the stored user
 * record at creation and again on each restart, and a picked image returned to onActivityResult
 * can replace it.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.smart_home_control.connecthost.ConnectHostActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.SmartSettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.SceneSet;
import ufo.com.ufosmart.galdefen.ui.view.ConnectHostPop;
import ufo.com.ufosmart.galdefen.utils.Base64Utils;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class SettingCenterActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rlAboutUs, rlSenceSetting, rlSmartSetting, rlDataTongbu, rlConnect, rlUserCenter;

    private TextView tv_username;

    private CircularImage circularImage;

    private Context M_CONTXT;

    private ImageButton iv_back;

    private UserDao userDao;

    private BizUtils bizUtils;


    private TextView tv_account;

    private RelativeLayout rl_searchhost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in the shared activity list; onDestroy removes it.
        Const.ListAllActivity.add(this);
        setContentView(R.layout.setting_center_main);
        M_CONTXT = SettingCenterActivity.this;
        bizUtils = new BizUtils(M_CONTXT);
        userDao = new UserDao(this);
        // initview reads bizUtils and userDao, so both must be created before this call.
        initview();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The about-us row has a listener but takes no action.
            case R.id.rl_aboutus:
                break;
            case R.id.rl_smartSetting:
                Intent intent = new Intent(getApplicationContext(), SmartSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_senceSetting:
                Intent sceneset_intent = new Intent(getApplicationContext(), SceneSet.class);
                startActivity(sceneset_intent);
                break;
            // Sync shows a toast at once and sends one of two request types, chosen by
            // BizUtils.isOutSize. It clears the local device table only while TcpManager reports a
            // host connection. The completion message comes back through MsgReceive.
            case R.id.rl_dataTongbu:
                ToastUtil.ShowToastShort(M_CONTXT,"正在同步数据，请稍后...");
                if (BizUtils.isOutSize()) {
                    bizUtils.sendToBoxType76();
                } else {
                    bizUtils.sendToBoxTypeOne();
                }
                if(TcpManager.getInstance().isConnectHost()){
                    DeviceDao deviceDao=new DeviceDao(this);
                    deviceDao.clear();
                }
                break;
            case R.id.ll_connectHost:
                Intent ins = new Intent(getApplicationContext(), ConnectHostActivity.class);
                startActivity(ins);
                break;
            case R.id.rl_usercerter:
                Intent intent1 = new Intent(this, UserCenterActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_search_host:
                ConnectHostPop connectHostPop=new ConnectHostPop(this);
                // The popup is centered over the root layout with no offset.
                connectHostPop.showAtLocation((View) findViewById(R.id.setting_root), Gravity.CENTER, 0,0);
                break;
        }
    }

    /**
     * 初始化页面
     */
    private void initview() {
        rlConnect = (RelativeLayout) findViewById(R.id.ll_connectHost);
        rlSmartSetting = (RelativeLayout) findViewById(R.id.rl_smartSetting);
        rlSenceSetting = (RelativeLayout) findViewById(R.id.rl_senceSetting);
        rlDataTongbu = (RelativeLayout) findViewById(R.id.rl_dataTongbu);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_aboutus);
        rlUserCenter = (RelativeLayout) findViewById(R.id.rl_usercerter);

        circularImage = (CircularImage) findViewById(R.id.userlogo_setting_center);
        tv_username = (TextView) findViewById(R.id.username_setting_center);
        tv_account = (TextView) findViewById(R.id.account_setting_center);
        iv_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        TextView tvVersionName = (TextView) findViewById(R.id.tv_versionname);
        rlAboutUs.setOnClickListener(this);
        rlSenceSetting.setOnClickListener(this);
        rlSmartSetting.setOnClickListener(this);
        rlDataTongbu.setOnClickListener(this);
        rlConnect.setOnClickListener(this);
        rlUserCenter.setOnClickListener(this);
        String userName = bizUtils.getCurrentUserName();
        String verName = "1.0.8.3";
        tvVersionName.setText(verName);
        iv_back.setOnClickListener(this);
        // A null user name shows the placeholder text "用户名" instead.
        if (userName != null) {
            tv_username.setText(userName);
        } else {
            tv_username.setText("用户名");
        }
        initUserLogo();
        tv_title.setText("设置中心");
        rl_searchhost = (RelativeLayout) findViewById(R.id.rl_search_host);
        rl_searchhost.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 33 with a non-null result intent is handled; the image is read from
        // its content URI and shown in the logo view. Only FileNotFoundException is caught, and
        // the stream is closed in finally either way.
        if (requestCode == 33) {
            if (data != null) {
                Uri uri = data.getData();
                ImageView img = (ImageView) findViewById(R.id.userlogo_setting_center);
                Bitmap bitmap = null;
                InputStream input = null;
                try {
                    input = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(input);
                    img.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        System.out.println("on restart");
        // Reloads the logo from the database each time the stopped activity returns, so changes to
        // the stored user record show up.
        initUserLogo();
        super.onRestart();
    }

    /**
     * Looks up the current user's record and decodes its Base64 logo into a bitmap. With no record
     * or no logo it shows the default user_icon. Any exception is printed, and the current image
     * stays in place.
     */
    public void initUserLogo() {
        try {
            UserModel userModel = userDao.getByUserName(bizUtils.getCurrentUserName());
            if (userModel != null) {
                String src = userModel.getLogo();
                if (src != null) {
                    Bitmap bitmap = Base64Utils.stringtoBitmap(src);
                    circularImage.setImageBitmap(bitmap);
                } else {
                    circularImage.setImageResource(R.drawable.user_icon);
                }
            } else {
                circularImage.setImageResource(R.drawable.user_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so neither the list nor the bus keeps a
        // reference to the destroyed activity.
        Const.ListAllActivity.remove(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for string events posted with tag "tag_typeone_finish" and shows the
     * text as a short toast.
     */
    @Subscriber(mode= ThreadMode.MAIN,tag = "tag_typeone_finish")
    public void MsgReceive(String message){
        ToastUtil.ShowToastShort(M_CONTXT,message);
    }

}
