/*
 * Turns JSON messages received from the host connection into local database changes and in-app
 * notifications. Each static method handles one kind of message. It reads fields with fastjson,
 * updates the matching DAO when the message changes stored state, and then reports the result
 * through a package-restricted broadcast, an EventBus post, an activity launch or a main-thread
 * toast. getUserInfo does a full resync: it empties the box, user, room, scene, condition,
 * appliance and button tables and rebuilds them from one payload. receiverAddSence stores a single
 * scene together with its conditions and actions. The force-exit and stop helpers set static flags
 * on MyService, TcpManager and HostConnectManager, and the class itself holds no state; callers
 * pass in the Context and sometimes the DAOs.
 */
package ufo.com.ufosmart.galdefen.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.simple.eventbus.EventBus;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.activity.PopExitActivity;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.PowerModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.PowerDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.net.socket.HostConnectManager;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.parseMsg.ParseMsg;
import ufo.com.ufosmart.galdefen.ui.start.LaunchActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/**
 * Stateless collection of static handlers. Broadcast action strings and extra keys used here must
 * match what the receivers register for, so renaming either side silently breaks delivery.
 */
public class ReceiverMesage {

    public static final String KEY_FORCEEXIT = "key_forceexit";

    /**
     * fastjson's getBooleanValue yields false when "systemAlarmFlag" is absent, so a message
     * without the key switches the stored alarm flag off. The flag is persisted before the
     * broadcast is sent, so a receiver that rereads SharePrefenceUtils on delivery sees the new
     * value.
     */
    public static void receiverAlarmMessage(Context context,JSONObject jsonObject) {
        boolean alarmtag = jsonObject.getBooleanValue("systemAlarmFlag");
        Intent i = new Intent();
        SharePrefenceUtils.setAlarmFlag(context, alarmtag);
        i.setAction("com.galdefen.alarmState");
        // setPackage limits delivery to receivers inside this app's own package. Every broadcast
        // in this class does the same, so other apps never receive these intents.
        i.setPackage(context.getPackageName());
        i.putExtra("alarmTag", alarmtag);
        context.sendBroadcast(i);
    }

    /**
     * The raw message text is forwarded unparsed under "match"; the receiver does all decoding.
     */
    public static void receiverMatchResult(Context context, String msg) {
        Intent intent = new Intent();
        intent.putExtra("match", msg);
        intent.setAction("com.galdefen_get_match_result");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Removes every device row stored under the message's boxCpuId, then broadcasts the whole
     * message re-serialized as "jsonObj" so the UI can drop the same devices.
     */
    public static void deleteAllDevice(Context context, DeviceDao deviceDao, JSONObject jsonObject) {

        deviceDao.deleteByCpuId(JsonHelper.optString(jsonObject, "boxCpuId"));
        Intent DeleteAllIntent = new Intent();
        DeleteAllIntent.setAction("com.galdefen.delete_all_device");
        DeleteAllIntent.setPackage(context.getPackageName());
        DeleteAllIntent.putExtra("jsonObj", jsonObject.toString());
        context.sendBroadcast(DeleteAllIntent);
    }

    /**
     * Forwards the raw brand-list message unparsed; nothing is stored here.
     */
    public static void receiveApplianceList(Context context,String msg) {
        Intent intent = new Intent();
        intent.putExtra("Brand", msg);
        intent.setAction("com.galdefen.get_appliance_brandlist");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Forwards the raw button-list message unparsed under "Button"; nothing is stored here.
     */
    public static void receiveApplianceButtonList(Context context,String msg) {
        Intent intent = new Intent();
        intent.putExtra("Button", msg);
        intent.setAction("com.galdefen.get_appliance_buttonlist");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Forwards the raw test button code message under "codes" without parsing or storing it.
     */
    public static void receiverButtonCode(Context context,String msg) {
        Intent intent = new Intent();
        intent.putExtra("codes", msg);
        intent.setAction("com.galdefen_get_test_button_code");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    /**
     * Announces the full device scan first, as a broadcast and an EventBus post on
     * "tag_devicemanager", and only then stores any devices that are new. Listeners that react at
     * once may therefore query the DAO before the new rows are inserted.
     */
    public static void receiverAddAllDevice(JSONObject jsonObject, Context context, DeviceDao deviceDao,String msg){
        // Read outside the try. If "deviceList" is missing this is null, and the NPE raised later
        // by size() is caught below after the two notifications have already gone out.
        JSONArray allDeviceArr = jsonObject.getJSONArray("deviceList");

        try {
            Intent intent = new Intent();
            intent.setAction("com.galdefen.get_all_device_end");
            intent.setPackage(context.getPackageName());
            intent.putExtra("alldevice_finish", msg);
            context.sendBroadcast(intent);
            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.setType("type_scan_device");
            eventBusEntity.setOtherObject(msg);
            EventBus.getDefault().post(eventBusEntity, "tag_devicemanager");

            // A device is identified by deviceId, deviceNumber, boxCpuId and way together. Only
            // entries with no matching row are inserted and announced; a device that already
            // exists is left unchanged, even if its other fields differ in the message.
            for (int j = 0; j < allDeviceArr.size(); j++) {
                JSONObject deviceObject = allDeviceArr.getJSONObject(j);
                String boxCpuId = deviceObject.getString("boxCpuId");
                String deviceId = deviceObject.getString("deviceId");
                String deviceNumber = deviceObject.getString("deviceNumber");
                String way = deviceObject.getString("way");
                DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId,way);
                if (deviceModel == null) {
                    // DeviceModel.paserJSON builds the row from the whole entry, so fields other
                    // than the four key parts come straight from the message.
                    deviceDao.add(DeviceModel.paserJSON(deviceObject));
                    Intent addIntent = new Intent();
                    addIntent.setAction("com.galdefen.add_new_light");
                    addIntent.setPackage(context.getPackageName());
                    addIntent.putExtra("deviceId", deviceId);
                    addIntent.putExtra("deviceNumber", deviceNumber);
                    addIntent.putExtra("way", way);
                    addIntent.putExtra("boxCpuId", boxCpuId);
                    context.sendBroadcast(addIntent);
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop, so the devices after the failing entry are neither
            // stored nor announced. The error is written to standard output, not to LogUtil.
            System.out.println("收到 type 2:异常:" + e.getMessage());
        }
    }

    /**
     * Only relays the failed command's device identity and status to the UI; nothing is written to
     * the database. "deviceModel" must be present, or the next line throws out to the caller.
     */
    public static void receiverExeFail(Context context,JSONObject jsonObject) {
        JSONObject deviceModel =  jsonObject.getJSONObject("deviceModel");
        String deviceId = deviceModel.getString("deviceId");
        String deviceNumber = deviceModel.getString("deviceNumber");
        String deviceStatus = deviceModel.getString("deviceStatus");
        String boxCpuId = deviceModel.getString("boxCpuId");
        String way = deviceModel.getString("way");
        Intent failIntent = new Intent();
        failIntent.putExtra("deviceId", deviceId);
        failIntent.putExtra("deviceNumber", deviceNumber);
        failIntent.putExtra("deviceStatus", deviceStatus);
        failIntent.putExtra("boxCpuId", boxCpuId);
        failIntent.putExtra("way", way);
        failIntent.setAction("com.galdefen.exe_fail");
        failIntent.setPackage(context.getPackageName());
        context.sendBroadcast(failIntent);
    }

    /**
     * Updates the stored open flag only when a scene with that name exists locally. The broadcast
     * is sent either way, so the UI is told even about scenes it has no row for.
     */
    public static void receiveOpenOrCloseSence(Context context,JSONObject jsonObject) {
        String senceName = jsonObject.getString("sceneName");
        String openFlag = jsonObject.getString("openFlag");
        SenceDao senceDao = new SenceDao(context);
        SenceModel model = senceDao.queryBySenceName(senceName);
        if (model!=null){
            model.setOpenFlag(openFlag);
            // The same model object that was read is written back through add, with only openFlag
            // changed.
            senceDao.add(model);
        }
        Intent OpenIntent = new Intent();
        OpenIntent.setAction("com.galdefen_open_sence_type");
        OpenIntent.setPackage(context.getPackageName());
        OpenIntent.putExtra("senceName", senceName);
        OpenIntent.putExtra("openFlag", openFlag);
        context.sendBroadcast(OpenIntent);
    }

    /**
     * Each entry in "list" is looked up by the four-part device key. Entries with no local match
     * are skipped silently and produce no broadcast.
     */
    public static void receiveDeleteDevice(Context context, DeviceDao deviceDao, JSONObject jsonObject) {
        JSONArray array = jsonObject.getJSONArray("list");
        for (int i = 0; i < array.size(); i++) {
            String deviceId = array.getJSONObject(i).getString("deviceId");
            String deviceNumber = array.getJSONObject(i).getString("deviceNumber");
            String boxCpuId = array.getJSONObject(i).getString("boxCpuId");
            String way = array.getJSONObject(i).getString("way");
            DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId,way);
            if (deviceModel != null) {
                // The room name is taken before the row is deleted, because it is sent in the
                // broadcast and cannot be read back afterwards.
                String roomName = deviceModel.getRoomName();
                deviceDao.deleteByNumberAndDeviceId(deviceModel);
                Intent intentdelete = new Intent();
                intentdelete.setAction("com.galdefen.delete_device");
                intentdelete.setPackage(context.getPackageName());
                intentdelete.putExtra("deviceNumber", deviceNumber);
                intentdelete.putExtra("deviceId", deviceId);
                intentdelete.putExtra("boxCpuId", boxCpuId);
                intentdelete.putExtra("roomName", roomName);
                intentdelete.putExtra("way", way);
                context.sendBroadcast(intentdelete);
            }
        }
    }

    /**
     * Deletes the room only if a row with that name exists, and broadcasts Const.deleteRoom only
     * in that case. Devices that reference the room are not touched here.
     */
    public static void receiverDeleteRoom(RoomDao roomDao,Context context,JSONObject jsonObject) {
        String roomName = jsonObject.getString("roomName");

        RoomModel roomModel = roomDao.queryByName(roomName);
        if (roomModel != null) {
            roomDao.delele(roomModel);
            Intent deleRoomIntent = new Intent();
            deleRoomIntent.setAction(Const.deleteRoom);
            deleRoomIntent.setPackage(context.getPackageName());
            deleRoomIntent.putExtra("roomName", roomName);
            context.sendBroadcast(deleRoomIntent);
        }
    }

    /**
     * Forwards the raw learn-button result under "buttonStudy" without parsing it.
     */
    public static void receiveStudyButton(Context context,String msg) {
        Intent intent = new Intent();
        intent.putExtra("buttonStudy", msg);
        intent.setAction("com.galdefen.get_appliance_study_button");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * ParseMsg.parseMsg applies the device states to deviceDao first. Only if that returns
     * normally are the "get_all_light_end" broadcast and the EventBus post on "TAG_UFO_SMART"
     * sent; any exception skips both and is logged.
     */
    public static void receiveLightinfo(ParseMsg parse,Context context,DeviceDao deviceDao,JSONObject jsonObject,String msg) {

        try {
            parse.parseMsg(jsonObject, deviceDao);
            Intent intent = new Intent();
            intent.setAction("com.galdefen.get_all_light_end");
            intent.setPackage(context.getPackageName());
            intent.putExtra("alldevice_finish", msg);
            context.sendBroadcast(intent);
            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.setType("UPDATE_SENSOR_DEVICE");
            // This post carries the message through setObject, while receiverAddAllDevice uses
            // setOtherObject. Subscribers must read the matching field for each event type.
            eventBusEntity.setObject(msg);
            EventBus.getDefault().post(eventBusEntity, "TAG_UFO_SMART");
        } catch (Exception e) {
            LogUtil.Log("收到 type 6:异常:", e.getMessage() + "");
        }
    }

    /**
     * Each entry in "list" is one of two kinds. An entry with a deviceId moves an existing device
     * into a room and renames it. An entry without one only makes sure the named room exists. A
     * null "list" does nothing.
     */
    public static void bondRoomAndDevice(JSONObject jsonObject,DeviceDao deviceDao,Context context,RoomDao roomDao) {
        JSONArray array = jsonObject.getJSONArray("list");
        if (array!=null){
            for (int i = 0; i < array.size(); i++) {
                JSONObject jobj = array.getJSONObject(i);
                String deviceId = jobj.getString("deviceId");
                if (deviceId!=null){
                    String deviceNumber = jobj.getString("deviceNumber");
                    // The "room" object is required here. If it is missing, rjob is null and the
                    // next line throws out of the method, so later entries are not processed.
                    JSONObject rjob = jobj.getJSONObject("room");
                    String roomName = rjob.getString("roomName");
                    String deviceName = jobj.getString("deviceName");
                    String boxCpuId = jobj.getString("boxCpuId");
                    String way = jobj.getString("way");
                    // Devices not found by the four-part key are skipped without a broadcast.
                    // Found devices get both roomName and deviceName overwritten before they are
                    // saved.
                    DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId,way);
                    if (deviceModel != null) {
                        deviceModel.setRoomName(roomName);
                        deviceModel.setDeviceName(deviceName);
                        deviceDao.add(deviceModel);
                        Intent ChangeIntent = new Intent();
                        ChangeIntent.setAction("com.galdefen.Change_deviceRelation_Room");
                        ChangeIntent.setPackage(context.getPackageName());
                        ChangeIntent.putExtra("deviceId", deviceId);
                        ChangeIntent.putExtra("deviceNumber", deviceNumber);
                        ChangeIntent.putExtra("deviceName", deviceName);
                        ChangeIntent.putExtra("roomName", roomName);
                        ChangeIntent.putExtra("boxCpuId", boxCpuId);
                        ChangeIntent.putExtra("way", way);
                        context.sendBroadcast(ChangeIntent);
                    }
                } else {
                    JSONObject roomObj = jobj.getJSONObject("room");
                    String roomName = roomObj.getString("roomName");
                    // Empty names are ignored, and the queryByName check stops a second row for a
                    // room that already exists. A broadcast is sent only when a room is actually
                    // created.
                    if (!TextUtils.isEmpty(roomName))
                        if (roomDao.queryByName(roomName) == null) {
                            RoomModel roomModel = new RoomModel();
                            roomModel.setRoomName(roomName);
                            roomDao.add(roomModel);
                            Intent addRoomInten = new Intent();
                            addRoomInten.setAction("com.galdefen.addRoom");
                            addRoomInten.setPackage(context.getPackageName());
                            addRoomInten.putExtra("roomName", roomName);
                            context.sendBroadcast(addRoomInten);
                        }
                }
            }
        }

    }

    /**
     * Keeps a single power record: the existing row is reused when there is one, otherwise a new
     * one is created. Its JSON is replaced by the raw message, which is then also broadcast under
     * "power".
     */
    public static void getPowerInfo(Context context,String msg){
        PowerDao dao = new PowerDao(context);
        PowerModel model = dao.query();
        if (model==null){
            model = new PowerModel();
        }
        model.setPowerJson(msg);
        dao.add(model);

        Intent PowerIntent = new Intent();
        PowerIntent.setAction("galdefen.app.get_power");
        PowerIntent.setPackage(context.getPackageName());
        PowerIntent.putExtra("power",msg);
        context.sendBroadcast(PowerIntent);
    }


    /**
     * Disconnects first, then shows PopExitActivity at most once. The "popexitShow" preference is
     * set before startActivity, so repeated force-exit messages do not stack dialogs while it
     * stays true. NEW_TASK is required because the Context may not be an Activity.
     */
    public static void receiverFouceExit(Context context,String msg) {
        try {
            stopSocketByHand(context);
            if (!SharePrefenceUtils.getBoolean(context, "popexitShow")) {
                SharePrefenceUtils.setBoolean(context, "popexitShow",true);
                Intent i = new Intent(context, PopExitActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("msg", msg);
                context.startActivity(i);
            }
            // Set again after the dialog step even though stopSocketByHand already set it. Any
            // exception is caught and printed, so the caller never sees a failure.
            MyService.isForceExitFlag=true;
        } catch (Exception e) {
            System.out.println("收到 强制退出:异常:" +e.getMessage());
        }
    }

    /**
     * Restarts at LaunchActivity with NEW_TASK and CLEAR_TASK, which clears the existing back
     * stack, unless "LoginActivity" is already in the foreground. The stored box and user info are
     * removed in both cases.
     */
    public static void exitToLogin(Context context) {
        if (!CommonUtils.isForeground(context, "LoginActivity")) {
            //如果当前不在登录界面;
            Intent intentexit = new Intent(context, LaunchActivity.class);
            intentexit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intentexit);
        }
        new BizUtils(context).removeBoxInfo();
        new BizUtils(context).removeUserInfo();
    }



    /**
     * The manual-stop and force-exit flags are set before stopSocket runs, so they are already
     * true while the socket shuts down. Finally the host connect lock is released.
     */
    public static void stopSocketByHand(Context context) {
        MyService.isForceExitFlag=true;
        MyService.isManaualHandStop=true;
        TcpManager.getInstance().setManaualFlag(true);
        TcpManager.getInstance().stopSocket();
        HostConnectManager.getInstence(context).setLockFlag(false);
    }



    /**
     * 登录或者同步解析
     * @param jsonObject
     * @param context
     */
    public static void getUserInfo(ParseMsg parse,JSONObject jsonObject, Context context){
        // All DAOs are created fresh for this call. deviceDao is not cleared below; device rows
        // are left to parse.parseTypeOneMsg.
        ApplianceModelDao applianceModelDao = new ApplianceModelDao(context);
        ApplianceButtonDao appBtnDao = new ApplianceButtonDao(context);
        DeviceDao deviceDao = new DeviceDao(context);
        RoomDao roomDao = new RoomDao(context);
        BoxDao boxDao = new BoxDao(context);
        UserDao userDao = new UserDao(context);
        SenceDao senceDao = new SenceDao(context);
        ConditionModelDao conditionModelDao = new ConditionModelDao(context);

        //清空数据 同步方式
        roomDao.clear();
        // These clears run before any parsing and outside the try. If parsing later fails, the
        // tables stay partly rebuilt; nothing is restored.
        boxDao.clear();
        userDao.clear();
        senceDao.clear();
        conditionModelDao.clear();
        applianceModelDao.clear();
        appBtnDao.clear();
        // Set only by the outer catch. It decides whether the success toast is shown at the end.
        boolean parseFailed = false;
        try {
            JSONArray boxList = jsonObject.getJSONArray("boxList");
            BizUtils bizUtils = new BizUtils(context);
            // The box list has its own try. A bad box entry stops the remaining boxes from
            // loading, but appliances, rooms and the rest still load.
            if (boxList != null) {
                try {
                    for (int i = 0; i < boxList.size(); i++) {
                        BoxModel boxModel = BoxModel.fromJson(boxList.getJSONObject(i));
                        boxDao.add(boxModel);
                        // Only the currently selected box affects the main screen. It is sent
                        // "open" and a BindHost broadcast when its status equals the hostonline
                        // string resource, and "close" otherwise. A box without a cpu id throws
                        // here and ends the box loop.
                        if (boxModel.getBoxCpuId().equals(bizUtils.getCurrentBoxCpuId())) {
                            if (boxModel.getStatus().equals(context.getResources().getString(R.string.hostonline))){
                                LogUtil.Log("当前主机", bizUtils.getCurrentBoxCpuId() + "在线");
                                bizUtils.sendBrToMain("open");
                                //发送广播 当前绑定的主机 更新信息
                                Intent bindIntent = new Intent();
                                bindIntent.setAction("com.galdefen.BindHost");
                                bindIntent.putExtra("newBoxName", boxModel.getBoxName());
                                bindIntent.setPackage(context.getPackageName());
                                context.sendBroadcast(bindIntent);
                            }else {
                                LogUtil.Log("当前主机", bizUtils.getCurrentBoxCpuId() + "不在线");
                                bizUtils.sendBrToMain("close");
                            }
                        }
                    }

                } catch (Exception e) {
                    LogUtil.Log("解析type 1: boxLIst 异常__:", e.getMessage() + "");
                }
            }

            //电器列表
            JSONArray userMachineList = jsonObject.getJSONArray("userMachineList");
            // There is no null check on the appliance list. If it is missing, the NPE goes to the
            // outer catch, which skips rooms, user info and system settings and sets parseFailed;
            // scenes are still parsed.
            for (int i = 0; i < userMachineList.size(); i++) {
                JSONObject machine = userMachineList.getJSONObject(i);
                int appType = machine.getIntValue("machineTypeId");
                String machineName = machine.getString("machineName");
                String roomName = machine.getString("roomName");
                int addType = machine.getIntValue("addType");
                String brandName = machine.getString("brandName");
                String modelName = machine.getString("modelName");
                String status = JsonHelper.optString(machine, "status");
                String boxCpuId = JsonHelper.optString(machine, "boxCpuId");
                ApplianceModel appModel = new ApplianceModel();
                appModel.setBoxCpuId(boxCpuId);
                // The binding fields are set only when their keys are present, so an appliance
                // without a binding keeps the model's defaults.
                if (machine.containsKey("bindDeviceId")){
                    appModel.setBindDeviceId(JsonHelper.optString(machine,"bindDeviceId"));
                }
                if (machine.containsKey("bindDeviceNumber")){
                    appModel.setBindDeviceNumber(JsonHelper.optString(machine,"bindDeviceNumber"));
                }
                if (machine.containsKey("bindWay")){
                    appModel.setBindWay(JsonHelper.optString(machine,"bindWay"));
                }
                if (machine.containsKey("bindBoxCpuId")){
                    appModel.setBindBoxCpuId(JsonHelper.optString(machine,"bindBoxCpuId"));
                }
                appModel.setApplianceTypeId(appType);
                if (status != null) {
                    appModel.setStatus(status);
                }
                appModel.setRoomName(roomName);
                appModel.setApplianceName(machineName);
                appModel.setApplianceStyleName(modelName);
                if (brandName != null) {
                    appModel.setApplianceBrandName(brandName);
                }

                // Only addType 3 marks the appliance with the staty flag; every other value,
                // including a missing one read as 0, clears it.
                if (3 == addType) {
                    appModel.setIsStatyFlag(true);
                } else {
                    appModel.setIsStatyFlag(false);
                }
                applianceModelDao.add(appModel);
                // Buttons are linked to their appliance only by machineName, so two appliances
                // with the same name cannot be told apart by their buttons.
                JSONArray buttonList = machine.getJSONArray("buttonList");
                if (buttonList != null) {
                    for (int j = 0; j < buttonList.size(); j++) {
                        JSONObject buttonObj = buttonList.getJSONObject(j);
                        int buttonId = buttonObj.getIntValue("buttonId");
                        String buttonName = buttonObj.getString("buttonName");
                        String code = buttonObj.getString("code");
                        String controlKey = buttonObj.getString("controlKey");
                        // getBoolean returns a Boolean that is unboxed here. A button without
                        // "studyFlag" therefore throws an NPE, which ends appliance parsing
                        // through the outer catch.
                        boolean studyFlag = buttonObj.getBoolean("studyFlag");
                        ApplianceButton appBtn = new ApplianceButton();
                        appBtn.setButtonId(buttonId);
                        appBtn.setButtonName(buttonName);
                        appBtn.setControlData(code);
                        appBtn.setApplianceName(machineName);
                        if (controlKey != null) {
                            appBtn.setControlKey(controlKey);
                        } else {
                            // With no controlKey, the current time in milliseconds stands in as
                            // the key. For example, a time of 1700000000000 gives the key
                            // "1700000000000".
                            appBtn.setControlKey(String.valueOf(System.currentTimeMillis()));
                        }
                        appBtn.setIsStudy(studyFlag);
                        appBtnDao.add(appBtn);
                    }
                }
            }

          //类型一
            parse.parseTypeOneMsg(jsonObject, deviceDao);

            //房间列表
            JSONArray roomList = jsonObject.getJSONArray("roomList");
            // Rooms are loaded after devices, in their own try. An existing row with the same name
            // is reused, so a duplicate name in the payload updates that row instead of adding a
            // second one.
            if (roomList != null) {
                try {
                    for (int i=0;i<roomList.size();i++) {
                        JSONObject roomListObject = roomList.getJSONObject(i);
                        String userName = roomListObject.getString("userName");
                        String roomName = roomListObject.getString("roomName");
                        // Null and empty room names are skipped.
                        if (roomName != null && !roomName.equals("")) {
                            RoomModel roomModel = roomDao.queryByName(roomName);
                            if (roomModel == null) {
                                roomModel = new RoomModel();
                            }
                            roomModel.setRoomName(roomName);
                            roomModel.setUserName(userName);
                            roomDao.add(roomModel);
                        }
                    }
                }catch (Exception e){
                    LogUtil.Log("解析type 1: roomList 异常__:", e.getMessage());
                }

            }

            //用户信息
            try {
                // User info has its own try. If "userInfo" is missing, the NPE is logged and the
                // user table stays empty after the clear above.
                UserModel userModel = new UserModel();
                JSONObject userinfo = jsonObject.getJSONObject("userInfo");
                String username = userinfo.getString("userName");
                String password = userinfo.getString("password");
                String phone = userinfo.getString("phone");
                String logo = userinfo.getString("logo");
                if (userinfo.containsKey("nickName")) {
                    String nickName = userinfo.getString("nickName");
                    userModel.setfName(nickName);
                }
                if (userinfo.containsKey("email")) {
                    String email = userinfo.getString("email");
                    userModel.setEmail(email);
                }

                // Camera credentials go to SharedPreferences through SharePrefenceUtils rather
                // than into UserModel, so the userDao.clear above does not remove them.
                if (userinfo.containsKey("cameraLoginName")){
                    SharePrefenceUtils.setCammraUser(context,userinfo.getString("cameraLoginName"));
                }

                if (userinfo.containsKey("cameraPassword")){
                    SharePrefenceUtils.setCammraPsw(context,userinfo.getString("cameraPassword"));
                }

                if (userinfo.containsKey("idCard")){
                    String idCard = userinfo.getString("idCard");
                    userModel.setIdCard(idCard);
                }
                userModel.setName(username);
                userModel.setLogo(logo);
                userModel.setPassword(password);
                userModel.setPhone(phone);
                userDao.add(userModel);
            } catch (Exception e) {
                LogUtil.Log("解析type 1: userinfo 异常__:", e.getMessage());
            }

            //系统配置
           try{
               // Each entry whose boxCpuId equals the current box sets the alarm flag, so when
               // several entries match, the last one wins. A null current box id makes equals
               // throw, which this inner catch logs.
               JSONArray systemValueList = jsonObject.getJSONArray("systemValueList");
               if (systemValueList != null) {
                   for (int i = 0; i < systemValueList.size(); i++) {
                       if (bizUtils.getCurrentBoxCpuId().equals(JsonHelper.optString(systemValueList.getJSONObject(i), "boxCpuId"))) {
                           boolean alarmFlag = systemValueList.getJSONObject(i).getBooleanValue("value");
                           SharePrefenceUtils.setAlarmFlag(context, alarmFlag);
                       }
                   }
               }
           }catch (Exception e){
               LogUtil.Log("解析type 1: systemValueList 异常__:", e.getMessage());
           }
        } catch (Exception e) {
            // Reached only from code outside the inner tries, such as the appliance list or
            // parseTypeOneMsg. It marks the sync as failed but still lets the scene parsing below
            // run.
            LogUtil.Log("解析type 1:异常__:", e.getMessage());
            parseFailed = true;
        }
        //场景列表

        JSONArray senceList = jsonObject.getJSONArray("sceneList");
        // Scene parsing is outside every try, so any exception here, for example a non-numeric
        // conditionSubType, propagates to the caller and the success toast is not shown.
        if (senceList != null) {
            for (int j = 0; j < senceList.size(); j++) {
                SenceModel senceModel = new SenceModel();
                senceModel.setSenceName(senceList.getJSONObject(j).getString("sceneName"));
                senceModel.setSenceIcon(senceList.getJSONObject(j).getString("iconName"));
                senceModel.setOpenFlag(senceList.getJSONObject(j).getString("openFlag"));
                senceModel.setChooseAll(senceList.getJSONObject(j).getBooleanValue("checkModel"));
                senceModel.setTriggerType(senceList.getJSONObject(j).getIntValue("sceneType"));

                String sencebindKey = JsonHelper.optString(senceList.getJSONObject(j),"sceneBindKey");
                String deviceNumber = JsonHelper.optString(senceList.getJSONObject(j),"deviceNumber");
                String boxCpuId = JsonHelper.optString(senceList.getJSONObject(j),"boxCpuId");
                // A scene with a bind key is tied to a device using the fixed values "01" for way
                // and "10" for deviceId, with the entry's deviceNumber; boxCpuId is set only when
                // it is non-empty.
                if (!TextUtils.isEmpty(sencebindKey)){
                    senceModel.setBindWay("01");
                    senceModel.setBindDeviceNumber(deviceNumber);
                    senceModel.setSenceBindKey(sencebindKey);
                    senceModel.setBindDeviceId("10");
                    if (!TextUtils.isEmpty(boxCpuId)&& !TextUtils.isEmpty(boxCpuId))
                        senceModel.setBindBoxCpuId(boxCpuId);
                }
                // The scene row is written before its conditions, so a scene stays stored even if
                // parsing one of its conditions throws.
                senceDao.add(senceModel);

                // Time conditions are stored with senceType 0. Their subtype comes from
                // conditionSubType: 0 is delay, 1 is aging and 2 is timing. Other values keep only
                // the name and subtype.
                JSONArray timeArray = senceList.getJSONObject(j).getJSONArray("timeModelList");
                if (timeArray != null) {
                    for (int l = 0; l < timeArray.size(); l++) {
                        JSONObject timeJobj = timeArray.getJSONObject(l);
                        int senceType = timeJobj.getIntValue("conditionSubType");
                        ConditionModel conditionModel = new ConditionModel();
                        conditionModel.setSenceName(senceList.getJSONObject(j).getString("sceneName"));
                        conditionModel.setSenceType(0);
                        conditionModel.setSubSenceType(senceType);
                        switch (senceType){
                            //延时
                            case 0:
                                conditionModel.setSubSenceType(0);//延时
                                // The delay in milliseconds is split into hour, minute and second
                                // strings. For example, 3723000 ms is 3723 s, which gives hour
                                // 3723/3600 = 1, minute 62 % 60 = 2 and second 3723 % 60 = 3.
                                long delayMills = timeJobj.getLongValue("delayDelayTime");
                                conditionModel.setDelayTimeMills(delayMills);
                                int hour = (int)(delayMills/1000/60/60);
                                int min = (int)(delayMills/1000/60 % 60);
                                int sen = (int)(delayMills/1000 %60);
                                conditionModel.setFromHour(String.valueOf(hour));
                                conditionModel.setFromMin(String.valueOf(min));
                                conditionModel.setFromSen(String.valueOf(sen));

                                break;
                            //老化
                            case 1:
                                conditionModel.setSubSenceType(1); //老化
                                long timingMillsFrom = timeJobj.getLongValue("agingStartTime");
                                long timeMillsTo = timeJobj.getLongValue("agingStopTime");
                                conditionModel.setAgingTimeMillsFrom(timingMillsFrom);
                                conditionModel.setAgingTimeMillsTo(timeMillsTo);
                                // BizUtils.parseMills is called once with true for the start time
                                // and once with false for the stop time, after both raw
                                // millisecond values are stored.
                                BizUtils.parseMills(timingMillsFrom, conditionModel, true);
                                BizUtils.parseMills(timeMillsTo, conditionModel, false);
                                break;
                            //定时
                            case 2:
                                conditionModel.setSubSenceType(2);//定时
                                conditionModel.setFromHour(timeJobj.getString("hours"));
                                conditionModel.setFromMin(timeJobj.getString("minutes"));
                                conditionModel.setFromSen(timeJobj.getString("seconds"));
                                // The timing repeat mode is 0 for no repeat list, 1 for weekDays
                                // and 2 for monthDays; both lists are stored in the same
                                // Sence_Condition_Timing_Val field. Any other mode leaves the
                                // diming type unset.
                                switch (timeJobj.getIntValue("dimingModelType")) {
                                    case 0:
                                        conditionModel.SetDimingModelType(0);
                                        break;
                                    case 1:
                                        conditionModel.SetDimingModelType(1);
                                        String weekDays = timeJobj.getString("weekDays");
                                        conditionModel.setSence_Condition_Timing_Val(weekDays);
                                        break;
                                    case 2:
                                        conditionModel.SetDimingModelType(2);
                                        String monthDays = timeJobj.getString("monthDays");
                                        conditionModel.setSence_Condition_Timing_Val(monthDays);
                                        break;
                                }
                                break;

                        }
                        conditionModelDao.add(conditionModel);
                    }
                }

                // State conditions are stored with senceType 2. The room name is copied from the
                // matching local device row when one exists, which is why the device table must
                // already be filled by parseTypeOneMsg above.
                JSONArray statearr = senceList.getJSONObject(j).getJSONArray("statusModelList");
                if (statearr != null) {
                    for (int i = 0; i < statearr.size(); i++) {
                        ConditionModel conditionModel = new ConditionModel();
                        JSONObject stateObj = statearr.getJSONObject(i);
                        conditionModel.setSenceName(senceList.getJSONObject(j).getString("sceneName"));
                        conditionModel.setSenceType(2);
                        conditionModel.setSubSenceType(stateObj.getIntValue("conditionSubType"));
                        conditionModel.setBoxCpuId(stateObj.getString("boxCpuId"));
                        conditionModel.setDeviceId(stateObj.getString("deviceId"));
                        conditionModel.setDeviceNumber(stateObj.getString("deviceNumber"));
                        conditionModel.setDeviceName(stateObj.getString("deviceName"));
                        conditionModel.setWay(stateObj.getString("way"));
                        DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(stateObj.getString("deviceId"), stateObj.getString("deviceNumber"), stateObj.getString("boxCpuId"),stateObj.getString("way"));
                        if (deviceModel != null && deviceModel.getRoomName() != null)
                            conditionModel.setRoomName(deviceModel.getRoomName());
                        // Device ids "02", "04" and "16" take their status from "dimmingValue".
                        // All other devices use "deviceStatus" and also store conditionSubType as
                        // the action type.
                        if (stateObj.getString("deviceId").equals("02") || stateObj.getString("deviceId").equals("04") || stateObj.getString("deviceId").equals("16")) {
                            conditionModel.setDeviceStatus(stateObj.getString("dimmingValue"));
                        } else {
                            conditionModel.setDeviceStatus(JsonHelper.optString(stateObj, "deviceStatus"));
                            conditionModel.setActionType(stateObj.getIntValue("conditionSubType"));
                        }
                        conditionModelDao.add(conditionModel);
                    }
                }

                // Sensor conditions are stored with senceType 1. conditionSubType picks the sensor
                // kind: 2 with a PM2.5 value, 3 with a light value, 1 with an air value, 4 with
                // temperature and humidity.
                JSONArray sencingArr = senceList.getJSONObject(j).getJSONArray("sensorModelList");
                if (sencingArr != null) {
                    for (int k = 0; k < sencingArr.size(); k++) {
                        JSONObject sceningObj = sencingArr.getJSONObject(k);
                        ConditionModel conditionModel = new ConditionModel();
                        conditionModel.setSenceName(senceList.getJSONObject(j).getString("sceneName"));
                        conditionModel.setSenceType(1);
                        conditionModel.setBoxCpuId(sceningObj.getString("boxCpuId"));
                        conditionModel.setDeviceId(sceningObj.getString("deviceId"));
                        conditionModel.setDeviceNumber(sceningObj.getString("deviceNumber"));
                        conditionModel.setDeviceName(sceningObj.getString("deviceName"));
                        conditionModel.setWay(sceningObj.getString("way"));
                        DeviceModel deviceModel1 = deviceDao.queryByIdAndNumberAndBoxCpuId(sceningObj.getString("deviceId"), sceningObj.getString("deviceNumber"), sceningObj.getString("boxCpuId"),sceningObj.getString("way"));
                        if (deviceModel1 != null && deviceModel1.getRoomName() != null)
                            conditionModel.setRoomName(deviceModel1.getRoomName());
                        String conditioinCheckModel = sceningObj.getString("conditionCheckModel");
                        String  conditionSubType = JsonHelper.optString(sceningObj,"conditionSubType");
                        // Integer.parseInt throws NumberFormatException when conditionSubType is
                        // missing or not a number. That exception ends the whole sync, because
                        // this code is outside the try.
                        if (2 ==Integer.parseInt(conditionSubType)) {
                            conditionModel.setPm25(sceningObj.getString("checkPM25Value"));
                            conditionModel.setSensingDeviceType(2);
                            BizUtils.parseSenceModel(conditionModel, conditioinCheckModel);
                        } else if (3 ==Integer.parseInt(conditionSubType)) {
                            conditionModel.setSunLight(sceningObj.getString("checkLightValue"));
                            conditionModel.setSensingDeviceType(3);
                            BizUtils.parseSenceModel(conditionModel, conditioinCheckModel);
                        } else if (1 ==Integer.parseInt(conditionSubType)) {
                            // The air-quality kind does not call BizUtils.parseSenceModel, unlike
                            // the PM2.5 and light kinds, so its check model is not applied here.
                            conditionModel.setAriQuality(sceningObj.getString("checkAirValue"));
                            conditionModel.setSensingDeviceType(1);
                        } else if (4 ==Integer.parseInt(conditionSubType)) {
                            // "conditionCheckModel" holds two comparison codes separated by "|",
                            // temperature first and humidity second, where "null" means unused.
                            // Codes 0, 1 and 2 map to three comparison labels. For example,
                            // "1|null" sets only the temperature comparison to code 1, and
                            // "null|2" sets only humidity to code 2.
                            String[] checkParts = conditioinCheckModel.split("\\|");
                            if (checkParts[0].equals("null") || checkParts[1].equals("null")) {
                                if (!checkParts[0].equals("null")) {
                                    switch (Integer.parseInt(checkParts[0])) {
                                        case 0:
                                            conditionModel.setTempType("大于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(0));
                                            break;
                                        case 1:
                                            conditionModel.setTempType("等于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(1));
                                            break;
                                        case 2:
                                            conditionModel.setTempType("小于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(2));
                                            break;
                                    }
                                    conditionModel.setTemperature(sceningObj.getString("checkTemperatureValue"));
                                } else if (!checkParts[1].equals("null")) {
                                    switch (Integer.parseInt(checkParts[1])) {
                                        case 0:
                                            conditionModel.setHuiType("大于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(0));
                                            break;
                                        case 1:
                                            conditionModel.setHuiType("等于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(1));
                                            break;
                                        case 2:
                                            conditionModel.setHuiType("小于");
                                            conditionModel.setConditioinCheckModel(String.valueOf(2));
                                            break;
                                    }
                                    conditionModel.setHumidity(sceningObj.getString("checkHumidityValue"));
                                }
                            } else {
                                // When both parts are present, both labels are set. The single
                                // conditioinCheckModel field is written twice, so it ends up
                                // holding the humidity code: "0|2" stores "2".
                                switch (Integer.parseInt(checkParts[0])) {
                                    case 0:
                                        conditionModel.setTempType("大于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(0));
                                        break;
                                    case 1:
                                        conditionModel.setTempType("等于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(1));
                                        break;
                                    case 2:
                                        conditionModel.setTempType("小于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(2));
                                        break;
                                }
                                switch (Integer.parseInt(checkParts[1])) {
                                    case 0:
                                        conditionModel.setHuiType("大于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(0));
                                        break;
                                    case 1:
                                        conditionModel.setHuiType("等于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(1));
                                        break;
                                    case 2:
                                        conditionModel.setHuiType("小于");
                                        conditionModel.setConditioinCheckModel(String.valueOf(2));
                                        break;
                                }
                                conditionModel.setTemperature(sceningObj.getString("checkTemperatureValue"));
                                conditionModel.setHumidity(sceningObj.getString("checkHumidityValue"));
                            }
                            conditionModel.setSensingDeviceType(4);
                        }
                        conditionModelDao.add(conditionModel);
                    }
                }

                // Infrared actions are stored with senceType 4, like device actions. The scene
                // name is read from each action object itself rather than from the enclosing
                // scene.
                JSONArray affArr = senceList.getJSONObject(j).getJSONArray("actionInfraredModelList");
                if (affArr != null) {
                    for (int k = 0; k < affArr.size(); k++) {
                        JSONObject object = affArr.getJSONObject(k);
                        ConditionModel conditionModel = new ConditionModel();
                        conditionModel.setSenceName(object.getString("sceneName"));
                        conditionModel.setSenceType(4);
                        conditionModel.setButtonId(JsonHelper.optInt(object, "buttonId"));
                        conditionModel.setButtonName(JsonHelper.optString(object, "buttonName"));
                        // The delay arrives in milliseconds and is stored as whole seconds,
                        // truncated: 2500 becomes 2.
                        conditionModel.setDelayTime(object.getIntValue("delayActionTime")/1000);
                        conditionModel.setActionDeviceOrder(JsonHelper.optInt(object, "actionInfraredOrder"));
                        conditionModel.setMachineName(JsonHelper.optString(object,"machineName"));
                        conditionModelDao.add(conditionModel);
                    }
                }
                // Device actions are also senceType 4. "orderNumber" gives their position in the
                // action sequence.
                JSONArray actionArr = senceList.getJSONObject(j).getJSONArray("actionModelList");
                if (actionArr != null) {
                    for (int m = 0; m < actionArr.size(); m++) {
                        ConditionModel conditionModel = new ConditionModel();

                        JSONObject actionObj = actionArr.getJSONObject(m);
                        conditionModel.setSenceName(actionObj.getString("sceneName"));
                        conditionModel.setSenceType(4);
                        conditionModel.setBoxCpuId(actionObj.getString("boxCpuId"));
                        conditionModel.setDeviceId(actionObj.getString("deviceId"));
                        conditionModel.setWay(actionObj.getString("way"));
                        conditionModel.setDeviceNumber(actionObj.getString("deviceNumber"));
                        conditionModel.setActionType(actionObj.getIntValue("actionType"));
                        conditionModel.setActionDeviceOrder(actionObj.getIntValue("orderNumber"));
                        conditionModel.setDeviceName(actionObj.getString("deviceName"));
                        conditionModel.setDelayTime(actionObj.getIntValue("delayActionTime")/1000);

                        // Ids "02", "04" and "16" take "dimmingValue" as their status. Other
                        // devices map actionType 0 to "FF" and 1 to "00", and any other actionType
                        // leaves the status unset.
                        if (actionObj.getString("deviceId").equals("02") || actionObj.getString("deviceId").equals("04") || actionObj.getString("deviceId").equals("16")) {
                            conditionModel.setDeviceStatus(actionObj.getString("dimmingValue"));
                        } else {
                            switch (actionObj.getIntValue("actionType")) {
                                case 0:
                                    conditionModel.setDeviceStatus("FF");
                                    break;
                                case 1:
                                    conditionModel.setDeviceStatus("00");
                                    break;
                            }
                        }
                        conditionModelDao.add(conditionModel);
                    }
                }
            }

        }
        // Toast must be shown on a Looper thread, so it is posted to the main looper; this handler
        // may be called from a network thread. The application context is used because no Activity
        // is available here.
        Handler handler = new Handler(Looper.getMainLooper());
        if (!parseFailed) handler.post(new Runnable(){
            @Override
            public void run(){
               Toast.makeText(MyApplicatin.getInstance(), "同步数据成功",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析新增或修改场景
     * @param context
     * @param jsonObject
     * @param msg
     */
    public static void receiverAddSence(Context context,JSONObject jsonObject,String msg) {
        // Stores one added or changed scene from "data". The scene row is saved and the broadcast,
        // which has no extras, is sent before any condition is stored, so a receiver that reloads
        // at once may see the scene without its conditions.
        DeviceDao deviceDao = new DeviceDao(context);
        SenceDao senceDao = new SenceDao(context);
        ConditionModelDao conditionModelDao = new ConditionModelDao(context);
        JSONObject data = jsonObject.getJSONObject("data");
        SenceModel senceModel = new SenceModel();
        String senceName = data.getString("sceneName");
        senceModel.setSenceName(senceName);
        senceModel.setTriggerType(data.getIntValue("triggerType"));
        senceModel.setChooseAll(data.getBooleanValue("chooseAll"));
        senceModel.setOpenFlag(data.getString("openFlag"));
        senceModel.setSenceIcon(JsonHelper.optString(data,"sceneIcon"));
        senceDao.add(senceModel);
        Intent addIn = new Intent();
        addIn.setAction("com.galdefen.send_addSence_information");
        addIn.setPackage(context.getPackageName());
        context.sendBroadcast(addIn);

        // The time, state, sensing and action lists are used without null checks. A missing list
        // throws an NPE out to the caller, after the scene row has already been saved.
        JSONArray conditionTimeList = data.getJSONArray("conditionTimeList");

        for (int t1 = 0; t1 < conditionTimeList.size(); t1++) {

            JSONObject jsObj = conditionTimeList.getJSONObject(t1);
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setSenceName(senceName);
            conditionModel.setSenceType(0);
            int timeType = jsObj.getIntValue("timeType");
            conditionModel.setSubSenceType(timeType);
            switch (timeType){
                //延时
                case 0:
                    // getLong returns a Long, so a missing "delayTimeMills" throws an NPE when it
                    // is unboxed. The split into h/m/s works like the sync path: 3723000 gives 1,
                    // 2 and 3.
                    long delayMills = jsObj.getLong("delayTimeMills");
                    conditionModel.setDelayTimeMills(delayMills);
                    int hour = (int)(delayMills/1000/60/60);
                    int min = (int)(delayMills/1000/60 % 60);
                    int sen = (int)(delayMills/1000 %60);
                    conditionModel.setFromHour(String.valueOf(hour));
                    conditionModel.setFromMin(String.valueOf(min));
                    conditionModel.setFromSen(String.valueOf(sen));
                    break;
                //老化
                case 1:
                    long timingMillsFrom = jsObj.getLongValue("agingTimeMillsFrom");
                    long timeMillsTo = jsObj.getLongValue("agingTimeMillsTo");
                    conditionModel.setAgingTimeMillsFrom(timingMillsFrom);
                    conditionModel.setAgingTimeMillsTo(timeMillsTo);
                    BizUtils.parseMills(timingMillsFrom, conditionModel, true);
                    BizUtils.parseMills(timeMillsTo, conditionModel, false);
                    break;
                //定时
                case 2:
                    conditionModel.setFromHour(jsObj.getString("timingHour"));
                    conditionModel.setFromMin(jsObj.getString("timingMinute"));
                    // The timing mode and day list are read from the scene-level data object, not
                    // from this condition. Every timing condition in one scene therefore shares
                    // them, and no seconds value is set.
                    switch (data.getIntValue("timingModel")) {
                        case 0:
                            conditionModel.SetDimingModelType(0);
                            break;
                        case 1:
                            conditionModel.SetDimingModelType(1);
                            conditionModel.setSence_Condition_Timing_Val(data.getString("timingList"));
                            break;
                        case 2:
                            conditionModel.SetDimingModelType(2);
                            conditionModel.setSence_Condition_Timing_Val(data.getString("timingList"));
                            break;
                    }
                    break;
            }
            conditionModelDao.add(conditionModel);
        }

        // State conditions are stored with senceType 2. Unlike the sync path, neither boxCpuId nor
        // way is set here.
        JSONArray stateList = data.getJSONArray("conditionStateList");

        for (int s1 = 0; s1 < stateList.size(); s1++) {
            JSONObject stateObj = stateList.getJSONObject(s1);
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setSenceName(data.getString("sceneName"));
            conditionModel.setSenceType(2);
            conditionModel.setDeviceId(stateObj.getString("deviceId"));
            conditionModel.setDeviceNumber(stateObj.getString("deviceNumber"));
            conditionModel.setDeviceName(JsonHelper.optString(stateObj, "deviceName"));
            // For ids "02", "04" and "16" the status is taken from "deviceStatus" directly. Other
            // devices map actionType 0 to "FF" and 1 to "00", and any other value leaves the
            // status unset.
            if (stateObj.getString("deviceId").equals("02") || stateObj.getString("deviceId").equals("04") || stateObj.getString("deviceId").equals("16")) {
                conditionModel.setDeviceStatus(stateObj.getString("deviceStatus"));
            } else {
                switch (stateObj.getIntValue("actionType")) {

                    case 0:
                        conditionModel.setDeviceStatus("FF");
                        break;
                    case 1:
                        conditionModel.setDeviceStatus("00");
                        break;
                }
            }
            conditionModelDao.add(conditionModel);
        }

        // Sensor conditions use "sensingDeviceType" directly as the kind, and for kinds 1, 2 and 3
        // a single "checkValue". Kinds 1 to 3 parse "checkModel" as an integer through
        // BizUtils.parserCheckModel, which throws if it is not numeric.
        JSONArray sencingArr = data.getJSONArray("conditionSensingList");
        for (int k = 0; k < sencingArr.size(); k++) {
            JSONObject sceningObj = sencingArr.getJSONObject(k);
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setSenceType(1);
            conditionModel.setBoxCpuId(sceningObj.getString("boxCpuId"));
            conditionModel.setDeviceId(sceningObj.getString("deviceId"));
            conditionModel.setDeviceNumber(sceningObj.getString("deviceNumber"));
            conditionModel.setDeviceName(sceningObj.getString("deviceName"));
            conditionModel.setWay(sceningObj.getString("way"));
            DeviceModel deviceModel1 = deviceDao.queryByIdAndNumberAndBoxCpuId(sceningObj.getString("deviceId"), sceningObj.getString("deviceNumber"), sceningObj.getString("boxCpuId"), sceningObj.getString("way"));
            if (deviceModel1 != null && deviceModel1.getRoomName() != null)
                conditionModel.setRoomName(deviceModel1.getRoomName());
            String conditioinCheckModel = sceningObj.getString("checkModel");
            int sensorType = JsonHelper.optInt(sceningObj,"sensingDeviceType");
            conditionModel.setSenceName(senceName);
            if (sensorType==2) {
                conditionModel.setPm25(sceningObj.getString("checkValue"));
                conditionModel.setSensingDeviceType(2);
                BizUtils.parserCheckModel(conditionModel, Integer.parseInt(sceningObj.getString("checkModel")));
            } else if (sensorType==3) {
                conditionModel.setSunLight(sceningObj.getString("checkValue"));
                conditionModel.setSensingDeviceType(3);
                BizUtils.parserCheckModel(conditionModel, Integer.parseInt(sceningObj.getString("checkModel")));
            } else if (sensorType==1) {
                conditionModel.setAriQuality(sceningObj.getString("checkValue"));
                conditionModel.setSensingDeviceType(1);
                BizUtils.parserCheckModel(conditionModel, Integer.parseInt(sceningObj.getString("checkModel")));
            } else if (sensorType ==4) {
                // For kind 4, both "checkModel" and "checkValue" are split on "|", temperature
                // first. For example, checkModel "0|null" with checkValue "25|60" stores
                // temperature "25" with comparison code 0 and ignores the humidity part.
                String[] checkParts = conditioinCheckModel.split("\\|");
                String[]  values = sceningObj.getString("checkValue").split("\\|");
                if (checkParts[0].equals("null") || checkParts[1].equals("null")) {
                    if (!checkParts[0].equals("null")) {
                        switch (Integer.parseInt(checkParts[0])) {
                            case 0:
                                conditionModel.setTempType("大于");
                                conditionModel.setConditioinCheckModel(String.valueOf(0));
                                break;
                            case 1:
                                conditionModel.setTempType("等于");
                                conditionModel.setConditioinCheckModel(String.valueOf(1));
                                break;
                            case 2:
                                conditionModel.setTempType("小于");
                                conditionModel.setConditioinCheckModel(String.valueOf(2));
                                break;
                        }
                        conditionModel.setTemperature(values[0]);
                    } else if (!checkParts[1].equals("null")) {
                        switch (Integer.parseInt(checkParts[1])) {
                            case 0:
                                conditionModel.setHuiType("大于");
                                conditionModel.setConditioinCheckModel(String.valueOf(0));
                                break;
                            case 1:
                                conditionModel.setHuiType("等于");
                                conditionModel.setConditioinCheckModel(String.valueOf(1));
                                break;
                            case 2:
                                conditionModel.setHuiType("小于");
                                conditionModel.setConditioinCheckModel(String.valueOf(2));
                                break;
                        }
                        conditionModel.setHumidity(values[1]);
                    }
                } else {
                    // When both parts are present, both values are stored. As in the sync path,
                    // conditioinCheckModel keeps the humidity code, because that switch runs last.
                    switch (Integer.parseInt(checkParts[0])) {
                        case 0:
                            conditionModel.setTempType("大于");
                            conditionModel.setConditioinCheckModel(String.valueOf(0));
                            break;
                        case 1:
                            conditionModel.setTempType("等于");
                            conditionModel.setConditioinCheckModel(String.valueOf(1));
                            break;
                        case 2:
                            conditionModel.setTempType("小于");
                            conditionModel.setConditioinCheckModel(String.valueOf(2));
                            break;
                    }
                    switch (Integer.parseInt(checkParts[1])) {
                        case 0:
                            conditionModel.setHuiType("大于");
                            conditionModel.setConditioinCheckModel(String.valueOf(0));
                            break;
                        case 1:
                            conditionModel.setHuiType("等于");
                            conditionModel.setConditioinCheckModel(String.valueOf(1));
                            break;
                        case 2:
                            conditionModel.setHuiType("小于");
                            conditionModel.setConditioinCheckModel(String.valueOf(2));
                            break;
                    }
                    conditionModel.setTemperature(values[0]);
                    conditionModel.setHumidity(values[1]);
                }
                conditionModel.setSensingDeviceType(4);
            }
            conditionModelDao.add(conditionModel);
        }

        // Action status is copied verbatim from "deviceStatus" here, unlike the sync path, which
        // derives it from the device id and actionType. The delay is truncated to whole seconds:
        // 1999 becomes 1.
        JSONArray actionArr = data.getJSONArray("actionList");

        for (int m = 0; m < actionArr.size(); m++) {
            ConditionModel conditionModel = new ConditionModel();
            conditionModel.setSenceName(senceName);
            JSONObject actionObj = actionArr.getJSONObject(m);
            conditionModel.setSenceName(senceName);
            conditionModel.setSenceType(4);
            conditionModel.setBoxCpuId(actionObj.getString("boxCpuId"));
            conditionModel.setDeviceId(actionObj.getString("deviceId"));
            conditionModel.setDeviceNumber(actionObj.getString("deviceNumber"));
            conditionModel.setActionType(actionObj.getIntValue("actionType"));
            conditionModel.setWay(actionObj.getString("way"));
            conditionModel.setActionDeviceOrder(actionObj.getIntValue("actionDeviceOrder"));
            conditionModel.setDeviceName(actionObj.getString("deviceName"));
            conditionModel.setDelayTime(actionObj.getIntValue("delayTime")/1000);
            conditionModel.setDeviceStatus(actionObj.getString("deviceStatus"));
            conditionModelDao.add(conditionModel);
        }

        // This is the only list in this method that is null-checked, so a scene without infrared
        // actions is accepted.
        JSONArray infraList = data.getJSONArray("actionInfraredList");
        if (infraList != null && infraList.size() > 0) {
            for (int i = 0; i < infraList.size(); i++) {
                JSONObject infraObj = infraList.getJSONObject(i);
                ConditionModel conditionModel = new ConditionModel();
                conditionModel.setSenceName(senceName);
                conditionModel.setActionType(infraObj.getIntValue("actionType"));
                conditionModel.setButtonId(infraObj.getIntValue("buttonId"));
                conditionModel.setSenceType(4);
                // The infrared delay is stored in whole seconds, truncated, like the other actions.
                conditionModel.setDelayTime(infraObj.getIntValue("delayTime")/1000);
                conditionModel.setButtonName(infraObj.getString("buttonName"));
                conditionModel.setMachineName(JsonHelper.optString(infraObj,"machineName"));
                conditionModel.setActionDeviceOrder(JsonHelper.optInt(infraObj, "actionInfraredOrder"));
                conditionModelDao.add(conditionModel);
            }
        }
    }

    /**
     * The box is looked up by cpu id and reused if found, otherwise created. Its name is
     * overwritten and it is saved, and the same BindHost broadcast used during sync is sent, this
     * time with boxCpuId as well.
     */
    public static void bindHost(JSONObject jsonObject, Context context,BoxDao boxDao) {
        String newBoxName = jsonObject.getString("newBoxName");
        String boxCpuId = jsonObject.getString("boxCpuId");
        BoxModel boxModel = boxDao.queryByCpuId(boxCpuId);
        if (boxModel == null) {
            boxModel = new BoxModel();
        }
        boxModel.setBoxName(newBoxName);
        boxModel.setBoxCpuId(boxCpuId);
        boxDao.add(boxModel);
        //发送广播 当前绑定的主机 更新信息
        Intent bindIntent = new Intent();
        bindIntent.setAction("com.galdefen.BindHost");
        bindIntent.putExtra("newBoxName", newBoxName);
        bindIntent.putExtra("boxCpuId", boxCpuId);
        bindIntent.setPackage(context.getPackageName());
        context.sendBroadcast(bindIntent);
    }

    /**
     * The user row is found by the "userName" stored in the "LoginPsw" preferences, where mode 0
     * means private. If no such user exists, user is null and any field update below throws.
     */
    public static void modifyUserInfo(Context context,JSONObject jsonObject,UserDao userDao,BizUtils bizUtils) {
        String userName = context.getSharedPreferences("LoginPsw", 0).getString("userName", null);
        UserModel user = userDao.getByUserName(userName);
        String logo = jsonObject.getString("logo");
        String phone = jsonObject.getString("phone");
        String nickName = jsonObject.getString("nickName");
        String email = jsonObject.getString("email");
        String idCard = jsonObject.getString("idCard");
        String password = jsonObject.getString("password");
        // Only the first non-null field, in the order logo, phone, nickName, email, idCard, is
        // applied per message. A message carrying both phone and email updates only the phone.
        if (logo != null) {
            user.setLogo(logo);
            userDao.add(user);
        } else if (phone != null) {
            user.setPhone(phone);
            userDao.add(user);
        } else if (nickName != null) {
            user.setfName(nickName);
            userDao.add(user);
        } else if (email != null) {
            user.setEmail(email);
            userDao.add(user);
        } else if (idCard != null) {
            user.setIdCard(idCard);
            userDao.add(user);
        }

        // The password is handled separately from the chain above, so it can change together with
        // one other field. It is also passed to BizUtils.setUserInfo with a null first argument.
        if (password != null) {
            user.setPassword(password);
            userDao.add(user);
            bizUtils.setUserInfo(null, password);
        }

    }


}
