/*
 * Names and saves an appliance found by code search, either creating it or re-creating an existing
 * one under a new name. In create mode, pressing save sends a request for the brand model's
 * buttons to the box. The reply arrives as a broadcast in MyReceiver, which runs MyAsyTask to
 * store the appliance through addAppliance, store each button locally and on the box, then
 * broadcast a list update. In modify mode, save deletes the old appliance and its buttons, re-adds
 * the appliance and copies the old buttons under the new name on an Rx io thread, then broadcasts
 * and finishes. The fields name, roomName, bindDeviceModel and oldAppModel are shared state that
 * addAppliance reads on both paths, so they must be set before it runs.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.GetAllButtons;
import ufo.com.ufosmart.galdefen.Entity.RoomSelectActivity;
import ufo.com.ufosmart.galdefen.Entity.SaveBtnToBox;
import ufo.com.ufosmart.galdefen.commod.Command;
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

public class SaveCodeSearch extends Activity {

    private Button save;
    private EditText et_name;
    /**
     * Read only in create mode, defaulting to -1 when the extra is absent; it is the model whose
     * buttons are requested on save.
     */
    private int brandModelId;
    private String brandName;
    /**
     * Captured from the name field when save is pressed; the background paths read it afterwards
     * as the new appliance's name and as each button's appliance name.
     */
    private String name;
    private ApplianceButtonDao appBtnDao;
    private MyReceiver receiver;
    private Handler handler;
    private int appType;
    private Button select_room;
    private List<String> list;
    private BizUtils bizUtils;
    /**
     * Null until a room is picked or one is passed in modify mode; addAppliance leaves the room
     * unset when this is null or empty.
     */
    private String roomName = null;
    /**
     * Selects the path taken on save: false requests buttons from the box, true re-creates the
     * existing appliance.
     */
    private boolean modifyFlag = false;
    private ApplianceModelDao appModelDao;
    private String oldApplianceName;
    private Button btn_handset;
    /**
     * The first entry is a placeholder named for the current host, followed by the devices
     * returned by the DeviceDao query in initView.
     */
    private List<DeviceModel> handSets = new ArrayList<>();
    public static final String SAVE_CODE_SERACH_MODIFYFLAG = "SAVE_CODE_SEARCH_MODIFYFLAG";
    /**
     * Carries only bind fields into addAppliance. In create mode it stays null when
     * AddAppliance.handset is null; in modify mode it is always created but stays empty if the old
     * appliance had no bind device id.
     */
    private ApplianceModel bindDeviceModel = null;

    /**
     * Set only in modify mode; when non-null, the re-added appliance keeps this record's box CPU
     * id instead of the current one.
     */
    private ApplianceModel oldAppModel;


    /**
     * Reads the extras before initView, initData and addListener run, because initData shows
     * oldApplianceName and roomName. The views must exist before data and listeners are attached
     * to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_codesearch);
        appModelDao = new ApplianceModelDao(this);
        brandName = getIntent().getStringExtra("appliace_Brand");
        modifyFlag = getIntent().getBooleanExtra(SAVE_CODE_SERACH_MODIFYFLAG, false);
        appType = getIntent().getIntExtra("appliance_Type", -1);
        EventBus.getDefault().register(this);
        // In create mode the bind target comes from the static AddAppliance.handset, copied field
        // by field into a fresh model.
        if (modifyFlag == false) {
            brandModelId = getIntent().getIntExtra("brandModelId", -1);
            DeviceModel model = AddAppliance.handset;
            if (model != null) {
                bindDeviceModel = new ApplianceModel();
                bindDeviceModel.setBindDeviceNumber(model.getDeviceNumber());
                bindDeviceModel.setBindDeviceId(model.getDeviceId());
                bindDeviceModel.setBindWay(model.getWay());
                bindDeviceModel.setBindBoxCpuId(model.getBoxCpuId());
            }
        } else {
            oldApplianceName = getIntent().getStringExtra("applianceName");
            roomName = getIntent().getStringExtra("roomname");
            bindDeviceModel = new ApplianceModel();
            // The result is dereferenced on the next line, so modify mode expects a stored
            // appliance under oldApplianceName.
            oldAppModel = appModelDao.queryByAppName(oldApplianceName);
            // Bind fields are copied only when the old appliance had a bind device id; otherwise
            // bindDeviceModel stays an empty model.
            if (!TextUtils.isEmpty(oldAppModel.getBindDeviceId())) {
                bindDeviceModel.setBindBoxCpuId(oldAppModel.getBindBoxCpuId());
                bindDeviceModel.setBindDeviceId(oldAppModel.getBindDeviceId());
                bindDeviceModel.setBindDeviceNumber(oldAppModel.getBindDeviceNumber());
                bindDeviceModel.setBindWay(oldAppModel.getBindWay());
            }

        }
        // Listens for the box's answer to the button request sent from save in create mode;
        // MyReceiver handles it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_get_search_buttons_result");
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
        bizUtils = new BizUtils(this);
        // Message 2, sent from the save click when the name is already taken, shows a toast saying
        // appliance names cannot repeat.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2:
                        ToastUtil.ShowToastShort(SaveCodeSearch.this, "家电名字不能重复");
                        break;
                }
            }
        };
        initView();
        initData();
        addListener();
    }

    /**
     * Builds the Intent this activity reads in onCreate. It puts no brandModelId extra, so it fits
     * modify mode, where that id is not read.
     */
    public static Intent newInstence(Context context, boolean modifyFlag, int appType, String brandName, String applianceName, String roomname) {
        Intent intent = new Intent(context, SaveCodeSearch.class);
        intent.putExtra(SAVE_CODE_SERACH_MODIFYFLAG, modifyFlag);
        intent.putExtra("appliace_Brand", brandName);
        intent.putExtra("appliance_Type", appType);
        intent.putExtra("applianceName", applianceName);
        intent.putExtra("roomname", roomname);
        return intent;
    }

    /**
     * Called on the main thread for events posted with exactly this tag. The event's object is
     * cast to the room name, shown on the button and used by later saves.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SELECT _ROOM")
    public void selectRoom(EventBusEntity eventBusEntity) {
        roomName = (String) eventBusEntity.getObject();
        select_room.setText(roomName);
    }

    /**
     * Undoes both registrations made in onCreate, the broadcast receiver and EventBus, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    private void addListener() {
        select_room.setOnClickListener(new MyClickListener());
        save.setOnClickListener(new MyClickListener());
        btn_handset.setOnClickListener(new MyClickListener());

    }

    /**
     * Collects every room name into list and sets the default room label. In modify mode the label
     * is then replaced by the passed room and the name field is prefilled with the old name.
     */
    private void initData() {
        RoomDao roomDao = new RoomDao(this);//房间数据库
        List<RoomModel> rooms = roomDao.queryAllRooms();
        list = new ArrayList<String>();
        select_room.setText("请选择房间");
        if (rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                list.add(rooms.get(i).getRoomName());
            }
        }
        appBtnDao = new ApplianceButtonDao(this);
        if (oldApplianceName != null) {
            et_name.setText(oldApplianceName);
        }
        if (roomName != null) {
            select_room.setText(roomName);
        }
    }

    /**
     * Looks up the views used by initData and addListener and builds handSets with the placeholder
     * host first.
     */
    private void initView() {
        save = (Button) findViewById(R.id.btn_save);
        et_name = (EditText) findViewById(R.id.et_appliace_name);
        select_room = (Button) findViewById(R.id.btn_selectRoom);
        btn_handset = (Button) findViewById(R.id.btn_handset_codesearch);
        List<DeviceModel> models = new DeviceDao(this).queryByDeviceId("15");
        DeviceModel dModel = new DeviceModel();
        dModel.setDeviceName("当前主机");
        handSets.add(dModel);
        if (models != null) {
            handSets.addAll(models);
        }

    }

    /**
     * One instance type serves all three buttons, dispatching on view id; btn_handset has no case,
     * so its clicks fall to default and do nothing.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_selectRoom:
                    startActivity(new Intent(SaveCodeSearch.this, RoomSelectActivity.class));
                    break;
                case R.id.btn_save:
                    // An empty name does nothing: no toast and no save.
                    name = et_name.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        ApplianceModel appModel = appModelDao.queryByAppName(name);
                        // Accepts the name when no appliance has it, or in modify mode when it is
                        // unchanged. For example, modifying "TV" and keeping "TV" passes even
                        // though the lookup finds the old record.
                        if (appModel == null || (modifyFlag && name.equals(oldApplianceName))) {
                            // Create mode only sends the request; the appliance and buttons are
                            // stored later when MyReceiver gets the reply.
                            if (modifyFlag == false) {
                                GetAllButtons BMTemp = new GetAllButtons();
                                BMTemp.setBrandModelId(brandModelId);
                                BMTemp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                                BMTemp.setUserName(bizUtils.getCurrentUserName());
                                BMTemp.setType(54);
                                Command.sendMessageToBox(BMTemp);

                            } else {
                                if (oldApplianceName != null) {

                                    // The old model and its buttons are read on the main thread
                                    // before anything is deleted, so the snapshot survives the
                                    // deletes below.
                                    final ApplianceButtonDao applianceButtonDao = new ApplianceButtonDao(SaveCodeSearch.this);
                                    final ApplianceModelDao applianceModelDao = new ApplianceModelDao(SaveCodeSearch.this);
                                    final ApplianceModel applianceModel = applianceModelDao.queryByAppName(oldApplianceName);
                                    final List<ApplianceButton> buttons = applianceButtonDao.queryByAppName(oldApplianceName);
                                    // The brand name only passes through the chain. The map step
                                    // does all the work on an io thread, and the subscriber runs
                                    // on the main thread afterwards.
                                    Observable.just(applianceModel.getApplianceBrandName()).map(new Func1<String, Object>() {
                                        @Override
                                        public Object call(String appBrandName) {
                                            // Deleting on the box and locally before re-adding
                                            // means an unchanged name no longer exists when
                                            // addAppliance stores it again.
                                            bizUtils.deleteApplianceToBox(oldApplianceName);
                                            appModelDao.delete(applianceModel);
                                            applianceButtonDao.deleteByAppName(oldApplianceName);
                                            // Waits 200 ms after the deletes before re-adding; an
                                            // interruption is only logged and the re-add still
                                            // runs.
                                            try {
                                                Thread.sleep(200);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            // Keeps the old style name and status; everything else
                                            // comes from the shared fields, including the new
                                            // name.
                                            addAppliance(applianceModel.getApplianceStyleName(),applianceModel.getStatus());
                                            if (null != buttons && buttons.size() > 0) {
                                                // Each old button is copied under the new name with
                                                // the brand from the intent, marked as not studied,
                                                // stored locally and sent to the box. A null or
                                                // empty list copies nothing, but the appliance is
                                                // still re-added.
                                                for (ApplianceButton button : buttons) {
                                                    ApplianceButton appBtn = new ApplianceButton();
                                                    appBtn.setBrandName(brandName);
                                                    appBtn.setControlData(button.getControlData());
                                                    appBtn.setIsStudy(false);
                                                    appBtn.setApplianceName(name);
                                                    appBtn.setButtonId(button.getButtonId());
                                                    appBtn.setBtnType(2);
                                                    appBtn.setButtonName(button.getButtonName());
                                                    appBtnDao.add(appBtn);
                                                    SaveBtnToBox saveBtnToBox = new SaveBtnToBox();
                                                    saveBtnToBox.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                                                    saveBtnToBox.setUserName(bizUtils.getCurrentUserName());
                                                    saveBtnToBox.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                                                    saveBtnToBox.setButtonId(button.getButtonId());
                                                    saveBtnToBox.setButtonName(button.getButtonName());
                                                    saveBtnToBox.setMachineName(name);
                                                    saveBtnToBox.setStudyFlag("false");
                                                    saveBtnToBox.setCode(button.getControlData());
                                                    saveBtnToBox.setType(60);
                                                    Command.sendMessageToBox(saveBtnToBox);
                                                }
                                            }

                                            return appBrandName;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object o) {
                                                    Intent in = new Intent();
                                                    in.putExtra("appliance", applianceModel);
                                                    in.putExtra("type", 1);
                                                    in.setAction("com.galdefen.update_appliance_list");
                                                    sendBroadcast(in);
                                                    finish();
                                                }
                                            });
                                }
                                else {
                                    // Shows a toast saying the modification failed when modify
                                    // mode was entered without an old name.
                                    ToastUtil.ShowToastShort(SaveCodeSearch.this, "修改失败");
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the appliance from the shared fields and stores it locally, then sends it to the box.
     * Both callers run it off the main thread. The box CPU id is the old appliance's in modify
     * mode and the current one otherwise. A null or empty status falls back to the default for
     * appType, which is always the case on the create path since it passes null.
     */
    public void addAppliance(String brandModelName,String status) {
        ApplianceModel appModel = new ApplianceModel();
        appModel.setApplianceName(name);
        appModel.setIsStatyFlag(false);
        if (!TextUtils.isEmpty(roomName)) {
            appModel.setRoomName(roomName);
        }
        appModel.setApplianceBrandName(brandName);
        appModel.setApplianceTypeId(appType);
        appModel.setApplianceStyleName(brandModelName);
        appModel.setBoxCpuId(oldAppModel != null ? oldAppModel.getBoxCpuId() : bizUtils.getCurrentBoxCpuId());
        if (bindDeviceModel != null) {
            appModel.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
            appModel.setBindWay(bindDeviceModel.getBindWay());
            appModel.setBindDeviceNumber(bindDeviceModel.getBindDeviceNumber());
            appModel.setBindDeviceId(bindDeviceModel.getBindDeviceId());
        }
        if(TextUtils.isEmpty(status))
        appModel.setStatus(bizUtils.getDefaultApplianceStatus(appType));
        else appModel.setStatus(status);
        appModelDao.add(appModel);

        bizUtils.addApplianceToBox(roomName, name, appType, brandModelName, brandName, Const.ADD_APPLIANCE_TYPE_CODESEARCH
                , bindDeviceModel, oldAppModel != null ? oldAppModel.getBoxCpuId() : bizUtils.getCurrentBoxCpuId());
    }


    /**
     * On the search result, starts MyAsyTask and finishes every activity in
     * Const.applianceActivityList and this one. The task keeps running after finish and still
     * reads this activity's fields.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.galdefen_get_search_buttons_result")) {
                String msg = intent.getStringExtra("buttons");
                MyAsyTask tsk = new MyAsyTask(SaveCodeSearch.this, msg, Const.map);
                tsk.execute("");
                for (int i = 0; i < Const.applianceActivityList.size(); i++) {
                    Const.applianceActivityList.get(i).finish();
                }
                finish();
            }
        }


    }

    /**
     * Parses the box reply off the main thread and turns it into a stored appliance and its
     * buttons. mMap supplies button names keyed by button id.
     */
    class MyAsyTask extends AsyncTask<String, Void, Void> {
        private Context mContext;
        private String msg;
        private Map<Integer, String> mMap;

        public MyAsyTask(Context context, String msg, Map<Integer, String> map) {
            mContext = context;
            this.msg = msg;
            mMap = map;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The reply is expected to hold a brandModelButtonList array and a brandModel object
            // whose modelName becomes the style name.
            JSONObject jsobject = JSON.parseObject(msg);
            JSONArray arr = jsobject.getJSONArray("brandModelButtonList");
            String brandModelName = jsobject.getJSONObject("brandModel").getString("modelName");

            // A null status makes addAppliance use the default status for appType.
            addAppliance(brandModelName,null);

            // 等待添加完家电再添加按钮
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 添加按钮
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    ApplianceButton appBtn = new ApplianceButton();
                    appBtn.setBrandName(brandName);
                    appBtn.setControlData(obj.getString("code"));
                    appBtn.setIsStudy(false);
                    appBtn.setApplianceName(name);
                    appBtn.setButtonId(obj.getIntValue("buttonId"));
                    appBtn.setBtnType(2);
                    // The name is looked up by the raw buttonId value; an id with no map entry
                    // gives the button a null name, both here and on the box.
                    appBtn.setButtonName(mMap.get(obj.get("buttonId")));

                    appBtnDao.add(appBtn);
                    SaveBtnToBox saveBtnToBox = new SaveBtnToBox();
                    saveBtnToBox.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    saveBtnToBox.setUserName(bizUtils.getCurrentUserName());
                    saveBtnToBox.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    saveBtnToBox.setButtonId(obj.getIntValue("buttonId"));
                    saveBtnToBox.setButtonName(mMap.get(obj.get("buttonId")));
                    saveBtnToBox.setMachineName(name);
                    saveBtnToBox.setStudyFlag("false");
                    saveBtnToBox.setCode(obj.getString("code"));
                    saveBtnToBox.setType(60);
                    Command.sendMessageToBox(saveBtnToBox);
                }
            }
            // The broadcast carries the appliance re-read from the database under the new name,
            // and notifyToMain is then told that name.
            Intent in = new Intent();
            in.setAction("com.galdefen.update_appliance_list");
            in.putExtra("type", 1);
            in.putExtra("appliance", appModelDao.queryByAppName(name));
            sendBroadcast(in);
            BizUtils.notifyToMain(name);
            return null;
        }


    }
}
