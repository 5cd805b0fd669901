/*
 * Sets up the process when it starts: the video SDK and its server URLs, socket logging, crash
 * reporting, speech recognition with an uploaded user-word list, and the image loader, then keeps
 * a static handle to itself. A lifecycle callback keeps created activities in ufoAct and counts
 * every start and stop. When a stop brings the stop count level with the start count, exit() stops
 * the socket service held in service, finishes every tracked activity and ends the process. The
 * callback never calls exit() for a stop caused by a configuration change or while
 * Const.isInReSetParsswordActivity is true.
 */
package ufo.com.ufosmart.galdefen.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.talvalia.netty.log.LoggerManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.log.SocketLog;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.AddScene;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.AddScene_Condition;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.FucUtil;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.yinshi.EzvizApplication;

public class MyApplicatin extends MultiDexApplication {

    private static MyApplicatin instance;
    private SpeechRecognizer mIat;
    /**
     * Started minus stopped activities; rises in onActivityStarted and falls in onActivityStopped.
     */
    private volatile int i = 0;
    private List<Activity> ufoAct = new ArrayList<>();  //自定义全部activity集合
    private LexiconListener lexiconListener = new LexiconListener() {
        @Override
        public void onLexiconUpdated(String s, SpeechError speechError) {

        }
    };

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int i) {

        }
    };

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * Result code returned by updateLexicon in onCreate; stays 0 if set-up throws before that
     * call.
     */
    int ret = 0;
    public static String API_URL = "https://open.ys7.com";
    public static String WEB_URL = "https://auth.ys7.com";

    public static MainActivity main_this;

    private BizUtils bizUtils;  //添加检测应用退出功能
    public static boolean isSetDelayTimeConditon = false;

    /**
     * Returns null until onCreate has run, since instance is assigned there.
     */
    public static MyApplicatin getInstance() {
        return instance;
    }

    //===========================控制服务========================================================
    public static final String message = null;
    public static Intent service = null;//这个是控制socket服务的，此处在程序退出时关闭socket使用
    public static final String ip = null;
    //==========================================================================================
    private long activityStart = 0;    //activity启动计数器
    /**
     * Counts every onActivityStopped call, while activityStart counts every onActivityStarted
     * call; the two are equal when no started activity is still in the started state.
     */
    private long activityPause = 0;//activity停止计数器

    public static List<Activity> list_act = new ArrayList<Activity>();

    /**
     * 添加条件页面的Activity
     */
    public static AddScene_Condition Add_Condition_instance = null;


    /**
     * 添加addScene页面的activity
     */
    public static AddScene addSence_instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        bizUtils = new BizUtils(getApplicationContext());
//        ================================萤石===========================================
        EZOpenSDK.showSDKLog(false);
        //萤石云开放平台初始化
        EZOpenSDK.enableP2P(true);

        EZOpenSDK.initLib(this, EzvizApplication.APP_KEY, "");

        EzvizAPI.getInstance().setServerUrl(API_URL, WEB_URL);


        //增加日志信息
        LoggerManager.getInstance().setiLogger(new SocketLog());

        bizUtils = new BizUtils(getApplicationContext());

        instance = this;
        // Any exception here skips the remaining library set-up steps; the lifecycle callbacks
        // are still registered below.
        try {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
            SpeechUtility.createUtility(MyApplicatin.this, "appid=YOUR_IFLYTEK_APP_ID");

            // The recognizer is used here only to upload the user-word list read on the next line;
            // the upload result arrives later through lexiconListener.
            mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
            String str = FucUtil.readFile(this, "userwords", "utf-8");
            //开始上传
            mIat.setParameter("engine_type", "cloud");
            mIat.setParameter("text_encoding", "utf-8");
            // Uploads the word list under the name userword with the cloud engine and UTF-8 text
            // set just above; those parameters are set before this call so that they apply to it.
            ret = mIat.updateLexicon("userword", str, lexiconListener);

            ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);

            // ImageLoader has to be initialised before other code asks it to load images; the
            // default configuration built from this context is used.
            ImageLoader.getInstance().init(configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            /**
             * 设置生命周期回调
             */
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // Each created activity stays in the list until onActivityDestroyed removes
                    // it, so exit() can finish all of them.
                    ufoAct.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    i++;
                    activityStart++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {


                }

                @Override
                public void onActivityStopped(Activity activity) {
                    i--;
                    activityPause++;
                    boolean isLockScreen = bizUtils.isScreenOn();  //判断锁屏是否
                    // A stop caused by a configuration change such as rotation is followed by a
                    // new start of the recreated activity, so it must not be treated as leaving
                    // the app.
                    if (!Const.isInReSetParsswordActivity && !activity.isChangingConfigurations()) {
                        // Example: A starts (start 1), A opens B (start 2), A stops (stop 1,
                        // unequal), then the Home key stops B (stop 2, equal to start 2), so
                        // exit() runs.
                        if (activityPause != 0 && activityPause == activityStart) {
                            exit();//当前任务已全部进入后台
                        } else if (i == 0 && isLockScreen) {
                            if (ufoAct.size() == 1) {
                                exit();
                            }
                        } else {
                            // exit() re-checks that both counters are equal, so calls from these
                            // branches take effect only when every started activity has also
                            // stopped.
                            if (!isLockScreen) {
                                exit();
                            }
                        }
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ufoAct.remove(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 所有activity都已停止时，停止服务、关闭全部activity并结束进程
     */
    public void exit() {
        // This is the same test as in onActivityStopped, so nothing happens while any started
        // activity has not stopped, and nothing happens with both counters still at 0.
        if (activityPause != 0 && activityPause == activityStart) {
            // Stored in shared preferences before the process ends, so the flag survives into the
            // next run.
            SharePrefenceUtils.setBoolean(this, "exitByHand", true);
            // A null service means no socket service intent is held. It is cleared after stopping
            // so that a later call does not stop it again.
            if (null != service) {
                stopService(service);
                service = null;
            }
            for (Activity activity : ufoAct) {
                if (activity != null) {
                    activity.finish();
                }
            }
            // finish() does not remove entries from ufoAct itself. onActivityDestroyed removes
            // each one only when that activity is later destroyed, so the list is cleared here.
            ufoAct.clear();
            ActivityManager activityMgr = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
            activityMgr.restartPackage(getApplicationContext().getPackageName());
            // Ends the process with status 0, so nothing after this line runs.
            System.exit(0);//App彻底的退出
        }
    }


}
