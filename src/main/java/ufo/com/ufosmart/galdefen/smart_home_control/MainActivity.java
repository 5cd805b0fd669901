/*
 * Runs the app's main screen. It hosts three tab fragments under a bottom tab bar, shows the
 * current host (box) name and a connection-status icon, and lets the user switch hosts or open
 * settings. Connection-state and name changes arrive from broadcasts, EventBus events, a
 * host-selection callback and delayed self-posts. All of them are funnelled into one Handler,
 * keyed by message codes 2, 7, 8, 9, 10 and HANDLER_HOST_FLAG, which updates the views.
 * Low-battery devices are listed in a dialog once per date for each device, with that state kept
 * as JSON in shared preferences.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.net.socket.HostConnectManager;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.ui.nineGrid.PopUnTouch;
import ufo.com.ufosmart.galdefen.ui.start.PopupList;
import ufo.com.ufosmart.galdefen.ui.start.SelectInterf;
import ufo.com.ufosmart.galdefen.ui.view.ConnectHostPop;
import ufo.com.ufosmart.galdefen.ui.view.TabView;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.DateUtil;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class MainActivity extends FragmentActivity implements SelectInterf {

    /**
     * Used only as a msg.what code, while HOST_CONNECTED, HOST_LINKING and HOST_DISCONNECTED
     * travel in msg.obj. HANDLER_HOST_FLAG and HOST_CONNECTED share the value 11 without clashing.
     */
    public static final int HANDLER_HOST_FLAG = 11;//修改主机状态值
    public static final int HOST_CONNECTED = 11;//主机连接状态-已连接
    public static final int HOST_DISCONNECTED = 13;//主机连接状态-断开
    public static final boolean HOST_FLAG = false;//选择主机标志
    public static final int HOST_LINKING = 12;//主机连接状态-连接中。。。

    private static final int TAB_FIRSET = 1;//tab按钮
    private static final int TAB_SENCOND = 2;
    private static final int TAB_THREE = 3;
    /**
     * The order must match the labels added to tabView below. Index 2 is VedioFragment, whose
     * WebView the back key and the back icon drive.
     */
    private final Class fragments[] = {ItemNineFragment.class, HomePageMainItemFragment.class,
            VedioFragment.class}; // 底部tab对应的Fragment

    BizUtils bizUtils = null;
    private AlertDialog alertDialog;
    private PopUnTouch unTouch;//提示信标
    private MyReceiver receiver;//广播接收器
    private ImageView iv_netStatus;//主机状态图标
    private ImageView iv_back;//网页后退
    private Context mContext;
    private ConnectHostPop hostPop;//主机链接提示窗口

    private FragmentTabHost mTabHost;

    private Handler handler;//主页消息处理Handler
    private PopupList popupList;//主机列表选择下拉框

    /**
     * Holds the selected tab index plus one, set by the tab change listener: tab 0 gives 1, tab 2
     * gives 3.
     */
    private int type_tag = 1;
    private TabView tabView;
    private TextView hostName;//当前主机名称
    private ImageView iv_setting_main;//设置图标
    /**
     * Set in initView and replaced in boxSelect. Message 9 looks the host name up by this id.
     */
    private String cpuId;//当前主机CUPid
    private BoxDao boxDao;
    private DeviceDao deviceDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because showLowPowerDevice, reached from message 2, queries it.
        deviceDao = new DeviceDao(this);

        SharePrefenceUtils.saveIsFirstOpenFlag(this, true);

        Const.ListAllActivity.add(this);//记录模拟退出
        setContentView(R.layout.home_page_main);

        // Enables the toast and alert subscribers below. It is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mContext = this;
        bizUtils = new BizUtils(mContext);

        MyApplicatin.main_this = this;//MyApplication持有主界面引用
        MyApplicatin.list_act.add(this);//记录当前窗口

        //==========================注册广播接收器
        IntentFilter filter = new IntentFilter();
        // MyReceiver handles these three actions. The receiver is unregistered in onDestroy.
        filter.addAction("com.galdefen.host_connect_state_action");//主机链接状态
        filter.addAction(Const.receive_ForceExit);//强制退出
        filter.addAction("com.galdefen.BindHost");//修改主机信息
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);

        //=================================初始控件数据、状态
        iv_back = (ImageView) findViewById(R.id.webview_back);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab, because FragmentTabHost needs the fragment manager and the
        // container id to swap fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        unTouch = new PopUnTouch(mContext);

        // 初始化底部tab
        tabView = (TabView) findViewById(R.id.tabView);
        List<TabView.Tab> tabs = new ArrayList<>();
        tabs.add(new TabView.Tab("我的设备", R.drawable.main_smart_control_selector));
        tabs.add(new TabView.Tab("主机控制", R.drawable.main_box_control_select));
        tabs.add(new TabView.Tab("商城", R.drawable.main_shop_select));
        tabView.attachToTabHost(mTabHost);
        tabView.addTabs(tabs);

        // 注册程序到list，方便之后的退出
        MyApplicatin.list_act.add(this);

        for (int i = 0; i < fragments.length; i++) {
            // Tab tags and indicators are just the index strings "0", "1" and "2". The visible
            // labels and icons come from tabView.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
            mTabHost.addTab(tabSpec, fragments[i], null);
        }
        // The host and the custom bar are both set to index 0 so that the selected fragment and
        // the highlighted tab agree at start.
        mTabHost.setCurrentTab(0);

        tabView.setCurrentTabIndex(0);
        tabView.setTabChangeListener(new TabView.TabChangeListener() {
            @Override
            public void change(int index) {
                // Indexes outside 0 to 2 leave type_tag unchanged.
                switch (index) {
                    case 0:
                        type_tag = 1;
                        break;
                    case 1:
                        type_tag = 2;
                        break;
                    case 2:
                        type_tag = 3;
                        break;
                    default:
                        break;
                }
            }
        });

        //===============================数据处理
        handler = new Handler() {

            // The Handler is created on the main thread without a looper argument, so every case
            // runs on the UI thread and may touch views. boxDao, hostName and iv_netStatus are
            // assigned in initView right after this, before any message can be delivered.
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted from onResume one second after each resume.
                    case 2:
                        //检查主机连接、低电量设备并刷新主机名称
                        if (!TcpManager.getInstance().isConnectHost()) {//判断是否链接中
                            // The prompt is shown whenever the TCP manager reports no host
                            // connection.
                            unTouch.ShowBottom(findViewById(R.id.ll_main_root));
                        }
                        showLowPowerDevice();
                        // The name is only refreshed if a current host id is stored and that host
                        // exists in the database. Otherwise the text is left unchanged.
                        String currentBoxCpuId = bizUtils.getCurrentBoxCpuId();//当前连接的主机CPUId
                        if (!TextUtils.isEmpty(currentBoxCpuId)) {
                            BoxModel box = boxDao.queryByCpuId(currentBoxCpuId);
                            if (box != null) {
                                hostName.setText(box.getBoxName());
                            }
                        }
                        break;
                    // The payload is a String box name. Senders are boxSelect, the UNBIND_BOX
                    // event and the BindHost broadcast.
                    case 8:
                        //修改主机名称
                        String newBoxName = (String) msg.obj;
                        hostName.setText(newBoxName);
                        break;
                    case 9:
                        //修改主机名称
                        BoxModel boxModel = boxDao.queryByCpuId(cpuId);
                        if (boxModel != null) {
                            hostName.setText(boxModel.getBoxName());
                        } else {
                            hostName.setText("主机");
                        }
                        break;
                    // Posted two seconds after the force-exit broadcast. Any exception from
                    // stopping the service or finishing is swallowed.
                    case 7:
                        // 强制退出：与返回键退出程序相同
                        try {
                            MyApplicatin.list_act.remove(MainActivity.this);
                            stopService(MyApplicatin.service);
                            finish();
                        } catch (Exception e) {
                        }
                        break;
                    // Posted from onAttachedToWindow. The pop-up shown here is dismissed first by
                    // the back key in onKeyDown.
                    case 10:
                        // 界面启动后1秒执行，判断是否有主机信息
                        String boxCpuId = bizUtils.getCurrentBoxCpuId();
                        if (TextUtils.isEmpty(boxCpuId)) {
                            hostPop = new ConnectHostPop(MainActivity.this);
                            hostPop.showAtLocation((View) findViewById(R.id.ll_main_root), Gravity.CENTER, 0, 0);
                        }
                        break;
                    case HANDLER_HOST_FLAG:
                        // The payload is unboxed from Integer. Values other than 11, 12 and 13
                        // leave the icon unchanged.
                        int type = (int) msg.obj;
                        if (type == HOST_CONNECTED) {
                            iv_netStatus.setImageResource(R.drawable.logo_isconnect);
                        } else if (type == HOST_DISCONNECTED) {
                            iv_netStatus.setImageResource(R.drawable.logo_notconnect);
                        } else if (type == HOST_LINKING) {
                            iv_netStatus.setImageResource(R.drawable.linking);
                        }
                        break;
                }
            }
        };
        initView();
        addListener();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The one-second delay lets the window attach before showAtLocation anchors the host
        // pop-up to the root view.
        handler.sendEmptyMessageDelayed(10, 1000);
    }

    /**
     * Picks the devices to warn about and shows them all in one dialog. A device qualifies when
     * its power field is "FF" and it has not yet been reported on the current date, and each pick
     * is recorded before the dialog is built.
     */
    public void showLowPowerDevice() {
        // 查询电量低的设备
        List<DeviceModel> needNotifyDeviceList = new ArrayList<>();
        // Only devices with these device id values are checked. An empty result skips straight to
        // the size check below and shows nothing.
        List<DeviceModel> deviceModels = deviceDao.queryByDeviceIds("14", "10", "17", "0D");
        if (deviceModels.size() > 0) {
            for (DeviceModel model : deviceModels) {
                if (TextUtils.equals("FF", model.getDevicePower())) {
                    // FF 电量不足
                    String key = model.getDeviceId() + model.getDeviceNumber() + model.getBoxCpuId();
                    String result = SharePrefenceUtils.getStringValue(mContext, key);
                    Gson gson = new Gson();
                    // No record yet means the device has never been reported. It is reported now
                    // and a record for today is saved with the flag set.
                    if (TextUtils.isEmpty(result)) {
                        needNotifyDeviceList.add(model);
                        NeetShowLowPowerDev neetShowLowPowerDev = new NeetShowLowPowerDev();
                        neetShowLowPowerDev.setDate(DateUtil.getCurrentDate());
                        neetShowLowPowerDev.setHasShowLowerToDay(true);
                        // The argument order here is context, value, key.
                        SharePrefenceUtils.setStringValue(mContext, gson.toJson(neetShowLowPowerDev), key);
                    } else {
                        NeetShowLowPowerDev neetShowLowPowerDev = gson.fromJson(result, NeetShowLowPowerDev.class);
                        // With a stored record, the device is reported again only if the flag is
                        // false or the stored date differs from today. For example, a record dated
                        // yesterday triggers the warning and is overwritten with today's date.
                        if (!neetShowLowPowerDev.isHasShowLowerToDay()
                                || !TextUtils.equals(neetShowLowPowerDev.getDate(), DateUtil.getCurrentDate())) {
                            needNotifyDeviceList.add(model);
                            neetShowLowPowerDev.setDate(DateUtil.getCurrentDate());
                            neetShowLowPowerDev.setHasShowLowerToDay(true);
                            SharePrefenceUtils.setStringValue(mContext, gson.toJson(neetShowLowPowerDev), key);
                        }
                    }
                }
            }
        }

        // One dialog lists every qualifying device, one per line.
        if (needNotifyDeviceList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_low_power, (ViewGroup) findViewById(R.id.ll_main_root), false);
            TextView tvKnow = (TextView) view.findViewById(R.id.tv_iknow);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            tvKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dismisses whatever dialog the alertDialog field holds, which is the one
                    // created at the end of this method.
                    alertDialog.dismiss();
                }
            });
            String content = "";
            for (DeviceModel DV : needNotifyDeviceList) {
                String roomName = DV.getRoomName();
                // The room name is prefixed directly to the device name. Room "Kitchen" and device
                // "Sensor" give "KitchenSensor", and with no room only "Sensor" is shown.
                roomName = TextUtils.isEmpty(roomName) ? DV.getDeviceName() : roomName + DV.getDeviceName();
                content += roomName + "\n";
            }
            tv_content.setText(content);
            alertDialog = builder.setView(view).create();
            alertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This triggers message 2, which checks the connection, warns about low battery and
        // refreshes the name.
        handler.sendEmptyMessageDelayed(2, 1000);// 1秒后在判断网络状态
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        iv_netStatus = (ImageView) findViewById(R.id.imageView1);//修改主机链接状态
        iv_setting_main = (ImageView) findViewById(R.id.setting);//设置主机
        hostName = (TextView) findViewById(R.id.host_name);
        cpuId = bizUtils.getCurrentBoxCpuId();
        boxDao = new BoxDao(this);
        BoxModel boxModel = boxDao.queryByCpuId(cpuId);
        if (TcpManager.getInstance().isConnectHost()) {
            if (boxModel != null && boxModel.getStatus().equals("online")) {
                iv_netStatus.setImageResource(R.drawable.logo_isconnect);//主机已连接
            } else {
                iv_netStatus.setImageResource(R.drawable.linking);//主机连接中...
            }
        } else {
            iv_netStatus.setImageResource(R.drawable.linking);//主机连接中...
        }
        BoxModel boxModel2 = boxDao.queryByCpuId(bizUtils.getCurrentBoxCpuId());
        if (boxModel2 != null) {
            hostName.setText(boxModel2.getBoxName());
        }
    }

    private void addListener() {
        // One listener class serves all three views and dispatches on the view id.
        iv_setting_main.setOnClickListener(new MyClickListener());
        iv_back.setOnClickListener(new MyClickListener());
        hostName.setOnClickListener(new MyClickListener());
    }

    @Override
    public void boxSelect(BoxModel boxModel) {
        popupList.dismiss();
        NetHelper netHelper = new NetHelper(mContext);
        if (netHelper.getNetType() == NetHelper.MOBILE) {
            TcpManager.getInstance().setIpString(Const.OUT_SIDE_NET);
        } else {
            TcpManager.getInstance().setIpString(boxModel.getIp());//TCP链接IP更新
        }

        // The connection thread is started only if it is not running, with the lock flag cleared
        // beforehand. The flag is set again after the socket is stopped below.
        if (!HostConnectManager.getInstence(mContext).isStart()) {
            HostConnectManager.getInstence(mContext).setLockFlag(false);
            new Thread(HostConnectManager.getInstence(mContext)).start();
        }
        // The icon is shown as disconnected and the new name is shown at once, before the
        // reconnection happens.
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_HOST_FLAG;
        msg.obj = HOST_DISCONNECTED;
        handler.sendMessage(msg);

        Message message = handler.obtainMessage();
        message.what = 8;
        message.obj = boxModel.getBoxName();
        handler.sendMessage(message);

        // 还要重新连接新的主机
        bizUtils.setCpuId(boxModel.getBoxCpuId());//更新cpuid
        bizUtils.setIp(boxModel.getIp());

        LogUtil.LogD("切换主机 stopSocket");
        TcpManager.getInstance().stopSocket();
        HostConnectManager.getInstence(mContext).setLockFlag(true);
        cpuId = boxModel.getBoxCpuId();
        ToastUtil.ShowToastShort(this, "正在链接主机，请稍后。。。");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 显示EventBus发来的提示信息
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "toast_tag")//注解会监听整个应用String类型的数据，tag可以用来区别
    public void toast(String msg) {
        // This runs on the main thread for any String posted with tag "toast_tag".
        ToastUtil.ShowToastShort(this, msg);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_UFO_SMART")//注解会监听整个应用EventBusEntity类型的数据，tag可以用来区别
    public void alert(EventBusEntity entity) {

        // "type_alert" shows a toast and the bottom prompt. The isShowing check keeps the prompt
        // from being shown twice.
        if ("type_alert".equals(entity.getType())) {

            ToastUtil.ShowToastShort(mContext, "主机连接中。。。");

            if (unTouch != null && !unTouch.isShowing()) {
                unTouch.ShowBottom(findViewById(R.id.ll_main_root));
            }
        } else if ("UNBIND_BOX".equals(entity.getType())) {
            // The event object must be a BoxModel. Its name is shown and the icon is set to
            // disconnected through the same handler codes that boxSelect uses.
            BoxModel box = (BoxModel) entity.getObject();
            //当前连接的主机被解绑了，修改主机状态为断开，并更新主机名称
            Message msg = handler.obtainMessage();
            msg.what = HANDLER_HOST_FLAG;
            msg.obj = HOST_DISCONNECTED;
            handler.sendMessage(msg);
            Message message = handler.obtainMessage();
            message.what = 8;
            message.obj = box.getBoxName();
            handler.sendMessage(message);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // When the process is no longer in the foreground, the screen finishes and the service
        // stops. Sending the app to the background therefore ends this activity.
        boolean flag = AndroidProcesses.isMyProcessInTheForeground();
        if (!flag) {
            finish();
            try {
                stopService(MyApplicatin.service);
            } catch (Exception e) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears pending delayed messages (2, 7, 9 and 10) so they cannot touch views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Message 9 refreshes the name from cpuId, which boxSelect may have changed while the
        // activity was stopped.
        handler.sendEmptyMessage(9);//修改主机名称
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    // 按返回键且在商城页、网页可后退时后退网页；否则关闭主机提示窗口，或直接退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling. The back key is always consumed,
        // because the method returns true below.
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        }
        // WebView navigation applies only when tab 2 is current, and it is checked before the host
        // pop-up.
        if (KeyEvent.KEYCODE_BACK == keyCode && mTabHost.getCurrentTab() == 2
                && VedioFragment.getWebView().canGoBack()) {
            VedioFragment.getWebView().goBack();
        } else if (hostPop != null && hostPop.isShowing()) {
            hostPop.dismiss();
        } else {
            try {
                // This is the same exit sequence as handler message 7.
                MyApplicatin.list_act.remove(this);
                stopService(MyApplicatin.service);
                finish();
            } catch (Exception e) {
            }
        }

        return true;

    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.webview_back:
                    // The web page goes back regardless of which tab is current. When there is no
                    // history, nothing happens.
                    if (VedioFragment.getWebView().canGoBack()) {
                        VedioFragment.getWebView().goBack();//返回上个页面
                    }
                    break;
                case R.id.host_name://切换主机
                    // The pop-up is anchored to the name view and is given the current cpu id.
                    // This activity is passed as the SelectInterf that receives boxSelect.
                    List<BoxModel> boxModels = boxDao.queryForAll();
                    if (boxModels != null) {
                        popupList = new PopupList(hostName, mContext, MainActivity.this,bizUtils.getCurrentBoxCpuId(),boxModels);
                        popupList.show();
                    }
                    break;
                case R.id.setting:
                    //进入设置中心
                    Intent intent = new Intent(MainActivity.this, SettingCenterActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    //================================================内部类==========================================
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // All three actions are checked in turn with independent ifs, so each intent is
            // matched against every branch.
            String action = intent.getAction();

            // Clears the "LoginPsw" preferences at once and quits two seconds later through
            // message 7. The sticky broadcast is removed so it is not delivered again.
            if (Const.receive_ForceExit.equals(action)) {
                context.removeStickyBroadcast(intent);
                final Message msg = handler.obtainMessage();
                msg.what = 7;
                SharedPreferences preferences = getSharedPreferences("LoginPsw", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.apply();
                handler.sendMessageDelayed(msg, 2000);
            }

            //修改主机状态
            if ("com.galdefen.host_connect_state_action".equals(action)) {
                // "close", "open" and "linking" map to HOST_DISCONNECTED, HOST_CONNECTED and
                // HOST_LINKING. Any other string sends no message, but the sticky broadcast is
                // still removed.
                String state = intent.getStringExtra("hostState");
                final Message msg = handler.obtainMessage();
                msg.what = MainActivity.HANDLER_HOST_FLAG;
                if (state.equals("close")) {
                    msg.obj = MainActivity.HOST_DISCONNECTED;
                    handler.sendMessage(msg);
                } else if (state.equals("open")) {
                    msg.obj = MainActivity.HOST_CONNECTED;
                    handler.sendMessage(msg);
                } else if (state.equals("linking")) {
                    msg.obj = MainActivity.HOST_LINKING;
                    handler.sendMessage(msg);
                }
                context.removeStickyBroadcast(intent);
            }
            //绑定新主机，修改名称
            if ("com.galdefen.BindHost".equals(action)) {
                // The new name is forwarded as message 8.
                String newBoxName = intent.getStringExtra("newBoxName");
                final Message msg = handler.obtainMessage();
                msg.obj = newBoxName;
                msg.what = 8;
                handler.sendMessage(msg);

            }
        }
    }

    /**
     * 低电量提示记录信息类
     */
    class NeetShowLowPowerDev {
        /**
         * Holds the DateUtil.getCurrentDate() string from the last warning. It is compared with
         * today's string as text, and Gson stores and reads it under key made in
         * showLowPowerDevice.
         */
        private String date;
        /**
         * Set to true whenever a warning is recorded. A stored false makes the device qualify
         * again even on the same date.
         */
        private boolean hasShowLowerToDay;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isHasShowLowerToDay() {
            return hasShowLowerToDay;
        }

        public void setHasShowLowerToDay(boolean hasShowLowerToDay) {
            this.hasShowLowerToDay = hasShowLowerToDay;
        }
    }
}
