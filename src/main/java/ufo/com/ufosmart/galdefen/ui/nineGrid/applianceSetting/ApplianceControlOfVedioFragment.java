/*
 * Shows a remote-control pad for one appliance and turns each button press into an outgoing
 * command, sent either by a learned button label or by a numeric code depending on
 * Const.isStudyFlag_control. The power, HDMI, AV and VGA buttons also flip an on/off flag, repaint
 * their icon, copy the flag into the shared sync entity, push that entity to the box and save it
 * as JSON on the appliance's database row. The saved JSON is read back in InitView, when the
 * fragment is shown again, and when a status broadcast arrives; that read path repaints through
 * handler message 2. onStart must create sync and the handler before InitView runs, because
 * InitView writes into sync.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ApplianceControlOfVedioFragment extends Fragment {
    /**
     * Every view except arrawImageView comes from rootView; arrawImageView is looked up in the
     * host activity's layout, so that layout must contain iv_touyin_pop.
     */
    private ImageView power,hdmi,av,vga,top,left,right,bottom,back,ok,caidan;
    private ImageView arrawImageView;
    private View rootView;
    /**
     * These four flags are the displayed on/off state, stored in the status JSON under the keys
     * "power", "hdmi", "av" and "vga".
     */
    private boolean HDMIFlag=false;
    private boolean VGAFlag=false;
    private boolean AVFlag=false;
    private boolean powerFlag = false;
    /**
     * Handed to every send call; what 0, 16 and 17 mean is set where those codes are sent, while 2
     * is posted by updateState.
     */
    private Handler handler;
    /**
     * The last state pushed to the box and saved to the database; a new one is built on each
     * onStart.
     */
    private SynchronousApplianceDataEntity sync = null;
    private TouYinReceiver receiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView=inflater.inflate(R.layout.appliancecontrol_item_touying,container,false);
        // When onAttach has already registered a receiver, this branch is skipped, so a second one
        // is not added.
        if(receiver==null){
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.galdefen_update_appliance_status_Action");
            receiver=new TouYinReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must exist before InitView, which copies the restored flags into it.
        sync = new SynchronousApplianceDataEntity();
        // Created on the thread running onStart, which is the main thread, so handleMessage may
        // touch the ImageViews directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;
                    case 2:
                        initPower();
                        initHdmi();
                        initAv();
                        initVga();
                        break;
                    case 16:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "该按钮无红外码");
                        break;
                    case 17:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;

                    default:
                        break;
                }
            }
        };
        // InitView has to run first: addListener calls setOnClickListener on the views InitView
        // looks up, and would fail on null fields otherwise.
        InitView();
        addListener();
    }

    /**
     * Each view gets its own MyListener, so the listeners share state only through the fragment's
     * fields.
     */
    private void addListener() {
        arrawImageView.setOnClickListener(new MyListener());
        hdmi.setOnClickListener(new MyListener());
        av.setOnClickListener(new MyListener());
        vga.setOnClickListener(new MyListener());

        top.setOnClickListener(new MyListener());
        left.setOnClickListener(new MyListener());
        right.setOnClickListener(new MyListener());
        ok.setOnClickListener(new MyListener());
        bottom.setOnClickListener(new MyListener());
        back.setOnClickListener(new MyListener());
        caidan.setOnClickListener(new MyListener());
        power.setOnClickListener(new MyListener());

    }

    /**=======================================================获取组件=================================================*/
    private ApplianceModelDao appModelDao;
    private ApplianceButtonDao appBtnDao;
    private BizUtils bizUtils;
    private void InitView() {

        // The DAOs and BizUtils are built from the application context; BizUtils is also given the
        // activity.
        appModelDao=new ApplianceModelDao(getActivity().getApplicationContext());
        bizUtils=new BizUtils(getActivity().getApplicationContext());
        bizUtils.setActivity(getActivity());
        appBtnDao=new ApplianceButtonDao(getActivity().getApplicationContext());
        arrawImageView=(ImageView)getActivity().findViewById(R.id.iv_touyin_pop);
        hdmi = (ImageView) rootView.findViewById(R.id.touyin_hdmi);
        av = (ImageView) rootView.findViewById(R.id.touyin_av);
        vga = (ImageView) rootView.findViewById(R.id.touyin_vga);
        top = (ImageView) rootView.findViewById(R.id.touyin_top);
        left = (ImageView) rootView.findViewById(R.id.touyin_left);
        right = (ImageView) rootView.findViewById(R.id.touyin_right);
        ok = (ImageView) rootView.findViewById(R.id.touyin_ok);
        bottom = (ImageView) rootView.findViewById(R.id.touyin_bottom);
        back = (ImageView) rootView.findViewById(R.id.touyin_back);

        caidan = (ImageView) rootView.findViewById(R.id.touyin_setting);
        power = (ImageView) rootView.findViewById(R.id.touyin_power);


        /*---------------------------从本地获取上次操作的状态------------------------------*/
        String appName= Const.appName_control;
        // If there is no row or its status is empty, the flags keep their current values, which
        // are false on a fresh fragment; getBooleanValue also gives false for a missing key.
        ApplianceModel appModel=appModelDao.queryByAppName(appName);
        if(appModel!=null){
            String status=appModel.getStatus();
            if(!TextUtils.isEmpty(status)){
                JSONObject obj= JSON.parseObject(status);
                powerFlag = obj.getBooleanValue("power");
                HDMIFlag = obj.getBooleanValue("hdmi");
                AVFlag = obj.getBooleanValue("av");
                VGAFlag = obj.getBooleanValue("vga");
            }
        }

        // Painting the icons and then seeding sync with all four flags means the first click saves
        // every value, not just the one it changed.
        initVga();
        initHdmi();
        initAv();
        initPower();
        sync.setVga(VGAFlag);
        sync.setHdmi(HDMIFlag);
        sync.setAv(AVFlag);
        sync.setPower(powerFlag);

    }

    /**
     * Dispatches by view id; in each case the send mode is chosen first and any local state change
     * follows.
     */
    class MyListener implements View.OnClickListener {
        private ApplianceModel model;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.touyin_hdmi:
                    // In learned mode the command is looked up by its button label; otherwise the
                    // numeric code is sent for the appliance type.
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("HDMI", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3077, Const.appType_control, appBtnDao, handler);
                    }
                    // The flag toggles whether or not the send succeeds. For example, HDMIFlag
                    // false becomes true, the icon switches to the selected drawable, sync.hdmi
                    // becomes true, and the box and database both receive the new JSON.
                    HDMIFlag = HDMIFlag?false :true;
                    initHdmi();
                    sync.setHdmi(HDMIFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);

                    // The state is saved only when a row for Const.appName_control exists; the
                    // whole sync object is written back through add.
                    model=appModelDao.queryByAppName(Const.appName_control);
                    if(model!=null){
                        model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.touyin_vga:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("VGA", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3178, Const.appType_control, appBtnDao, handler);
                    }
                    // Same sequence as HDMI: toggle, repaint, update sync, push to the box, then
                    // save.
                    VGAFlag =VGAFlag?false :true;
                    initVga();
                    sync.setVga(VGAFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    model=appModelDao.queryByAppName(Const.appName_control);
                    if(model!=null){
                        model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model);
                    }
                    break;

                case R.id.touyin_av:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("AV", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3179, Const.appType_control, appBtnDao, handler);
                    }
                    // Same sequence again, for the AV flag.
                    AVFlag = AVFlag?false :true;
                    initAv();
                    sync.setAv(AVFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    model=appModelDao.queryByAppName(Const.appName_control);
                    if(model!=null){
                        model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model);
                    }
                    break;

                // The direction, OK, back and menu buttons only send a command and change no saved
                // state.
                case R.id.touyin_top:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("方向上", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3065, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_left:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("方向左", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3066, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_right:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("方向右", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3068, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_ok:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("确定", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3067, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_bottom:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("方向下", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3069, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_back:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("返回", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3105, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_setting:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3070, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.touyin_power:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("电源", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(3063, Const.appType_control, appBtnDao, handler);
                    }
                    // Power follows the same toggle, repaint, push and save sequence as the input
                    // buttons.
                    powerFlag = powerFlag?false :true;
                    initPower();
                    sync.setPower(powerFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    model=appModelDao.queryByAppName(Const.appName_control);
                    if(model!=null){
                        model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model);
                    }
                    break;
                // This is the arrow view from the activity's layout; it opens TouyinPopOfActivity
                // from the application context.
                case R.id.iv_touyin_pop:
                    Intent intent=new Intent(getActivity().getApplicationContext(), TouyinPopOfActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Each init method sets one icon from its flag; they are called from InitView, the click
     * handler and handler message 2, and each needs InitView to have found its view.
     */
    public void initVga() {

        if (VGAFlag) {
            vga.setImageResource(R.drawable.appliance_touyin_vga_select);
        } else {
            vga.setImageResource(R.drawable.appliance_touyin_vga);
        }
    }
    public void initAv() {

        if (AVFlag) {
            av.setImageResource(R.drawable.appliance_touyin_av_select);
        } else {
            av.setImageResource(R.drawable.appliance_touyin_av);
        }
    }
    public void initHdmi() {

        if (HDMIFlag) {
            hdmi.setImageResource(R.drawable.appliance_touyin_hdmi_select);
        } else {
            hdmi.setImageResource(R.drawable.appliance_touyin_hdmi);
        }
    }

    public void initPower() {

        if (powerFlag) {
            power.setImageResource(R.drawable.app_power_select);
        } else {
            power.setImageResource(R.drawable.app_power);
        }
    }



    @Override
    public void onAttach(Activity activity) {
        //注册广播
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.galdefen_update_appliance_status_Action");
        receiver=new TouYinReceiver();
        // Registered on the activity being attached, before onCreateView runs, so onCreateView
        // finds receiver non-null and does not register again.
        activity.registerReceiver(receiver, filter);
        super.onAttach(activity);
    }
    /**
     * Unregisters through getActivity(), the activity it was registered with.
     */
    @Override
    public void onDestroyView() {
        // Nulling receiver after unregistering lets a later onCreateView register a fresh one.
        super.onDestroyView();
        try{
            if(receiver!=null){
                getActivity().unregisterReceiver(receiver);
                receiver=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads the saved state each time the fragment becomes visible, since broadcasts are
        // ignored while it is hidden.
        if(!hidden){
            updateState(Const.appName_control);
        }
    }

    /**
     * Acts only for Const.appName_control and only when the saved status is not empty. It updates
     * the flags and sync but does not push to the box or save, because the data comes from the
     * database. It uses appModelDao and sync, so it relies on onStart and InitView having run.
     */
    public void updateState(String machineName){
        ApplianceModel applianceModel=appModelDao.queryByAppName(machineName);
        if(applianceModel!=null) {
            String status = applianceModel.getStatus();
            if (!TextUtils.isEmpty(status) && machineName.equals(Const.appName_control)) {

                JSONObject obj = JSON.parseObject(status);
                powerFlag = obj.getBooleanValue("power");
                VGAFlag = obj.getBooleanValue("vga");
                HDMIFlag = obj.getBooleanValue("hdmi");
                AVFlag = obj.getBooleanValue("av");
                sync.setPower(powerFlag);
                sync.setVga(VGAFlag);
                sync.setHdmi(HDMIFlag);
                sync.setAv(AVFlag);
                // The icons are repainted through the handler message rather than by calling the
                // init methods here.
                handler.sendEmptyMessage(2);

            }
        }
    }

    /**
     * Reacts only to the status-update action and only while the fragment is not hidden; the
     * intent's machineName extra decides whether updateState does anything.
     */
    class TouYinReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.galdefen_update_appliance_status_Action")){
                if(intent!=null&&isHidden()!=true){
                    String machineName=intent.getStringExtra("machineName");
                    updateState(machineName);
                }
            }
        }
    }

}
