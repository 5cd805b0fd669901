/*
 * Shows a camera stream for the device named by the "deviceSn" intent extra, driving playback
 * through the ClientModel singleton and receiving its events through the AYClientSDKCallBack
 * methods. onCreate wires the views, then registers the surface and this callback with the SDK,
 * then opens the stream at rate index 0 with audio on. Play-state callbacks become
 * mRateUpdateHandler messages, which take delayed screenshots and show or hide the time ruler.
 * Taps on the video toggle the top and bottom panels, flings pan the camera, the ruler seeks
 * recorded playback to a time today, and holding the voice icon records audio that onAudioRecord
 * sends to the device.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.cammera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.RecordRenderer;
import com.tallanor.client.model.machinecontrol.MachineControl;
import com.tallanor.client.sdk.AYClientSDKCallBack;

import java.io.File;
import java.util.Calendar;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class CammraActivity extends FragmentActivity implements AYClientSDKCallBack, SurfaceHolder.Callback, View.OnClickListener, RulerView.SelectInf, RecordRenderer.OnAudioRecordListener {
    private static final String TAG = "CammraActivity";

    /**
     * Intent extra; when true, the time ruler can be shown, but only after the SDK reports state
     * 311 and message 5 runs.
     */
    public static final String KEY_HISTORY = "HISTORY";

    private SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private ToggleButton mBtnPlay;
    private ToggleButton mBtnVoice;
    private Spinner mSpnResolution;
    private SeekBar mSkbProLoading;

    private ImageButton btn_back;
    private String deviceSn;
    private String mAudioFile;
    private Context mContext;
    private ToggleButton tg_fullscreen;
    private ImageView btn_catpic;
    private ImageView iv_voice;
    private RadioButton btn_light, btn_curtain, btn_socket;
    private RelativeLayout rl_devicecontrol;
    /**
     * Passed to SetLanguage in initData before the surface and callback are registered.
     */
    private String language = "chs";
    private GestureDetector gestrueDetector;
    /**
     * fromX and fromY hold the screen width and height in pixels, filled by getCenterXY at the
     * start of initView; onFling uses a tenth of the width and a fifteenth of the height as swipe
     * thresholds.
     */
    private float fromX;
    private float fromY;
    /**
     * Cleared when play state 302 arrives and set back by handler message 1.
     */
    private boolean mUprate = true;
    /**
     * One flag covers both re_top and re_bottom, so the two panels are always shown or hidden
     * together.
     */
    private boolean isShow = true;//判断top和bottom的显示状态
    private RelativeLayout re_bottom, re_top;//面板部分的组件
    private RulerView ruler;//时间选择器
    private Handler mRateUpdateHandler;
    private RecordRenderer mRecordrender;
    /**
     * Placed in R.id.container by initView and dropped in onDestroy.
     */
    private DeviceListFragment fra = new DeviceListFragment();
    private boolean isHistory;
    /**
     * Written by states 311 and 312 just before message 5 is sent, so case 5 reads the value from
     * that report.
     */
    private boolean isTf = false;

    /**
     * Rotate flag sent to SetRotate; starts null, and because "1".equals(null) is false the first
     * tap sends "1", then "0", "1" and so on.
     */
    private String mTurnV;
    private TextView tv_rotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cammra);
        mContext = this;
        // Used as the screenshot file name and as the key for the stored thumbnail path.
        deviceSn = getIntent().getStringExtra("deviceSn");
        isHistory = getIntent().getBooleanExtra(KEY_HISTORY, false);
        // Order matters: initView finds mSurfaceView and mSurfaceHolder, which initData hands to
        // the SDK, and addListener needs the gesture detector and recorder made in initData as
        // well as the surface for ChanageRate.
        initView();
        initData();
        addListener();
        // Created on the UI thread, so the ruler visibility changes and screenshot work that
        // callbacks post here run on that thread.
        mRateUpdateHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mUprate = true;
                        break;
                    case 2:
                        // The list thumbnail path is fixed per device, so each capture replaces
                        // the previous one; null means external storage is not mounted and nothing
                        // is taken.
                        String path = getListShotPicPath(deviceSn);
                        if (path == null) {
                            break;
                        }
                        if (ClientModel.getClientModel().GetScreenShot(path)) {
                            SharePrefenceUtils.setCammPicPath("file://" + path, mContext, deviceSn);
                        }
                        // The media scan broadcast is sent whether or not the screenshot call
                        // succeeded.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                        break;
                    case 5:
                        // The ruler is shown only in history mode with a TF card present; every
                        // other case hides it.
                        if (isHistory) {
                            if (isTf) {
                                ToastUtil.ShowToastShort(mContext, "TF存在");
                                ruler.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.ShowToastShort(mContext, "TF不存在");
                                ruler.setVisibility(View.GONE);
                            }
                        } else {
                            ruler.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    protected void onDestroy() {
        super.onDestroy();
        // Clearing the SDK callback and pending messages stops SDK events and delayed screenshots
        // from reaching this activity after it is destroyed.
        ClientModel.getClientModel().SetSDKCallback(null);
        mRateUpdateHandler.removeCallbacksAndMessages(null);
        fra = null;
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back quits the SDK session and finishes; message 1 is removed only when Quit reports
        // success, and super still receives the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ClientModel.getClientModel().Quit()) {
                mRateUpdateHandler.removeMessages(1);
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        mRecordrender = new RecordRenderer(this);
        gestrueDetector = new GestureDetector(this, new MyGestureDetetor());
        ClientModel.getClientModel().SetOemKey("YOUR_OEM_KEY");
        ClientModel.getClientModel().SetLanguage(language);
        // Registers the activity so surfaceCreated and surfaceDestroyed activate and release the
        // player as the surface comes and goes.
        mSurfaceHolder.addCallback(this);
        ClientModel.getClientModel().SetSurface(mSurfaceView);
        ClientModel.getClientModel().SetSDKCallback(this);
        mSurfaceHolder.addCallback(this);
    }

    public void initView() {
        // Screen size is read first so the fling thresholds are ready before any touch arrives.
        getCenterXY(getApplicationContext());
        ruler = (RulerView) findViewById(R.id.ruler_view);
        ruler.setSelectInf(this);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int mini = calendar.get(Calendar.MINUTE);
        // The ruler starts at the current hour and minute.
        ruler.setCurrent(hour, mini);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mBtnPlay = (ToggleButton) findViewById(R.id.tbtn_control_play);
        mBtnVoice = (ToggleButton) findViewById(R.id.tbtn_control_voice);
        mSpnResolution = (Spinner) findViewById(R.id.tbtn_control_resolution);
        mSkbProLoading = (SeekBar) findViewById(R.id.skb_process);
        mSurfaceHolder = mSurfaceView.getHolder();
        rl_devicecontrol = (RelativeLayout) findViewById(R.id.rl_devicecontrol);
        tg_fullscreen = (ToggleButton) findViewById(R.id.tbtn_control_zoom);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ((TextView) findViewById(R.id.tv_title_text)).setText("摄像头");
        re_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        re_top = (RelativeLayout) findViewById(R.id.rl_top);
        btn_catpic = (ImageView) findViewById(R.id.btn_catpic);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        btn_light = (RadioButton) findViewById(R.id.btn_light);
        btn_curtain = (RadioButton) findViewById(R.id.btn_curtain);
        btn_socket = (RadioButton) findViewById(R.id.btn_socket);
        // Light starts checked without posting an event; only clicks post type codes in onClick.
        btn_light.setChecked(true);
        tv_rotate = (TextView) findViewById(R.id.tv_rotate);
        tv_rotate.setOnClickListener(this);

        // Shows the device list fragment through CommonUtils.switchContent.
        switchFra(fra, R.id.container);
    }

    public void addListener() {

        mBtnPlay.setOnClickListener(this);
        mBtnVoice.setOnClickListener(this);
        tg_fullscreen.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_catpic.setOnClickListener(this);
        btn_light.setOnClickListener(this);
        btn_curtain.setOnClickListener(this);
        btn_socket.setOnClickListener(this);
        // Opens the stream at rate index 0 on the surface, and the spinner prompt shows the name
        // of that same first rate.
        ClientModel.getClientModel().ChanageRate(0, mSurfaceHolder.getSurface());
        mSpnResolution.setPrompt(ClientModel.getClientModel().mCurDevice.getRates()[0].getRateName());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ClientModel.getClientModel().GetRateList());
        mSpnResolution.setAdapter(adapter);
        // All touches on the video go to the gesture detector, whose return value decides whether
        // the view consumes them.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestrueDetector.onTouchEvent(event);
            }
        });

        // Audio is opened at start and the voice toggle is checked so its state matches.
        ClientModel.getClientModel().OpenAudio();
        mBtnVoice.setChecked(true);

        // Push-to-talk: pressing starts recording and a countdown popup, and releasing either
        // sends or cancels the recording.
        iv_voice.setOnTouchListener(new View.OnTouchListener() {
            private CountDownPop countDownPop;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // A recording thread is started only when isRealExit returns true.
                    if (mRecordrender.isRealExit()) {
                        new Thread(mRecordrender).start();
                    }
                    int[] location = new int[2];
                    iv_voice.getLocationOnScreen(location);
                    countDownPop = new CountDownPop(CammraActivity.this);
                    countDownPop.setOverCount(new CountDownPop.OverCount() {
                        @Override
                        public void overCount() {
                            countDownPop.dismiss();
                            mRecordrender.stopRecord();
                        }
                    });
                    // Popup sits at x offset 10 and y equal to the icon's top minus the popup
                    // height minus 250; for an icon at y 1500 and a popup 200 high that is 1050.
                    countDownPop.showAtLocation(v, Gravity.TOP, 10, location[1] - countDownPop.getHeight() - 250);
                    ToastUtil.ShowToastShort(mContext, "开始录音 上滑取消");
                } else if (MotionEvent.ACTION_UP == action) {
                    LogUtil.Log("voice up", "");
                    // getY is relative to the icon, so releasing more than 100 px above its top
                    // edge cancels the recording; any other release stops it normally.
                    if (event.getY() < -100) {
                        mRecordrender.cannelRecord();
                    } else {
                        mRecordrender.stopRecord();
                    }
                    // The countdown may already have dismissed the popup through overCount, so it
                    // is dismissed only if still showing.
                    if (countDownPop.isShowing())
                        countDownPop.dismiss();
                }
                return true;
            }
        });


    }

    /**
     * Panels follow the requested orientation set by ChangeLandscape rather than the new
     * configuration; in landscape the device-control row and the title are hidden.
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.e(TAG, "orientation=" + getRequestedOrientation());
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rl_devicecontrol.setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        } else {
            rl_devicecontrol.setVisibility(View.GONE);
            findViewById(R.id.title).setVisibility(View.GONE);
        }
    }

    //sdk提示信息

    public void OnStatusMsg(int i, String s) {
        System.out.print(s);

    }

    @Override
    public void OnPlaystateChange(String device_id, int channel, int index, int state, String msg) {
        // 302 clears mUprate, 8900 and 126 schedule a list screenshot after 1000 ms and 300 ms,
        // and 311 and 312 set isTf then trigger the ruler update; other states are ignored.
        switch (state) {
            case 302:
                if (mUprate) {

                    mUprate = false;
                }
                break;
            case 8900:
                mRateUpdateHandler.sendEmptyMessageDelayed(2, 1000);//1s后截屏
                break;
            case 311:
                //TF卡存在
                isTf = true;
                mRateUpdateHandler.sendEmptyMessage(5);
                break;
            case 312:
                //TF卡不存在
                isTf = false;
                mRateUpdateHandler.sendEmptyMessage(5);
                break;
            case 126:
                mRateUpdateHandler.sendEmptyMessageDelayed(2, 300);//300ms后截屏
                break;
            default:
                break;
        }

    }

    public void OnNvrHistoryList(String s, int i, int i1, int i2, int[] ints, int[] ints1) {

    }

    @Override
    public void OnRecvOEMData(byte[] data, int length) {


    }

    //SurfaceHolder.Callback

    public void surfaceCreated(SurfaceHolder holder) {

        // The player is bound only once the surface exists; surfaceDestroyed releases it.
        ClientModel.getClientModel().ActivePlayer(mSurfaceHolder.getSurface());

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        ClientModel.getClientModel().DisActivePlayer();

    }

    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.tbtn_control_zoom) {
            ChangeLandscape();
        } else if (resId == R.id.tbtn_control_play) {
            // When the device is offline, a list screenshot is requested at once and playback is
            // left unchanged, although the toggle has already flipped.
            if (!ClientModel.getClientModel().CheckDeviceOnline()) {
                mRateUpdateHandler.sendEmptyMessageDelayed(2, 0);
                return;
            }
            // The toggle's new state picks the call: checked starts live play, unchecked stops it;
            // both results are ignored.
            if (mBtnPlay.isChecked()) {

                if (ClientModel.getClientModel().LiveAndPlay()) {
                }

            } else {
                if (ClientModel.getClientModel().StopPlay()) {
                }

            }
        } else if (resId == R.id.btn_back) {
            finish();
        } else if (resId == R.id.btn_catpic) {


            // Manual captures are named by System.currentTimeMillis(), so each one makes a new
            // file instead of overwriting.
            String picPath = getPicPath();
            if (picPath == null) {
                ToastUtil.ShowToastShort(mContext, "未找到存储卡");
                return;
            }

            // On success the toast shows the full saved path.
            if (ClientModel.getClientModel().GetScreenShot(picPath)) {
                ToastUtil.ShowToastShort(mContext, picPath);
            } else {
                ToastUtil.ShowToastShort(mContext, "fail");
            }

        } else if (resId == R.id.tbtn_control_voice) {//音频

            if (mBtnVoice.isChecked()) {
                if (ClientModel.getClientModel().OpenAudio()) {
                }
            } else {
                if (ClientModel.getClientModel().CloseAudio()) {
                }
            }
        } else if (resId == R.id.btn_light) {
            // Light, curtain and socket post type codes "1", "2" and "3" under the EventBus tag
            // "tag_cammera_devicechagne".
            EventBusEntity entity = new EventBusEntity();
            entity.setType("1");
            EventBus.getDefault().post(entity, "tag_cammera_devicechagne");
        } else if (resId == R.id.btn_socket) {
            EventBusEntity entity1 = new EventBusEntity();
            entity1.setType("3");
            EventBus.getDefault().post(entity1, "tag_cammera_devicechagne");
        } else if (resId == R.id.btn_curtain) {
            EventBusEntity entity2 = new EventBusEntity();
            entity2.setType("2");
            EventBus.getDefault().post(entity2, "tag_cammera_devicechagne");
        } else if (resId == R.id.tv_rotate) {
            mTurnV = "1".equals(mTurnV) ? "0" : "1";
            // The result of SetRotate only chooses the success or failure toast; mTurnV has
            // already flipped either way.
            if (MachineControl.getInstance().SetRotate("", mTurnV)) {
                ToastUtil.ShowToastShort(mContext, "翻转成功");
            } else {
                ToastUtil.ShowToastShort(mContext, "翻转失败");
            }
        }
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED; otherwise it shows a
     * toast and returns null, which callers treat as no card.
     */
    public String getSdCardPath() {
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdpath = null;
        if (exist) {
            sdpath = Environment.getExternalStorageDirectory().toString();
        } else {
            ToastUtil.ShowToastShort(mContext, "没有找到内存卡");
        }
        return sdpath;
    }

    public void delete() {
        File file = new File(mAudioFile);
        file.delete();
    }

    public String getPicPath() {
        String picturePath = null;
        String path = getSdCardPath();
        if (path == null) {
            return null;
        }
        // Path is the storage root, then ufosmart/pic, then the millisecond timestamp with ".jpg".
        picturePath = path + File.separator + "ufosmart" + File.separator + "pic" + File.separator + System.currentTimeMillis() + ".jpg";

        return picturePath;
    }

    //列表截屏
    public String getListShotPicPath(String deviceSn) {
        String picturePath = null;
        String path = getSdCardPath();
        if (path == null) {
            return null;
        }
        // Path is the storage root, then ufosmart/shot, then deviceSn with ".jpg", so there is one
        // thumbnail file per device.
        picturePath = path + File.separator + "ufosmart" + File.separator + "shot" + File.separator + deviceSn + ".jpg";
        return picturePath;
    }

    /**
     * Flips between landscape and portrait; the panel changes for the new orientation are made in
     * onConfigurationChanged.
     */
    private void ChangeLandscape() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Only taps and flings act; the other overrides only log.
     */
    public class MyGestureDetetor extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.i("gesture", "ondown");
            // Returning true from onDown lets GestureDetector go on to deliver the tap and fling
            // for the same gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.i("gesture", "showpress");
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //如果显示了就隐藏，如果隐藏了就显示
            if (isShow) {
                re_top.setVisibility(View.GONE);
                re_bottom.setVisibility(View.GONE);
            } else {
                re_bottom.setVisibility(View.VISIBLE);
                re_top.setVisibility(View.VISIBLE);
            }
            isShow = !isShow;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.i("gesture", "onScroll");
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("gesture", "longPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            Log.i("gesture", "onFling");
            // Offsets run from the fling's start to its end point; positive X is rightward and
            // positive Y downward.
            float offX = e2.getX() - e1.getX();
            float offY = e2.getY() - e1.getY();

            float xLimit = fromX / 10;
            float yLimit = fromY / 15;

            float absOffX = Math.abs(offX);
            float absOffY = Math.abs(offY);

            // The larger offset picks the axis and the move fires only beyond that axis's limit;
            // on 1080x1920, offX 150 and offY 40 exceed xLimit 108 and move right, while offX 20
            // and offY -100 stay inside yLimit 128 and do nothing.
            if (absOffX >= absOffY) {
                if (offX <= xLimit && offX >= -xLimit) {
                } else {
                    if (offX > 0) {
                        LogUtil.Log("右", "");
                        moveRight();
                    } else if (offX <= 0) {
                        LogUtil.Log("left", "");
                        moveLeft();
                    }
                }
            } else if (offY <= yLimit && offY >= -yLimit) {

            } else {
                if (offY > 0) {
                    moveDown();
                } else if (offY <= 0) {
                    moveUp();
                }
            }
            return true;
        }
    }

    @Override
    public void timeSelect(int hour, int minute) {
        LogUtil.Log("hour:" + hour + "mini:" + minute, "");

        // Builds today's date at the chosen hour and minute, with seconds fixed at 59.
        int currentYear, currentMondth, currentDay, currentHour, currentMini, currentSen;
        currentHour = hour;
        currentMini = minute;
        currentSen = 59;
        Calendar seektime = Calendar.getInstance();
        currentYear = seektime.get(Calendar.YEAR);
        currentMondth = seektime.get(Calendar.MONTH);
        currentDay = seektime.get(Calendar.DAY_OF_MONTH);

        seektime.set(currentYear, currentMondth, currentDay, currentHour, currentMini, currentSen);

        long millis = seektime.getTimeInMillis();

        // With timeZone 0 the offset adds 0 ms, so millis stays as Calendar computed it.
        int timeZone = 0;
        millis = millis + timeZone * 3600000;
        // The current session is quit and the surface set again before seeking, so the recorded
        // stream plays on the same view.
        ClientModel.getClientModel().Quit();
        ClientModel.getClientModel().SetSurface(mSurfaceView);
        // SeekAndPlay gets seconds since the epoch as an int; choosing 14:30 seeks to 14:30:59
        // today.
        int iSeektime = (int) (millis / 1000);
        ClientModel.getClientModel().SeekAndPlay(iSeektime, false);
    }

    @Override
    public void onAudioRecord(byte[] bytes) {
        // Null buffers are skipped; otherwise the whole buffer goes to Speak and a toast reports
        // the result.
        if (bytes != null) {
            if (ClientModel.getClientModel().Speak(bytes, bytes.length)) {
                ToastUtil.ShowToastShort(mContext, "发送语音成功");
            } else {
                ToastUtil.ShowToastShort(mContext, "发送语音失败");
            }
        }
    }

    /**
     * 取得屏幕的宽高
     */
    public void getCenterXY(Context mcontext) {
        // Reads the default display's size through the application context; the result feeds the
        // fling thresholds.
        WindowManager manager = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        fromX = dm.widthPixels;
        fromY = dm.heightPixels;
    }


    public void moveUp() {
        //点动
        if (ClientModel.getClientModel().MoveUp(3)) {
            ClientModel.getClientModel().StopAction();
        }
    }

    public void moveDown() {
        if (ClientModel.getClientModel().MoveDown(3)) {
            ClientModel.getClientModel().StopAction();
        }
    }

    public void moveLeft() {
        if (ClientModel.getClientModel().MoveLeft(3)) {
            ClientModel.getClientModel().StopAction();
        }
    }

    public void moveRight() {
        if (ClientModel.getClientModel().MoveRight(3)) {
            ClientModel.getClientModel().StopAction();
        }
    }

    protected void onPause() {
        super.onPause();
        // Only the toggle is unchecked here, with no SDK call, and setChecked does not fire
        // onClick, so the next press starts live play.
        mBtnPlay.setChecked(false);

    }

    /**
     * 切换摄像头和设备fra
     *
     * @param to
     * @param container
     */
    public void switchFra(Fragment to, int container) {
        // Uses the support fragment manager, so the fragment must be a support-library Fragment.
        FragmentManager fManager = getSupportFragmentManager();
        CommonUtils.switchContent(to, fManager, container);
    }
}
