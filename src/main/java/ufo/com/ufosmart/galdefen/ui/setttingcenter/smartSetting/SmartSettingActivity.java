/*
 * Shows the smart-settings menu. initView puts a fixed list of nine labels into a ListView through
 * SmartSettingAdapter. addListener maps the tapped row index to the screen to start. Row index and
 * label order are coupled, so a label added or moved in initView needs its case moved in the click
 * switch too. The last row asks for confirmation, then stops the socket and returns to login, and
 * the back button finishes the activity.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.SmartSettingAdapter;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;
import ufo.com.ufosmart.galdefen.service.ReceiverMesage;
import ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting.SecuritySettingActivity;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_step1;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DeceiveSettingManagerActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.electricity.ElectricitySettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorActivity;

public class SmartSettingActivity extends FragmentActivity {

    private SmartSettingAdapter adapter;
    private ArrayList<String> list;
    private ListView smartSettingLv;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartsetting);
        // initView must run before addListener, because addListener sets listeners on iv_back and
        // smartSettingLv, which only initView looks up; in the other order both would still be
        // null.
        initView();
        addListener();
    }

    private void addListener() {
        iv_back.setOnClickListener(new BtnClickListener());
        smartSettingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row index in list, so case 0 is the first label added in
                // initView (向导设置) and case 8 is the last (退出); any other position falls to default
                // and does nothing.
                switch (position) {
                    // 向导
                    case 0:
                        Intent wizardset_intent = new Intent(getApplicationContext(), WizardSetActivity_step1.class);
                        startActivity(wizardset_intent);
                        break;
                    // 监控设置
                    case 1:
                        Intent ints = new Intent(getApplicationContext(), MonitorActivity.class);
                        startActivity(ints);
                        break;
                    // 房间设置
                    case 2:
                        Intent intentRoom = new Intent(SmartSettingActivity.this,WizardSetActivity_Step2.class);
                        // Unlike case 0, this opens the wizard at its second step, with the
                        // roomSetting extra set to the int 0.
                        intentRoom.putExtra("roomSetting", 0);
                        startActivity(intentRoom);
                        break;
                    // 电流设置
                    case 3:
                        Intent intentE = new Intent(getApplicationContext(),ElectricitySettingActivity.class);
                        startActivity(intentE);
                        break;
                    case 4:
                        Intent intent  = new Intent(getApplicationContext(), AddAppliance.class);
                        startActivity(intent);
                        break;

                    // 设备管理
                    case 5:
                        Intent intentdevice = new Intent(getApplicationContext(),DeceiveSettingManagerActivity.class);
                        startActivity(intentdevice);
                        break;
                    // 安防设置
                    case 6:
                        Intent intentse = new Intent(SmartSettingActivity.this, SecuritySettingActivity.class);
                        startActivity(intentse);
                        break;
                    // 二维码
                    case 7:
                        Intent in = new Intent(getApplicationContext(),MipcaActivityCapture.class);
                        // type_activity is put as the String "3", not an int, so the scanner has
                        // to read it back as a string extra.
                        in.putExtra("type_activity","3");
                        startActivity(in);
                        break;
                    // 重新登录
                    case 8:
                        // Nothing is stopped until the user presses 确认; 取消 only dismisses the
                        // dialog.
                        AlertDialog alertDialog = new AlertDialog.Builder(SmartSettingActivity.this)
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The socket is stopped by hand first, and only then is
                                        // the app sent back to the login screen.
                                        ReceiverMesage.stopSocketByHand(SmartSettingActivity.this);
                                        ReceiverMesage.exitToLogin(SmartSettingActivity.this);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setTitle("确定要退出吗？").create();
                        alertDialog.show();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void initView() {
        // The order of these labels fixes the row indices that the click switch in addListener
        // relies on: nine entries, indices 0 to 8.
        list = new ArrayList<>();
        list.add("向导设置");
        list.add("监控设置");
        list.add("房间设置");
        list.add("电流设置");
        list.add("家电设置");
        list.add("设备管理");
        list.add("安防设置");
        list.add("扫码验证");
        list.add("退出");
        adapter = new SmartSettingAdapter(getApplicationContext(), list);
        smartSettingLv = (ListView) findViewById(R.id.lv_smart_setting);
        smartSettingLv.setAdapter(adapter);
        // The back view is an ImageButton in the layout but is kept in an ImageView field, which
        // is enough for setting its click listener.
        iv_back = (ImageButton) findViewById(R.id.btn_back);
        ((TextView)findViewById(R.id.tv_title_text)).setText("智能设置");
    }

    /**
     * Handles only the back button; a click from any other view id matches no case and is ignored.
     */
    class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
            }
        }
    }
}
