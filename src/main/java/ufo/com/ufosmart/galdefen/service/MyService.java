/*
 * Keeps the app connected to its bound home host box and turns host messages into local database
 * updates and UI notifications. onCreate registers this object with EventBus and a broadcast
 * receiver, builds the DAOs, and starts a UDP listener thread. If a current box CPU id is stored,
 * it also starts the host connection logic. Text that arrives over TCP is posted by onMessage
 * under RECEIVER_HO_STRING. receiverMsg then reads its JSON "type", updates DAOs, calls
 * ReceiverMesage helpers, and sends broadcasts or EventBus posts for the screens. The TcpManager
 * and HostConnectManager singletons and the static flags hold the shared connection state.
 * onConnect, onDisconnect, setDisconnect, udpMessageArrived and the receiver all switch between
 * the cloud address (used on mobile data) and the box's LAN address (learned from UDP type 29
 * replies). onDestroy stops the socket, the receivers and the UDP loop.
 */
package ufo.com.ufosmart.galdefen.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvalia.netty.tcp.client.TLVClientListener;
import com.galdefen.net.udp.broadcast.server.UDPBroadCastMessageListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.Iterator;
import java.util.List;

import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.NetHelper;
import ufo.com.ufosmart.galdefen.net.socket.HostConnectManager;
import ufo.com.ufosmart.galdefen.net.socket.SendUdpThread;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.net.socket.UdpReceiver;
import ufo.com.ufosmart.galdefen.parseMsg.ParseMsg;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/**
 * Serves as the listener for three sources: TcpManager calls onConnect, onDisconnect and
 * onMessage, UdpReceiver calls udpMessageArrived, and the UDP broadcast interface's
 * messageReceived has an empty body.
 */
public class MyService extends Service implements UDPBroadCastMessageListener, TLVClientListener, UdpReceiver.ReceiverUdpMessage {

    /**
     * EventBus tag for raw JSON text from the host: onMessage posts under it and receiverMsg
     * subscribes to it.
     */
    public final static String RECEIVER_HO_STRING = "receiver_host_msg_tag";
    /**
     * EventBus tag for EventBusEntity requests, which receiverMsgAsyn handles in ASYNC mode.
     */
    public final static String RECEIVER_MSG_ASYN = "myservice_receiver_msg_asyn";
    /**
     * EventBus tag for short status texts, such as box online or offline and the connected
     * address, posted by this service for display.
     */
    public final static String TOAST_TAG = "toast_tag";
    // 云服务器地址
    private static final String CLOUD_IP = Const.OUT_SIDE_NET;
    public static boolean isForceExitFlag = false;
    /**
     * Cleared by setDisconnect and set to true only when a type 1 user-info reply arrives, so it
     * is true only between a login reply and the next disconnect.
     */
    public static boolean isCanSendMsg = false; //连接成功后发送消息
    private SenceDao senceDao;
    private BoxDao boxDao;
    private Context mContext;
    public static final String TAG = "myservice";
    private DeviceDao deviceDao;
    private RoomDao roomDao;
    private NetHelper netHelper;
    private UserDao userDao;
    private ApplianceButtonDao appBtnDao;
    /**
     * Reused by the type 60 branch to hold the last button parsed from a message before it is
     * stored.
     */
    private ApplianceButton appBtn;
    private ApplianceModelDao appModelDao;
    private BizUtils bizUtils;
    /**
     * Written on each pass of the type 23 loop; it holds the last list entry handled.
     */
    private JSONObject object;
    private ParseMsg parse;
    private TelephonyManager manager;
    private MyPhoneStateListener phoneListener;
    private MyReceiver receiver;
    /**
     * Assigned by initConntectThread; the screen-on handler acts only when it is non-null, that
     * is, only after a connection thread has been started.
     */
    private Thread connectThread;
    private ConditionModelDao conditionModelDao;
    /**
     * Static; while true, onDisconnect skips the reconnect logic and udpMessageArrived ignores
     * host replies. onConnect resets it to false.
     */
    public static boolean isManaualHandStop = false;

    /**
     * Started in initUdpReceiver and stopped in onDestroy through setFlag(false).
     */
    private UdpReceiver udpReiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes this instance through Const so that code outside the service can reach it.
        Const.myservice = MyService.this;
        mContext = MyService.this;
        // Registration must happen before any post so that the @Subscriber methods below receive
        // host messages and socket commands.
        EventBus.getDefault().register(this);
        netHelper = new NetHelper(mContext);
        bizUtils = new BizUtils(MyService.this);

        // The filter also lists three app-specific actions, but MyReceiver only branches on
        // screen-on and connectivity change; any other action reaches onReceive and matches no
        // branch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen.ip_host");
        filter.addAction("com.galdefen.start_socket_service");
        filter.addAction("com.galdefen.send_addSence_information");
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new MyReceiver();
        // Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
        // service's.
        registerReceiver(receiver, filter);

        boxDao = new BoxDao(MyService.this);
        parse = new ParseMsg(MyService.this);
        deviceDao = new DeviceDao(mContext);
        roomDao = new RoomDao(mContext);
        userDao = new UserDao(mContext);
        senceDao = new SenceDao(mContext);
        conditionModelDao = new ConditionModelDao(mContext);
        appBtnDao = new ApplianceButtonDao(mContext);
        // The TCP connection starts only when a box is already bound; with an empty CPU id, only
        // the UDP listener below runs, waiting for a discovery reply.
        if (!TextUtils.isEmpty(bizUtils.getCurrentBoxCpuId())) {
            initHostConnect();
        }

        appModelDao = new ApplianceModelDao(MyService.this);
        appModelDao = new ApplianceModelDao(MyService.this);

        // Always started, even with no bound box, because a type 29 UDP reply is what can set the
        // current box CPU id and its LAN address.
        initUdpReceiver();
    }

    /**
     * Each call builds a new UdpReceiver, gives it this service as context and callback, and runs
     * it on a new thread.
     */
    public void initUdpReceiver() {
        udpReiver = new UdpReceiver();
        udpReiver.setContext(MyService.this);
        udpReiver.setReceiver(MyService.this);
        new Thread(udpReiver).start();
    }


    /**
     * Also called from the type 19 socket event, so the connection thread can be started again
     * after a host has been chosen.
     */
    public void initHostConnect() {
        initConntectThread();
    }

    /**
     * Needs a stored IP. On mobile data it clears HostConnectManager's lock flag and opens TCP to
     * the cloud at once; on any other network type it sets the lock flag instead. In both cases a
     * new thread is started on the same HostConnectManager singleton.
     */
    public void initConntectThread() {

        if (!TextUtils.isEmpty(bizUtils.getIP())) {
            int type = netHelper.getNetType();
            if (type == NetHelper.MOBILE) {
                HostConnectManager.getInstence(mContext).setLockFlag(false);
                startSocket(CLOUD_IP);
            } else {
                HostConnectManager.getInstence(mContext).setLockFlag(true);
            }
            connectThread = new Thread(HostConnectManager.getInstence(mContext));
            connectThread.start();
        }
    }


    /**
     * If TcpManager is not running, it is reset (manual flag false, this service as listener,
     * target IP) and started on a new thread. If it is running, only the target IP string changes.
     * For example, calling startSocket with the cloud address during a live session leaves the
     * open socket as it is.
     */
    public void startSocket(String ip) {
        if (!TcpManager.getInstance().isServiceRun()) {
            TcpManager.getInstance().setManaualFlag(false);
            TcpManager.getInstance().setListener(MyService.this);
            TcpManager.getInstance().setIpString(ip);
            new Thread(TcpManager.getInstance()).start();
        } else {
            TcpManager.getInstance().setIpString(ip);
        }
    }

    /**
     * Service.onStartCommand's default implementation calls onStart, so the super call in
     * onStartCommand leads here on each start request.
     */
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Registering with LISTEN_CALL_STATE makes the platform report the current call state
        // right away, so an idle callback can arrive just after start.
        manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new MyPhoneStateListener();
        manager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Turns phone call state into messages to the box: type 63 when ringing, and type 64 when
     * idle, the second only when the stored IP is not the cloud address.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        private Basic basic;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: // 电话响铃时， 电话管理者会发送电话响铃消息给MyPhoneStateListener
                    basic = new Basic();
                    // Both messages carry the current box CPU id and user name, which
                    // Command.sendMessageToBox sends to the box.
                    basic.setType(63);
                    basic.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    basic.setUserName(bizUtils.getCurrentUserName());
                    Command.sendMessageToBox(basic);
                    break;

                case TelephonyManager.CALL_STATE_IDLE: // 通话结束， 电话管理者会发送电话空闲消息给 MyPhoneStateListener

                    // The idle message is skipped when the stored IP equals the cloud address.
                    if (!CLOUD_IP.equals(bizUtils.getIP())) {
                        basic = new Basic();
                        basic.setType(64);
                        basic.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        basic.setUserName(bizUtils.getCurrentUserName());
                        Command.sendMessageToBox(basic);
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call runs onStart, which registers the phone listener. START_NOT_STICKY means
        // the system does not recreate the service after killing it.
        super.onStartCommand(intent, flags, startId);

        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is stopped first, then the receiver and EventBus registration are removed, so
        // no later message or broadcast reaches a destroyed service.
        TcpManager.getInstance().stopSocket();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        // Both HostConnectManager flags are set to false and the UDP loop flag is cleared as well.
        HostConnectManager.getInstence(mContext).setLockFlag(false);
        HostConnectManager.getInstence(mContext).setFlag(false);
        udpReiver.setFlag(false);
    }

    /**
     * Handles only the REMOVEE_BINDHOST_TYPE request, in which otherObject holds the box CPU id
     * and object holds the box name. Type 66 goes to the box only when the id is non-empty; the
     * local unbind runs in either case.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = MyService.RECEIVER_MSG_ASYN)
    public void receiverMsgAsyn(EventBusEntity evEntity) {

        // Calls equals on the entity's type, so the entity must carry a non-null type.
        if (evEntity.getType().equals("REMOVEE_BINDHOST_TYPE")) {
            String boxCpuId = (String) evEntity.getOtherObject();
            String boxNae = (String) evEntity.getObject();
            if (!TextUtils.isEmpty(boxCpuId)) {
                Basic basic = new Basic();
                // The message is stamped with the current time, the target box, the current box
                // and the user before it is sent.
                basic.setLastHandelTime(System.currentTimeMillis());
                basic.setType(66);
                basic.setBoxCpuId(boxCpuId);
                basic.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                basic.setUserName(bizUtils.getCurrentUserName());
                Command.sendMessageToBox(basic);
            }

            bizUtils.unBindBox(boxCpuId, boxNae);
        }

    }


    /**
     * Dispatches one host JSON message on its "type" field. Text that fails to parse is dropped
     * silently, because jsonObject stays null. A message without "type" gets 0 from getIntValue,
     * which matches no branch.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = MyService.RECEIVER_HO_STRING)
    public void receiverMsg(String msg) {
        JSONObject jsonObject = null;
        if (msg != null) {
            try {
                jsonObject = JSON.parseObject(msg);
            } catch (Exception e) {
            }
            if (jsonObject != null) {
                int type = jsonObject.getIntValue("type");
                // Every parsed message is logged before dispatch.
                LogUtil.KeyLogJson("接收：" + msg);
                // Type 27 carries an execution failure and goes to ReceiverMesage.receiverExeFail.
                if (27 == type) {
                    ReceiverMesage.receiverExeFail(MyService.this, jsonObject);
                } else if (335 == type) {
                    String boxCpuIdString = jsonObject.getString("boxCpuId");
                    EventBus.getDefault().post("机顶盒" + boxCpuIdString + "上线了", MyService.TOAST_TAG);
                    BoxModel boxModel = boxDao.queryByCpuId(boxCpuIdString);
                    if (boxModel != null) {
                        boxModel.setStatus("online");
                        boxDao.add(boxModel);
                    }
                    if (!TextUtils.isEmpty(boxCpuIdString) && boxCpuIdString.equals(bizUtils.getCurrentBoxCpuId())) {
                        if (netHelper.getNetType() == NetHelper.WIFI) {
                            TcpManager.getInstance().stopSocket();
                            HostConnectManager.getInstence(mContext).setLockFlag(true);
                        } else {
                            bizUtils.sendBrToMain("open");
                        }
                    }

                } else if (336 == type) {
                    String boxCpuIdString = jsonObject.getString("boxCpuId");
                    EventBus.getDefault().post("机顶盒" + boxCpuIdString + "下线了", MyService.TOAST_TAG);
                    BoxModel boxModel = boxDao.queryByCpuId(boxCpuIdString);
                    if (boxModel != null) {
                        boxModel.setStatus("offline");
                    }
                    boxDao.add(boxModel);
                    if (boxCpuIdString.equals(bizUtils.getCurrentBoxCpuId())) {
                        bizUtils.sendBrToMain("close");
                    }

                } else if (2 == type) {
                    // Types 2, 34, 6, 16, 13, 26, 57, 7 and 24 are passed whole to ReceiverMesage
                    // helpers, along with the DAOs and raw text each one needs.
                    ReceiverMesage.receiverAddAllDevice(jsonObject, MyService.this, deviceDao, msg);
                } else if (34 == type) {
                    ReceiverMesage.receiveOpenOrCloseSence(MyService.this, jsonObject);
                } else if (6 == type) {
                    ReceiverMesage.receiveLightinfo(parse, MyService.this, deviceDao, jsonObject, msg);
                } else if (16 == type) {
                    ReceiverMesage.deleteAllDevice(MyService.this, deviceDao, jsonObject);
                } else if (13 == type) {
                    ReceiverMesage.receiveDeleteDevice(MyService.this, deviceDao, jsonObject);
                } else if (18 == type) {

                } else if (26 == type) {
                    ReceiverMesage.receiverDeleteRoom(roomDao, MyService.this, jsonObject);
                } else if (57 == type) {
                    ReceiverMesage.receiveStudyButton(MyService.this, msg.toString());
                } else if (7 == type) {
                    ReceiverMesage.bondRoomAndDevice(jsonObject, deviceDao, MyService.this, roomDao);
                } else if (24 == type) {
                    ReceiverMesage.getPowerInfo(MyService.this, msg);
                } else if (19 == type) {
                    String tmsg = JsonHelper.optString(jsonObject, "msg");
                    int errorType = JsonHelper.optInt(jsonObject, "error");
                    switch (errorType) {
                        case 1:
                        case 2:
                            bizUtils.unBindBox(bizUtils.getCurrentBoxCpuId(), tmsg);
                            break;

                        case 3:
                        case 4:
                        case 5:
                            ReceiverMesage.receiverFouceExit(MyService.this, tmsg);
                            break;
                        default:
                            ReceiverMesage.receiverFouceExit(MyService.this, tmsg);
                            break;
                    }

                } else if (17 == type) {

                } else if (15 == type) {
                    // Type 15 binds a host and gets the box DAO so the bound box can be stored.
                    ReceiverMesage.bindHost(jsonObject, MyService.this, boxDao);
                } else if (1 == type) {
                    SharePrefenceUtils.setExitNum(0, mContext);
                    ReceiverMesage.getUserInfo(parse, jsonObject, MyService.this);
                    isCanSendMsg = true;
                } else if (28 == type) {
                    // Types 28, 49, 51, 53 and 52 cover alarms and the appliance list, buttons,
                    // button codes and match results, handled by ReceiverMesage.
                    ReceiverMesage.receiverAlarmMessage(MyService.this, jsonObject);
                } else if (49 == type) {
                    ReceiverMesage.receiveApplianceList(MyService.this, msg);
                } else if (51 == type) {
                    ReceiverMesage.receiveApplianceButtonList(MyService.this, msg);
                } else if (53 == type) {
                    ReceiverMesage.receiverButtonCode(MyService.this, msg);
                } else if (52 == type) {
                    ReceiverMesage.receiverMatchResult(MyService.this, msg);
                } else if (54 == type) {
                    Intent btns = new Intent();
                    btns.putExtra("buttons", msg);
                    btns.setAction("com.galdefen_get_search_buttons_result");
                    sendBroadcast(btns);
                } else if (type == 59) {
                    String appName = jsonObject.getString("machineName");
                    ApplianceModel model = appModelDao.queryByAppName(appName);
                    if (model != null) {
                        appModelDao.delete(model);
                        appBtnDao.deleteByAppName(appName);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.galdefen.update_appliance_list");
                    intent.putExtra("type", 2);
                    sendBroadcast(intent);
                } else if (type == 60) {
                    // Type 60 builds one ApplianceButton from the message and stores it.
                    appBtn = ApplianceButton.fromJson(jsonObject);
                    appBtnDao.add(appBtn);
                } else if (type == 65) {
                    String machineName = jsonObject.getString("machineName");
                    JSONObject status = jsonObject.getJSONObject("status");
                    ApplianceModel model = appModelDao.queryByAppName(machineName);
                    if (model != null) {
                        model.setStatus(status.toJSONString());
                    }
                    appModelDao.add(model);
                    Intent intent = new Intent();
                    intent.putExtra("updateApplianceStatus", JSON.toJSONString(status));
                    intent.putExtra("machineName", machineName);
                    intent.setAction("com.galdefen_update_appliance_status_Action");
                    sendBroadcast(intent);
                } else if (type == 58) {
                    int appType = jsonObject.getIntValue("machineTypeId");
                    String appName = jsonObject.getString("machineName");
                    String brandName = jsonObject.getString("brandName");
                    String roomName = jsonObject.getString("roomName");
                    String modelName = jsonObject.getString("modelName");
                    int addType = jsonObject.getIntValue("addType");
                    String boxCpuId = JsonHelper.optString(jsonObject, "boxCpuId");
                    if (TextUtils.isEmpty(boxCpuId)) {
                        boxCpuId = JsonHelper.optString(jsonObject, "currentBoxCpuId");
                    }
                    String status = JsonHelper.optString(jsonObject, "status");


                    ApplianceModel appModel = new ApplianceModel();
                    appModel.setBoxCpuId(boxCpuId);
                    if (appModelDao.queryByAppName(appName) != null)
                        return;
                    appModel.setApplianceTypeId(appType);
                    appModel.setApplianceName(appName);

                    if (jsonObject.containsKey("bindDeviceId")) { //绑定的设备id
                        appModel.setBindDeviceId(JsonHelper.optString(jsonObject, "bindDeviceId"));
                    }
                    if (jsonObject.containsKey("bindDeviceNumber")) { //绑定的设备number
                        appModel.setBindDeviceNumber(JsonHelper.optString(jsonObject, "bindDeviceNumber"));
                    }
                    if (jsonObject.containsKey("bindWay")) { // 绑定的设备方式
                        appModel.setBindWay(JsonHelper.optString(jsonObject, "bindWay"));
                    }
                    if (jsonObject.containsKey("bindBoxCpuId")) { //绑定的设备盒子的 boxCpuId
                        appModel.setBindBoxCpuId(JsonHelper.optString(jsonObject, "bindBoxCpuId"));
                    }

                    appModel.setApplianceTypeId(appType);
                    if (status != null) {
                        appModel.setStatus(status);
                    }
                    appModel.setRoomName(roomName);
                    // A present status string is kept; otherwise the default status for the
                    // appliance type comes from BizUtils.
                    if (status != null) {
                        appModel.setStatus(status);
                    } else {
                        appModel.setStatus(new BizUtils(MyService.this).getDefaultApplianceStatus(appType));
                    }

                    // The brand name wins; the model name is stored as the style name only when
                    // there is no brand name.
                    if (brandName != null) {
                        appModel.setApplianceBrandName(brandName);
                    } else {
                        if (modelName != null)
                            appModel.setApplianceStyleName(modelName);
                    }

                    // addType 3 is the only value that sets the flag to true.
                    if (3 == addType) {
                        appModel.setIsStatyFlag(true);
                    } else {
                        appModel.setIsStatyFlag(false);
                    }
                    // After saving, the list screen is sent update type 1 with the new model as
                    // the "appliance" extra.
                    appModelDao.add(appModel);
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("appliance", appModel);
                    intent.setAction("com.galdefen.update_appliance_list");
                    sendBroadcast(intent);

                } else if (type == 60) {
                    appBtn = ApplianceButton.fromJson(jsonObject);
                    appBtnDao.add(appBtn);
                } else if (type == 65) {
                    String machineName = jsonObject.getString("machineName");
                    JSONObject status = jsonObject.getJSONObject("status");
                    ApplianceModel model = appModelDao.queryByAppName(machineName);
                    if (model != null) {
                        model.setStatus(status.toJSONString());
                    }
                    appModelDao.add(model);
                    Intent intent = new Intent();
                    intent.putExtra("updateApplianceStatus", JSON.toJSONString(status));
                    intent.putExtra("machineName", machineName);
                    intent.setAction("com.galdefen_update_appliance_status_Action");
                    sendBroadcast(intent);
                } else if (type == 58) {
                    int appType = jsonObject.getIntValue("machineTypeId");
                    String appName = jsonObject.getString("machineName");
                    String brandName = jsonObject.getString("brandName");
                    String roomName = jsonObject.getString("roomName");
                    String modelName = jsonObject.getString("modelName");
                    int addType = jsonObject.getIntValue("addType");
                    String status = JsonHelper.optString(jsonObject, "status");


                    ApplianceModel appModel = new ApplianceModel();
                    if (appModelDao.queryByAppName(appName) != null)
                        return;
                    appModel.setApplianceTypeId(appType);
                    appModel.setApplianceName(appName);
                    appModel.setRoomName(roomName);
                    if (status != null) {
                        appModel.setStatus(status);
                    } else {
                        appModel.setStatus(new BizUtils(MyService.this).getDefaultApplianceStatus(appType));
                    }

                    if (brandName != null) {
                        appModel.setApplianceBrandName(brandName);
                    } else {
                        if (modelName != null)
                            appModel.setApplianceStyleName(modelName);
                    }

                    if (3 == addType) {
                        appModel.setIsStatyFlag(true);
                    } else {
                        appModel.setIsStatyFlag(false);
                    }
                    appModelDao.add(appModel);
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    intent.putExtra("appliance", appModel);
                    intent.setAction("com.galdefen.update_appliance_list");
                    sendBroadcast(intent);

                } else if (47 == type) {
                    ReceiverMesage.modifyUserInfo(MyService.this, jsonObject, userDao, bizUtils);
                } else if (32 == type) {
                    String senceName = jsonObject.getString("sceneName");
                    SenceModel senceModel = senceDao.queryBySenceName(senceName);
                    if (senceModel != null) {
                        senceDao.delete(senceModel);
                        conditionModelDao.deleteBySenceName(senceName);
                        Intent delIn = new Intent();
                        delIn.setAction("com.galdefen.send_addSence_information");
                        sendBroadcast(delIn);
                    }
                } else if (31 == type) {
                    ReceiverMesage.receiverAddSence(MyService.this, jsonObject, msg);
                } else if (66 == type) {
                    String boxCpuId = JsonHelper.optString(jsonObject, "boxCpuId");
                    BoxModel boxModel = new BoxDao(mContext).queryByCpuId(boxCpuId);
                    String tmsg = "";
                    if (boxModel != null) {
                        tmsg = boxModel.getBoxName() + "已解除绑定";
                    } else {
                        tmsg = "主机已解除绑定";
                    }
                    bizUtils.unBindBox(boxCpuId, tmsg);

                } else if (72 == type) {
                    String userName = JsonHelper.optString(jsonObject, "userName");
                    String cammraUserName = JsonHelper.optString(jsonObject, "cameraLoginName");
                    String cammraPassword = JsonHelper.optString(jsonObject, "cameraPassword");
                    if (userName != null) {
                        if (userName.equals(bizUtils.getCurrentUserName())) {
                            SharePrefenceUtils.setCammraPsw(mContext, cammraPassword);
                            SharePrefenceUtils.setCammraUser(mContext, cammraUserName);
                        }
                    }
                } else if (25 == type) { //传感器程序启动返回信息
                    JSONArray arr = jsonObject.getJSONArray("list");
                    for (int i = 0; i < arr.size(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(JsonHelper.optString(obj, "deviceId"), JsonHelper.optString(obj, "deviceNumber"), JsonHelper.optString(obj, "boxCpuId"), JsonHelper.optString(obj, "way"));
                        if (model != null) {
                            model.setAlarmFlag(Boolean.parseBoolean(JsonHelper.optString(obj, "alarmFlag")));
                            deviceDao.add(model);
                        }
                    }
                } else if (23 == type) { // 获取单个设备的信息(用于获取插座的监控状态)
                    JSONArray arr = jsonObject.getJSONArray("list");
                    for (int i = 0; i < arr.size(); i++) {
                        object = arr.getJSONObject(i);
                        String boxCpuId = JsonHelper.optString(object, "boxCpuId");
                        String deviceId = JsonHelper.optString(object, "deviceId");
                        String deviceNumber = JsonHelper.optString(object, "deviceNumber");
                        String way = JsonHelper.optString(object, "way");
                        String isMonitor = JsonHelper.optString(object, "monitorState");
                        String power = JsonHelper.optString(object, "power");
                        DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                        if (model != null) {
                            model.setPower(power);
                            model.setMonitorState(isMonitor);
                        }
                        deviceDao.add(model);
                    }
                } else if (type == 5) {
                    DeviceModel model = DeviceModel.paserJSON(jsonObject);
                    DeviceModel tempModel = deviceDao.queryByModel(model);
                    if (tempModel != null) {
                        tempModel.setOnlineStatus(model.getOnlineStatus());
                        tempModel.setDeviceStatus(model.getDeviceStatus());
                        deviceDao.add(tempModel);

                        EventBusEntity entity = new EventBusEntity();
                        entity.setOtherObject(tempModel);
                        entity.setType("tagChangeLight");
                        EventBus.getDefault().post(entity, "ufoSmart_EventBusTag");
                    }

                } else if (74 == type) {
                    String boxCupId = JsonHelper.optString(jsonObject, "boxCpuId");
                    String deviceNumber = JsonHelper.optString(jsonObject, "deviceNumber");
                    String way = JsonHelper.optString(jsonObject, "way");
                    String deviceId = JsonHelper.optString(jsonObject, "deviceId");
                    int processValue = JsonHelper.optInt(jsonObject, "processValue");

                    DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCupId, way);
                    if (deviceModel != null) {
                        deviceModel.setProcessValue(processValue);
                        deviceDao.add(deviceModel);
                    }
                } else if (71 == type) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        String way = JsonHelper.optString(data, "way");
                        String deviceNumber = JsonHelper.optString(data, "deviceNumber");
                        String boxCpuId = JsonHelper.optString(data, "boxCpuId");
                        String deviceId = JsonHelper.optString(data, "deviceId");
                        String senceName = JsonHelper.optString(data, "sceneName");
                        String bindkey = JsonHelper.optString(data, "sceneBindKey");
                        SenceDao senceDao = new SenceDao(MyService.this);
                        // The named scene is loaded before the clearing loop, so if it already
                        // held this key, it is cleared and then bound again from this copy.
                        SenceModel model = senceDao.queryBySenceName(senceName);
                        List<SenceModel> listMode = senceDao.queryForAll();
                        for (SenceModel scModel : listMode) {
                            if (TextUtils.equals(scModel.getBindBoxCpuId(), boxCpuId) && TextUtils.equals(scModel.getBindWay(), way) && TextUtils.equals(scModel.getBindDeviceId(), deviceId) && TextUtils.equals(scModel.getBindDeviceNumber(), deviceNumber) && TextUtils.equals(scModel.getSenceBindKey(), bindkey)) {
                                scModel.setBindBoxCpuId("");
                                scModel.setBindDeviceId("");
                                scModel.setBindWay("");
                                scModel.setBindDeviceNumber("");
                                scModel.setSenceBindKey("");
                                senceDao.add(scModel);
                            }
                        }
                        if (model != null) {
                            model.setBindBoxCpuId(boxCpuId);
                            model.setBindWay(way);
                            model.setSenceBindKey(bindkey);
                            model.setBindDeviceId(deviceId);
                            model.setBindDeviceNumber(deviceNumber);
                            senceDao.add(model);
                        }
                        // The scene refresh broadcast goes out whenever data is present, even when
                        // the named scene was not found.
                        Intent addIn = new Intent();
                        addIn.setAction("com.galdefen.send_addSence_information");
                        MyService.this.sendBroadcast(addIn);
                    }
                } else if (76 == type) {
                    ReceiverMesage.getUserInfo(parse, jsonObject, MyService.this);
                } else if (22 == type) {// 窗帘的设备回调
                    String way = JsonHelper.optString(jsonObject, "way");
                    String deviceNumber = JsonHelper.optString(jsonObject, "deviceNumber");
                    String boxCpuId = JsonHelper.optString(jsonObject, "boxCpuId");
                    String deviceId = JsonHelper.optString(jsonObject, "deviceId");
                    String checkTIme = JsonHelper.optString(jsonObject, "checkTime");
                    DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                    if (model != null) {
                        model.setCheckTime(Integer.parseInt(checkTIme));
                        deviceDao.add(model);
                    }

                    EventBusEntity entity = new EventBusEntity();
                    entity.setType("CURTAIN_ADJUST");
                    entity.setOtherObject(DeviceModel.paserJSON(jsonObject));
                    EventBus.getDefault().post(entity, "TAG_UFO_SMART");

                }
            }

        }
    }

    /**
     * Called by TcpManager when the socket drops. The reconnect logic in setDisconnect is skipped
     * while isManaualHandStop is true.
     */
    @Override
    public void onDisconnect(String ip) {
        if (!isManaualHandStop)
            setDisconnect();
    }

    /**
     * Hands each message to receiverMsg through EventBus. The subscriber's ASYNC mode runs parsing
     * and database work off the calling thread.
     */
    @Override
    public void onMessage(String ip, String message) {
        EventBus.getDefault().post(message, MyService.RECEIVER_HO_STRING);
    }

    /**
     * Left empty; UDP host replies come in through udpMessageArrived instead.
     */
    @Override
    public void messageReceived(String ip, int port, String message) {
    }

    /**
     * Stops the service, which leads to onDestroy, then finishes each Activity held in
     * MyApplicatin.list_act.
     */
    public void finish() {
        stopSelf();

        Iterator<Activity> iterator = MyApplicatin.list_act.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }

    }

    /**
     * Called by TcpManager after a socket connects.
     */
    @Override

    public void onConnect(String ip) {
        // Clears the manual stop flag and HostConnectManager's lock flag, and sets TcpManager's
        // manual flag to true.
        isManaualHandStop = false;
        HostConnectManager.getInstence(mContext).setLockFlag(false);
        TcpManager.getInstance().setManaualFlag(true);
        // On mobile data, a connection to anything other than the cloud address is dropped and
        // reopened to the cloud. For example, a LAN host link made while on mobile is stopped, and
        // startSocket runs with the cloud address. Otherwise, sendToBoxTypeOne runs unless the
        // screen is locked.
        if (netHelper.getNetType() == NetHelper.MOBILE && !CLOUD_IP.equals(TcpManager.getInstance().getIpString())) {
            TcpManager.getInstance().setManaualFlag(false);
            TcpManager.getInstance().stopSocket();
            startSocket(CLOUD_IP);
        } else {
            if (!bizUtils.isLockScreen()) {
                bizUtils.sendToBoxTypeOne();
            }
        }

        // The toast names either the cloud or the host with the current address.
        if (TcpManager.getInstance().getIpString().equals(CLOUD_IP)) {
            EventBus.getDefault().post("已连接上云:" + TcpManager.getInstance().getIpString(), MyService.TOAST_TAG);
        } else {
            EventBus.getDefault().post("已连接上智能主机:" + TcpManager.getInstance().getIpString(), MyService.TOAST_TAG);
        }
        // Only a non-cloud address is saved as the previous host IP, so the cloud address is never
        // stored there.
        if (!CLOUD_IP.equals(TcpManager.getInstance().getIpString())) {
            bizUtils.setPreHostIp(TcpManager.getInstance().getIpString());
        }
    }

    /**
     * Socket commands posted under start_socket_tag, handled on the main thread. Type 19 also
     * starts the host connection thread before connecting to the stored IP. Type 20 stops the
     * service. Type 2 leaves the manual flag as it is, while types 1, 3 and 19 clear it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "start_socket_tag")
    public void receiverMesasge(int type) {
        // 1: 开启新socket连接 ,2:关闭，重连socket,3: 关闭socket之然后用云服务器连接

        if (1 == type) {
            TcpManager.getInstance().setManaualFlag(false);
            startSocket(bizUtils.getIP());
        } else if (2 == type) {
            TcpManager.getInstance().stopSocket();
            startSocket(bizUtils.getIP());
        } else if (3 == type) {
            TcpManager.getInstance().stopSocket();
            TcpManager.getInstance().setManaualFlag(false);
            startSocket(CLOUD_IP);
        } else if (19 == type) {
            initHostConnect();
            TcpManager.getInstance().setManaualFlag(false);
            startSocket(bizUtils.getIP());
        } else if (20 == type) {
            // 退出app
            stopSelf();
        }

    }

    /**
     * Handles two system events: screen on and connectivity change.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When the screen turns on with no host connection and a connection thread exists, the
            // socket is stopped and HostConnectManager's lock flag is set.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (!TcpManager.getInstance().isConnectHost()) {
                    if (connectThread != null) { //当手机亮屏且connectThread不为空时

                        TcpManager.getInstance().stopSocket();
                        HostConnectManager.getInstence(mContext).setLockFlag(true);
                    }
                }

            } else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                int netState = netHelper.getNetType();
                removeStickyBroadcast(intent);
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Only the mobile info is checked for null; if neither mobile nor Wi-Fi is
                // connected, the socket is stopped.
                if ((mobNetInfo == null || !mobNetInfo.isConnected()) && !wifiNetInfo.isConnected()) {
                    TcpManager.getInstance().stopSocket();
                } else {
                    // With a bound box and no host connection, TcpManager is marked not running
                    // and HostConnectManager's lock flag is set, on Wi-Fi and on other networks
                    // alike.
                    if (!TextUtils.isEmpty(bizUtils.getCurrentBoxCpuId())) {//当有绑定主机时才去连接
                        if (!TcpManager.getInstance().isConnectHost()) {
                            if (netState == NetHelper.WIFI) {
                                TcpManager.getInstance().setServiceRun(false);
                                HostConnectManager.getInstence(mContext).setLockFlag(true);
                            } else {
                                TcpManager.getInstance().setServiceRun(false);
                                HostConnectManager.getInstence(mContext).setLockFlag(true);
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Reconnect logic after an unplanned disconnect. It clears isCanSendMsg and tells the main
     * screen "linking", then decides by screen state and network type.
     */
    public void setDisconnect() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean screen = pm.isScreenOn();
        isCanSendMsg = false;
        bizUtils.sendBrToMain("linking");
        // With the screen on: on mobile data a new socket opens to the cloud; on Wi-Fi TcpManager
        // is marked not running and HostConnectManager's lock flag is set; on any other type
        // TcpManager is only marked not running. With the screen off, the socket is stopped.
        if (screen) { //亮屏
            if (netHelper.getNetType() == NetHelper.MOBILE) {
                TcpManager.getInstance().setManaualFlag(false);
                startSocket(CLOUD_IP);
            } else if (netHelper.getNetType() == NetHelper.WIFI) {
                TcpManager.getInstance().setServiceRun(false);
                HostConnectManager.getInstence(mContext).setLockFlag(true);
            } else {
                TcpManager.getInstance().setServiceRun(false);
            }
        } else {
            TcpManager.getInstance().stopSocket();
        }
    }

    /**
     * Handles UDP host replies. The message must hold a "boxInfo" object with boxCpuId and
     * boxInsideIp, because both are read before the type check. Only type 29 is acted on, and
     * nothing happens while isManaualHandStop is true.
     */
    @Override
    public void udpMessageArrived(String message) {
        JSONObject obj = JSON.parseObject(message);
        int type = obj.getIntValue("type");
        String boxId = obj.getJSONObject("boxInfo").getString("boxCpuId");
        String insideIp = obj.getJSONObject("boxInfo").getString("boxInsideIp");
        if (type == 29) {
            if (isManaualHandStop)
                return;
            // The replying box becomes the current box when none is set, or when a host search is
            // running. The search flag is cleared after the first reply, so only that reply can
            // change the box during a search.
            if (TextUtils.isEmpty(bizUtils.getCurrentBoxCpuId())) {
                bizUtils.setCpuId(boxId);
            }
            if (Const.isSearchHost) {
                bizUtils.setCpuId(boxId);
            }
            Const.isSearchHost = false;
            // If TcpManager is not running, the reply is from the current box and there is no host
            // connection: the LAN IP is stored and a socket to it is started. SendUdpThread's lock
            // flag is then set to true.
            if (!TcpManager.getInstance().isServiceRun() && boxId.equals(bizUtils.getCurrentBoxCpuId()) && !TcpManager.getInstance().isConnectHost()) {
                HostConnectManager.getInstence(mContext).setLockFlag(false);
                TcpManager.getInstance().stopSocket();
                TcpManager.getInstance().setIpString(insideIp);
                bizUtils.setIp(insideIp);
                TcpManager.getInstance().setManaualFlag(false);
                startSocket(insideIp);
                SendUdpThread.getInstence(mContext).setLock(true);
            } else if (boxId.equals(bizUtils.getCurrentBoxCpuId()) && !(TcpManager.getInstance().isConnectHost() && insideIp.equals(TcpManager.getInstance().getIpString()))) {
                // 已连上这台主机的局域网地址时, 再收到它的回复不断开重连
                bizUtils.setIp(insideIp);
                // Reached for the current box when it is not already connected at this same LAN
                // IP. The new IP is stored, the socket stopped and the target IP changed. For
                // example, a host link at address X stays open when a reply gives X, but is
                // stopped and moved to Y when the reply gives Y.
                TcpManager.getInstance().stopSocket();
                TcpManager.getInstance().setIpString(insideIp);
            }
        }

    }
}
