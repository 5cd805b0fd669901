/*
 * Drives the background-music control panel for the appliance named by Const.appName_control.
 * onCreateView inflates the layout. onStart then builds the result Handler, binds the views and
 * DAOs in initView, and attaches click listeners, in that order. Each key press sends a command
 * through BizUtils. The command goes by learned button name when Const.isStudyFlag_control is set,
 * and by a fixed numeric code otherwise. Power state is shared with the stored ApplianceModel
 * status JSON: it is read at start, refreshed from broadcasts or when the fragment is shown again,
 * and written back to the host and the local database on a power click.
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

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 背景音乐控制fragment
 */
public class ApplianceControlOfbgmusicFragment extends Fragment {


    /**
     * Inflated in onCreateView; initView looks up every control inside it, so it must exist before
     * onStart runs.
     */
    private View rootView;
    private ImageView iv_refresh, iv_power, iv_add, plusVoidce, play, left, right, noVoice;
    /**
     * Local copy of the "power" boolean in the stored status JSON; set by initView and updateState
     * and flipped by the power key.
     */
    private boolean powerFlag = false;

    private BizUtils bizUtils;
    private Context mContext;
    private Handler handler;
    private ApplianceButtonDao appBtnDao;
    private ApplianceModelDao appModelDao;
    /**
     * Replaced on every onStart; only its power field is set here before it is serialized and sent
     * or stored.
     */
    private SynchronousApplianceDataEntity Sync = null;
    private LinearLayout lin_pop;

    /**
     * Play and mute flags live only in this instance, start false and are never loaded from stored
     * status; they pick the next command and icon.
     */
    private boolean isPlay = false;
    private boolean isNovoice = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false so the container adds the view itself.
        rootView = inflater.inflate(R.layout.appliance_item_bgmusic, container, false);
        // Registers only when no receiver is held, for instance after onDestroyView cleared it;
        // the action matches the one MuscReceiver checks.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.galdefen_update_appliance_status_Action");
            receiver = new MuscReceiver();
            getActivity().registerReceiver(receiver, filter);
        }

        return rootView;

    }

    @Override
    public void onStart() {

        Sync = new SynchronousApplianceDataEntity();
        // Set before initView, which passes mContext to ApplianceModelDao.
        mContext = getActivity().getApplicationContext();
        super.onStart();

        // Created on the main thread in onStart, so its messages run on the UI thread; it is
        // passed to every BizUtils send call. what 2 repaints the power icon, 0 and 17 toast
        // "button not learned", 16 toasts "this button has no infrared code", and other values are
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 0:
                        ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
                        break;
                    case 2:
                        changePowerState(powerFlag);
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

        // initView must run before addListener because the listeners are attached to views that
        // initView finds.
        initView();

        addListener();

    }

    /**
     * The icon is chosen from the powerFlag field, so the field has to be set before this is
     * called.
     */
    public void changePowerState(boolean flag) {

        if (powerFlag) {
            iv_power.setImageResource(R.drawable.app_power_select);
        } else {
            iv_power.setImageResource(R.drawable.app_power);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Every control gets its own listener instance, but all of them dispatch on the clicked view's
     * id.
     */
    private void addListener() {


        lin_pop.setOnClickListener(new MyclickListener());
        iv_refresh.setOnClickListener(new MyclickListener());
        iv_power.setOnClickListener(new MyclickListener());
        iv_add.setOnClickListener(new MyclickListener());
        plusVoidce.setOnClickListener(new MyclickListener());
        play.setOnClickListener(new MyclickListener());
        left.setOnClickListener(new MyclickListener());
        right.setOnClickListener(new MyclickListener());
        noVoice.setOnClickListener(new MyclickListener());

    }

    /**
     * Builds the DAOs and BizUtils from the application context and the activity, then finds all
     * controls. It then loads the initial power state: stored status {"power":true} shows the
     * selected power icon. A missing record or empty status leaves powerFlag unchanged, and it
     * starts false.
     */
    private void initView() {

        appModelDao = new ApplianceModelDao(mContext);
        bizUtils = new BizUtils(getActivity().getApplicationContext());
        bizUtils.setActivity(getActivity());
        appBtnDao = new ApplianceButtonDao(getActivity().getApplicationContext());
        lin_pop = (LinearLayout) rootView.findViewById(R.id.bgmusic_pop);
        iv_refresh = (ImageView) rootView.findViewById(R.id.music_xunhuan);
        iv_power = (ImageView) rootView.findViewById(R.id.music_power);
        iv_add = (ImageView) rootView.findViewById(R.id.music_addvoice);
        plusVoidce = (ImageView) rootView.findViewById(R.id.music_plusVoice);
        play = (ImageView) rootView.findViewById(R.id.music_play);
        left = (ImageView) rootView.findViewById(R.id.music_left);
        right = (ImageView) rootView.findViewById(R.id.music_right);
        noVoice = (ImageView) rootView.findViewById(R.id.music_novoice);

        String appName = Const.appName_control;
        ApplianceModel appModel = appModelDao.queryByAppName(appName);
        if (appModel != null) {
            String status = appModel.getStatus();
            if (!TextUtils.isEmpty(status)) {
                // fastjson's getBooleanValue yields false when the key is absent.
                powerFlag = JSON.parseObject(status).getBooleanValue("power");
            }
        }


        changePowerState(powerFlag);
    }


    /**
     * Registers a receiver for the same status action against the attaching activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //创建监听广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_update_appliance_status_Action");
        receiver = new MuscReceiver();
        activity.registerReceiver(receiver, filter);
    }


    /**
     * Cleared to null after unregistering so that onCreateView registers a fresh one later.
     */
    private MuscReceiver receiver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Exceptions from unregistering, such as a receiver the activity does not know, are
        // printed and swallowed so view teardown still completes.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Broadcasts are skipped while the fragment is hidden, so the stored power state is
        // reloaded each time it becomes visible.
        if (!hidden) {
            updateState(Const.appName_control);
        }
    }

    /**
     * Depends on appModelDao from initView and handler from onStart. It acts only when the name
     * equals Const.appName_control and the stored status is non-empty. A broadcast for any other
     * machine changes nothing.
     */
    public void updateState(String machineName) {
        ApplianceModel applianceModel = appModelDao.queryByAppName
                (machineName);
        if (applianceModel != null) {
            String status = applianceModel.getStatus();
            if (!TextUtils.isEmpty(status) && machineName.equals(Const.appName_control)) {
                powerFlag = JSON.parseObject(status)
                        .getBooleanValue("power");
                // The icon update is posted through the handler as what 2 rather than set directly
                // here.
                handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Reads the "machineName" extra from a status broadcast and refreshes the power state unless
     * the fragment is hidden.
     */
    class MuscReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdefen_update_appliance_status_Action")) {
                if (intent != null && !ApplianceControlOfbgmusicFragment.this.isHidden()) {
                    String machineName = intent.getStringExtra("machineName");
                    updateState(machineName);
                }
            }
        }
    }


    /**
     * Each key sends either by learned button name when Const.isStudyFlag_control is set, or by a
     * numeric code through sendSearchCodeControlData; send results come back to handler.
     */
    class MyclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            Intent intent;
            switch (v.getId()) {
                case R.id.bgmusic_pop:
                    // The pop area opens BgMusicPopOfActivity instead of sending a command.
                    intent = new Intent(getActivity().getApplicationContext(), BgMusicPopOfActivity.class);
                    startActivity(intent);
                    break;
                case R.id.music_xunhuan:
                    //循环模式
                    if (Const.isStudyFlag_control) {

                        bizUtils.sendAppControlData("Mode", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2877, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.music_power:
                    //开关
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("电源", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2785, Const.appType_control, appBtnDao, handler);
                    }

                    // The toggle follows the send call at once, without waiting for a handler
                    // result. The icon, the host copy and the local record are all updated from
                    // the new value.
                    powerFlag = !powerFlag;
                    changePowerState(powerFlag);
                    Sync.setPower(powerFlag);
                    //同步状态到主机
                    bizUtils.SyncAppStatusToBox(Const.appName_control, Sync);
                    //同步本地数据库

                    ApplianceModel model = appModelDao.queryByAppName(Const.appName_control);
                    // Without a stored record for this appliance only the host is updated; the
                    // local database is left as it was.
                    if (model != null) {
                        model.setStatus(JSON.toJSONString(Sync));
                        // The record is written back through add with its status replaced by
                        // Sync's JSON.
                        appModelDao.add(model);
                    }

                    break;
                case R.id.music_addvoice:
                    //音量+
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("音量+", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2789, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.music_plusVoice:
                    //音量-
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("音量-", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2790, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.music_play:


                    //播放暂停

                    if (Const.isStudyFlag_control) {
                        // The learned and code branches test isPlay oppositely. From isPlay false
                        // in learned mode, the first tap sends "暂停" and shows appliance_play; the
                        // flag becomes true, so the next tap sends "播放". From false in code mode,
                        // the first tap sends 2844 with touyin_pause.
                        if (!isPlay) {
                            play.setImageResource(R.drawable.appliance_play);
                            bizUtils.sendAppControlData("暂停", Const.appType_control, appBtnDao, handler);
                        } else {
                            play.setImageResource(R.drawable.palyback_pause);
                            bizUtils.sendAppControlData("播放", Const.appType_control, appBtnDao, handler);

                        }
                    } else {
                        if (isPlay) {
                            play.setImageResource(R.drawable.appliance_play);
                            bizUtils.sendSearchCodeControlData(2786, Const.appType_control, appBtnDao, handler);
                        } else {
                            play.setImageResource(R.drawable.touyin_pause);
                            bizUtils.sendSearchCodeControlData(2844, Const.appType_control, appBtnDao, handler);
                        }

                    }
                    // Flipped after either branch so the next tap takes the other command.
                    isPlay = !isPlay;

                    break;
                case R.id.music_left:
                    //上一曲
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("上一曲", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2787, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.music_right:
                    //下一曲
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("下一曲", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2788, Const.appType_control, appBtnDao, handler);
                    }
                    break;
                case R.id.music_novoice:
                    //静音
                    if (Const.isStudyFlag_control) {
                        bizUtils.sendAppControlData("静音", Const.appType_control, appBtnDao, handler);
                    } else {
                        bizUtils.sendSearchCodeControlData(2784, Const.appType_control, appBtnDao, handler);
                    }
                    // The icon follows the state before the toggle: from false, the first tap
                    // shows music_novoice_select and sets isNovoice true.
                    if (isNovoice) {
                        noVoice.setImageResource(R.drawable.music_novoice);
                    } else {
                        noVoice.setImageResource(R.drawable.music_novoice_select);
                    }
                    isNovoice = !isNovoice;
                    break;
            }

        }
    }
}
