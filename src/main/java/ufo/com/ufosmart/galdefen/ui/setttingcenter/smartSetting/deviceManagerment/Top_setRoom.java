/*
 * Lets the user rename a device and move it to another room, and gives devices with deviceId 04 or
 * 16 a button that opens ResetCurtainActivity. The device details arrive as a JSON string extra.
 * Rooms come from RoomDao and are offered in a popup list, whose selection reaches this activity's
 * handler as message 1. Pressing OK updates the stored device, sends a room-relation command and
 * returns the device's lookup keys as the result.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.deviceManager.PopupWindowAdapter;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.RelationRoom;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;

public class Top_setRoom extends Activity {
    private PopupWindow popupwindow;
    /**
     * Room names in query order; a popup position indexes straight into this list.
     */
    private List<String> list;
    private Button spinner;
    private Button ok;
    private Handler handler;
    private DeviceModel device;
    private EditText et_deviceName;
    private String deviceName;
    private String deviceId;
    private String number;
    private String boxCpuId;
    private String roomName;
    private String userName;
    private String currentBoxCpuId;
    private String way;
    private BizUtils bizUtils;
    private LinearLayout lin_reset;
    private Button btn_reset;
    private DeviceDao deviceDao;
    private RoomDao roomDao;
    /**
     * Room chosen for the device. It is preloaded with the current room, so OK keeps that room
     * unless another is picked; empty means no room.
     */
    private String roomNamesString="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicemana_changeroom);
        lin_reset = (LinearLayout) findViewById(R.id.lin_reset);
        btn_reset = (Button) findViewById(R.id.btn_resetCurtain);
        // InitData must run first, because the deviceId check below and initView both read the
        // values it parses.
        InitData();
        device = new DeviceModel();
        // Passed to PopupWindowAdapter. Message 1 carries the chosen index under selIndex; the
        // handler shows that name on the room button and closes the popup.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data;
                data = msg.getData();
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int position = data.getInt("selIndex");
                        spinner.setText(list.get(position));
                        roomNamesString = list.get(position);
                        popupwindow.dismiss();
                        break;
                }
            }
        };
        // Only these two device types get the travel-time reset. Its button passes the lookup keys
        // on and closes this screen, so unsaved edits here are dropped.
        if (deviceId.equals("04")||deviceId.equals("16")){
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Top_setRoom.this,ResetCurtainActivity.class);
                    intent.putExtra("deviceId",deviceId);
                    intent.putExtra("deviceNumber",number);
                    intent.putExtra("boxCpuId",boxCpuId);
                    intent.putExtra("way",way);
                    intent.putExtra("position",0);
                    startActivity(intent);
                    Top_setRoom.this.finish();
                }
            });
        }else {
            lin_reset.setVisibility(View.GONE);
            btn_reset.setVisibility(View.GONE);
        }
        // initView must come before addListener and the layout listener, which use the buttons it
        // looks up.
        initView();
        addListener();
        // The popup list is sized from the room button's width, which is known only after layout.
        // The listener removes itself so the popup is built once, and removeOnGlobalLayoutListener
        // needs API 16, hence the annotation.
        final ViewTreeObserver vto = spinner.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                spinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initmPopWindowView(spinner.getWidth());
            }
        });
    }

    private void InitData() {
        deviceDao = new DeviceDao(this);
        bizUtils = new BizUtils(this);
        userName = bizUtils.getCurrentUserName();
        currentBoxCpuId = bizUtils.getCurrentBoxCpuId();

        String jsonString = getIntent().getStringExtra("deviceinfo");
        JSONObject jsonObject = JSON.parseObject(jsonString);
        deviceId = jsonObject.getString("deviceId");
        number = jsonObject.getString("deviceNumber");
        way = JsonHelper.optString(jsonObject, "way");
        deviceName = jsonObject.getString("deviceName");
        boxCpuId = JsonHelper.optString(jsonObject,"boxCpuId");
        roomName = JsonHelper.optString(jsonObject, "roomName");
        // If there is no top-level roomName, the name is taken from a nested room object when one
        // is present.
        if (TextUtils.isEmpty(roomName)) {
            JSONObject room =jsonObject.getJSONObject("room");
            if (null != room) {
                roomName = JsonHelper.optString(room, "roomName");
            }
        }
        roomDao = new RoomDao(this);
    }

    public void initmPopWindowView(int with) {
        final View customView = getLayoutInflater().inflate(R.layout.popview_item, null, false);
        // 创建一个PopuWidow对象
        popupwindow = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());

        // A touch that reaches the backdrop view closes the popup; returning false still passes
        // the event on.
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
        // The list is 40 pixels wider than the button and offset by half the button's left edge
        // minus 10. A 300-wide button at left 100 gives width 340 and margin 40.
        layoutParams.width=with + 40;
        layoutParams.leftMargin=spinner.getLeft()/2-10;
        listview.setLayoutParams(layoutParams);
        PopupWindowAdapter adapter = new PopupWindowAdapter(this, handler, list);
        listview.setAdapter(adapter);
        }

    private void addListener() {
        ok.setOnClickListener(new MyclickListener());
        spinner.setOnClickListener(new MyclickListener());
    }

    private void initView() {
        et_deviceName = (EditText) findViewById(R.id.et_deviceName);
        et_deviceName.setText(deviceName);
        ok = (Button) findViewById(R.id.btn_ok_mana);
        spinner = (Button) findViewById(R.id.btn_selectRoom);
        RoomDao roomDao = new RoomDao(this);
        List<RoomModel> rooms = roomDao.queryAllRooms();
        list = new ArrayList<>();
        // Shows the current room or a prompt; roomNamesString is preloaded only when a room name
        // exists.
        if(roomName != null&&!roomName.equals("")){
            spinner.setText(roomName);
            roomNamesString = roomName;
        }else{
            spinner.setText("请选择房间");
        }
        // Names are added in the order queryAllRooms returns them, so index i in list is room i.
        if(rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                list.add(rooms.get(i).getRoomName());
            }
        }
    }


    class MyclickListener implements View.OnClickListener {
        /**
         * Room looked up by name on OK; because it is a field, it keeps its value between clicks
         * of this listener.
         */
        private RoomModel rModel;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_ok_mana:
                    String newRoomName = roomNamesString;
                    String devicenamString = et_deviceName.getText().toString();
                    // The device is reloaded from the database, so the edit is applied to the
                    // stored record.
                    DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, number, boxCpuId, way);
                    // An empty choice clears the device's room name.
                    if (TextUtils.isEmpty(newRoomName)) {
                        model.setRoomName(null);
                    } else {
                        model.setRoomName(newRoomName);
                        rModel = roomDao.queryByName(newRoomName);
                        if(rModel != null) {
                            rModel.setRoomName(newRoomName);
                        }
                    }
                    model.setDeviceName(devicenamString);
                    deviceDao.add(model);


                    // The command (type 7) carries a one-element device list with rModel attached
                    // as its room, plus the user, box and phone ids.
                    RelationRoom relationRoom = new RelationRoom();
                    List<DeviceModel> models = new ArrayList<>();
                    model.setRoom(rModel);
                    models.add(model);
                    relationRoom.setList(models);
                    relationRoom.setType(7);
                    relationRoom.setUserName(userName);
                    relationRoom.setCurrentBoxCpuId(currentBoxCpuId);
                    relationRoom.setPhoneUid(bizUtils.getPhoneUid());
                    Command.sendJSONString(relationRoom);

                    // The caller gets back the four keys needed to find the edited device again.
                    Intent intent = new Intent();
                    intent.putExtra("number",number);
                    intent.putExtra("deviceId",deviceId);
                    intent.putExtra("boxCpuId",boxCpuId);
                    intent.putExtra("way",way);
                    setResult(Activity.RESULT_OK,intent);
                    Top_setRoom.this.finish();
                    break;
                case R.id.btn_selectRoom:
                    // The room button toggles the popup, which drops 5 pixels below the button.
                    if (popupwindow!=null&&popupwindow.isShowing()){
                        popupwindow.dismiss();
                    }else {
                        popupwindow.showAsDropDown(v,0,5);
                    }
                    break;
            }
        }
    }
}
