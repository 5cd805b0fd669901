/*
 * Drives a remote-control screen for a fan-type appliance. It inflates a layout, binds seven
 * tappable views, and restores the last power and wind-level state from the database row found by
 * Const.appName_control. Each tap sends a command through BizUtils, either by button label or by
 * numeric code, depending on Const.isStudyFlag_control. The power and wind buttons also update the
 * local state, push it to the box with SyncAppStatusToBox and save it as JSON. A broadcast
 * receiver and onHiddenChanged reload that JSON and redraw the icons through the Handler, which
 * needs onStart to have built the DAOs, the Handler and the views first.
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
import android.widget.LinearLayout;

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

public class ApplianceControlOfenshanFragment extends Fragment {

    private View rootView;
    private BizUtils bizUtils;
    private ImageView plus;
    private ImageView single;
    private LinearLayout lin;
    private ImageView dingshi;
    private ImageView add;
    private ImageView power;
    private FenshanReceiver receiver;
    /**
     * Power state as this screen believes it. It is flipped on every power tap with no reply from
     * the device, and is overwritten only by a database reload.
     */
    private boolean powerFlag;
    /**
     * Wind level shown by the single icon. The up and down buttons keep it in 0..4, but a stored
     * value outside that range is loaded as is and then left unchanged by both buttons.
     */
    private int windAmount = 0;
    private ImageView iv_yaobai;
    private ImageView type;
    /**
     * One entity is reused for every sync. Its power and windAmount are overwritten just before
     * each SyncAppStatusToBox call and then serialized into the database row.
     */
    private SynchronousApplianceDataEntity sync = null;
    private ApplianceButtonDao appBtnDao;
    private ApplianceModelDao appModelDao;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.appliancecontrol_item_fenshan, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // All of this is rebuilt on each onStart, so a restart replaces the Handler and the DAO
        // instances and attaches fresh listeners.
        sync = new SynchronousApplianceDataEntity();
        bizUtils = new BizUtils(getActivity().getApplicationContext());
        bizUtils.setActivity(getActivity());
        appBtnDao = new ApplianceButtonDao(getActivity().getApplicationContext());
        // Created on the thread running onStart, so messages posted to it are handled on that
        // thread and may touch views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 2 is posted by updateState after a reload and redraws both icons.
                    // Message 4 is posted by the wind buttons and redraws only the level icon.
                    case 2:
                        changeWindAmount(windAmount);
                        changePowerState(powerFlag);
                        break;
                    case 4:
                        changeWindAmount(windAmount);
                        break;
                    // Codes 16 and 17 are not posted anywhere in this class. The handler is passed
                    // to every BizUtils send call, and these cases only show a short toast.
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
        // initView must run first because addListener dereferences the views it looks up.
        initView();
        addListener();
    }



    private void addListener() {
        lin.setOnClickListener(new MyclickListener());
        iv_yaobai.setOnClickListener(new MyclickListener());
        power.setOnClickListener(new MyclickListener());
        dingshi.setOnClickListener(new MyclickListener());
        add.setOnClickListener(new MyclickListener());
        plus.setOnClickListener(new MyclickListener());
        type.setOnClickListener(new MyclickListener());
    }
    /**
     * A separate instance is created for each view, so the model field below is not shared between
     * buttons.
     */
    class MyclickListener implements View.OnClickListener {
        /**
         * Only the wind-up branch keeps its lookup in this field; the other branches use locals.
         */
        private ApplianceModel model;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop:
                    Intent intetn = new Intent(getActivity(), FenshanPopOfActivity.class);
                    startActivity(intetn);
                    break;
                case R.id.iv_fenshan_yaobai:
                    // With the study flag set, the command is named by its label and sent with
                    // appBtnDao; otherwise a fixed numeric code is sent. Every command branch
                    // below follows this pattern.
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("摇头", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2753, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.fenshan_power: //电源
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("电源", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2751, Const.appType_control, appBtnDao, handler);
                    }
                    // The state is flipped locally right after the send call, and the icon, the
                    // box and the database all receive this new value.
                    powerFlag = powerFlag ? false : true;
                    changePowerState(powerFlag);
                    sync.setPower(powerFlag);
                    sync.setWindAmount(windAmount);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    //更新本地数据库
                    ApplianceModel model = appModelDao.queryByAppName(Const.appName_control);
                    // If no row exists for the appliance, nothing is stored locally, although the
                    // box sync above has already been sent.
                    if (model != null) {
                        model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model);
                    }
                    break;
                case R.id.fenshan_dingshi: //定时
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("定时", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2754, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.fenshan_add: //+
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风量+", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(238, Const.appType_control, appBtnDao, handler);
                    }
                    // Steps up one level and caps at 4. At 3 a tap gives 4 and posts message 4 to
                    // redraw. At 4 it falls to default, so nothing changes and no redraw is
                    // posted, though the unchanged state is still synced and saved below.
                    switch (windAmount) {
                        case 0:
                            windAmount = 1;
                            handler.sendEmptyMessage(4);
                            break;
                        case 1:
                            windAmount = 2;
                            handler.sendEmptyMessage(4);
                            break;
                        case 2:
                            windAmount = 3;
                            handler.sendEmptyMessage(4);
                            break;
                        case 3:
                            windAmount = 4;
                            handler.sendEmptyMessage(4);
                            break;
                        default:
                            break;
                    }
                    sync.setPower(powerFlag);
                    sync.setWindAmount(windAmount);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    //更新本地数据库
                    this.model = appModelDao.queryByAppName(Const.appName_control);
                    if (this.model != null) {
                        this.model.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(this.model);
                    }
                    break;
                case R.id.fenshan_plus: //-
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风量-", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2778, Const.appType_control, appBtnDao, handler);
                    }
                    // Mirror of the step-up logic with a floor of 0. From 1 a tap gives 0, and at
                    // 0 the level stays put with no redraw.
                    switch (windAmount) {
                        case 1:
                            windAmount = 0;
                            handler.sendEmptyMessage(4);
                            break;
                        case 2:
                            windAmount = 1;
                            handler.sendEmptyMessage(4);
                            break;
                        case 3:
                            windAmount = 2;
                            handler.sendEmptyMessage(4);
                            break;
                        case 4:
                            windAmount = 3;
                            handler.sendEmptyMessage(4);
                            break;
                        default:
                            break;
                    }
                    sync.setPower(powerFlag);
                    sync.setWindAmount(windAmount);
                    bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
                    //更新本地数据库
                    ApplianceModel model1 = appModelDao.queryByAppName(Const.appName_control);
                    if (model1 != null) {
                        model1.setStatus(JSON.toJSONString(sync));
                        appModelDao.add(model1);
                    }
                    break;
                // Like the timer and oscillation branches, this one only sends a command and keeps
                // no local state.
                case R.id.fenshan_leixing: //类型
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("风类", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2755, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the views and then loads the stored state. The model DAO is created here, so
     * updateState and the click handlers depend on initView having run.
     */
    private void initView() {
        appModelDao = new ApplianceModelDao(getActivity().getApplicationContext());
        lin = (LinearLayout) rootView.findViewById(R.id.pop);
        iv_yaobai = (ImageView) rootView.findViewById(R.id.iv_fenshan_yaobai);
        power = (ImageView) rootView.findViewById(R.id.fenshan_power);
        dingshi = (ImageView) rootView.findViewById(R.id.fenshan_dingshi);
        add = (ImageView) rootView.findViewById(R.id.fenshan_add);
        plus = (ImageView) rootView.findViewById(R.id.fenshan_plus);
        type = (ImageView) rootView.findViewById(R.id.fenshan_leixing);
        single = (ImageView) rootView.findViewById(R.id.single);
        // 获得数据库中存储的最新状态
        String appName = Const.appName_control;
        //从数据库中读出
        ApplianceModel appModel = appModelDao.queryByAppName(appName);
        if (appModel != null) {
            String status = appModel.getStatus();
            // A missing row or an empty status keeps the current field values, which on first
            // start are off and level 0.
            if (!TextUtils.isEmpty(status)) {
                JSONObject obj = JSON.parseObject(status);
                // fastjson's getBooleanValue and getIntValue return false and 0 for an absent key,
                // so a partial status reads as off or level 0.
                powerFlag = obj.getBooleanValue("power");
                windAmount = obj.getIntValue("windAmount");
            }
        }

        // Called directly rather than through the handler, since initView already runs inside
        // onStart on the thread that owns the views.
        changeWindAmount(windAmount);
        changePowerState(powerFlag);
    }

    //改变电源状态
    public void changePowerState(boolean powerFlag) {
        if (powerFlag) {
            power.setImageResource(R.drawable.app_power_select);
        } else {
            power.setImageResource(R.drawable.app_power);
        }
    }

    public void changeWindAmount(int windAmount) {
        // Only levels 0 to 4 have an icon. Any other value leaves the previous image in place.
        switch (windAmount) {
            case 0:
                single.setImageResource(R.drawable.fenshan_sig0);
                break;
            case 1:
                single.setImageResource(R.drawable.fenshan_sig1);
                break;
            case 2:
                single.setImageResource(R.drawable.fenshan_sig2);
                break;
            case 3:
                single.setImageResource(R.drawable.fenshan_sig3);
                break;
            case 4:
                single.setImageResource(R.drawable.fenshan_sig4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        // The receiver is registered with the activity passed in. It stays registered through
        // hide, show and view teardown until onDetach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_update_appliance_status_Action");
        receiver = new FenshanReceiver();
        activity.registerReceiver(receiver, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // The field is cleared after unregistering, so a repeated detach does not unregister the
        // same receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //是否显示该界面
        if (hidden == false) {
            updateState(Const.appName_control);
        }
    }

    /**
     * Reads the row for machineName and acts only when it is this screen's appliance and has a
     * non-empty status. The status string is parsed separately for each key, and the redraw goes
     * through message 2 instead of direct calls.
     */
    public void updateState(String machineName) {
        ApplianceModel applianceModel = appModelDao.queryByAppName(machineName);
        if (applianceModel != null) {
            String status = applianceModel.getStatus();
            if (!TextUtils.isEmpty(status) && machineName.equals(Const.appName_control)) {
                powerFlag = JSON.parseObject(status).getBooleanValue("power");
                windAmount = JSON.parseObject(status).getIntValue("windAmount");
                handler.sendEmptyMessage(2);
            }
        }
    }

    class FenshanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The machine name extra says which appliance changed. updateState drops any name
            // other than Const.appName_control, so one broadcast action can serve every appliance
            // screen.
            if (intent.getAction().equals("com.galdefen_update_appliance_status_Action")) {
                if (null != intent && !isHidden()) {
                    String machineName = intent.getStringExtra("machineName");
                    updateState(machineName);
                }
            }
        }
    }
}
