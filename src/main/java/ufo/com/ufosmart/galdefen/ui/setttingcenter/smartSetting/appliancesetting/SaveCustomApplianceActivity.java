/*
 * Lets the user name a hand-learned appliance, pick its room and save it, either as a new
 * appliance or as an edit of an existing one when the intent's "Modify" extra is 1. onCreate reads
 * the mode and the old name, then registers on EventBus so that selectRoom can receive the room
 * picked in RoomSelectActivity. initView then prefills the name, the room and the binding data.
 * The save listener checks the name for duplicates, starts SingleTask, and finishes this screen
 * and every activity in Const.applianceActivityList. SingleTask works off the main thread: it
 * removes the old appliance when editing, sends the appliance and each button in Const.buttons to
 * the box through BizUtils, stores them in the database and broadcasts the change.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.RoomSelectActivity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class SaveCustomApplianceActivity extends Activity {
    private Button chooseRoom, save;
    private EditText et_appName;
    List<String> list;
    private String roomName;
    private List<DeviceModel> handSets = new ArrayList<DeviceModel>();
    /**
     * Holds only the binding fields (box CPU id, way, device number and device id), copied in
     * initView. When it stays null, SingleTask saves the appliance with no binding fields set.
     */
    private ApplianceModel bindDeviceModel = null;
    private ApplianceModelDao appModelDao;
    private ApplianceButtonDao appBtnDao;
    private BizUtils bizUtils;
    /**
     * 1 selects modify mode. The default is -1 when the extra is absent, and any value other than
     * 1 takes the create path.
     */
    private int modifyFlag;
    private String oldAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_custom_appliance);
        appModelDao = new ApplianceModelDao(this);
        appBtnDao = new ApplianceButtonDao(this);
        bizUtils = new BizUtils(this);
        modifyFlag = getIntent().getIntExtra("Modify", -1);
        oldAppName = getIntent().getStringExtra("oldAppName");
        // Registration must happen before the user can open the room picker, or selectRoom never
        // fires. onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        addListener();

    }

    /**
     * The tag, including its space, has to match the tag used by whoever posts the room event, or
     * this method is never called.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SELECT _ROOM")
    public void selectRoom(EventBusEntity eventBusEntity) {
        // The event object is cast to String, so the poster must send the room name. SingleTask
        // reads roomName when saving, and it stays null in create mode if no room was ever picked.
        roomName = (String) eventBusEntity.getObject();
        chooseRoom.setText(roomName);
    }

    private void addListener() {
        chooseRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaveCustomApplianceActivity.this, RoomSelectActivity.class));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appName = et_appName.getText().toString();

                if (!TextUtils.isEmpty(appName)) {
                    // In modify mode a name counts as taken only if it differs from the old name
                    // and another appliance already has it. Keeping the old name therefore passes.
                    if (modifyFlag == 1 && !appName.equals(oldAppName)
                            && appModelDao.queryByAppName(appName) != null) {
                        ToastUtil.ShowToastShort(SaveCustomApplianceActivity.this, appName + "已存在");
                    } else if (modifyFlag == 1) {
                        SingleTask sigTask = new SingleTask(appName, SaveCustomApplianceActivity.this, modifyFlag,
                                oldAppName);
                        // The string parameter is ignored by doInBackground. The task runs on
                        // after this activity finishes and reads this activity's roomName,
                        // bindDeviceModel and DAOs.
                        sigTask.execute("");

                        finish();
                        // Closes the earlier screens of the add-appliance flow. The list is then
                        // cleared so that finished activities are not kept in the static list.
                        for (int i = 0; i < Const.applianceActivityList.size(); i++) {
                            Const.applianceActivityList.get(i).finish();
                        }
                        Const.applianceActivityList.clear();
                    } else {
                        // The duplicate-name check for creating. In modify mode the name is
                        // checked above against appliances other than the one being modified.
                        ApplianceModel selectModel = appModelDao.queryByAppName(appName);
                        if (selectModel != null) {
                            ToastUtil.ShowToastShort(SaveCustomApplianceActivity.this, appName + "已存在");
                        } else {
                            SingleTask sigTask = new SingleTask(appName, SaveCustomApplianceActivity.this, modifyFlag,
                                    oldAppName);
                            sigTask.execute("");

                            finish();
                            for (int i = 0; i < Const.applianceActivityList.size(); i++) {
                                Const.applianceActivityList.get(i).finish();
                            }
                            Const.applianceActivityList.clear();
                        }
                    }
                } else {
                    ToastUtil.ShowToastShort(SaveCustomApplianceActivity.this,
                            getResources().getString(R.string.zidingyi_name_tip));
                }
            }
        });
    }

    private void initView() {
        chooseRoom = (Button) findViewById(R.id.btn_selectRoom);
        et_appName = (EditText) findViewById(R.id.et_appliace_name);
        save = (Button) findViewById(R.id.btn_save);
        RoomDao roomDao = new RoomDao(this);
        List<RoomModel> rooms = roomDao.queryAllRooms();
        list = new ArrayList<String>();
        // Placeholder label, replaced by the stored room in modify mode or by selectRoom once the
        // user picks a room.
        chooseRoom.setText("请选择房间");
        if (rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                list.add(rooms.get(i).getRoomName());
            }
        }
        if (modifyFlag == 1) {
            et_appName.setText(oldAppName);
            // The old record is looked up by name. If it is missing, roomName and bindDeviceModel
            // stay unset.
            ApplianceModel model = appModelDao.queryByAppName(oldAppName);
            if (model != null) {
                roomName = model.getRoomName();
                chooseRoom.setText(roomName);
                bindDeviceModel = new ApplianceModel();
                // Binding fields are copied only when the old record has a bind device id.
                // Otherwise bindDeviceModel is a non-null model with those fields empty.
                if (!TextUtils.isEmpty(model.getBindDeviceId())) {
                    bindDeviceModel.setBindBoxCpuId(model.getBindBoxCpuId());
                    bindDeviceModel.setBindDeviceId(model.getBindDeviceId());
                    bindDeviceModel.setBindDeviceNumber(model.getBindDeviceNumber());
                    bindDeviceModel.setBindWay(model.getBindWay());
                }
            }
        } else {
            // In create mode the binding comes from the static handset chosen in AddAppliance. A
            // null handset leaves bindDeviceModel null.
            DeviceModel model = AddAppliance.handset;
            if (model != null) {
                bindDeviceModel = new ApplianceModel();
                bindDeviceModel.setBindBoxCpuId(model.getBoxCpuId());
                bindDeviceModel.setBindWay(model.getWay());
                bindDeviceModel.setBindDeviceNumber(model.getDeviceNumber());
                bindDeviceModel.setBindDeviceId(model.getDeviceId());
            }
        }

        DeviceDao handSetDao = new DeviceDao(this);
        List<DeviceModel> models = handSetDao.queryByDeviceId("15");

        // The placeholder entry named for the current host is always the first element of
        // handSets, with the queried devices after it. A null query result leaves only the
        // placeholder.
        DeviceModel dModel = new DeviceModel();
        dModel.setDeviceName("当前主机");
        handSets.add(dModel);
        if (models != null) {
            handSets.addAll(models);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves off the main thread. flag chooses between edit (1) and create (anything else), and
     * both paths end with the same broadcast and main-screen notification.
     */
    class SingleTask extends AsyncTask<String, Void, Void> {
        private String applianceName;
        private String oldName;
        private Context context;
        private int flag;

        public SingleTask(String newAppName, Context context, int flag, String oldAppName) {
            this.applianceName = newAppName;
            this.context = context;
            this.flag = flag;
            this.oldName = oldAppName;
        }

        @Override
        protected Void doInBackground(String... params) {
            // An edit is done as delete plus add: the old name is removed from the box, the
            // appliance table and the button table before everything is re-added under the new
            // name.
            if (flag == 1) {
                bizUtils.deleteApplianceToBox(oldName);

                // The old record is read before it is deleted so that its box CPU id can be
                // reused. If no record exists, the current box's id is used instead.
                ApplianceModel model = appModelDao.queryByAppName(oldName);
                if (model != null) {
                    appModelDao.delete(model);
                }
                appBtnDao.deleteByAppName(oldName);
                // Type id 11 is sent to the box here and stored on the database record below, so
                // the two stay in step.
                bizUtils.addApplianceToBox(roomName, applianceName, 11, "", "",
                        Const.ADD_APPLIANCE_TYPE_STUDYBYHAND, bindDeviceModel,
                        model != null ? model.getBoxCpuId() : bizUtils.getCurrentBoxCpuId());
                // Waits 400 ms between sending the appliance and sending its buttons. An
                // interruption is only printed, and the buttons are still sent.
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each button object in the shared Const.buttons list is renamed in place, then
                // stored and sent, so the list ends up holding buttons carrying the new name.
                for (int i = 0; i < Const.buttons.size(); i++) {
                    ApplianceButton appBtn = Const.buttons.get(i);
                    appBtn.setApplianceName(applianceName);

                    appBtnDao.add(appBtn);
                    bizUtils.addButtonToBox(appBtn, applianceName);
                }
                ApplianceModel appModel = new ApplianceModel();
                if (bindDeviceModel != null) {
                    appModel.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
                    appModel.setBindWay(bindDeviceModel.getBindWay());
                    appModel.setBindDeviceNumber(bindDeviceModel.getBindDeviceNumber());
                    appModel.setBindDeviceId(bindDeviceModel.getBindDeviceId());
                }
                if (model != null) {
                    appModel.setBoxCpuId(model.getBoxCpuId());
                }
                appModel.setRoomName(roomName);
                // The stored box id matches the one sent to the box above: the old record's if it
                // existed, otherwise the current box's.
                appModel.setBoxCpuId(model != null ? model.getBoxCpuId() : bizUtils.getCurrentBoxCpuId());
                appModel.setApplianceName(applianceName);
                appModel.setApplianceTypeId(11);
                appModel.setIsStatyFlag(true);
                // A local DAO built from the task's context shadows the activity's field.
                ApplianceModelDao appModelDao = new ApplianceModelDao(context);
                appModelDao.add(appModel);

                BizUtils.notifyToMain(applianceName);
            } else {
                // In create mode the appliance always goes to the current box. Its record is
                // stored before the pause and the button loop, whereas modify mode stores it after
                // them.
                bizUtils.addApplianceToBox(roomName, applianceName, 11, "", "",
                        Const.ADD_APPLIANCE_TYPE_STUDYBYHAND, bindDeviceModel, bizUtils.getCurrentBoxCpuId());
                ApplianceModel appModel = new ApplianceModel();
                appModel.setRoomName(roomName);
                appModel.setApplianceName(applianceName);
                appModel.setApplianceTypeId(11);
                appModel.setIsStatyFlag(true);
                if (bindDeviceModel != null) {
                    appModel.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
                    appModel.setBindWay(bindDeviceModel.getBindWay());
                    appModel.setBindDeviceNumber(bindDeviceModel.getBindDeviceNumber());
                    appModel.setBindDeviceId(bindDeviceModel.getBindDeviceId());
                }
                appModel.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                ApplianceModelDao appModelDao = new ApplianceModelDao(context);
                appModelDao.add(appModel);

                // Buttons are stored through a fresh DAO, while bizUtils still belongs to the
                // activity.
                ApplianceButtonDao appBtnDao = new ApplianceButtonDao(context);

                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Same loop as in modify mode: each shared button takes the new name and is stored
                // and sent in list order.
                for (int i = 0; i < Const.buttons.size(); i++) {
                    ApplianceButton appBtn = Const.buttons.get(i);
                    appBtn.setApplianceName(applianceName);
                    appBtnDao.add(appBtn);
                    bizUtils.addButtonToBox(appBtn, applianceName);
                }
            }
            // The broadcast carries the record re-read by its new name, so listeners receive what
            // was just stored, along with type 1.
            Intent in = new Intent();
            in.setAction("com.galdefen.update_appliance_list");
            ApplianceModelDao appModelDao = new ApplianceModelDao(context);
            in.putExtra("appliance", appModelDao.queryByAppName(applianceName));
            in.putExtra("type", 1);
            sendBroadcast(in);
            // Runs for both modes after the broadcast. In modify mode this is the second call with
            // the same name.
            BizUtils.notifyToMain(applianceName);

            return null;
        }
    }
}
