/*
 * Shows the home-page control panel and turns taps, swipes and spoken phrases into JSON commands
 * sent through Command.sendJSONString. onStart looks up the views in the hosting activity, creates
 * BizUtils and the DAOs, and attaches listeners, so it must run before any command can be built.
 * Button clicks and single taps send a Basic message with a fixed type code, and swipes also
 * animate an arrow in the swipe direction. A long press opens a speech dialog whose text is
 * matched first against devices in a named room, then against any device, then against scenes, and
 * is otherwise treated as a channel request. bizUtils and the DAOs are shared by every sending
 * method.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.ChannelEntity;
import ufo.com.ufosmart.galdefen.Entity.SceneBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.FeiJsonParser;
import ufo.com.ufosmart.galdefen.utils.VibratorUtil;

/**
 * The class's own onClick does nothing; button clicks are handled by the MyclickListener instances
 * attached in addListener.
 */
public class HomePageMainItemFragment extends Fragment implements
        View.OnClickListener {
    /**
     * All of these are looked up in the hosting activity's view tree by initView, not in the view
     * returned by onCreateView.
     */
    private ImageView home, setting, controlArrow, controlBack, addVoice,
            plusVoice;
    private RelativeLayout rela_touch;
    /**
     * Screen width and height in pixels, filled by getCenterXY; onFling derives its swipe
     * thresholds and the arrow's travel from them.
     */
    private int fromX, fromY;
    private GestureDetector gestrueDetector;

    private RoomDao roomDao;

    private DeviceDao deviceDao;

    /**
     * Shared by the recognizer and the dialog created on each long press; it ignores the init
     * result code.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Setup runs on every start, so the views, DAOs and listeners are rebuilt each time the
     * fragment returns to the foreground. bizUtils and the DAOs must exist before any listener can
     * fire, and initView must run before addListener, which dereferences the views it finds.
     */
    @Override
    public void onStart() {
        super.onStart();
        bizUtils = new BizUtils(getActivity());
        deviceDao = new DeviceDao(getActivity().getApplicationContext());
        roomDao = new RoomDao(getActivity().getApplicationContext());
        initView();
        gestrueDetector = new GestureDetector(getActivity()
                .getApplicationContext(), new MyGestureDetetor());
        // rela_touch must be found before addListener, which attaches the touch listener that
        // forwards events to the detector created just above.
        rela_touch = (RelativeLayout) getActivity().findViewById(
                R.id.relative_touch);
        addListener();
    }

    /**
     * The screen size is read first so that fromX and fromY are set before any fling is measured.
     */
    private void initView() {
        getCenterXY(getActivity().getApplicationContext());

        addVoice = (ImageView) getActivity().findViewById(R.id.iv_add);
        plusVoice = (ImageView) getActivity().findViewById(R.id.plusVoice);
        home = (ImageView) getActivity().findViewById(R.id.home);
        setting = (ImageView) getActivity().findViewById(R.id.setting_control);

        controlArrow = (ImageView) getActivity().findViewById(
                R.id.im_controlArraw);
        controlBack = (ImageView) getActivity().findViewById(R.id.controlBack);
    }

    /**
     * Each button gets its own MyclickListener, which switches on the view id. The touch listener
     * returns whatever the detector reports; because onDown returns true, the whole gesture is
     * consumed and later fling and long-press callbacks are delivered.
     */
    private void addListener() {
        addVoice.setOnClickListener(new MyclickListener());
        plusVoice.setOnClickListener(new MyclickListener());
        home.setOnClickListener(new MyclickListener());
        setting.setOnClickListener(new MyclickListener());
        controlBack.setOnClickListener(new MyclickListener());
        rela_touch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestrueDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * Maps each button id to a fixed message type and vibrates for 100 ms. The home button sends
     * before it vibrates, while the others vibrate first. An unknown id does nothing.
     */
    class MyclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home:
                    sendControlMessage(43);
                    VibratorUtil.Vibrate(getActivity(), 100);
                    break;
                case R.id.controlBack:
                    VibratorUtil.Vibrate(getActivity(), 100);
                    sendControlMessage(45);
                    break;
                case R.id.setting_control:
                    VibratorUtil.Vibrate(getActivity(), 100);
                    sendControlMessage(44);
                    break;
                case R.id.plusVoice:
                    VibratorUtil.Vibrate(getActivity(), 100);
                    sendControlMessage(36);
                    break;
                case R.id.iv_add:
                    VibratorUtil.Vibrate(getActivity(), 100);
                    sendControlMessage(35);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Only inflates the layout; attachToRoot is false because the fragment manager adds the view
     * to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_main_item, container,
                false);

        return view;
    }

    @Override
    public void onClick(final View v) {

    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");

        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // The stored language decides two parameters: "en_us" selects English with no accent, and
        // any other value selects zh_cn and is passed as the accent, so the default "mandarin"
        // gives language zh_cn with accent mandarin.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos",
                mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos",
                mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt",
                mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径
        mIat.setParameter("asr_audio_path", Environment
                .getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
    }

    /**
     * mIat is recreated on every long press; setParam reads its options from mSharedPreferences.
     */
    private SpeechRecognizer mIat;
    private SharedPreferences mSharedPreferences;
    private RecognizerDialog dialog;

    /**
     * Receives each recognition result from the dialog. isLast is not checked, so every result
     * passed in goes through the same matching and may send a command.
     */
    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            String rqString = FeiJsonParser.parseIatResult(results
                    .getResultString());
            // 去掉结尾的句号
            if (!rqString.equals("。")) {
                // The last character is dropped whenever a "。" appears anywhere in the text, on
                // the assumption that the full stop ends it, so "打开客厅灯。" becomes "打开客厅灯".
                if (rqString.contains("。")) {
                    rqString = rqString.substring(0, rqString.length() - 1);
                }
            }
            // A result that is nothing but a full stop is ignored.
            if (!rqString.equals("。")) {

                // The || short-circuits, so the room-scoped search gets the first chance and the
                // first search that sends a command stops the others. A match only echoes the text
                // in a toast; text matching nothing is handed to sendChannel as a TV channel
                // request.
                if (searchDeviceInRoom(rqString) || searchDevice(rqString)
                        || serarchSence(rqString)) {
                    Toast.makeText(getActivity(), rqString, Toast.LENGTH_LONG)
                            .show();
                } else {
                    sendChannel(rqString);
                }
            }
        }

        // Recognition errors are ignored, so a failed dictation sends nothing.
        public void onError(SpeechError error) {
        }

    };

    public class MyGestureDetetor extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any single tap on the touch area sends type 46.
            sendControlMessage(46);
            return true;
        }

        /**
         * Each long press builds a new recognizer and dialog. The listener is set before show so
         * that results are routed to recognizerDialogListener.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            // 初始化识别无UI识别对象
            mIat = SpeechRecognizer.createRecognizer(getActivity(),
                    mInitListener);

            // 初始化听写Dialog
            dialog = new RecognizerDialog(getActivity(), mInitListener);

            dialog.setListener(recognizerDialogListener);

            dialog.show();

            Log.i("gesture", "longPress");

        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.i("gesture", "showpress");
            super.onShowPress(e);
        }

        /**
         * The swipe vector runs from the down event to the up event, and the larger absolute
         * component picks the axis. The thresholds use integer division of the screen size: on a
         * 1080x1920 screen x_limit is 108 and y_limit is 128. A fling of (200, -50) is horizontal,
         * exceeds 108 and is positive, so it shows the right arrow, slides it 450 px and sends 42.
         * A fling of (30, -300) is vertical and upward, so it slides the arrow to -540 (half the
         * width) and sends 39.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            Log.i("gesture", "onFling");
            int[] location = new int[2];
            controlArrow.getLocationOnScreen(location);
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            float x_limit = fromX / 10;
            float y_limit = fromY / 15;
            float x_abs = Math.abs(x);
            float y_abs = Math.abs(y);
            // When both components are equal, the swipe is treated as horizontal.
            if (x_abs >= y_abs) { // 水平方向
                if (x > x_limit || x < -x_limit) {
                    if (x > 0) {
                        controlArrow.setImageResource(R.drawable.controlright);
                        controlArrow.setVisibility(View.VISIBLE);
                        startAnimation(controlArrow, 0, 450, 0, 0);
                        sendControlMessage(42);
                    } else if (x <= 0) {
                        controlArrow.setImageResource(R.drawable.controlleft);
                        controlArrow.setVisibility(View.VISIBLE);
                        startAnimation(controlArrow, 0, -450, 0, 0);
                        sendControlMessage(41);
                    }
                }
            } else {
                if (y > y_limit || y < -y_limit) {
                    if (y > 0) {
                        controlArrow.setImageResource(R.drawable.controldown);
                        controlArrow.setVisibility(View.VISIBLE);
                        // The vertical travel is half the screen width (fromX), not the height.
                        startAnimation(controlArrow, 0, 0, 0, fromX / 2);
                        sendControlMessage(40);
                    } else if (y <= 0) {
                        controlArrow.setImageResource(R.drawable.controlup);
                        controlArrow.setVisibility(View.VISIBLE);
                        startAnimation(controlArrow, 0, 0, 0, -fromX / 2);
                        sendControlMessage(39);
                    }
                }
            }

            // The fling is reported as consumed even when it was too short to send anything.
            return true;
        }

        /**
         * Returning true here is what makes GestureDetector keep tracking the gesture; returning
         * false would make the touch listener reject the down event, so no fling or long press
         * would follow.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            Log.i("gesture", "ondown");
            return true;
        }

        /**
         * Scrolls are consumed and only logged, so dragging sends nothing until the finger lifts
         * as a fling.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            Log.i("gesture", "onScroll");
            return true;
        }

    }

    /**
     * Stores the full display width and height, not the centre, through the window manager's
     * default display metrics.
     */
    public void getCenterXY(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        fromX = dm.widthPixels;
        fromY = dm.heightPixels;
    }

    /**
     * The fromX and fromY parameters hide the fields of the same name, so inside this method they
     * are the animation's start offsets. The set slides the view while fading it from opaque to
     * transparent. The set's duration of 1200 ms is applied to its children, so the fade also runs
     * for 1200 ms rather than 900.
     */
    public void startAnimation(View view, float fromX, float toX, float fromY,
                               float toY) {
        AnimationSet set = new AnimationSet(false);
        // Every swipe animation also gives a short 20 ms vibration.
        VibratorUtil.Vibrate(getActivity(), 20);
        TranslateAnimation tran = new TranslateAnimation(fromX, toX, fromY,
                toY);
        tran.setDuration(1200);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(900);

        set.addAnimation(tran);
        set.addAnimation(alphaAnimation);
        set.setDuration(1200);

        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the finished animation lets the view's INVISIBLE state take effect, so
                // the arrow disappears.
                view.clearAnimation();
            }
        });
        view.startAnimation(set);
        // Hiding the arrow right after starting still lets the arrow be seen moving, because a
        // parent view still draws a child that has a running animation. When the animation is
        // cleared at the end, the arrow vanishes without snapping back.
        controlArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigned in onStart; every send method dereferences it.
     */
    BizUtils bizUtils = null;

    /**
     * Packs the current box CPU id, user name and phone uid around the given type code and sends
     * it as JSON. The phone uid comes from a new BizUtils built on the application context rather
     * than from the bizUtils field.
     */
    public void sendControlMessage(int type) {
        Basic basic = new Basic();
        basic.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
        basic.setUserName(bizUtils.getCurrentUserName());
        basic.setType(type);
        basic.setPhoneUid(new BizUtils(getActivity().getApplicationContext())
                .getPhoneUid());
        Command.sendJSONString(basic);
    }

    /**
     * Text shorter than two characters is only shown in a toast and nothing is sent. Text starting
     * with "开" (open) or "打开"/"开启" becomes a type 70 request for the channel named by the rest,
     * e.g. "打开新闻" asks for "新闻". Phrases whose whole pinyin spells a channel-up form send type 68,
     * and channel-down forms send 69, so homophones match too. The three-character length check
     * applies only to "jianpindao". Any other text is sent whole as a type 70 channel name.
     */
    public void sendChannel(String content) {
        ChannelEntity channelEntity = null;
        if (content.length() >= 2) {
            String start = content.substring(0, 1);
            String start2 = content.substring(0, 2);
            if (start.equals("开")) {// 开台湾新闻
                Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
                channelEntity = new ChannelEntity();
                channelEntity.setChannelName(content.substring(1,
                        content.length()));
                channelEntity.setType(70);
            } else if (start2.equals("打开") || start2.equals("开启")) {
                Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
                channelEntity = new ChannelEntity();
                channelEntity.setChannelName(content.substring(2,
                        content.length()));
                channelEntity.setType(70);
            } else if (BizUtils.getStringPinYin(content).equals("jiapindao")) {
                channelEntity = new ChannelEntity();
                channelEntity.setType(68);
                Toast.makeText(getActivity(), "加频道", Toast.LENGTH_LONG).show();
            } else if (BizUtils.getStringPinYin(content).equals("huantai")) {
                channelEntity = new ChannelEntity();
                channelEntity.setType(68);
                Toast.makeText(getActivity(), "换台", Toast.LENGTH_LONG).show();
            } else if (BizUtils.getStringPinYin(content).equals("pindaojia")) {
                channelEntity = new ChannelEntity();
                channelEntity.setType(68);
                Toast.makeText(getActivity(), "频道加", Toast.LENGTH_LONG).show();
            } else if (content.length() == 3
                    && BizUtils.getStringPinYin(content).equals("jianpindao")) {
                channelEntity = new ChannelEntity();
                channelEntity.setType(69);
                Toast.makeText(getActivity(), "减频道", Toast.LENGTH_LONG).show();
            } else if (BizUtils.getStringPinYin(content).equals("pindaojian")) {
                channelEntity = new ChannelEntity();
                channelEntity.setType(69);
                Toast.makeText(getActivity(), "频道减", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), content, Toast.LENGTH_LONG)
                        .show();
                channelEntity = new ChannelEntity();
                channelEntity.setChannelName(content);
                channelEntity.setType(70);
            }
        } else
            Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
        // Only reached when one of the branches built an entity; the routing fields are added
        // here, after the branch, for every channel command.
        if (channelEntity != null) {
            channelEntity.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
            channelEntity.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
            channelEntity.setPhoneUid(bizUtils.getPhoneUid());
            channelEntity.setUserName(bizUtils.getUserName());
            Command.sendJSONString(channelEntity);
        }
    }

    /**
     * 情景开启或关闭
     *
     * @param content
     */
    public boolean serarchSence(String content) {
        // Reloads every scene on each call and acts on the first scene whose name appears in the
        // text and whose open flag is empty. Text containing "开" (which includes "打开") takes the
        // first branch even if it also contains "关". Both branches send the same type 33 scene
        // bean. A scene with a non-empty open flag is skipped and the search moves on to the next
        // scene.
        SenceDao senceDao = new SenceDao(getActivity());
        List<SenceModel> senceList = senceDao.queryForAll();
        if (senceList != null)
            for (SenceModel senceModel : senceList) {
                if (content.contains(senceModel.getSenceName())) {
                    if (content.contains("打开") || content.contains("开")) {// 开启情景
                        if (TextUtils.isEmpty(senceModel.getOpenFlag())) {
                            SceneBean sceneBean = new SceneBean();
                            sceneBean.setType(33);
                            sceneBean
                                    .setCurrentBoxCpuId(bizUtils
                                            .getCurrentBoxCpuId());

                            sceneBean.setUserName(bizUtils.getCurrentUserName());
                            sceneBean.setSceneName(senceModel.getSenceName());
                            sceneBean.setPhoneUid(bizUtils.getPhoneUid());
                            Command.sendJSONString(sceneBean);
                            return true;
                        }
                    } else if (content.contains("关闭") || content.contains("关")) {// 关闭情景
                        if (TextUtils.isEmpty(senceModel.getOpenFlag())) {
                            SceneBean sceneBean = new SceneBean();
                            sceneBean.setType(33);
                            sceneBean
                                    .setCurrentBoxCpuId(bizUtils
                                            .getCurrentBoxCpuId());

                            sceneBean.setUserName(bizUtils.getCurrentUserName());
                            sceneBean.setSceneName(senceModel.getSenceName());
                            sceneBean.setPhoneUid(bizUtils.getPhoneUid());
                            Command.sendJSONString(sceneBean);
                            return true;
                        }
                    }
                }
            }
        return false;

    }

    /**
     * Reused between calls and cleared at the start of searchDevice; it holds only the device ids
     * that method queries.
     */
    private List<DeviceModel> devices = new ArrayList<DeviceModel>();

    /**
     * 不限定房间
     *
     * @param content
     */
    public boolean searchDevice(String content) {
        // The ids are queried in this order, and the list keeps that order, so when several device
        // names appear in the text the earliest one in this order is controlled.
        devices.clear();
        devices.addAll(deviceDao.queryByDeviceId("01"));
        devices.addAll(deviceDao.queryByDeviceId("02"));
        devices.addAll(deviceDao.queryByDeviceId("03"));
        devices.addAll(deviceDao.queryByDeviceId("04"));
        devices.addAll(deviceDao.queryByDeviceId("16"));
        devices.addAll(deviceDao.queryByDeviceId("19"));
        devices.addAll(deviceDao.queryByDeviceId("1A"));
        devices.addAll(deviceDao.queryByDeviceId("1B"));
        devices.addAll(deviceDao.queryByDeviceId("1C"));
        devices.addAll(deviceDao.queryByDeviceId("1D"));
        devices.addAll(deviceDao.queryByDeviceId("1E"));
        devices.addAll(deviceDao.queryByDeviceId("1F"));
        // Most of the work is done by the caller, but this check makes the method safe on its own
        // against a lone full stop.
        if (!content.equals("。")) {
            for (DeviceModel deviceModel : devices) {
                if (content.contains(deviceModel.getDeviceName())) {
                    // A device that cannot be adjusted is switched on with status "FF" and type 3.
                    // For an adjustable device, the first number in the text, if between 1 and
                    // 100, becomes the status, so "客厅灯调到50" with an adjustable light sends "50".
                    // With no usable number, only id "04" is handled: processValue 100 and status
                    // "00". Other adjustable devices fall through, and the next device is tried.
                    if (content.contains("打开") || content.contains("开")) {
                        if (!isChangeDevice(deviceModel)) {
                            deviceModel.setDeviceStatus("FF");
                            controlLight(3, deviceModel);
                            return true;
                        } else {
                            // A digit run too long for an int throws NumberFormatException, which
                            // leaves progress at 0, so it is treated as no number.
                            String number = getNumbers(content);
                            int progress = 0;
                            if (!TextUtils.isEmpty(number)) {
                                try {
                                    progress = Integer.parseInt(number);
                                } catch (NumberFormatException e) {
                                }
                            }
                            if (progress > 0 && progress <= 100) {
                                deviceModel.setDeviceStatus(number);
                                controlLight(3, deviceModel);
                                return true;
                            } else {
                                if (TextUtils.equals(deviceModel.getDeviceId(),
                                        "04")) {
                                    deviceModel.setProcessValue(100);
                                    deviceModel.setDeviceStatus("00");
                                    controlLight(3, deviceModel);
                                    return true;
                                }
                            }
                        }

                    } else if (content.contains("关闭") || content.contains("关")) {
                        if (!isChangeDevice(deviceModel)) {
                            deviceModel.setDeviceStatus("00");
                            controlLight(4, deviceModel);
                            return true;
                        } else {
                            String number = getNumbers(content);
                            int progress = 0;
                            if (!TextUtils.isEmpty(number)) {
                                try {
                                    progress = Integer.parseInt(number);
                                } catch (NumberFormatException e) {
                                }
                            }
                            if (progress > 0 && progress <= 100) {
                                deviceModel.setDeviceStatus(number);
                                controlLight(4, deviceModel);
                                return true;
                            } else {
                                if (TextUtils.equals(deviceModel.getDeviceId(),
                                        "04")) {
                                    deviceModel.setProcessValue(0);
                                    deviceModel.setDeviceStatus("FF");
                                    controlLight(4, deviceModel);
                                    return true;
                                }
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * 按房间查询 语音控制
     *
     * @param content
     */
    public boolean searchDeviceInRoom(String content) {
        // Requires a room name and a device name from that room's device list to both appear in
        // the text. The status is set to "FF" or "00" before checking adjustability, so an
        // adjustable device with no number in 1..100 sends nothing but keeps that status on its
        // model while the search goes on. Unlike searchDevice, there is no special case for "04"
        // here.
        List<RoomModel> rooms = roomDao.queryAllRooms();
        if (!content.equals("。"))
            if (rooms != null && rooms.size() > 0)
                for (RoomModel roomModel : rooms) {
                    if (content.contains(roomModel.getRoomName())) {// 含有房间名称
                        List<DeviceModel> devicelIList = deviceDao
                                .queryByRoomName(roomModel.getRoomName());
                        if (devicelIList != null && devicelIList.size() > 0)
                            for (DeviceModel deviceModel : devicelIList) {
                                if (content.contains(deviceModel.getDeviceName())) {// 找到设备
                                    if (content.contains("打开")
                                            || content.contains("开")) {
                                        deviceModel.setDeviceStatus("FF");
                                        if (!isChangeDevice(deviceModel)) {
                                            controlLight(3, deviceModel);
                                            return true;
                                        } else {
                                            String number = getNumbers(content);
                                            if (!TextUtils.isEmpty(number)) {
                                                int progress = 0;
                                                try {
                                                    progress = Integer
                                                            .parseInt(number);
                                                } catch (NumberFormatException e) {
                                                }
                                                if (progress > 0
                                                        && progress <= 100) {
                                                    deviceModel
                                                            .setDeviceStatus(number);
                                                    controlLight(3,
                                                            deviceModel);
                                                    return true;
                                                }
                                            }
                                        }

                                    } else if (content.contains("关闭")
                                            || content.contains("关")) {
                                        deviceModel.setDeviceStatus("00");
                                        if (!isChangeDevice(deviceModel)) {
                                            controlLight(4, deviceModel);
                                            return true;
                                        } else {
                                            String number = getNumbers(content);
                                            if (!TextUtils.isEmpty(number)) {
                                                int progress = 0;
                                                try {
                                                    progress = Integer
                                                            .parseInt(number);
                                                } catch (NumberFormatException e) {
                                                }
                                                if (progress > 0
                                                        && progress <= 100) {
                                                    deviceModel
                                                            .setDeviceStatus(number);
                                                    controlLight(4,
                                                            deviceModel);
                                                    return true;
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                    }
                }
        return false;

    }

    /**
     * 设备是否可调节数值
     *
     * @param deviceModel
     */
    public boolean isChangeDevice(DeviceModel deviceModel) {
        // Decides whether a device takes a numeric level from the spoken text instead of only on
        // or off; the comparison is against the exact id strings, including the letter case of
        // "1E" and "1F".
        return deviceModel.getDeviceId().equals("02")
                || deviceModel.getDeviceId().equals("04")
                || deviceModel.getDeviceId().equals("06")
                || deviceModel.getDeviceId().equals("1E")
                || deviceModel.getDeviceId().equals("1F");
    }

    /**
     * 改变设备状态
     *
     * @param type
     * @param deviceModel
     */
    public void controlLight(int type, DeviceModel deviceModel) {
        // Stamps the routing fields and command type onto the model itself and sends the model as
        // the JSON payload, so the caller's DeviceModel is changed as well.
        deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
        deviceModel.setUserName(bizUtils.getCurrentUserName());
        deviceModel.setType(type);
        Command.sendJSONString(deviceModel);
    }

    public String getNumbers(String content) {
        // Returns the first run of ASCII digits, e.g. "调到30度" gives "30", or an empty string when
        // there is none; Chinese numerals such as "三十" are not matched because \d covers only 0–9
        // by default.
        Matcher matcher = Pattern.compile("\\d+").matcher(content);
        if (matcher.find())
            return matcher.group(0);
        return "";
    }

}
