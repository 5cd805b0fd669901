/*
 * Measures how long a curtain takes to travel. The user starts and stops it three times while a
 * shared background ticker counts tenths of a second on screen, and the screen then saves half of
 * the last two timed runs as the device's check time. Each start sends a command and unlocks the
 * SendHandlerMessageThread singleton, which posts tick messages to ResetCurtainHandler. Each stop
 * locks the ticker, sends the pause command and records the elapsed time. start_times decides
 * which command and which record apply, and a third run that differs from the second by more than
 * a second restarts the sequence.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class ResetCurtainActivity extends Activity{
    private Button btn_start;
    private Button btn_stop;
    private Button btn_cancel;
    private Button btn_save;
    private SendHandlerMessageThread thread;
    private Handler handler;
    private TextView sen;
    private TextView msen;
    private TextView t1;
    private TextView t2;
    /**
     * Duration in milliseconds of the second timed run, used as the reference for the third run.
     */
    int firsttime=0;
    /**
     * Start presses in the current sequence, 1 to 3; it picks the command sent on start and what
     * is recorded on stop.
     */
    private int start_times=0;
    /**
     * Milliseconds behind the saved check time: after the third stop it holds the second plus the
     * third run.
     */
    private int SumTime=0;
    private int position;
    private String deviceId;//区分设备的类型
    private String number;//区分设备的编号
    private String boxCpuId;
    private String userName;
    private String currentBoxCpuId;
    private DeviceDao deviceDao;
    private BizUtils bizUtils;
    private String way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.curtainreset);
        // Created on the UI thread, so tick messages posted by the worker thread update the views
        // on the UI thread.
        handler = new ResetCurtainHandler();
        start_times =0;
        position = getIntent().getIntExtra("position", 0);
        boxCpuId = getIntent().getStringExtra("boxCpuId");
        way = getIntent().getStringExtra("way");
        bizUtils = new BizUtils(this);
        Initview();
        InitData();
        addListener();

    }

    private void addListener() {
        btn_save.setOnClickListener(new MyClickListener());
        btn_cancel.setOnClickListener(new MyClickListener());
        btn_start.setOnClickListener(new MyClickListener());
        btn_stop.setOnClickListener(new MyClickListener());
        btn_save.setClickable(false);// setOnClickListener made it clickable again
    }

    private void InitData() {
        thread = SendHandlerMessageThread.getInstence();
        //默认值
        sen.setText("0");
        msen.setText("0");
        t1.setText("");
        t2.setText("");

        deviceId = getIntent().getStringExtra("deviceId");
        number = getIntent().getStringExtra("deviceNumber");
    }

    private void Initview() {
        deviceDao = new DeviceDao(this);
        BizUtils bizUtils = new BizUtils(this);
        userName = bizUtils.getCurrentUserName();
        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();

        btn_start = (Button) findViewById(R.id.curtain_start);
        btn_stop = (Button) findViewById(R.id.curtain_stop);
        btn_cancel = (Button) findViewById(R.id.resetcurtain_cancel);
        btn_save = (Button) findViewById(R.id.resetcurtain_save);
        sen = (TextView) findViewById(R.id.tv_time_sen);
        msen = (TextView) findViewById(R.id.tv_time_msen);
        t1 = (TextView) findViewById(R.id.tv_time_sen1);
        t2 = (TextView) findViewById(R.id.tv_time_sen2);
        btn_save.setClickable(false);
        btn_save.setAlpha(0.5f);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Locks the shared loop instead of ending it, so ticks stop while the loop stays alive and
        // a later start can unlock it without calling start() again.
        thread.setLockFlag(true);
    }

    //==================================clickListener====================================================
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The device is looked up again on every click from the intent's keys. If none
            // matches, every button except cancel does nothing, so cancel can still close the
            // screen.
            final DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, number, boxCpuId, way);
            if(deviceModel != null) {
                deviceModel.setUserName(userName);
                deviceModel.setCurrentBoxCpuId(currentBoxCpuId);
                deviceModel.setPhoneUid(new BizUtils(ResetCurtainActivity.this).getPhoneUid());
            } else if (v.getId() != R.id.resetcurtain_cancel) {
                return;
            }
            switch (v.getId()) {
                case R.id.curtain_start:
                    // Start stays disabled until stop is pressed, which keeps start_times and the
                    // ticker in step with one run at a time.
                    btn_start.setClickable(false);
                    btn_stop.setClickable(true);
                    start_times++;
                    sen.setText("0");
                    msen.setText("0");
                    // A Thread can be started only once, so a loop that is already running is just
                    // rebound to this screen's handler and unlocked. On the first start the
                    // handler is set before start() because run() uses it straight away.
                    if (thread.isRunFlag()) {
                        if (thread.isLockFlag()) {
                            thread.setHandler(handler);
                            thread.setLockFlag(false);
                        }
                    } else {
                        thread.setHandler(handler);
                        thread.setRunFlag(true);
                        thread.setLockFlag(false);
                        thread.start();
                    }
                    // Runs 1 and 3 send the same type and status, and run 2 sends a different
                    // pair.
                    switch (start_times) {
                        case 1://第一次启动
                            deviceModel.setType(3);
                            deviceModel.setDeviceStatus("FF");
                            Command.sendJSONString(deviceModel);
                            break;
                        case 2://第二次启动
                            deviceModel.setType(4);
                            deviceModel.setDeviceStatus("00");
                            Command.sendJSONString(deviceModel);
                            break;
                        case 3://第三次启动
                            deviceModel.setType(3);
                            deviceModel.setDeviceStatus("FF");
                            Command.sendJSONString(deviceModel);
                            break;
                    }
                    break;
                case R.id.curtain_stop:
                    btn_stop.setClickable(false);
                    btn_start.setClickable(true);
                    thread.setLockFlag(true);
                    deviceModel.setType(14);//暂停
                    deviceModel.setPhoneUid(new BizUtils(ResetCurtainActivity.this).getPhoneUid());
                    // Each case fills this message, and the handler writes t1 or t2 after this
                    // click returns.
                    Message msg = handler.obtainMessage();
                    switch (start_times) {
                        case 1://第一次停止
                            // Turns the display back into milliseconds: 12 seconds and 3 tenths
                            // give 12000 + 300 = 12300, shown as "12.3". The second stop
                            // overwrites this SumTime.
                            int sencond2 = Integer.parseInt(sen.getText().toString()) * 1000;
                            int msencond2 = Integer.parseInt(msen.getText().toString()) * 100;
                            SumTime = sencond2 + msencond2;
                            msg.what = 3;
                            msg.obj = sencond2 / 1000 + "." + msencond2 / 100;
                            handler.sendMessage(msg);
                            break;
                        case 2://第二次停止
                            int sencond = Integer.parseInt(sen.getText().toString()) * 1000;
                            int msencond = Integer.parseInt(msen.getText().toString()) * 100;
                            firsttime = sencond + msencond;
                            msg.what = 4;
                            msg.obj = sencond / 1000 + "." + msencond / 100;
                            handler.sendMessage(msg);
                            SumTime = sencond + msencond;
                            break;
                        case 3:
                            int sencond1 = Integer.parseInt(sen.getText().toString()) * 1000;
                            int msencond1 = Integer.parseInt(msen.getText().toString()) * 100;
                            SumTime = SumTime + sencond1 + msencond1;
                            // Runs 2 and 3 must agree within one second. 12300 against 12800
                            // differ by 500 and pass; 12300 against 13400 differ by 1100 and
                            // restart the sequence.
                            if (Math.abs(firsttime - sencond1 - msencond1) > 1000) {
                                // Setting the counter here stops the check below from unlocking
                                // save. The queued message 1 then zeroes the counter, clears the
                                // displays and shows a warning.
                                start_times = 1;
                                handler.sendEmptyMessage(1);
                            }
                            // Only a third run that passed the check gets here, so start and stop
                            // are locked and save becomes available.
                            if (start_times == 3) {
                                btn_start.setClickable(false);
                                btn_start.setAlpha(0.5f);
                                btn_stop.setClickable(false);
                                btn_stop.setAlpha(0.5f);
                                btn_save.setClickable(true);
                                btn_save.setAlpha(1f);
                            }
                            break;
                    }
                    Command.sendJSONString(deviceModel);
                    break;
                case R.id.resetcurtain_cancel:
                    thread.setLockFlag(true);
                    ResetCurtainActivity.this.finish();
                    break;
                case R.id.resetcurtain_save:
                    thread.setLockFlag(true);
                    // Half the sum is the mean of runs 2 and 3, e.g. (12300 + 12800) / 2 = 12550
                    // ms.
                    deviceModel.setCheckTime(SumTime / 2);
                    deviceModel.setType(22);
                    deviceModel.setPhoneUid(bizUtils.getPhoneUid());
                    deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    deviceModel.setUserName(bizUtils.getCurrentUserName());
                    deviceDao.add(deviceModel);
                    Command.sendJSONString(deviceModel);
                    // Subscribers on tag TAG_UFO_SMART receive the type string, the saved model
                    // and the list position.
                    EventBusEntity entity = new EventBusEntity();
                    entity.setType("TYPE_CURTAIN_TIME_RESET");
                    entity.setOtherObject(deviceModel);
                    entity.setObject(position);
                    EventBus.getDefault().post(entity, "TAG_UFO_SMART");
                    ResetCurtainActivity.this.finish();
                    break;
            }
        }
    }


    class ResetCurtainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each tick adds one tenth, and at 9 tenths the next tick carries into the
                    // seconds, so 4.9 becomes 5.0.
                    if (Integer.parseInt(msen.getText().toString().trim()) >= 9) {
                        msen.setText("0");
                        int s = Integer.parseInt(sen.getText().toString().trim());
                        sen.setText(s + 1 + "");
                    } else {
                        int m = Integer.parseInt(msen.getText().toString().trim());
                        msen.setText(m + 1 + "");
                    }
                    break;
                case 1:
                    // Clears the counters and all displays so the user starts again from the first
                    // run.
                    SumTime = 0;
                    start_times=0;
                    sen.setText("0");
                    msen.setText("0");
                    t1.setText("");
                    t2.setText("");
                    Toast.makeText(ResetCurtainActivity.this,"数据不准确,请重新设置",0).show();
                    break;
                case 3://第一次停
                    t1.setText((String) msg.obj);//显示第一停止拉上的时长
                    break;
                case 4:
                    t2.setText((String) msg.obj);//第二停止拉上时长
                    break;
            }
        }
    }

}
