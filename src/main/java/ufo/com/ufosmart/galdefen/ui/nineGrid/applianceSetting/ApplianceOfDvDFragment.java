/*
 * Drives a DVD remote-control screen: a button click has BizUtils send a command for the control
 * appliance, by the button's label when Const.isStudyFlag_control is set, else by a fixed
 * search-code number. powerFlag holds the power state; it is loaded from the JSON status stored
 * for Const.appName_control, reloaded when the fragment is shown again or a status broadcast
 * arrives, and drawn on the power icon via handler message 2. A power click flips it, syncs it to
 * the box and stores it back. The receiver lives from onAttach to onDetach; views, DAOs and
 * handler are built in onStart.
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

public class ApplianceOfDvDFragment extends Fragment {
    private View view;
    private ImageView chuCang;//出仓
    private ImageView top;
    private ImageView bottom;
    private ImageView left;
    private ImageView right;
    private ImageView ok;//确认
    private ImageView power;//电源
    private ImageView addVoice;//加音量
    private ImageView plusVoice;//减音量
    /**
     * Created and registered with the host activity in onAttach and unregistered in onDetach, so
     * it listens for the whole attachment, even while the view is gone; onReceive itself drops
     * updates while the fragment is hidden.
     */
    private DvdReceiver receiver;
    private ImageView pup;
    private ImageView play,pause,iv_up;
    private ApplianceButtonDao appBtnDao;
    private BizUtils bizUtils;
    /**
     * Created anew in each onStart and passed to every BizUtils send call; message 2 repaints the
     * power icon, and 0, 16 and 17 show toasts. updateState posts to it, so it may only run after
     * onStart has built the handler.
     */
    private Handler handler;
    private ApplianceModelDao appModelDao;
    /**
     * True means on and shows app_power_select. A power click inverts it locally without waiting
     * for any reply.
     */
    private boolean powerFlag;//电源开关
    private SynchronousApplianceDataEntity synchronousData;
    /**
     * Rebuilt in each onStart; only its power field is set in this class, and its whole JSON form
     * replaces the stored status on every power click.
     */
    private SynchronousApplianceDataEntity syncEntity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container; it is kept so initView can look up the buttons later in onStart.
        view = inflater.inflate(R.layout.appliance_dvd, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Coming back into view reloads the stored power state, because DvdReceiver skips
        // broadcasts that arrive while the fragment is hidden.
        if (!hidden) {
           updateState(Const.appName_control);
        }
    }

    @Override
    public void onStart() {
        syncEntity=new SynchronousApplianceDataEntity();
        super.onStart();
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so the toasts and the icon change it performs run on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Codes 0 and 17 show the same not-learned message and 16 shows
                    // text_noappCode; any code other than these four is ignored.
                    case 0:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;
                    case 16:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.text_noappCode));
                        break;
                    case 17:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;
                    case 2://电源状态改变
                        initPower();
                        break;
                }
            }
        };
        // initView must come first: it finds the ImageViews that addListener attaches to and
        // creates appModelDao and bizUtils, which the clicks and updateState use.
        initView();
        addListener();
    }

    /**
     * Picks the icon from powerFlag alone; the null check covers a call before initView has found
     * the power view.
     */
    public void initPower() {
        if (power != null) {
            if (powerFlag)
                power.setImageResource(R.drawable.app_power_select);
            else
                power.setImageResource(R.drawable.app_power);
        }
    }

    private void addListener() {
        chuCang.setOnClickListener(new MyClickListener());//进\出仓
        top.setOnClickListener(new MyClickListener());
        bottom.setOnClickListener(new MyClickListener());
        left.setOnClickListener(new MyClickListener());
        right.setOnClickListener(new MyClickListener());
        ok.setOnClickListener(new MyClickListener());
        addVoice.setOnClickListener(new MyClickListener());
        plusVoice.setOnClickListener(new MyClickListener());
        power.setOnClickListener(new MyClickListener());
        play.setOnClickListener(new MyClickListener());
        pause.setOnClickListener(new MyClickListener());
        iv_up.setOnClickListener(new MyClickListener());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //动态注册一个广播
        IntentFilter filter = new IntentFilter();
        // This action string must match the one DvdReceiver.onReceive checks again.
        filter.addAction("com.galdefen_update_appliance_status_Action");
        receiver = new ApplianceOfDvDFragment.DvdReceiver();
        activity.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the catch keeps detaching from failing in that case.
        try {
            if (receiver != null)
                getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }



    private void initView() {
        synchronousData = new SynchronousApplianceDataEntity();
        // DAOs and BizUtils are rebuilt on every onStart; BizUtils gets the application context
        // and, through setActivity, the activity too.
        appModelDao = new ApplianceModelDao(getActivity().getApplicationContext());
        bizUtils = new BizUtils(getActivity().getApplicationContext());
        bizUtils.setActivity(getActivity());
        appBtnDao = new ApplianceButtonDao(getActivity().getApplicationContext());
        chuCang = (ImageView) view.findViewById(R.id.iv_dvd_chucang);
        // The field named top is bound to lin_pop_netBox, so its clicks land in the lin_pop_netBox
        // case that opens DvdPopOfActivity; the up command comes from iv_up, bound to iv_dvd_top.
        top = (ImageView) view.findViewById(R.id.lin_pop_netBox);
        bottom = (ImageView) view.findViewById(R.id.iv_dvd_bottom);
        left = (ImageView) view.findViewById(R.id.iv_dvd_left);
        right = (ImageView) view.findViewById(R.id.iv_dvd_right);
        ok = (ImageView) view.findViewById(R.id.iv_dvd_ok);
        addVoice = (ImageView) view.findViewById(R.id.iv_dvd_add);
        plusVoice = (ImageView) view.findViewById(R.id.iv_dvd_plus);
        power = (ImageView) view.findViewById(R.id.iv_dvd_power);
        pup = (ImageView) view.findViewById(R.id.lin_pop_tv);
        play = (ImageView) view.findViewById(R.id.iv_dvd_play);
        pause = (ImageView) view.findViewById(R.id.iv_dvd_puase);
        iv_up = (ImageView) view.findViewById(R.id.iv_dvd_top);
        String appAName=Const.appName_control;
        // Reads the saved status, e.g. {"power":true} sets powerFlag to true; with no model or an
        // empty status powerFlag keeps its current value, and a status without a power key yields
        // false through getBooleanValue.
        ApplianceModel appModel = appModelDao.queryByAppName(appAName);
        if (appModel != null) {
            String status = appModel.getStatus();
            if (!TextUtils.isEmpty(status))
            {
                JSONObject appEntity = JSON.parseObject(status);
                powerFlag=appEntity.getBooleanValue("power");
            }
        }
        // Called directly rather than through message 2 because onStart already runs on the UI
        // thread.
        initPower();

    }

    /**
     * Only the name Const.appName_control changes anything; any other name, a missing model or an
     * empty status leaves powerFlag alone. machineName must be non-null since equals is called on
     * it, and the icon is refreshed through message 2, so handler must exist.
     */
    public void updateState(String machineName) {
        ApplianceModel applianceModel = appModelDao.queryByAppName(machineName);
        if (applianceModel != null) {
            String status = applianceModel.getStatus();
            if (!TextUtils.isEmpty(status)) {
                if (machineName.equals(Const.appName_control)) {
                    JSONObject appEntity = JSON.parseObject(status);
                    powerFlag = appEntity.getBooleanValue("power");
                    handler.sendEmptyMessage(2);
                }
            }
        }
    }
    /**
     * Every command case follows one pattern: with Const.isStudyFlag_control set, the learned
     * button is chosen by its label text, otherwise the button's fixed search-code number is sent,
     * e.g. 2710 for this one; both calls get appBtnDao and handler.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_dvd_chucang:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("进/出仓",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2710, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_power://电源
                    if (Const.isStudyFlag_control) {//学习好了
                        bizUtils.sendAppControlData("电源",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2709, Const.appType_control, appBtnDao, handler);
                    }
                    // The flag flips whatever the send outcome, e.g. false becomes true and the
                    // icon turns to app_power_select once message 2 is handled; the new value is
                    // then pushed to the box and saved as the model's status, so a later initView
                    // or updateState reads it back.
                    powerFlag = !powerFlag;
                    handler.sendEmptyMessage(2);
                    syncEntity.setPower(powerFlag);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, syncEntity);
                    ApplianceModel model = appModelDao.queryByAppName(Const.appName_control);
                    // The status is saved only when a model already exists for the name; with
                    // none, the toggle stays in memory and is synced to the box but not stored.
                    if (model != null) {
                        model.setStatus(JSON.toJSONString(syncEntity));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.iv_dvd_left:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单左",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2712, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_right:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单右",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2714, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_bottom:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单下",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2715, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_play://播放
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("播放",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2719, Const.appType_control, appBtnDao, handler);

                    }
                    break;
                case R.id.iv_dvd_plus://音量-
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("音量-",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2722, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_puase://暂停
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("暂停",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2720, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_top:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("菜单上",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2711, Const.appType_control, appBtnDao, handler);

                    }
                    break;
                case R.id.iv_dvd_add:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("音量+",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2718, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.iv_dvd_ok:
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("确认",Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2717, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.lin_pop_netBox:
                    // Built from the application context, but the fragment's startActivity goes
                    // through the host activity, so the new activity starts from it.
                    Intent intent = new Intent(getActivity().getApplicationContext(), DvdPopOfActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    class DvdReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter only admits this one; a hidden
            // fragment drops the update and onHiddenChanged reloads the state when it is shown.
            if (intent.getAction().equals("com.galdefen_update_appliance_status_Action")) {
                if (intent != null) {
                    if (isHidden()) return;
                    // The broadcast names the appliance whose status changed; updateState acts
                    // only when that name is Const.appName_control.
                    String  machineName=intent.getStringExtra("machineName");
                     updateState(machineName);

                }
            }
        }
    }


}
