/*
 * Security screen that shows whether the alarm is armed, a list of alarm devices with per-row
 * countdowns, the door-lock state and the number of stored alarm records. State comes in from four
 * places: intent extras that pick one device to highlight, EventBus device-status events, two
 * broadcast actions for lock and alarm state, and results from the password, countdown and lock
 * screens it launches. Most UI changes pass through one main-thread handler keyed by message codes
 * 1 to 6. The states list is shared with the adapter, and a 21-second CountDownTimer ticks every
 * row's time down; the receivers registered in onCreate are released in onDestroy.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.securityalarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.alarm.AlarmCountDown;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmRecordActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmState;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmStateAdatper;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.SettingDeploymentPsw;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.MedioPlayerUtil;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class SercurityAlarmActivity extends Activity {

    /**
     * Handler message codes. open (1) shows "撤防状态" and clears the alarm flag, close (2) shows
     * "布防状态" and sets the flag, and double_lock (3) plays the alarm sound only while the flag is
     * set.
     */
    private static final int double_lock = 3;
    private static final int close = 2;
    private static final int open = 1;
    /**
     * Lock-key status codes compared case-insensitively in checkMenSuoStaus: "71" and "73" count
     * as status 1, "77" as status 3, and anything else, null included, as status 2.
     */
    public static final String lock_close_one = "75";
    public static final String lock_open_one = "73";
    public static final String lock_open_two = "71";
    public static final String lock_double_lock = "77";
    private ImageButton iv_back;


    private TextView bufangstate,lock;
    private RelativeLayout rl_record;
    private TextView tv_recordnum;
    private ImageView iv_unbufang,iv_lock;

    private Handler handler;
    private LockReceiver receiver;
    private List<AlarmState> states;
    private AlarmStateAdatper adatper;
    private LinearLayout linMenSuo;
    private DeviceDao deviceDao;
    private DeviceModel lModel;
    private String boxCpuId;
    private String deviceId;
    private String deviceNumber;
    /**
     * Status 1 shows "门未锁", 3 shows "门已反锁" and any other value shows "门已锁". It is set by
     * checkMenSuoStaus or onActivityResult and read by setMenSuoStatus.
     */
    private int menSuoStatus;
    private MedioPlayerUtil medioPlayerUtil;

    private Context  mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_alarm_main);
     // 注册广播接收者 接收锁的状态
        IntentFilter filter = new IntentFilter();
        // One receiver handles two actions, lock-state updates and alarm-state updates; it is
        // unregistered in onDestroy.
        filter.addAction("com.galdefen.LOCK_STATE");
        filter.addAction("com.galdefen.alarmState");
        receiver = new LockReceiver();
        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
        // When deviceId is non-empty, initView gives the row matching all three of these extras a
        // starting countdown of 10.
        boxCpuId = getIntent().getStringExtra("boxCpuId");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceNumber = getIntent().getStringExtra("deviceNumber");
        initView();
        addListener();
        // The handler is assigned before countDownTimer() runs, because its onTick posts to the
        // handler. The registered receiver runs on the main thread, so it cannot reach the handler
        // before onCreate returns.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case open:
                        iv_unbufang.setImageResource(R.drawable.securityunalary);
                        bufangstate.setText("撤防状态");
                        // The alarm flag in shared preferences is the saved armed state. initView
                        // reads it back to pick the text and icon, and case double_lock reads it
                        // to decide whether to play the alarm sound.
                        SharePrefenceUtils.setAlarmFlag(SercurityAlarmActivity.this, false);
                        medioPlayerUtil = new MedioPlayerUtil(R.raw.undefencesuccess,SercurityAlarmActivity
                                .this);
                        medioPlayerUtil.initPlayer();
                        medioPlayerUtil.start();
                        medioPlayerUtil.setListener();
                        break;
                    case close:
                        iv_unbufang.setImageResource(R.drawable.securityalary);
                        bufangstate.setText("布防状态");
                        SharePrefenceUtils.setAlarmFlag(SercurityAlarmActivity.this, true);
                        medioPlayerUtil = new MedioPlayerUtil(R.raw.defencesuccess,SercurityAlarmActivity
                                .this);
                        medioPlayerUtil.initPlayer();
                        medioPlayerUtil.start();
                        medioPlayerUtil.setListener();
                        break;

                    case double_lock:
                        if (SharePrefenceUtils.getAlarmFlag(mContext)) {
                            medioPlayerUtil = new MedioPlayerUtil(R.raw.alarm, SercurityAlarmActivity.this);
                            medioPlayerUtil.initPlayer();
                            medioPlayerUtil.start();
                            medioPlayerUtil.setListener();
                        }
                        break;
                    case 4:
                        String str = (String) msg.obj;
                        Toast.makeText(SercurityAlarmActivity.this, str, Toast.LENGTH_SHORT).show();
                        break;

                    case 5:
                        // Case 5 is one timer tick: every row whose time is above 0 loses 1. A row
                        // set to 10 reaches 0 after ten ticks, a row set to 20 after twenty, and
                        // rows already at 0 stay at 0.
                        for (int i = 0; i < states.size(); i++) {
                            AlarmState state = states.get(i);
                            if (state.getTime() > 0) {
                                int time = state.getTime();
                                states.get(i).setTime(time - 1);
                            }
                        }
                        adatper.notifyDataSetChanged();
                        break;
                    // Case 6 only redraws the list, after updateAlarmState has already changed the
                    // rows.
                    case 6:
                        adatper.notifyDataSetChanged();
                        break;

                }
            }
        };
        countDownTimer();
    }


    private volatile CountDownTimer countDownTimer;


    private boolean isInProgressCountDown = false;

    /**
     * Starts a 21 s timer that ticks every 1000 ms, which leaves room for the 20-step countdown
     * that updateAlarmState gives a row. The flag tells updateAlarmState whether a timer is still
     * running.
     */
    public void countDownTimer(){
        isInProgressCountDown = true;
        countDownTimer = new CountDownTimer(21000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                handler.sendEmptyMessage(5);
            }

            @Override
            public void onFinish() {
                isInProgressCountDown = false;
            }
        };
        countDownTimer.start();
    }

    private void addListener() {
        iv_back.setOnClickListener(new MyClickListener());
        bufangstate.setOnClickListener(new MyClickListener());
        lock.setOnClickListener(new MyClickListener());
        rl_record.setOnClickListener(new MyClickListener());
    }


    /**
     * Runs on the main thread for events posted with the tag "TAG_UFO_SMART". Only the type
     * "TAG_UPDATE_DEICE_STATE" is handled, and its otherObject must be a DeviceModel, or the cast
     * throws.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_UFO_SMART")
    public void onReceiver(EventBusEntity entity) {
        if ("TAG_UPDATE_DEICE_STATE".equals(entity.getType())) {
            DeviceModel deviceModel = (DeviceModel) entity.getOtherObject();
            updateAlarmState(deviceModel);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        // Cancelling the timer stops further onTick posts to the handler once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            isInProgressCountDown = false;
        }
    }

    private void initView() {
        mContext = this;
        linMenSuo = (LinearLayout) findViewById(R.id.lin_mensuo);
        deviceDao = new DeviceDao(this);
        iv_back = (ImageButton) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText(R.string.text_security_three);
        lock = (TextView) findViewById(R.id.tv_unlock);
        bufangstate = (TextView) findViewById(R.id.tv_securityalarm);
        iv_unbufang = (ImageView) findViewById(R.id.iv_alarmlogo1);
        iv_lock = (ImageView) findViewById(R.id.iv_unlock);
        rl_record = (RelativeLayout) findViewById(R.id.rl_securityRecord);
        tv_recordnum = (TextView) findViewById(R.id.tv_securitynum);
        // The record count is the length of the JSON array stored as the alarm record; an empty or
        // missing string shows "0条".
        String recordStr = SharePrefenceUtils.getKeyAlarmRecord(mContext);
        if(TextUtils.isEmpty(recordStr)){
        	tv_recordnum.setText("0条");
        }else{
        	JSONArray arr = JSON.parseArray(recordStr);
        	tv_recordnum.setText(arr.size() + "条");
        }
        
        ListView scu_list = (ListView) findViewById(R.id.scu_listview);
        // One AlarmState is built for each alarm device, but isNeedToAdd drops any row whose
        // deviceId, deviceNumber and boxCpuId already appear in the list, so the first occurrence
        // is the one kept.
        List<DeviceModel> deviceModels = BizUtils.getAlarmDevice(this);
        states = new ArrayList<>();
        for (DeviceModel dv : deviceModels) {
            final AlarmState state = new AlarmState();
            // For example, if the screen is launched with a deviceId, the device that also matches
            // the deviceNumber and boxCpuId extras gets time 10, which case 5 then counts down to
            // 0. Every other row starts with whatever time a new AlarmState holds.
            if(!TextUtils.isEmpty(deviceId)&& dv.getDeviceId().equals(deviceId) &&
                    dv.getDeviceNumber().equals(deviceNumber) && dv.getBoxCpuId().equals(boxCpuId)){
                state.setTime(10);
            }
            state.setDeviceId(dv.getDeviceId());
            state.setBoxCpuId(dv.getBoxCpuId());
            state.setDeviceNumber(dv.getDeviceNumber());
            state.setDeviceName(dv.getDeviceName());
            state.setRoomName(dv.getRoomName() == null ? "" : dv.getRoomName());
            state.setDeviceStatus(dv.getDeviceStatus());
            state.setBoxCpuId(dv.getBoxCpuId());
            if (isNeedToAdd(dv)) {
                states.add(state);
            }
        }

        adatper = new AlarmStateAdatper(this, states);
        scu_list.setAdapter(adatper);

        boolean tag = SharePrefenceUtils.getAlarmFlag(this);
        if (tag) {
            iv_unbufang.setImageResource(R.drawable.securityalary);
            bufangstate.setText("布防状态");
        } else {
            iv_unbufang.setImageResource(R.drawable.securityunalary);
            bufangstate.setText("撤防状态");
        }

        // The lock row is shown only when a device with id "0E" exists. The first one found
        // becomes lModel, which the unlock click and onActivityResult both use.
        List<DeviceModel> models = deviceDao.queryByDeviceId("0E");
        if (models != null && models.size() > 0) {
            lModel = models.get(0);
            linMenSuo.setVisibility(View.VISIBLE);
            checkMenSuoStaus(lModel);
            setMenSuoStatus();
        } else {
            linMenSuo.setVisibility(View.GONE);
        }
    }

    //判断设备是否可以添加显示再安防页面
    public boolean isNeedToAdd(DeviceModel model) {
        // Compares the three keys against rows already in states, so it must run before the new
        // row is added.
        for (AlarmState state : states) {
            if (model.getDeviceId().equals(state.getDeviceId()) && model.getDeviceNumber().equals(state
                    .getDeviceNumber()) && model.getBoxCpuId().equals(state.getBoxCpuId())) {
                return false;
            }
        }
        return true;
    }

    public void setMenSuoStatus() {
        if (menSuoStatus == 1) {
            lock.setText("门未锁");
            iv_lock.setImageResource(R.drawable.securityunlock);
        } else if(menSuoStatus == 3){
        	 lock.setText("门已反锁");
             iv_lock.setImageResource(R.drawable.securitylocked);
        }else{
            lock.setText("门已锁");
            iv_lock.setImageResource(R.drawable.securitylocked);
        }
    }

    /**
     * Besides returning the status, it stores it in menSuoStatus, and callers then call
     * setMenSuoStatus to show it. For example, key status "73" gives 1 and shows "门未锁", "77" gives
     * 3, and "75" gives 2 and shows "门已锁".
     */
    public int checkMenSuoStaus(DeviceModel da) {
        if (lock_open_two.equalsIgnoreCase(da.getLockKeyStatus()) || lock_open_one.equalsIgnoreCase(da
                .getLockKeyStatus())) {
            return menSuoStatus = 1;
        }else if (lock_double_lock.equalsIgnoreCase(da.getLockKeyStatus())) {
        	return menSuoStatus = 3;
        }
           
        else {
            return menSuoStatus = 2;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is LockDoorActivity. A "lock" value of "1" marks the door as unlocked on
        // screen and, when lModel exists, sets lock_open_one on it and saves it through
        // deviceDao.add.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String tag = data.getStringExtra("lock");
            if ("1".equals(tag)) {
                lock.setText("门未锁");
                iv_lock.setImageResource(R.drawable.securityunlock);
                if (lModel != null) {
                    menSuoStatus = 1;
                    lModel.setLockKeyStatus(lock_open_one);
                    deviceDao.add(lModel);
                }
            }
        }
        // Request 2000 is the password screen opened from the "布防状态" text and posts open; request
        // 2001 is the countdown screen opened from "撤防状态" and posts close. Both need RESULT_OK and
        // a non-null result intent.
        if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            handler.sendEmptyMessage(open);
        }

        if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            handler.sendEmptyMessage(close);
        }
    }

    public void updateAlarmState(DeviceModel dv) {
        // When the list is empty, every update is ignored. When it is not empty, even an update
        // that matches no row still restarts the timer and redraws the list.
        if (states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                if (!TextUtils.isEmpty(dv.getDeviceId()) && dv.getDeviceId().equals(states.get(i).getDeviceId())
                        && dv.getDeviceNumber().equals(states.get(i).getDeviceNumber()) && dv.getBoxCpuId().equals
                        (states.get(i).getBoxCpuId())) {
                    // A matching row takes the new status and a countdown of 20.
                    states.get(i).setDeviceStatus(dv.getDeviceStatus());
                    states.get(i).setTime(20);
                }
            }
            // After this block the flag is false either way, so every call starts a fresh 21 s
            // timer. Cancelling first stops two timers from both posting case 5, which would count
            // rows down twice per second.
            if(isInProgressCountDown && countDownTimer != null){
                countDownTimer.cancel();
                isInProgressCountDown = false;
            }
            if(!isInProgressCountDown)
                countDownTimer();
            handler.sendEmptyMessage(6);
        }
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_securityalarm:
                    // The branch follows the text currently shown, not the stored flag: "布防状态"
                    // opens the password screen under request 2000, and "撤防状态" opens the countdown
                    // screen under request 2001.
                    if ("布防状态".equals(bufangstate.getText().toString())) {
                        Intent intentpsw = new Intent(SercurityAlarmActivity.this, SettingDeploymentPsw.class);
                        startActivityForResult(intentpsw, 2000);
                    } else if ("撤防状态".equals(bufangstate.getText().toString())) {
                        Intent intentalarmDown = new Intent(SercurityAlarmActivity.this, AlarmCountDown.class);
                        startActivityForResult(intentalarmDown, 2001);
                    }
                    break;
                case R.id.tv_unlock:
                    String text = lock.getText().toString().trim();
                    // Only a locked display opens the password dialog, passing lModel's number,
                    // way and box id; the "门未锁" text just shows a toast.
                    if ("门已锁".equals(text) || "门已反锁".equals(text)) {
                        Intent intentlock = new Intent(SercurityAlarmActivity.this, LockDoorActivity.class);
                        intentlock.putExtra("deviceNumber", lModel.getDeviceNumber());
                        intentlock.putExtra("way", lModel.getWay());
                        intentlock.putExtra("boxCpuId", lModel.getBoxCpuId());
                        startActivityForResult(intentlock, 1000);
                    }else if("门未锁".equals(text)){
                        ToastUtil.ShowToastShort(mContext,"门锁已开");
                    }
                    break;
                case R.id.rl_securityRecord:
                    Intent intent = new Intent(SercurityAlarmActivity.this, AlarmRecordActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    }

    class LockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The lock-state broadcast names the device by deviceId and deviceNumber. The new
            // lockKeyStatus is set on the model that is looked up and then shown, but it is not
            // saved here.
            if ("com.galdefen.LOCK_STATE".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String lockedStatus = intent.getStringExtra("lockKeyStatus");
                DeviceModel device = deviceDao.queryByIdAndNumber(deviceId, deviceNumber);
                device.setLockKeyStatus(lockedStatus);
                Message message = handler.obtainMessage();
                message.what = double_lock;
                checkMenSuoStaus(device);
                setMenSuoStatus();
				// Only the two unlocked codes, compared case-sensitively here, post double_lock,
				// which plays the alarm sound if the alarm flag is set.
				if (SercurityAlarmActivity.lock_open_one
						.equals(device.getLockKeyStatus())
						|| SercurityAlarmActivity.lock_open_two
								.equals(device.getLockKeyStatus())) {
                	 handler.sendEmptyMessage(double_lock);
                }
                   
            }
            if ("com.galdefen.alarmState".equals(action)) {
                // An alarmTag of true posts close, which shows "布防状态" and sets the flag; false or
                // a missing extra posts open.
                Boolean alarmState = intent.getBooleanExtra("alarmTag", false);
                if (alarmState) {
                    handler.sendEmptyMessage(close);
                } else {
                    handler.sendEmptyMessage(open);
                }
            }
        }
    }
}
