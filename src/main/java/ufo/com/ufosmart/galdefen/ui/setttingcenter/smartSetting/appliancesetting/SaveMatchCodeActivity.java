/*
 * Lets the user save an appliance whose infrared codes come from a brand model the box already
 * knows. onCreate registers a receiver for two box replies and asks the box for the button
 * templates of this machine type (type 51). The "get_appliance_buttonlist" reply fills map with
 * button id to display name. When a room is picked and a new name is typed, save asks the box for
 * the model's buttons (type 54). The "search_buttons_result" reply starts MyAsyTask, which stores
 * the appliance and its buttons locally, sends them to the box and then closes the add-appliance
 * screens.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.GetAllButtons;
import ufo.com.ufosmart.galdefen.Entity.GetButtonModelEntity;
import ufo.com.ufosmart.galdefen.Entity.SaveApplianceEntity;
import ufo.com.ufosmart.galdefen.Entity.SaveBtnToBox;
import ufo.com.ufosmart.galdefen.adaper.deviceManager.PopupWindowAdapter;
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

public class SaveMatchCodeActivity extends Activity {

    private Button save;
    private BizUtils bizUtils;
    private ApplianceModelDao appModelDao;
    private ApplianceButtonDao appBtnDao;
    private int brandModelId;
    private int machineTypeId;
    private MyReceiver receiver;
    private Button select_room;
    private EditText et;
    private Handler handler;
    private PopupWindow popupwindow;
    private List<String> list;
    String roomName;
    private String modelName;
    Map<Integer, String> map = new HashMap<Integer, String>();
    private String brandName;
    private String applianceName;
    private List<DeviceModel> handSets = new ArrayList<DeviceModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_codesearch);
        // brandModelId defaults to 0 and machineTypeId to -1 when the starting Intent lacks the
        // extra; both are sent to the box unchanged.
        brandModelId = getIntent().getIntExtra("brandModelId", 0);
        brandName = getIntent().getStringExtra("brandName");
        modelName = getIntent().getStringExtra("modelName");
        machineTypeId = getIntent().getIntExtra("machineTypeId", -1);
        bizUtils = new BizUtils(this);
        appBtnDao = new ApplianceButtonDao(this);
        appModelDao = new ApplianceModelDao(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen_get_search_buttons_result");
        filter.addAction("com.galdefen.get_appliance_buttonlist");
        receiver = new MyReceiver();
        // The receiver must be registered before the type 51 request goes out, so that its reply
        // is not missed; onDestroy unregisters it.
        registerReceiver(receiver, filter);
        GetButtonModelEntity temp = new GetButtonModelEntity();
        temp.setType(51);
        temp.setMachineTypeId(machineTypeId);
        temp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
        temp.setUserName(bizUtils.getCurrentUserName());
        Command.sendMessageToBox(temp);
        // Bind data is copied from the handset chosen on the previous screen; if none was chosen,
        // bindDeviceModel stays null and the save message goes without bind fields.
        DeviceModel model = AddAppliance.handset;
        if (model != null) {
            bindDeviceModel = new ApplianceModel();
            bindDeviceModel = new ApplianceModel();
            bindDeviceModel.setBindBoxCpuId(model.getBoxCpuId());
            bindDeviceModel.setBindWay(model.getWay());
            bindDeviceModel.setBindDeviceNumber(model.getDeviceNumber());
            bindDeviceModel.setBindDeviceId(model.getDeviceId());
        }
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data;
                switch (msg.what) {
                    // The message carries the chosen row as "selIndex", an index into list; it
                    // also sets roomName, which the save check needs to be non-null.
                    case 1:
                        data = msg.getData();
                        int position = data.getInt("selIndex");
                        select_room.setText(list.get(position));
                        roomName = list.get(position);
                        popupwindow.dismiss();
                        break;
                    case 3:
                        ToastUtil.ShowToastShort(SaveMatchCodeActivity.this, "输入不能为空");
                        break;
                    case 4:
                        ToastUtil.ShowToastShort(SaveMatchCodeActivity.this, "家电名称已经存在");
                    default:
                        break;
                }
            }
        };
        initView();
        addListener();
        // The popup is built only after the first layout pass, because its list width is derived
        // from select_room's measured width; the click listener in addListener shows this window.
        final ViewTreeObserver viewTreeObserver = select_room.getViewTreeObserver();
        // 注册一个回调函数，当某个View下面所有的子视图都执行完之后就会回调OnGlobalLayoutListener这个类的onGlobalLayout方法，这里可以获得view的宽和高等属性
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * 当View树全局布局情况改变或View的一些可见状态发生改变时，ViewTreeObserver
             * 的OnGlobalLayout方法将被回调，这是获得一个View的大小的最好的时机
             */
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // 移除GlobalLayout事件,避免多次回调重复创建
                select_room.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //创建房间选择窗口
                initmPopWindowView(select_room.getWidth());
            }
        });
    }

    private void addListener() {
        select_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.showAsDropDown(v, 0, 5);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applianceName = et.getText().toString();
                // roomName is null until a room is picked from the popup, so an empty name or no
                // room gives the same "input cannot be empty" toast.
                if (roomName == null || TextUtils.isEmpty(applianceName)) {
                    handler.sendEmptyMessage(3);
                    return;
                }
                // Names must be unique in the local appliance table; a match shows the "name
                // already exists" toast and nothing is sent.
                ApplianceModel queryByAppName = appModelDao.queryByAppName(applianceName);
                if (queryByAppName == null) {
                    GetAllButtons allButtons = new GetAllButtons();
                    allButtons.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    allButtons.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    allButtons.setUserName(bizUtils.getCurrentUserName());
                    // The type 54 request with brandModelId is answered by the
                    // "search_buttons_result" broadcast, which does the actual saving.
                    allButtons.setType(54);
                    allButtons.setBrandModelId(brandModelId);
                    Command.sendMessageToBox(allButtons);
                } else {
                    handler.sendEmptyMessage(4);
                    return;
                }
            }
        });
    }

    private void initView() {
        select_room = (Button) findViewById(R.id.btn_selectRoom);
        RoomDao roomDao = new RoomDao(this);
        List<RoomModel> rooms = roomDao.queryAllRooms();
        list = new ArrayList<>();
        select_room.setText("请选择房间");
        // The room names keep the order returned by queryAllRooms, so a popup index maps straight
        // back into list.
        if (rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                list.add(rooms.get(i).getRoomName());
            }
        }
        save = (Button) findViewById(R.id.btn_save);
        et = (EditText) findViewById(R.id.et_appliace_name);
        DeviceDao deviceDao = new DeviceDao(this);
        // handSets begins with a placeholder entry named "current host", followed by any devices
        // returned for this id.
        List<DeviceModel> models = deviceDao.queryByDeviceId("15");
        DeviceModel dModel = new DeviceModel();
        dModel.setDeviceName("当前主机");
        handSets.add(dModel);
        if (models != null) {
            handSets.addAll(models);
        }

    }

    /**
     * Pairs with registerReceiver in onCreate, so the receiver lives exactly as long as the
     * activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.galdefen_get_search_buttons_result")) {
                /**
                 * 获取到具体的按键信息
                 */
                String msg = intent.getStringExtra("buttons");
                // The task gets the map by reference and applianceName as it stands now. It runs
                // in the background while this activity and the screens in
                // Const.applianceActivityList are finished just after.
                MyAsyTask task = new MyAsyTask(SaveMatchCodeActivity.this, msg, map, applianceName);
                task.execute("");
                for (int i = 0; i < Const.applianceActivityList.size(); i++) {
                    Const.applianceActivityList.get(i).finish();
                }
                finish();
            }
            if (action.equals("com.galdefen.get_appliance_buttonlist")) {
                String msg = intent.getStringExtra("Button");
                // Clearing first means a repeated reply replaces the button names instead of
                // merging with older ones.
                map.clear();
                JSONObject object = JSON.parseObject(msg);
                JSONArray btnArr = object.getJSONArray("buttonTempleteList");
                for (int i = 0; i < btnArr.size(); i++) {
                    JSONObject obj = btnArr.getJSONObject(i);
                    // These display names are later looked up by button id to name each saved
                    // button; an id missing here gives a null name.
                    map.put(obj.getInteger("buttonId"), obj.getString("disCh"));
                }
            }
        }

    }

    @SuppressWarnings("deprecation")
    public void initmPopWindowView(int width) {
        View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        // 创建PopupWindow实例
        popupwindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //控件处理
        popupwindow.setOutsideTouchable(true);
        // Setting a background drawable together with outside-touchable lets touches outside the
        // window dismiss it.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // The content fills the screen, so any touch on it closes the popup; returning false
        // leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                }
                return false;
            }
        });
        ListView listview = (ListView) customView.findViewById(R.id.listView_select);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
        // Example: if select_room's left edge is at 100 px and it is 300 px wide, the list gets a
        // left margin of 40 and a width of 320.
        layoutParams.leftMargin = select_room.getLeft() / 2 - 10;
        layoutParams.width = width + 20;
        listview.setLayoutParams(layoutParams);
        // The adapter receives the handler and the same list, and the handler's case 1 reads the
        // chosen index back from "selIndex".
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, handler, list);
        listview.setAdapter(adapter);
    }

    private ApplianceModel bindDeviceModel;

    class MyAsyTask extends AsyncTask<String, Void, Void> {
        private ApplianceButton appBtn;
        private Context mContext;
        private String msg;
        private Map<Integer, String> mMap;
        private String mApplianceName;

        public MyAsyTask(Context context, String msg, Map<Integer, String> map, String mApplianceName) {
            mContext = context;
            this.msg = msg;
            mMap = map;
            this.mApplianceName = mApplianceName;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The reply holds "brandModel", whose modelName becomes the style name, and
            // "brandModelButtonList", which holds the codes.
            JSONObject jsobject = JSON.parseObject(msg);
            JSONArray arr = jsobject.getJSONArray("brandModelButtonList");
            JSONObject obj1 = jsobject.getJSONObject("brandModel");
            String brandModelName = obj1.getString("modelName");
            ApplianceModel appModel = new ApplianceModel();
            appModel.setApplianceName(mApplianceName);
            appModel.setIsStatyFlag(false);
            appModel.setRoomName(roomName);
            appModel.setApplianceBrandName(brandName);
            appModel.setApplianceTypeId(machineTypeId);
            appModel.setApplianceStyleName(brandModelName);
            // The local appliance row is written before the box is told, using roomName, brandName
            // and machineTypeId read from the outer activity.
            appModelDao.add(appModel);
            /********
             * 保存家电到box
             */
            SaveApplianceEntity sTemp = new SaveApplianceEntity();
            sTemp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
            sTemp.setType(58);
            sTemp.setUserName(bizUtils.getCurrentUserName());
            sTemp.setMachineName(mApplianceName);
            sTemp.setRoomName(roomName);
            sTemp.setMachineTypeId(machineTypeId);
            sTemp.setModelName(brandModelName);
            sTemp.setBrandName(brandName);
            if (bindDeviceModel != null) {
                sTemp.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
                sTemp.setBindWay(bindDeviceModel.getBindWay());
                sTemp.setBindDeviceNumber(bindDeviceModel.getBindDeviceNumber());
                sTemp.setBindDeviceId(bindDeviceModel.getBindDeviceId());
            }
            // addType marks this appliance as added by style matching rather than by learning
            // codes.
            sTemp.setAddType(Const.ADD_APPLIANCE_TYPE_STYLEMATCH);
            Command.sendMessageToBox(sTemp);
            //保存按键
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    // Each button is stored locally and then sent to the box as a type 60 message
                    // with the same id, name and code.
                    ApplianceButton appBtn = new ApplianceButton();
                    appBtn.setBrandName(brandName);
                    appBtn.setControlData(obj.getString("code"));
                    appBtn.setIsStudy(false);
                    appBtn.setApplianceName(mApplianceName);
                    appBtn.setButtonId(obj.getIntValue("buttonId"));
                    appBtn.setBtnType(2);//风格匹配的按键
                    appBtn.setButtonName(mMap.get(obj.get("buttonId")));
                    appBtnDao.add(appBtn);
                    /**
                     * 保存按键到box
                     */
                    SaveBtnToBox btnToBox = new SaveBtnToBox();
                    btnToBox.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
                    btnToBox.setUserName(bizUtils.getCurrentUserName());
                    btnToBox.setButtonId(obj.getIntValue("buttonId"));
                    btnToBox.setButtonName(mMap.get(obj.get("buttonId")));
                    btnToBox.setMachineName(mApplianceName);
                    // The box message takes the study flag as the text "false", while the local
                    // row uses a boolean.
                    btnToBox.setStudyFlag("false");
                    btnToBox.setCode(obj.getString("code"));
                    btnToBox.setType(60);
                    btnToBox.setPhoneUid(bizUtils.getPhoneUid());
                    Command.sendJSONString(btnToBox);
                }
            }
            Intent in = new Intent();
            in.setAction("com.galdefen.update_appliance_list");
            in.putExtra("type", 1);
            // The appliance attached to the broadcast is read back from the database by name
            // rather than taken from appModel.
            in.putExtra("appliance", appModelDao.queryByAppName(mApplianceName));
            sendBroadcast(in);

            // notifyToMain gets the outer applianceName, which at this point equals mApplianceName
            // because the task was built with it.
            BizUtils.notifyToMain(applianceName);
            return null;
        }
    }
}
