/*
 * Gathers the values that the app's screens, service and network code share: connection endpoints,
 * broadcast action strings, intent-extra keys, request codes, numeric scene and remote-control
 * codes, and a set of mutable static fields that pass state from one screen to the next. The
 * endpoint fields are computed once, when the class is initialized, from JVM system properties
 * with fixed fallbacks, so a property must be set before any code touches this class. The public
 * static non-final fields exist as one copy for the whole process. Any code may read or overwrite
 * them, and a value stays until something resets it.
 */
package ufo.com.ufosmart.galdefen.consts;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.service.MyService;

/**
 * Des   项目常量
 */

public class Const {

    /**
     * APP 参数
     * 在本机运行(测试, README): -Dufosmart.host=本机地址 把云服务器、网页服务器和搜索主机的地址都指向这台机器;
     * 端口 ufosmart.port(主机 TCP), ufosmart.udp.port(搜索主机), ufosmart.udp.reply.port(手机收回复), ufosmart.web.port(网页)
     **/
    private static final String HOST = System.getProperty("ufosmart.host");
    /**
     * Read as raw text, not parsed, so whatever is given is pasted verbatim after the colon in
     * BASE_URL, which is its only use.
     */
    private static final String WEB_PORT = System.getProperty("ufosmart.web.port");

    public static final String BASE_URL = "http://" + (HOST != null ? HOST : "203.0.113.10") + (WEB_PORT != null ? ":" + WEB_PORT : "");

    /**
     * Uses the same host choice as BASE_URL, but bare, with no scheme or port.
     */
    public static final String OUT_SIDE_NET = HOST != null ? HOST : "203.0.113.10";

    public static final String Get_Power = "galdefen.app.get_power";

    public static final String EventBusTag = "ufoSmart_EventBusTag";

    /**
     * Starts false and stays set until some code clears it, so whatever sets it for the
     * reset-password jump must also set it back.
     */
    public static boolean isInReSetParsswordActivity = false; //web 跳转ReSetPsw时的页面跳转

    /**
     * -1 is the value before any item has been stored. Every screen shares this one field, so a
     * reader gets whatever was written last, whichever screen wrote it.
     */
    public static int click = -1; //当前点击哪一项，用做界面之间值的传递


    public static int delaytime = 22;


    /**
     * Holds strong references to every Activity added to it, so an activity stays reachable from
     * here until it is removed. The list is a plain ArrayList with no locking.
     */
    public static List<Activity> ListAllActivity = new ArrayList<Activity>();  //Activity 管理类
    /**
     * Broadcast actions match only on the exact string, so sender and receiver must use the same
     * constant. Some actions here start "com.galdefen." and others "com.galdefen_", and that
     * separator is part of the match.
     */
    public static final String EXE_FAIL = "com.galdefen.exe_fail";
    /**
     * Unlike EXE_FAIL, this action and deleteRoom are not final. An assignment anywhere changes
     * the string that later senders and receivers use, and a receiver registered with the old text
     * will no longer match.
     */
    public static String receive_ForceExit = "com.galdefen.RECEIVE_FORCEEXIT";
    public static final String SCPUID_KEY = "cupId";
    public static final String SIP_KEY = "ip";
    public static String deleteRoom = "com.galdefen.deleteRoom";
    public static final String HOST_IP_ACTION = "com.galdefen.ip_host";

    public static long ClickTime = 0; //防止快速点击
    public static final String BindHost = "com.galdefen.BindHost";

    /**
     * Each alarm is an untyped Map<String, Object>, so readers must know the keys and cast the
     * values themselves. The list starts empty and is shared process-wide.
     */
    public static List<Map<String, Object>> alarms = new ArrayList<Map<String, Object>>();

    /**
     * Built from a raw ArrayList, so element types are checked only through the
     * List<ConditionModel> reference. Both lists start empty and keep their contents between
     * scene-editing screens until cleared.
     */
    public static List<ConditionModel> conditions = new ArrayList();
    public static List<ConditionModel> actions = new ArrayList();
    public static boolean isConditionClick = false;

    /**
     * 修改用户信息的请求码
     **/
    public static final int CHANGE_USER_PSW = 110;
    /**
     * The request codes are 110 and 112 to 117, and no code here is 111. Each code must stay
     * distinct, so that a result handler can tell which edit returned.
     */
    public static final int CHANGE_USER_ICONPSW = 112;
    public static final int CHANEGE_USER_IDCARD = 113;
    public static final int CHANGE_USER_PHOTONUM = 114;
    public static final int CHANGE_USER_EMAIL = 115;
    public static final int CHANGE_CAMERA_NAME = 116;
    public static final int CHANGE_USER_NAKY_NAME = 117;

    /**
     * 连接主机
     **/
    public static boolean HostFlag = false;
    public static boolean isSearchHost = false;
    public static final String START_SOCKET_SERVICE = "com.galdefen.start_socket_service";

    /**
     * 添加设备
     **/
    public static final String ADD_DEVICE = "com.galdefen.add_device";

    /**
     * 删除设备
     **/
    public static final String DELETE_DEVICE = "com.galdefen.delete_device";

    /**
     * 清除设备
     **/
    public static final String DELETE_ALL_DEVICE = "com.galdefen.delete_all_device";

    /**
     * 获取所有设备列表
     **/
    public static final String GET_ALL_DECICE_END = "com.galdefen.get_all_device_end";

    /**
     * 获取所有灯泡列表
     **/
    public static final String GET_ALL_LIGHT_END = "com.galdefen.get_all_light_end";

    /**
     * 改变灯泡状态
     **/
    public static final String SEND_CHANGELIGHT_SATUS = "com.galdefen.changeLight_status";

    /**
     * 收到窗帘信息
     **/
    public static final String SEND_CURTAIN_INFORMATION_ACTION = "com.galdefen.send_curtain_information";

    /**
     * 添加新灯
     **/
    public static final String ADD_NEW_LIGHT = "com.galdefen.add_new_light";

    /**
     * 主机 连接
     */
    public static final String INNET_CONN_SUCCESS = "com.galdefen.innet_conn_success";

    /**
     * 修改设备所在房间
     **/
    public static final String Change_DeviceRelation_Room = "com.galdefen.Change_deviceRelation_Room";

    /**
     * These hold the last control choice as process-wide values. Until assigned, appName_control
     * is null, isStudyFlag_control is false and appType_control is 0.
     */
    public static String appName_control;
    public static boolean isStudyFlag_control;
    public static int appType_control;
    /**
     * Null until some code stores the service here, so a caller must either know it was assigned
     * or check it; the Intent below behaves the same way.
     */
    public static MyService myservice;
    public static Intent service;

    /**
     * 配置安防系统的密钥
     **/
    public static final String TALLANOR_KEY = "YOUR_TALLANOR_KEY";

    /**
     * 腾讯BUGLYID
     **/
    public static final String TenchBuglyId = "YOUR_BUGLY_APP_ID";

    //接收到报警信息的分发
    public static final String AlarmState = "com.galdefen.alarmState";
    //接收到防区报警的信息
    public static final String AlarmOcc = "com.galdefen_alarmOcc";
    //接收到锁状态的变化
    public static final String Lock_State = "com.galdefen.LOCK_STATE";

    /**
     * 场景
     **/
    public static final String AppName = "app_Name_Type"; // app 生成对应的名称

    /**
     * Scene kinds use 0 and 1, values that many other groups below also use, so a stored int means
     * nothing without knowing which group it belongs to.
     */
    public static final int SCENE_TYPE_ACTIVE = 0;
    public static final int SCENE_TYPE_PASSIVE = 1;

    /**
     * Item types start at 1, while the condition-type group below starts at 0. For example,
     * Time_Item_Type is 1 but SCENE_CONDITION_TYPE_TIME is 0, so converting between them needs an
     * explicit mapping, not a shared number.
     */
    public static final int Time_Item_Type = 1;
    public static final int Action_Item_Type = 2;
    public static final int Status_Item_Type = 3;
    public static final int Sensor_Item_Type = 4;

    /**
     * The values in use are 0, 1, 2 and 4, and none is 3. The action type is spelled SECNE, so
     * search for that spelling when tracing its uses.
     */
    public static final int SCENE_CONDITION_TYPE_TIME = 0;
    public static final int SCENE_CONDITION_TYPE_SENSOR = 1;
    public static final int SCENE_CONDITION_TYPE_STATUS = 2;
    public static final int SECNE_CONDITION_TYPE_ACTION = 4;

    /**
     * Sub-types mean something only under their parent condition type: 0 is time-delay under the
     * time type, open under the status type and CO2 under the sensor type.
     */
    public static final int SCENE_CONDITION_SUB_TYPE_TIME_DELAY = 0;
    public static final int SCENE_CONDITION_SUB_TYPE_TIME_AGING = 1;
    public static final int SCENE_CONDITION_SUB_TYPE_TIME_TIMING = 2;

    public static final int SCENE_CONDITION_TIME_TIMING_MODEL_DAY = 0;
    public static final int SCENE_CONDITION_TIME_TIMING_MODEL_WEEK = 1;
    public static final int SCENE_CONDITION_TIME_TIMING_MODEL_MONTH = 2;
    public static final int SCENE_CONDITION_TIME_TIMING_MODEL_MONDAY_TO_FRIDAY = 3;

    public static final int SCENE_CONDITION_SUB_TYPE_STATUS_OPEN = 0;
    public static final int SCENE_CONDITION_SUB_TYPE_STATUS_CLOSE = 1;
    public static final int SCENE_CONDITION_SUB_TYPE_STATUS_DIMMING = 2;

    /**
     * Action codes 0 to 2 match the status sub-types 0 to 2 (open, close, dimming), and 3 (stop)
     * and 4 (infrared) are added on top.
     */
    public static final int SCENE_ACTION_TYPE_OPEN = 0;
    public static final int SCENE_ACTION_TYPE_CLOSE = 1;
    public static final int SCENE_ACTION_TYPE_DIMMING = 2;
    public static final int SCENE_ACTION_TYPE_STOP = 3;
    public static final int SCENE_ACTION_TYPE_INFRARED = 4;

    /**
     * Grades are strings, not ints, so compare them with equals(). Using == compares references
     * and can be false even when the text matches.
     */
    public static final String ARIQUALITY_GRADE_ONE = "1"; //空气质量一级
    public static final String ARIQUALITY_GRADE_TWO = "2"; //空气质量二级
    public static final String ARIQUALITY_GRADE_THREE = "3"; //空气质量三级
    public static final String ARIQUALITY_GRADE_FOUR = "4"; //空气质量四级
    public static final String ARIQUALITY_GRADE_FIVE = "5"; //空气质量五级
    public static final String ARIQUALITY_GRADE_SIX = "6";//空气质量六级
    public static final String ARIQUALITY_GRADE_SEN = "7";//空气质量七级

    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_CO2 = 0;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_AIR = 1;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_PM25 = 2;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_LIGHT = 3;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_WENSHIDU = 4;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_FENGYU = 5;
    public static final int SCENE_CONDITION_SUB_TYPE_SENSOR_ALARM = 6;

    public static final int SCENE_CONDITION_VALUE_CHECK_TYPE_GREATERTHAN = 0;
    public static final int SCENE_CONDITION_VALUE_CHECK_TYPE_EQUALS = 1;
    public static final int SCENE_CONDITION_VALUE_CHECK_TYPE_LESSTHAN = 2;
    public static final int SCENE_CONDITION_VALUE_CHECK_TYPE_ALARM = 3;
    public static final int SCENE_CONDITION_VALUE_CHECK_TYPE_TYPE = 4;

    /**
     * 电器遥控按钮 ID
     */
    public static final int BUTTON_ID_TV_POWER = 2283;
    /**
     * Button IDs are not contiguous, so an ID cannot be computed from a digit. Adding 9 to
     * BUTTON_ID_TV_1 (2297) gives 2306, not BUTTON_ID_TV_0 (2307), and OK jumps to 2324. Look up
     * each key by its own constant.
     */
    public static final int BUTTON_ID_TV_SINGLE = 2284;//信号
    public static final int BUTTON_ID_TV_CHANNEL_ADD = 2285;//频道+
    public static final int BUTTON_ID_TV_CHANNEL_PLUS = 2286;//频道 -
    public static final int BUTTON_ID_TV_UP_MENU = 2287;//上
    public static final int BUTTON_ID_TV_LEFT_MENU = 2288;//左
    public static final int BUTTON_ID_TV_MENU = 2289;//菜单
    public static final int BUTTON_ID_TV_RIGHT_MENU = 2290;//右
    public static final int BUTTON_ID_TV_DOWN_MENU = 2291;//下
    public static final int BUTTON_ID_TV_VOICE_UP = 2292;//音量+
    public static final int BUTTON_ID_TV_VOICE_DOWN = 2293;//音量-
    public static final int BUTTON_ID_TV_QUEREN = 2294;//确认
    public static final int BUTTON_ID_TV_NO_VOICE = 2295;//静音
    public static final int BUTTON_ID_TV_EXIT = 2296;//退出
    public static final int BUTTON_ID_TV_1 = 2297;//数字键 1
    public static final int BUTTON_ID_TV_2 = 2298;//数字键 2
    public static final int BUTTON_ID_TV_3 = 2299;//数字键 3
    public static final int BUTTON_ID_TV_4 = 2300;//数字键 4
    public static final int BUTTON_ID_TV_5 = 2301;//数字键 5
    public static final int BUTTON_ID_TV_6 = 2302;//数字键 6
    public static final int BUTTON_ID_TV_7 = 2303;//数字键 7
    public static final int BUTTON_ID_TV_8 = 2304;//数字键 8
    public static final int BUTTON_ID_TV_9 = 2305;//数字键 9
    public static final int BUTTON_ID_TV_0 = 2307;//数字键 0
    public static final int BUTTON_ID_TV_RETURN = 2308;//返回键
    public static final int BUTTON_ID_TV_OK = 2324;//OK
    public static final int BUTTON_ID_STTELITE_POWER = 2466;//卫视电源
    public static final int BUTTON_ID_STTELITE_NO_VOICE = 2467;//卫视静音
    public static final int BUTTON_ID_STTELITE_LEFT_MENU = 2471;//左
    public static final int BUTTON_ID_STTELITE_UP_MENE = 2470;//上
    public static final int BUTTON_ID_STTELITE_CAIDAN = 2472;//菜单
    public static final int BUTTON_ID_STTELITE_RIGHT_MUEN = 2473;//右
    public static final int BUTTON_ID_STTELITE_DOWN_MENU = 2474;//下
    public static final int BUTTON_ID_STTELITE_VOICE_ADD = 2475;//音量 +
    public static final int BUTTON_ID_STTELITE_VODE_PLUS = 2476;//-
    public static final int BUTTON_ID_STTELITE_RETURN = 2477;//返回
    public static final int BUTTON_ID_STTELITE_1 = 2479;//数字 1
    public static final int BUTTON_ID_STTELITE_2 = 2480;//数字 2
    public static final int BUTTON_ID_STTELITE_3 = 2481;//数字 3
    public static final int BUTTON_ID_STTELITE_4 = 2482;//数字 4
    public static final int BUTTON_ID_STTELITE_5 = 2483;//数字 5
    public static final int BUTTON_ID_STTELITE_6 = 2484;//数字 6
    public static final int BUTTON_ID_STTELITE_7 = 2485;//数字 7
    public static final int BUTTON_ID_STTELITE_8 = 2486;//数字 8
    public static final int BUTTON_ID_STTELITE_9 = 2487;//数字 9
    public static final int BUTTON_ID_STTELITE_0 = 2489;//数字 0
    /**
     * Satellite OK (2488) sits between digit 9 (2487) and digit 0 (2489), which again rules out
     * any digit-plus-offset scheme.
     */
    public static final int BUTTON_ID_STTELITE_OK = 2488;//OK
    public static final int BUTTON_ID_STTELITE_XUNXING = 2500;//寻星
    public static final int BUTTON_ID_STTELITE_HUIKAN = 2502;//回看
    public static final int BUTTON_ID_STTELITE_SETTING = 2511;//设置
    public static final int BUTTON_ID_DVD_POWER = 2709;//DVD电源 开关
    public static final int BUTTON_ID_DVD_CHUCANG = 2710; // DVD 出仓
    public static final int BUTTON_ID_DVD_UP_MENU = 2711;//DVD 菜单 上
    public static final int BUTTON_ID_DVD_LEFT_MENU = 2712;//DVD 菜单 左
    public static final int BUTTON_ID_DVD_MUNE = 2713;//DVD 菜单 中
    public static final int BUTTON_ID_DVD_RIGHT_MENU = 2714;//DVD 菜单 右
    public static final int BUTTON_ID_DVD_DOWN_MENU = 2715;//DVD 菜单 下
    public static final int BUTTON_ID_DVD_NO_VOICE = 2716;//DVD 静音
    public static final int BUTTON_ID_DVD_OK = 2717;//DVD OK
    public static final int BUTTON_ID_DVD_VOICE_ADD = 2718;//DVD 音量+
    public static final int BUTTON_ID_DVD_START = 2719;//DVD 播放
    public static final int BUTTON_ID_DVD_PAUSE = 2720;//DVD 暂停
    public static final int BUTTON_ID_DVD_VOICE_PLUS = 2722;//DVD 音量 -
    public static final int BUTTON_ID_DVD_PREVIOUS_CHAPTER = 2723;// 上一章
    public static final int BUTTON_ID_DVD_NEXT_CHAPTER = 2724;// 下一张
    public static final int BUTTON_ID_DVD_KUAITUI = 2725;//快退
    public static final int BUTTON_ID_DVD_KUAIJING = 2726;//快进
    public static final int BUTTON_ID_DVD_HOME = 2742; // DVD 首页
    public static final int BUTTON_ID_DVD_RETURN = 2741;// DVD 返回
    public static final int BUTTON_ID_MUSIC_LITISHEN = 2806;//立体声
    public static final int BUTTON_ID_MUSIC_SHENGDAO = 2805;//声道
    public static final int BUTTON_ID_MUSIC_POWER = 2785;//音响电源
    public static final int BUTTON_ID_MUSIC_NO_VOICE = 2784;//音响静音
    public static final int BUTTON_ID_MUSIC_PLAY = 2786;//音响 播放
    public static final int BUTTON_ID_MUSIC_PREVIOUS_SING = 2787;//音响  上一首
    public static final int BUTTON_ID_MUSIC_NEXT_SING = 2788;//音响  下一首
    public static final int BUTTON_ID_MUSIC_VOICE_ADD = 2789;//音响  音量 +
    public static final int BUTTON_ID_MUSIC_VOICE_PLUS = 2790;//音响  音量 -
    public static final int BUTTON_ID_MUSIC_PAUSE = 2844;//音响  暂停
    public static final int BUTTON_ID_MUSIC_MODE = 2877;//音响  模式
    public static final int BUTTON_ID_FAN_POWER = 2751;//风扇电源
    public static final int BUTTON_ID_FAN_WINDNUM = 2752;//风扇风量
    /**
     * Shares 2752 with BUTTON_ID_FAN_WINDNUM, and NET_BOX_MENU and NET_BOX_CAIDAN also share 2598.
     * Java rejects duplicate case labels in one switch, so only one of each pair can appear there,
     * and a lookup by ID cannot tell the two apart.
     */
    public static final int BUTTON_ID_FAN_WIND_SPEED = 2752;//风扇风速
    public static final int BUTTON_ID_FAN_WIND_SPEED_SHAKE = 2753;//风扇摇头
    public static final int BUTTON_ID_FAN_WIND_DINGSHI = 2754;//风扇定时
    public static final int BUTTON_ID_FAN_WIND_TYPE = 2755;//风扇模式
    public static final int BUTTON_ID_FAN_WIND_SPEED_ADD = 2777;//风扇风速 +
    public static final int BUTTON_ID_FAN_WIND_SPEED_PLUS = 2778;//风扇风速 -
    public static final int BUTTON_ID_STTELITE_TV_VOICE_ADD = 2581;//当前为电视模式 其中某个按钮 音量加
    public static final int BUTTON_ID_STTELITE_TV_VOICE_PLUS = 2582;//当前为电视模式 其中某个按钮 音量减
    public static final int BUTTON_ID_NET_BOX_POWER = 2589;//网络盒子 电源
    public static final int BUTTON_ID_NET_BOX_NO_VOICE = 2590;//网络盒子 静音
    public static final int BUTTON_ID_NET_BOX_UP_MENE = 2591;//网络盒子 上
    public static final int BUTTON_ID_NET_BOX_LEFT_MENU = 2592;//网络盒子 左
    public static final int BUTTON_ID_NET_BOX_OK = 2593;//网络盒子 OK
    public static final int BUTTON_ID_NET_BOX_RIGHT_MUEN = 2594;//网络盒子 右
    public static final int BUTTON_ID_NET_BOX_DOWN_MENU = 2595;//网络盒子 下
    public static final int BUTTON_ID_NET_BOX_HOME = 2596; // 网络盒子 首页
    public static final int BUTTON_ID_NET_BOX_RETURN = 2597; // 网络盒子 返回
    public static final int BUTTON_ID_NET_BOX_MENU = 2598; // 网络盒子 菜单
    public static final int BUTTON_ID_NET_BOX_CAIDAN = 2598; // 网络盒子 菜单
    public static final int BUTTON_ID_NET_BOX_VOICE_ADD = 2599; // 网络盒子 音量加
    public static final int BUTTON_ID_NET_BOX_VOICE_PLUS = 2600; // 网络盒子 音量减
    public static final int BUTTON_ID_NET_TV_POWER = 2365; // 网络电视 电源
    public static final int BUTTON_ID_NET_TV_NO_VOICE = 2366; // 网络电视 静音
    public static final int BUTTON_ID_NET_TV_UP_MENE = 2367; // 网络电视 上
    public static final int BUTTON_ID_NET_TV_LEFT_MENU = 2368; // 网络电视 左
    public static final int BUTTON_ID_NET_TV_OK = 2386; // 网络电视 OK
    public static final int BUTTON_ID_NET_TV_RIGHT_MUEN = 2370; // 网络电视 右
    public static final int BUTTON_ID_NET_TV_DOWN_MENU = 2371; // 网络电视 下
    public static final int BUTTON_ID_NET_TV_CHANNEL_HOME = 2372; // 网络电视 首页
    public static final int BUTTON_ID_NET_TV_RETURN = 2390; // 网络电视 返回
    public static final int BUTTON_ID_NET_TV_MENU = 2374; // 网络电视 菜单
    public static final int BUTTON_ID_NET_TV_VOICE_ADD = 2375; // 网络电视 音量加
    public static final int BUTTON_ID_NET_TV_VOICE_PLUS = 2376; // 网络电视 音量减
    public static final int BUTTON_ID_NETTV_1 = 2377; // 网络电视 数字1
    public static final int BUTTON_ID_NETTV_2 = 2378; // 网络电视 数字2
    public static final int BUTTON_ID_NETTV_3 = 2379; // 网络电视 数字3
    public static final int BUTTON_ID_NETTV_4 = 2380; // 网络电视 数字4
    public static final int BUTTON_ID_NETTV_5 = 2381; // 网络电视 数字5
    public static final int BUTTON_ID_NETTV_6 = 2382; // 网络电视 数字6
    public static final int BUTTON_ID_NETTV_7 = 2383; // 网络电视 数字7
    public static final int BUTTON_ID_NETTV_8 = 2384; // 网络电视 数字8
    public static final int BUTTON_ID_NETTV_9 = 2385; // 网络电视 数字9
    public static final int BUTTON_ID_NETTV_0 = 2388; // 网络电视 数字0
    public static final int BUTTON_ID_NET_TV_SINGLE = 2387; // 网络电视 信号
    public static final int BUTTON_ID_NET_TV_HUIKAN = 2409; // 网络电视 回看
    public static final int BUTTON_ID_TOUYIN_VGA = 3178; // 投影仪亿 VGA
    public static final int BUTTON_ID_TOUYIN_AV = 3179; // 投影仪亿 AV
    public static final int BUTTON_ID_TOUYIN_HDMI = 3077; // 投影仪亿 HDMI
    public static final int BUTTON_ID_TOYIN_VEDIO = 3064; // 投影仪亿 视频
    public static final int BUTTON_ID_TOUYIN_AUTO = 3071; // 投影仪亿 1 自动调节
    public static final int BUTTON_ID_TOUYIN_FAGNDA = 3072; // 投影仪亿 2 放大
    public static final int BUTTON_ID_TOUYIN_SUOXIAO = 3073; // 投影仪亿 3 缩小
    public static final int BUTTON_ID_TOUYIN_DOWN = 3069; // 投影仪亿  下
    public static final int BUTTON_ID_TOUYIN_LEFT = 3066; // 投影仪亿  左
    public static final int BUTTON_ID_TOUYIN_RIGHT = 3068; // 投影仪亿  右
    public static final int BUTTON_ID_TOUYIN_UP = 3065; // 投影仪亿  上
    public static final int BUTTON_ID_TOUYIN_RETURN = 3105; // 投影仪亿  返回
    public static final int BUTTON_ID_TOUYIN_OK = 3067; // 投影仪亿  OK
    public static final int BUTTON_ID_TOUYIN_POWER = 3063; // 投影仪亿  电源
    public static final int BUTTON_ID_TOUYIN_MENU = 3070; // 投影仪亿  菜单
    public static final int BUTTON_ID_TOUYIN_LIANGDU = 3095; // 投影仪亿  亮度
    /**
     * 添加设备 Activity 传递
     */
    public static final int TV_TYPE = 1;
    /**
     * Together with TV_TYPE these form the unbroken range 1 to 11, with ZIDING_APPLIANCE the
     * highest. A new type keeps the range without gaps only if it is given 12.
     */
    public static final int SMART_TV = 2;
    public static final int BOX_TYPE = 3;
    public static final int NETBOX_TYPE = 4;
    public static final int KONGTIAO_TYPE = 5;
    public static final int DVD_TYPE = 6;
    public static final int FENSHAN_TYPE = 7;
    public static final int OTHER_TYPE = 8;
    public static final int MUSIC_TYPE = 9;
    public static final int TOUYIN_TYPE = 10;
    public static final int ZIDING_APPLIANCE = 11;

    /*发现主机*/
    public static final int PORT = Integer.getInteger("ufosmart.port", 53653);
    public static final String SEND_SENCE_INFORMATION = "com.galdefen.send_addSence_information";
    public static final String OPEN_SENCE_ACTION = "com.galdefen_open_sence_type";

    /**
     * Null until some code assigns a map, so every reader must check for null before calling get.
     */
    public static Map<Integer, String> map = null;
    /**
     * These are extra or bundle keys, and the put and the get must use the same constant. The key
     * text is what gets matched, for example "appliace_Brand", not the field name.
     */
    public static final String Appliance_Type = "appliance_Type";
    public static final String Appliane_Style = "appliance_Style";
    public static final String Appliance_Brand = "appliace_Brand";
    public static final String Appliance_BrandId = "appliance_brandId";
    public static final String Appliance_Model = "appliance_Model";
    public static final String GET_APPLIANCE_BRAND_LIST_ACTION = "com.galdefen.get_appliance_brandlist";
    public static final String GET_APPLIANCE_BUTTON_LIST_ACTION = "com.galdefen.get_appliance_buttonlist";
    public static List<ApplianceButton> buttons = new ArrayList<>();
    public static final String ADDROOM = "com.galdefen.addRoom";

    public static List<Activity> applianceActivityList = new ArrayList<>();

    /**
     * The check models are the strings "true" and "false", so
     * Boolean.parseBoolean(SCENE_CONDITION_CHECK_MODEL_ALL) gives true. Compare stored values with
     * equals(), not ==.
     */
    public static final String SCENE_CONDITION_CHECK_MODEL_ALL = "true";
    public static final String SCENE_CONDITION_CHECK_MODEL_ONE = "false";
    public static final String GET_APPLIANCE_STUDY_BUTTON = "com.galdefen.get_appliance_study_button";
    public static final String ISSETICON_PSW = "isSetIconPsw";

    /**
     * When ufosmart.host is set, host search goes to that machine instead of the fixed fallback
     * address, matching BASE_URL and OUT_SIDE_NET.
     */
    public static final String UDP_IP = HOST != null ? HOST : "224.168.5.120";
    /**
     * UDP_PORT (the host listens) and UDP_SERVER_PORT (the phone listens for replies) are both 53656
     * by default; on one machine the two must differ, so each can be set.
     */
    public static final int UDP_PORT = Integer.getInteger("ufosmart.udp.port", 53656);
    /**
     * Integer.getInteger returns the default when the property is missing or its text is not a
     * valid integer, and PORT behaves the same way. A typo in a port property therefore silently
     * leaves the default in place.
     */
    public static final int UDP_SERVER_PORT = Integer.getInteger("ufosmart.udp.reply.port", 53656);

    public static final String UPDATE_APPLIANCE_LIST = "com.galdefen.update_appliance_list";
    public static final String ADD_APPLIANCE_TYPE_ACTION = "com.galdefen_add_appliance_ACTION";
    public static final String GET_TEST_BUTTON_CODE = "com.galdefen_get_test_button_code";
    public static final String GET_MATCH_RESULT = "com.galdefen_get_match_result";
    public static final String GET_SEARCH_BUTTONS_RESULT = "com.galdefen_get_search_buttons_result";
    public static final String UPDATE_APPLIANCE_STATUS = "com.galdefen_update_appliance_status_Action";

    public static boolean ConnectBoxFlag = false; //连接红外盒子
    //自定义接口的功能类型
    public static final int APPLIANCE_BTN_ZIDINGYI = 1;
    public static final int APPLIANCE_BTN_SYSTEM = 2;

    //点击返回两次退出程序 判断点击事件
    public static long fristClickTime = 0;
    public static long secondClickTime = 0;

    /**
     * 空调的控制
     **/
    public static int APPLIANCE_AIRCONDITION_POWER_ON = 1;
    /**
     * These air-conditioner codes are static but not final, so they are not compile-time
     * constants. They cannot be switch case labels, and any assignment changes them for every
     * reader.
     */
    public static int APPLIANCE_AIRCONDITION_POWER_OFF = 0;
    /**
     * Wind speed counts down: low is 2 and high is 0, so a larger number means a slower fan. Do
     * not treat the value as a speed level.
     */
    public static int APPLIANCE_AIRCONDITION_WINDSPEED_LOW = 2;
    public static int APPLIANCE_AIRCONDITION_WINDSPEED_MIDLE = 1;
    public static int APPLIANCE_AIRCONDITION_WINDSPEED_HIGH = 0;
    public static int APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_OFF = 0;
    public static int APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_ON = 1;
    /**
     * Type codes 1 to 6 say which control was pressed, and mode values 0 to 4 say which mode is
     * selected. The two ranges overlap: 2 is both TYPE_MODE and MODE_SENDWIND, so track which
     * field a number came from.
     */
    public static int APPLIANCE_AIRCONDITION_TYPE_POWER = 1;
    public static int APPLIANCE_AIRCONDITION_TYPE_MODE = 2;
    public static int APPLIANCE_AIRCONDITION_TYPE_TEMPRETRUE_PLUS = 3;
    public static int APPLIANCE_AIRCONDITION_TYPE_TEMPRETRUE_ADD = 4;
    public static int APPLIANCE_AIRCONDITION_TYPE_WINDSPEED = 5;
    public static int APPLIANCE_AIRCONDITION_TYPE_WINDDIRECTION = 6;
    public static int APPLIANCE_AIRCONDITION_MODE_COLD = 0;
    public static int APPLIANCE_AIRCONDITION_MODE_WEAT = 1;
    public static int APPLIANCE_AIRCONDITION_MODE_SENDWIND = 2;
    public static int APPLIANCE_AIRCONDITION_MODE_HOT = 3;
    public static int APPLIANCE_AIRCONDITION_MODE_ATUO = 4;

    /**
     * 自定义电器页面的按钮请求的按钮的类型
     **/
    public static int ADD_APPLIANCE_TYPE_CODESEARCH = 1; // 通过编码搜索接口
    /**
     * Like the air-conditioner values, these three codes (1 to 3) are not final. They cannot be
     * switch labels and can be reassigned at runtime.
     */
    public static int ADD_APPLIANCE_TYPE_STYLEMATCH = 2; // 通过型号库匹配电器
    public static int ADD_APPLIANCE_TYPE_STUDYBYHAND = 3; // 手动学习
}
