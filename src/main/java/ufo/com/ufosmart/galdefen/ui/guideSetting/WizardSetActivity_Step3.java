/*
 * Third setup-wizard screen that asks the box for its sub-devices and lists what comes back. In
 * onCreate it sends a type-2 Basic request (user name, box CPU id, phone uid) through Command and
 * shows a countdown popup one second later. A "com.galdefen.get_all_device_end" broadcast then
 * dismisses the popup, has PaserJSONUTils write the JSON extra into the DeviceDao, and posts
 * message 0. Message 0 makes the handler reload every device from the DAO into the adapter and the
 * count label. The scan-again button resends the same request, next opens step 4, back finishes,
 * and onDestroy releases the receiver and any pending messages.
 */
package ufo.com.ufosmart.galdefen.ui.guideSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.adaper.WizardStep3Adapter;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.PaserJSONUTils;

public class WizardSetActivity_Step3 extends Activity {
    private WizardStep3Adapter adapter;
    private Button scanAgain;
    private ImageButton back;
    private ImageView next;
    private DeviceDao deviceDao;
    private List<DeviceModel> list_device;
    private MyReceiver receiver;
    private IntentFilter filter;
    private ListView lv;
    private LinearLayout lin;
    private String scanRequestJson;
    private String currentBoxCpuId;
    private String userName;
    private TextView device_num;
    private String[] deviceTypearrs;
    private ScanDeviceCountDownPop scanDeviceCountDownPop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step3_fragment);
        // Adds this activity to the application-wide list_act that MyApplicatin keeps.
        MyApplicatin.list_act.add(this);

        deviceDao = new DeviceDao(WizardSetActivity_Step3.this);

        /**
         * 注册广播接收器，接收获取子设备广播
         */
        filter = new IntentFilter();
        filter.addAction("com.galdefen.get_all_device_end");
        receiver = new MyReceiver();
        // onReceive runs on the main thread, so it cannot run before onCreate returns; by then
        // handler below is assigned and initView has built list_device and adapter.
        registerReceiver(receiver, filter);

        initpop();

        // Holds the same 24 codes that are the keys of getDeviceType; "18" is not among them.
        deviceTypearrs = new String[]{"01", "02", "03", "04", "05", "06", "07", "08", "09", "0A", "0B", "0C", "0D",
                "0E", "0F", "10", "11", "12", "13", "14", "15", "16", "17", "19"};
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Replaces list_device with a fresh query rather than adding to it. If the
                        // DAO returns 5 devices, the adapter shows those 5 and the label reads
                        // "子设备个数：5".
                        list_device = deviceDao.queryAllDevices();
                        adapter.refrsh(list_device);
                        device_num.setText("子设备个数：" + list_device.size());
                        break;

                    case 3:
                        // 没有查找到设备
                        if (scanDeviceCountDownPop.isShowing()) {
                            scanDeviceCountDownPop.dismiss();
                        }
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(WizardSetActivity_Step3.this, "没有查找到设备,请再次扫描,", 0)
                                .show();
                        break;
                    case 4:
                        // Centres the countdown popup over the rootview_scan view of this layout.
                        scanDeviceCountDownPop.showAtLocation((View) findViewById(R.id.rootview_scan),
                                Gravity.CENTER, 0, 0);
                        break;
                    default:
                        break;
                }
            }
        };


        initView();

        addListener();
        // Message 4 shows the countdown popup one second after creation, while the scan request
        // sent in initView is pending.
        handler.sendEmptyMessageDelayed(4, 1000);
    }

    private void addListener() {
        next.setOnClickListener(new MyClickListener());
        back.setOnClickListener(new MyClickListener());
        scanAgain.setOnClickListener(new MyClickListener());
    }

    public void initpop() {
        scanDeviceCountDownPop = new ScanDeviceCountDownPop(this, 800);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initView() {
        System.out.println("发送广播。。。");
        BizUtils bizUtils = new BizUtils(this);
        userName = bizUtils.getCurrentUserName();
        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
        deviceDao = new DeviceDao(this);

        Basic b = new Basic();
        b.setType(2);
        b.setCurrentBoxCpuId(currentBoxCpuId);
        b.setUserName(userName);
        b.setPhoneUid(bizUtils.getPhoneUid());
        // Keeps the serialised request so the scan-again button can resend the identical JSON
        // without rebuilding the Basic object.
        scanRequestJson = JSON.toJSONString(b);

        // Sends the first scan request as soon as the view is being set up, before the widgets are
        // looked up.
        Command.sendJSONString(b);

        scanAgain = (Button) findViewById(R.id.btn_scanagain);
        next = (ImageView) findViewById(R.id.step3_next);
        back = (ImageButton) findViewById(R.id.btn_back);

        TextView tv_text = (TextView) findViewById(R.id.tv_title_text);
        tv_text.setText(R.string.guide_tilte);

        lv = (ListView) findViewById(R.id.step3listview);

        // Starts with an empty list, so the screen shows no devices until a broadcast fills the
        // DAO and message 0 reloads it.
        list_device = new ArrayList<DeviceModel>();
        adapter = new WizardStep3Adapter(this, list_device);
        lv.setAdapter(adapter);


        device_num = (TextView) findViewById(R.id.device_num);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Empties both the in-memory list and the DAO before parsing, so the stored devices
            // come only from this broadcast's payload and earlier scans leave no duplicates.
            list_device.clear();
            deviceDao.clear();
            if (action.equals("com.galdefen.get_all_device_end")) {

                if (scanDeviceCountDownPop.isShowing()) {
                    scanDeviceCountDownPop.dismiss();
                }
                // Reads the device JSON from the "alldevice_finish" extra; ParseAllDevice stores
                // it in deviceDao rather than returning it.
                String jsonsString = intent.getStringExtra("alldevice_finish");
                PaserJSONUTils.ParseAllDevice(jsonsString, deviceDao);
                // The list is refreshed from the DAO through the handler rather than from this
                // callback.
                handler.sendEmptyMessage(0);

            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
        // Drops queued messages, including a still-delayed message 4, so the popup is not shown
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler;

    //构造设备对应的类型
    public Map<String, String> getDeviceType() {
        // Builds a new map on each call from two-character hex type codes to Chinese device-type
        // names; for example "0A" maps to "温湿度" and "19" to "插座".
        Map<String, String> map = new HashMap<String, String>();
        map.put("01", "普通灯");
        map.put("02", "调光灯");
        map.put("03", "灯座");
        map.put("04", "窗帘");
        map.put("05", "红外");
        map.put("06", "二氧化碳");
        map.put("07", "空气质量");
        map.put("08", "PM2.5");
        map.put("09", "光照");
        map.put("0A", "温湿度");
        map.put("0B", "可燃气报警");
        map.put("0C", "烟感报警");
        map.put("0D", "人感报警");
        map.put("0E", "门锁");
        map.put("0F", "电源控制");
        map.put("10", "普通开关");
        map.put("11", "调光开关");
        map.put("12", "风雨传感");
        map.put("13", "开关报警");
        map.put("14", "紧急报警");
        map.put("15", "手持机");
        map.put("16", "强电窗帘");
        map.put("17", "安防设备");
        map.put("19", "插座");//插座类型
        return map;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 再次扫描
                case R.id.btn_scanagain:
                    // Resends the stored request string and shows the countdown again; the list is
                    // only replaced when the next end-of-scan broadcast arrives.
                    Command.sendJSONString(scanRequestJson);
                    scanDeviceCountDownPop.showAtLocation((View) findViewById(R.id.rootview_scan),
                            Gravity.CENTER, 0, 0);
                    break;
                // 下一步
                case R.id.step3_next:
                    // Opens step 4 without finishing this screen, so back from step 4 returns
                    // here.
                    Intent intent = new Intent(WizardSetActivity_Step3.this,
                            WizardSetActivity_Step4.class);
                    startActivity(intent);
                    break;
                // 返回
                case R.id.btn_back:
                    // Closes only this screen; the onDestroy override then unregisters the
                    // receiver.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
