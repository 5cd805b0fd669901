/*
 * Shows and controls the devices of one selected room: lights in a horizontal list, curtains as
 * ViewPager pages that each own a RoomCurtainThread, sensor readings as rows in a linear layout,
 * and appliances as radio buttons. initData reloads these lists from the DAOs for currentRoomName.
 * Updates from broadcasts, EventBus, the room popup and the curtain threads mostly reach the UI as
 * message codes handled by one main-thread Handler. Taps turn a DeviceModel or CurtainValueEntity
 * into a command through Command.sendJSONString and often persist it through DeviceDao. onCreate
 * registers the receiver and EventBus before building the views, and onDestroy unregisters both
 * and stops the curtain threads.
 */
package ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.CurtainEntity;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.adaper.MyViewPagerAdapter2;
import ufo.com.ufosmart.galdefen.bean.roomcontrol.SenceBean;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.ApplianceControlActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.CurtainValueEntity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.MySeekBar;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.widget.HorizontalListView;

public class RoomControl extends Activity implements View.OnClickListener {
    /**
     * Reassigned by every InitSence call to the two text views of the row being filled, so outside
     * that call they hold the last inflated row's views.
     */
    private TextView tv_name, tv_val, iv_roomlist;
    /**
     * Inflated again for every device in initData and for every new sensor in the receiver; only
     * the latest inflation is kept here.
     */
    private View senceView;
    private View curtainView;
    private HorizontalListView horizontalListView;
    private RoomLightAdapter roomLightAdapter;
    /**
     * Backs roomLightAdapter directly, so any add, remove or status edit must be followed by a
     * notify, which the code does by posting NOTIFI_LIGHT.
     */
    private List<DeviceModel> lightModels = new ArrayList<DeviceModel>();
    private ImageButton iv_back;
    private RadioGroup group;
    private MyReceiver receiver;
    private RelativeLayout rl_right, rl_sence;
    /**
     * All devices of the current room as returned by DeviceDao; cleared and refilled by each
     * initData call.
     */
    private List<DeviceModel> deviceModels;
    /**
     * One SenceBean per sensor device with its row view; positions in this list are the message
     * objects for CHANGE_SENCE_ROOM_RELATION and DELETE_SENSOR.
     */
    private List<SenceBean> sences = new ArrayList<SenceBean>();
    /**
     * Filled in the same ParseToRoomCurtainModel call that appends to curtainViewList, so entity j
     * and page j start out describing the same curtain.
     */
    private List<CurtainEntity> roomCurtainModels = new ArrayList<CurtainEntity>();
    private DeviceDao deviceDao;
    private BizUtils bizUtils;
    private String currtentUserName;
    private String currentBoxcpuId;
    private static final int MOVING_STOP = 0;
    private ViewPager vp_curtain;
    /**
     * Pages of the curtain ViewPager; each page's tag is its CurtainEntity, which setCheckTime
     * reads back.
     */
    private List<View> curtainViewList = new ArrayList<View>();
    private MyViewPagerAdapter2 curtainAdapter;
    private Context mcontext;
    private SimpleListPop popupWindow;
    private RoomDao roomDao = null;
    private List<RoomModel> rooms = null;
    /**
     * Message codes switched on by the handler; they must stay distinct from each other because
     * one switch dispatches all of them.
     */
    private static final int CHANGEROOMNAME = 5;
    private static final int UPDATESENSORINFO = 6;
    private static final int CHANGSEEKBARVAL = 8;
    private static final int CHANGE_CURTAIN_ROOM_RELATION = 9;
    private LinearLayout lin_sen, ll_curtain, ll_light,ll_appliance;
    private static final int CHANGE_DEVICEOFROOM_RELATION = 4;
    private static final int CHANGE_SENCE_ROOM_RELATION = 10;
    private SenceBean senceBean;
    private String currentRoomName = null;
    /**
     * Room names shown by the popup; a selected position indexes straight into this list, so it is
     * filled in onCreate before initPopWindow.
     */
    private List<String> roomList = new ArrayList<String>();
    /**
     * Screen height in pixels from BizUtils, passed to SimpleListPop when the popup is built.
     */
    private int height;
    private static final int DELETE_CURTAIN = 11;
    private static final int DELETE_SENSOR = 12;
    private static final int DELETE_ALL_DEVICE = 13;
    private static final int ADD_CURTAIN = 16;
    private static final int NOTIFI_LIGHT = 17;
    private ApplianceModelDao appModelDao;
    private List<ApplianceModel> applianceModels;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper and every case below runs on the UI thread even when posted from curtain threads.
     */
    private   Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roomsetting_nine);
        // These actions are the ones MyReceiver branches on; an action missing here would never
        // reach onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdefen.get_all_light_end");
        filter.addAction("com.galdefen.delete_device");
        filter.addAction("com.galdefen.add_new_light");
        filter.addAction("com.galdefen.exe_fail");
        filter.addAction("com.galdefen.changeLight_status");
        filter.addAction("com.galdefen.Change_deviceRelation_Room");
        filter.addAction("com.galdefen.delete_all_device");
        receiver = new MyReceiver();
        applianceModels=new ArrayList<ApplianceModel>();
        mcontext = this;
        // Registered before the handler is assigned; receiver callbacks run on the main thread
        // after onCreate returns, so the handler exists by the time onReceive uses it.
        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
        height=BizUtils.getPixHeight(this);
        rl_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        rl_right.setVisibility(View.VISIBLE);
        rl_right.setOnClickListener(this);
        // Local DAO that shadows the field; it is used only to read the room names for the popup.
        RoomDao roomDao = new RoomDao(mcontext);
        roomList.addAll(BizUtils.parseRoom(roomDao));
        initPopWindow();
        handler = new Handler(){
        	private int position;
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CHANGSEEKBARVAL:
                        // Expects obj to be a list whose first item is the CurtainEntity and arg1
                        // the new progress; this handler is given to every RoomCurtainThread in
                        // startCurtainThread.
                        List<Object> list = (List<Object>) msg.obj;
                        CurtainEntity curtainEntity = (CurtainEntity) (list.get(0));
                        MySeekBar seekbar = curtainEntity.getSeekBar();
                        TextView tv = ((CurtainEntity) list.get(0)).getTv_process();
                        int progress = msg.arg1;
                        seekbar.setProgress(progress);
                        tv.setText(progress + "");
                        break;
                    case UPDATESENSORINFO:
                        int sensorPosition = (int) msg.obj;
                        break;
                    case CHANGEROOMNAME:
                        // Rebuilds the whole screen for currentRoomName, which the popup or
                        // onMessge has just set: title, sensor rows, appliance buttons, then all
                        // device lists through initData.
                        iv_roomlist.setText(currentRoomName);
                        curtainAdapter.notifyDataSetChanged();
                        lin_sen.removeAllViews();
                        for (int i = 0; i < sences.size(); i++) {
                            lin_sen.addView(sences.get(i).getView());
                        }
                        // The radio group is emptied before new buttons are added so initData's
                        // child-count check sees only the new room's appliances.
                        group.removeAllViews();
                        applianceModels.clear();
                        applianceModels.addAll(appModelDao.queryByRoomName(currentRoomName));
                        int i=0;
                        for (final ApplianceModel appModel : applianceModels) {
                            i++;
                            RadioButton radioBtn =new RadioButton(RoomControl.this);
                          initRadioButton(radioBtn,appModel,i);
                        }
                       initData(currentRoomName);
                        // With no curtains the pager is emptied and handleMessage returns early,
                        // leaving the current adapter in place.
                        if(curtainViewList.size()==0){
                            vp_curtain.removeAllViews();
                            return;
                        }
                        // A fresh adapter over the rebuilt curtainViewList makes the pager
                        // re-create its pages instead of reusing ones from the previous room.
                        curtainAdapter = new MyViewPagerAdapter2(curtainViewList);
                        vp_curtain.setAdapter(curtainAdapter);
                        break;
                    case ADD_CURTAIN:
                        // Sent after a curtain page is appended in the receiver; rebinding a new
                        // adapter forces the pager to pick up the added page.
                        curtainAdapter = new MyViewPagerAdapter2(curtainViewList);
                        vp_curtain.setAdapter(curtainAdapter);
                        curtainAdapter.notifyDataSetChanged();
                        break;
                    case DELETE_CURTAIN:
                        // Posted by deleteCurtain once per removed curtain, with the index as obj;
                        // the adapter is rebuilt over the shortened page list.
                        curtainAdapter = new MyViewPagerAdapter2(curtainViewList);
                        vp_curtain.setAdapter(curtainAdapter);
                        curtainAdapter.notifyDataSetChanged();
                        break;
                    case CHANGE_DEVICEOFROOM_RELATION:
                    position = (int) msg.obj;
                        break;
                    case CHANGE_CURTAIN_ROOM_RELATION:
                        // obj is an index into roomCurtainModels; the label becomes room name
                        // followed by device name, as in ParseToRoomCurtainModel.
                        int curtainPosition = (int) msg.obj;
                        ((CurtainEntity) roomCurtainModels.get(curtainPosition)).getTv_name().setText(((CurtainEntity) roomCurtainModels.get(curtainPosition)).getRoomName() + ((CurtainEntity) roomCurtainModels.get(curtainPosition)).getDeviceName());
                        curtainAdapter.notifyDataSetChanged();
                        break;
                    case CHANGE_SENCE_ROOM_RELATION:
                        // obj is an index into sences; the label is rebuilt the same way from the
                        // bean's DeviceModel.
                        int sencePosition = (int) msg.obj;
                        sences.get(sencePosition).getSenceName().setText(sences.get(sencePosition).getDeviceModel().getRoomName() + sences.get(sencePosition).getDeviceModel().getDeviceName());
                        break;
                    case DELETE_SENSOR:
                        int delSorsorPo = (int) msg.obj;
                        // Only the row view is removed; the SenceBean stays in sences.
                        lin_sen.removeView(sences.get(delSorsorPo).getView());
                        break;
                    case DELETE_ALL_DEVICE:
                        // Clears the sensor rows, curtain pages and lights, then notifies both
                        // adapters so the emptied lists are shown.
                        lin_sen.removeAllViews();
                        curtainViewList.clear();
                        lightModels.clear();
                        curtainAdapter.notifyDataSetChanged();
                        roomLightAdapter.notifyDataSetChanged();
                        sences.clear();
                        break;
                    case NOTIFI_LIGHT:
                        // Single refresh point for the light list; click handlers, broadcasts and
                        // initData post this instead of notifying directly.
                        roomLightAdapter.notifyDataSetChanged();
                        curtainAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
        initView();
        addListener();
    }

    /**
     * Binds views and DAOs, picks the first stored room as the current one, builds the appliance
     * buttons, loads the room through initData and wires the light-list click. With no rooms
     * currentRoomName stays null and the queries run with a null name.
     */
    private void initView() {
    	ll_light = (LinearLayout) findViewById(R.id.ll_light);
    	rl_sence = (RelativeLayout) findViewById(R.id.rl_sence);
    	ll_curtain = (LinearLayout) findViewById(R.id.ll_curtain);
    	ll_appliance=(LinearLayout) findViewById(R.id.appliance_lin);
    	appModelDao=new ApplianceModelDao(this);
        group=(RadioGroup) findViewById(R.id.radioGroup);
        bizUtils = new BizUtils(mcontext);
        currtentUserName = bizUtils.getCurrentUserName();
        currentBoxcpuId = bizUtils.getCurrentBoxCpuId();
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListview);
        rooms = new ArrayList<RoomModel>();
        roomDao = new RoomDao(this);
        deviceDao = new DeviceDao(this);
        deviceModels = new ArrayList<DeviceModel>();
        rooms.addAll(roomDao.queryAllRooms());
        roomLightAdapter = new RoomLightAdapter(mcontext, lightModels);
        horizontalListView.setAdapter(roomLightAdapter);
        lin_sen = (LinearLayout) findViewById(R.id.lin_sence);
        vp_curtain = (ViewPager) findViewById(R.id.curtain_room);
        if (rooms.size() > 0) {
            String roomName = rooms.get(0).getRoomName();
            currentRoomName = roomName;
        }
        // The curtain adapter must exist before initData runs, because initData calls
        // notifyDataSetChanged on it.
        curtainAdapter = new MyViewPagerAdapter2(curtainViewList);
        vp_curtain.setAdapter(curtainAdapter);
        iv_back = (ImageButton) findViewById(R.id.btn_back);//返回
        TextView tv_title = (TextView) findViewById(R.id.tv_title_text);
        tv_title.setText("房间控制");
        iv_roomlist = (TextView) findViewById(R.id.iv_roomlist);
        iv_roomlist.setText(currentRoomName);
        for (int k = 0; k < sences.size(); k++) {
            lin_sen.addView(sences.get(k).getView());
        }
        //家电控制
		try {
			// If the appliance query throws, the message is logged and applianceModels stays
			// empty, so no appliance buttons are made.
			applianceModels.addAll(appModelDao.queryByRoomName(currentRoomName));
		} catch (Exception e) {
			LogUtil.Log(""+String.valueOf(RoomControl.class),e.getMessage());
		}
		int i=0;
	        for (final ApplianceModel appModel : applianceModels) {
	        	i++;
	        	RadioButton radioBtn =new RadioButton(mcontext);
	        	radioBtn.setTag(appModel.getApplianceName());
	        	initRadioButton(radioBtn,appModel,i);
			}
	        // Called after the buttons are added so group.getChildCount decides whether the
	        // appliance section is visible.
	        initData(currentRoomName);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Lights for which isChangeLight is true open ChangeProgress with the device as
                // JSON and its list position; the receiver's changeLight_status branch reads the
                // same position and device extras to update this list.
                boolean changeLight = BizUtils.isChangeLight(lightModels.get(position));
                if (changeLight) {
                    Intent intent = new Intent(mcontext, ChangeProgress.class);
                    intent.putExtra("device", (JSON.toJSONString(lightModels.get(position))));
                    intent.putExtra("position", position);
                    startActivity(intent);
                } else {
                    // Other lights toggle between "00" and "FF". The status is changed locally
                    // before the command is sent, and an exe_fail broadcast flips it back.
                    // Example: status "00" with online status "BD" becomes "FF", is sent with type
                    // 3, and the row is saved through deviceDao.add.
                    if (lightModels.get(position) != null && lightModels.get(position).getDeviceStatus() != null && "BD".equals(lightModels.get(position).getOnlineStatus())) {
                        if ("00".equalsIgnoreCase(lightModels.get(position).getDeviceStatus())) {
                            lightModels.get(position).setDeviceStatus("FF");
                            DeviceModel deviceModel = lightModels.get(position);
                            deviceModel.setType(3);
                            deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                            deviceModel.setUserName(bizUtils.getCurrentUserName());
                            deviceModel.setPhoneUid(new BizUtils(mcontext).getPhoneUid());
                            Command.sendJSONString(deviceModel);
                        } else {
                            lightModels.get(position).setDeviceStatus("00");
                            DeviceModel deviceModel = lightModels.get(position);
                            deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                            deviceModel.setUserName(bizUtils.getCurrentUserName());
                            deviceModel.setType(4);
                            deviceModel.setPhoneUid(new BizUtils(mcontext).getPhoneUid());
                            Command.sendJSONString(deviceModel);
                        }
                        deviceDao.add(lightModels.get(position));
                    } else if (lightModels.get(position) != null && lightModels.get(position).getDeviceStatus() != null && "00".equalsIgnoreCase(lightModels.get(position).getDeviceStatus())) {
                        lightModels.get(position).setDeviceStatus("FF");
                        DeviceModel deviceModel = lightModels.get(position);
                        deviceModel.setType(3);
                        deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        deviceModel.setUserName(bizUtils.getCurrentUserName());
                        deviceModel.setPhoneUid(new BizUtils(mcontext).getPhoneUid());
                        Command.sendJSONString(deviceModel);
                    } else {
                        lightModels.get(position).setDeviceStatus("00");
                        DeviceModel deviceModel = lightModels.get(position);
                        deviceModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
                        deviceModel.setUserName(bizUtils.getCurrentUserName());
                        deviceModel.setType(4);
                        deviceModel.setPhoneUid(new BizUtils(mcontext).getPhoneUid());
                        Command.sendJSONString(deviceModel);
                    }
                    handler.sendEmptyMessage(NOTIFI_LIGHT);
                }
            }
        });
    }
    /**
     * 初始化可点击的button
     * @param radioBtn
     * @param appModel
     * @param i
     */
    public void initRadioButton(final RadioButton radioBtn, final ApplianceModel appModel, int i){
    	// Only appliances whose type id maps to a positive drawable resource get a button; for any
    	// other id nothing is added to the group.
    	int res = BizUtils.getCheckApplianceLogo(appModel.getApplianceTypeId());
		if(res>0){
			Drawable drawable = getResources().getDrawable(res);
			radioBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        	radioBtn.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            radioBtn.setText(appModel.getApplianceName());
            radioBtn.setGravity(Gravity.CENTER);
            radioBtn.setTag(appModel.getApplianceName());
            radioBtn.setPadding(1, 1, 1, 1);
            radioBtn.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				//跳转到控制界面
    				//根据applianceType的值来判断要跳转的界面
    				switch (appModel.getApplianceTypeId()) {
    					case 1:
    						startAct(1, String.valueOf(radioBtn.getTag()));
    						break;
    					case 2:
    						startAct(2, String.valueOf(radioBtn.getTag()));
    						break;
    					case 3:
    						startAct(3, String.valueOf(radioBtn.getTag()));
    						break;
    					case 4:
    						startAct(4, String.valueOf(radioBtn.getTag()));
    						break;
    					case 5:
    						startAct(5, String.valueOf(radioBtn.getTag()));
    						break;
    					case 6:
    						startAct(6, String.valueOf(radioBtn.getTag()));
    						break;
    					case 7:
    						startAct(7, String.valueOf(radioBtn.getTag()));
    						break;
    					case 9:
    						startAct(9, String.valueOf(radioBtn.getTag()));
    						break;
    					case 10:
    						startAct(10, String.valueOf(radioBtn.getTag()));
    						break;
    					case 11:
    						startAct(11, String.valueOf(radioBtn.getTag()));
    						break;
    		
    					default:
    						break;
    					}
    				}
    		});
            group.addView(radioBtn);
	}
    }
    public void startAct(int type,String applianceName){
		// ApplianceControlActivity receives the type under "appType" and the name under
		// "applianceName".
		Intent intent =new Intent(this,ApplianceControlActivity.class);
		intent.putExtra("appType", type);
		intent.putExtra("applianceName", applianceName);
		startActivity(intent);
	}
    public void initData(String roomName) {
        // Everything from the previous room is dropped first; each old curtain thread gets its run
        // flag cleared before its entity is discarded.
        deviceModels.clear();
        sences.clear();
        curtainViewList.clear();
        for (CurtainEntity oldCurtain : roomCurtainModels) {
            oldCurtain.getCurtainThread().setRunFlag(false);
        }
        roomCurtainModels.clear();
        lightModels.clear();
        List<DeviceModel> dModels = deviceDao.queryByRoomName(roomName);
        // A null DAO result is treated as an empty room, so every section below ends up hidden.
        if (dModels == null) {
            dModels = new ArrayList<DeviceModel>();
        }
        deviceModels.addAll(dModels);
        if (deviceModels.size() > 0) {
            for (int i = 0; i < deviceModels.size(); i++) {
                DeviceModel d = deviceModels.get(i);
                // Every device is stamped with the current box id and user name, then offered to
                // all three parsers: lights by isLight, sensors by id in InitSence, curtains by id
                // in ParseToRoomCurtainModel.
                d.setCurrentBoxCpuId(currentBoxcpuId);
                senceView = LayoutInflater.from(this).inflate(R.layout.roomcontrol_senceitem, null);
                d.setUserName(currtentUserName);
                boolean isLight = BizUtils.isLight(d.getDeviceId());
                if (isLight) {
                    lightModels.add(d);
                }
                InitSence(d, senceView);
                InitCurtain(d);//窗帘解析
            }
        }
        // The sensor rows are rebuilt from the freshly filled sences list.
        lin_sen.removeAllViews();
        for (SenceBean bean : sences) lin_sen.addView(bean.getView());
        // Each section is shown only when it has content: lights, curtain pages, sensor rows and
        // appliance buttons respectively.
        if (lightModels.size() > 0) {
            ll_light.setVisibility(View.VISIBLE);
        } else {
            ll_light.setVisibility(View.GONE);
        }
        if (curtainViewList.size() > 0) {
            ll_curtain.setVisibility(View.VISIBLE);
        } else {
            ll_curtain.setVisibility(View.GONE);
        }
        if (lin_sen != null && lin_sen.getChildCount() > 0) {
            rl_sence.setVisibility(View.VISIBLE);
        } else {
            rl_sence.setVisibility(View.GONE);
        }
        if (group.getChildCount() > 0) {
        	ll_appliance.setVisibility(View.VISIBLE);
        } else {
        	ll_appliance.setVisibility(View.GONE);
        }
        curtainAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(NOTIFI_LIGHT);
    }

    public void InitCurtain(DeviceModel deviceModel) {
        ParseToRoomCurtainModel(deviceModel);
    }

    public void startCurtainThread(CurtainEntity curtainEntity) {
        // The thread is locked before it starts; the curtain click listeners unlock it and hand it
        // the entity through addModel and removeModel. It gets the handler for posting back to the
        // UI.
        RoomCurtainThread thread = new RoomCurtainThread();
        thread.Lock();
        thread.setRunFlag(true);
        thread.setHandler(handler);
        thread.start();
        curtainEntity.setCurtainThread(thread);
    }

    public void ParseToRoomCurtainModel(final DeviceModel deviceModel) {
        // Only device ids "04" and "16" are handled as curtains; all other devices leave this
        // method untouched.
        if (deviceModel.getDeviceId().equals("04") || deviceModel.getDeviceId().equals("16")) {
            deviceModel.setCurrentBoxCpuId(currentBoxcpuId);
            deviceModel.setUserName(currtentUserName);
            final CurtainEntity curtainEntity = new CurtainEntity();
            startCurtainThread(curtainEntity);
            curtainEntity.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
            curtainEntity.setBoxCpuId(deviceModel.getBoxCpuId());
            curtainEntity.setWay(deviceModel.getWay());
            curtainEntity.setDeviceId(deviceModel.getDeviceId());
            curtainEntity.setDeviceNumber(deviceModel.getDeviceNumber());
            curtainView = LayoutInflater.from(this).inflate(R.layout.curtainsitem, null);
            // The entity is stored as the page tag so setCheckTime can find it from the page list.
            curtainView.setTag(curtainEntity);
            curtainViewList.add(curtainView);
            ImageView iv_left = (ImageView) curtainView.findViewById(R.id.curtain_left_img);
            ImageView iv_right = (ImageView) curtainView.findViewById(R.id.curtain_right_img);
            TextView tv_name = (TextView) curtainView.findViewById(R.id.curtain_left_text);
            TextView tv_progress = (TextView) curtainView.findViewById(R.id.curtain_right_text);
            MySeekBar seekBar = (MySeekBar) curtainView.findViewById(R.id.mypresss);
            // Seekbar, progress text and entity all start from the stored process value, which
            // sendProcessValueToHost saves on each stop.
            seekBar.setProgress(deviceModel.getProcessValue());
            tv_name.setText(deviceModel.getRoomName() + deviceModel.getDeviceName());
            tv_progress.setText(deviceModel.getProcessValue() + "");
            curtainEntity.setProcess(deviceModel.getProcessValue());
            curtainEntity.setSeekBar(seekBar);
            curtainEntity.setTv_name(tv_name);
            curtainEntity.setTime(deviceModel.getCheckTime());
            curtainEntity.setTv_process(tv_progress);
            curtainEntity.setRoomName(deviceModel.getRoomName());
            curtainEntity.setDeviceName(deviceModel.getDeviceName());
            // removingTag tracks the curtain button state: 0 idle, -1 after the left button, 1
            // after the right button.
            curtainEntity.setRemovingTag(0);
            iv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	
                    // A non-positive time opens ResetCurtainActivity with the curtain's
                    // identifiers instead of sending commands; onMessge later stores a new time.
                    if (curtainEntity.getTime() > 0) {
                        // From 1 the left button switches to -1: type 4 is sent, the current
                        // progress is reported, and the entity is removed and re-added to the
                        // thread.
                        if (curtainEntity.getRemovingTag() == 1) {
                            curtainEntity.setRemovingTag(-1);
                            deviceModel.setType(4);
                            Command.sendJSONString(deviceModel);
                            sendProcessValueToHost(curtainEntity);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().removeModel(curtainEntity);
                            curtainEntity.getCurtainThread().addModel(curtainEntity);
                        } else if (curtainEntity.getRemovingTag() == 0) {
                            curtainEntity.setRemovingTag(-1);
                            deviceModel.setType(4);
                            Command.sendJSONString(deviceModel);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().addModel(curtainEntity);
                        } else if (curtainEntity.getRemovingTag() == -1) {
                            curtainEntity.setRemovingTag(0);
                            deviceModel.setType(14);
                            deviceModel.setProcessValue(curtainEntity.getProcess());
                            Command.sendJSONString(deviceModel);
                            sendProcessValueToHost(curtainEntity);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().removeModel(curtainEntity);
                        } else {
                            Intent resetCIntent = new Intent(mcontext, ResetCurtainActivity.class);
                            resetCIntent.putExtra("deviceId", deviceModel.getDeviceId());
                            resetCIntent.putExtra("deviceNumber", deviceModel.getDeviceNumber());
                            resetCIntent.putExtra("boxCpuId", deviceModel.getBoxCpuId());
                            resetCIntent.putExtra("way", deviceModel.getWay());
                            startActivity(resetCIntent);
                        }
                    } else {
                        Intent resetCIntent = new Intent(mcontext, ResetCurtainActivity.class);
                        resetCIntent.putExtra("deviceId", deviceModel.getDeviceId());
                        resetCIntent.putExtra("deviceNumber", deviceModel.getDeviceNumber());
                        resetCIntent.putExtra("boxCpuId", deviceModel.getBoxCpuId());
                        resetCIntent.putExtra("way", deviceModel.getWay());
                        startActivity(resetCIntent);
                    }
                }
            });
            iv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (curtainEntity.getTime() > 0) {
                        // Pressing right while at 1 returns to 0. Type 14 is sent first with the
                        // old process value and then again after it is replaced by the entity's
                        // current process; the progress is saved and the entity leaves the thread.
                        if (curtainEntity.getRemovingTag() == 1) {
                            deviceModel.setType(14);
                            Command.sendJSONString(deviceModel);
                            curtainEntity.setRemovingTag(0);
                            deviceModel.setProcessValue(curtainEntity.getProcess());
                            deviceModel.setType(14);
                            Command.sendJSONString(deviceModel);
                            sendProcessValueToHost(curtainEntity);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().removeModel(curtainEntity);
                        } else if (curtainEntity.getRemovingTag() == 0) {
                            curtainEntity.setRemovingTag(1);
                            deviceModel.setType(3);
                            Command.sendJSONString(deviceModel);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().addModel(curtainEntity);
                        } else if (curtainEntity.getRemovingTag() == -1) {
                            curtainEntity.setRemovingTag(1);
                            deviceModel.setType(3);
                            Command.sendJSONString(deviceModel);
                            curtainEntity.getCurtainThread().unLock();
                            curtainEntity.getCurtainThread().removeModel(curtainEntity);
                            curtainEntity.getCurtainThread().addModel(curtainEntity);
                        }
                    } else {
                        Intent resetCIntent = new Intent(mcontext, ResetCurtainActivity.class);
                        resetCIntent.putExtra("deviceId", deviceModel.getDeviceId());
                        resetCIntent.putExtra("deviceNumber", deviceModel.getDeviceNumber());
                        resetCIntent.putExtra("boxCpuId", deviceModel.getBoxCpuId());
                        resetCIntent.putExtra("way", deviceModel.getWay());
                        startActivity(resetCIntent);
                    }
                }
            });
            roomCurtainModels.add(curtainEntity);
        }
    }

    /**
     * Runs on the main thread for events posted with this tag. Only TYPE_CURTAIN_TIME_RESET is
     * handled: its other object carries the new check time, which is saved on the stored row,
     * pushed to matching pages, and then CHANGEROOMNAME reloads the whole room from the DAO.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_UFO_SMART")
    public void onMessge(EventBusEntity eventBusEntity) {
        if ("TYPE_CURTAIN_TIME_RESET".equals(eventBusEntity.getType())) {
            DeviceModel model = (DeviceModel) eventBusEntity.getOtherObject();
            System.out.print("收到校准时间:" + model.getCheckTime());
            int position = (int) eventBusEntity.getObject();
            DeviceModel model1 = deviceDao.queryByModel(model);
            model1.setCheckTime(model.getCheckTime());
            deviceDao.add(model1);
            setCheckTime(model1);
            handler.sendEmptyMessage(CHANGEROOMNAME);
        }
    }

    public void setCheckTime(DeviceModel deviceModel) {
        // po tracks the index alongside the for-each, so the same page's tag is written back. A
        // curtain matches only when device id, number, way and box id are all equal.
        int po = 0;
        for (View view : curtainViewList) {
            CurtainEntity curtainEntity = (CurtainEntity) view.getTag();
            if (curtainEntity.getDeviceId().equals(deviceModel.getDeviceId()) && curtainEntity.getDeviceNumber().equals(deviceModel.getDeviceNumber()) &&
                    curtainEntity.getWay().equals(deviceModel.getWay()) && curtainEntity.getBoxCpuId().equals(deviceModel.getBoxCpuId())) {
                curtainEntity.setTime(deviceModel.getCheckTime());
                curtainViewList.get(po).setTag(curtainEntity);
            }
            po++;
        }
    }

    public void sendProcessValueToHost(CurtainEntity entity) {
        // Reports the entity's current process to the host as a type 74 command, then saves the
        // same value on the stored DeviceModel so the next initData restores the seekbar from it.
        CurtainValueEntity process = new CurtainValueEntity();
        process.setDeviceId(entity.getDeviceId());
        process.setDeviceNumber(entity.getDeviceNumber());
        process.setWay(entity.getWay());
        process.setBoxCpuId(entity.getBoxCpuId());
        process.setProcessValue(entity.getProcess());
        process.setUserName(bizUtils.getCurrentUserName());
        process.setType(74);
        process.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
        process.setPhoneUid(bizUtils.getPhoneUid());
        Command.sendJSONString(process);
        DeviceModel model = deviceDao.queryByIdAndNumberAndBoxCpuId(entity.getDeviceId(), entity.getDeviceNumber(), entity.getBoxCpuId(), entity.getWay());
        model.setProcessValue(entity.getProcess());
        deviceDao.add(model);
    }

    /**
     * Adds a sensor row only for device ids "09", "0A", "07" and "08"; for other ids the text view
     * fields are still repointed at the given view, but nothing is added.
     */
    public void InitSence(DeviceModel d, View senceView) {
        tv_name = (TextView) senceView.findViewById(R.id.tv_senceName);
        tv_val = (TextView) senceView.findViewById(R.id.tv_senceVal);
        if ("09".equals(d.getDeviceId())) {
            senceBean = new SenceBean();
            senceBean.setDeviceModel(d);
            tv_name.setText(d.getRoomName() + d.getDeviceName());
            String sunLight = d.getSunLight();
            String sunLightLevel = BizUtils.getSunLightLevel(sunLight);
            tv_val.setText(sunLightLevel);
            senceBean.setSenceVal(tv_val);
            senceBean.setSenceName(tv_name);
            senceBean.setView(senceView);
            sences.add(senceBean);
        } else if ("0A".equals(d.getDeviceId())) {
            senceBean = new SenceBean();
            senceBean.setDeviceModel(d);
            tv_name.setText(d.getRoomName() + d.getDeviceName());
            // Temperature and humidity are hex strings parsed base 16, e.g. "1A" gives 26 and "3C"
            // gives 60. The row is added only when both are non-null, and a non-hex value throws
            // NumberFormatException.
            if (d.getTemperature() != null && d.getHumidity() != null) {
                int tempreture = Integer.parseInt(d.getTemperature(), 16);
                int weat = Integer.parseInt(d.getHumidity(), 16);
                tv_val.setText("温度：" + tempreture + "  湿度：" + weat);
                senceBean.setSenceName(tv_name);
                senceBean.setSenceVal(tv_val);
                senceBean.setView(senceView);
                sences.add(senceBean);
            }
        } else if ("07".equals(d.getDeviceId())) {
            senceBean = new SenceBean();
            senceBean.setDeviceModel(d);
            tv_name.setText(d.getRoomName() + d.getDeviceName());
            String airQua = d.getAriQuality();
            tv_val.setText(BizUtils.getAirQuaLevel(airQua));
            System.out.println("空气质量__:" + airQua);
            senceBean.setSenceName(tv_name);
            senceBean.setSenceVal(tv_val);
            senceBean.setView(senceView);
            sences.add(senceBean);
        } else if ("08".equals(d.getDeviceId())) {
            senceBean = new SenceBean();
            senceBean.setDeviceModel(d);
            System.out.println(tv_name + "tv_name");
            tv_name.setText(d.getRoomName() + d.getDeviceName());
            tv_val.setText(BizUtils.getPM25Level(d.getPm25()));
            senceBean.setSenceName(tv_name);
            senceBean.setSenceVal(tv_val);
            senceBean.setView(senceView);
            sences.add(senceBean);
        }
    }

    private void addListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_roomlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The room popup is shown centered over the root view; choosing a room goes
            	// through initPopWindow's callback.
            	popupWindow
				.showAtLocation((View) findViewById(R.id.rootview),
						Gravity.CENTER, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar right area opens WizardSetActivity_Step2 with roomSetting set to 0.
            case R.id.rl_title_right: {
                Intent intent = new Intent(mcontext, WizardSetActivity_Step2.class);
                intent.putExtra("roomSetting", 0);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Removes every light whose id, number and way match case-insensitively and whose box id
     * matches exactly. Matches are collected first and removed afterwards so the index loop never
     * sees a shrinking list. result is never reassigned, so -1 is returned.
     */
    public int deleteLight(String deviceId, String deviceNumber, String boxCpuId, String way) {
        List<DeviceModel> lightTemps = new ArrayList<DeviceModel>();
        int result = -1;
        for (int i = 0; i < lightModels.size(); i++) {
            DeviceModel deviceModel = lightModels.get(i);
            if (deviceId.equalsIgnoreCase(deviceModel.getDeviceId())
                    && deviceNumber
                    .equalsIgnoreCase(deviceModel
                            .getDeviceNumber()) && boxCpuId.equals(deviceModel.getBoxCpuId()) && way.equalsIgnoreCase(deviceModel.getWay())) {
                lightTemps.add(lightModels.get(i));
            }
        }
        lightModels.removeAll(lightTemps);
        handler.sendEmptyMessage(NOTIFI_LIGHT);
        return result;
    }

    /**
     * For each curtain whose id, number, box id and way match exactly, its page is removed, its
     * thread's run flag is cleared and handlerType is posted with its index; the matched entities
     * leave roomCurtainModels after the loop.
     */
    public void deleteCurtain(String deviceId, String deviceNumber, String boxCpuId, final int handlerType, String way) {
        List<CurtainEntity> roomCurtainTemps = new ArrayList<CurtainEntity>();
        for (int j = 0; j < roomCurtainModels.size(); j++) {
            if (deviceId.equals(roomCurtainModels.get(j).getDeviceId())
                    && deviceNumber.equals(roomCurtainModels.get(j)
                    .getDeviceNumber()) && boxCpuId.equals(roomCurtainModels.get(j).getBoxCpuId()) && way.equals(roomCurtainModels.get(j).getWay())) {
                curtainViewList.remove(j);
                roomCurtainModels.get(j).getCurtainThread().setRunFlag(false);
                roomCurtainTemps.add(roomCurtainModels.get(j));
                sendHandlerMessage(handlerType, j);
            }
        }
        roomCurtainModels.removeAll(roomCurtainTemps);
        roomCurtainTemps.clear();
    }

    /**
     * Returns the index of the first model matching id and number case-insensitively, box id
     * exactly and way by TextUtils.equals, so a null way matches only a null way. Example: a match
     * at index 2 returns 2; no match returns -1.
     */
    public static int checkIsexist(List<DeviceModel> model, String deviceId,
                                   String deviceNumber, String boxCpuId, String way) {
        int result = -1;
        for (int i = 0; i < model.size(); i++) {
            DeviceModel deviceModel = model.get(i);
            if (deviceId.equalsIgnoreCase(deviceModel.getDeviceId())
                    && deviceNumber.equalsIgnoreCase(deviceModel.getDeviceNumber())
                    && boxCpuId.equals(deviceModel.getBoxCpuId())
                    && TextUtils.equals(way, deviceModel.getWay())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Same search as checkIsexist over the sensor beans' models, without comparing way.
     */
    public static int checkSenceIsexist(List<SenceBean> sences, String deviceId,
                                        String deviceNumber, String boxCpuId) {
        int result = -1;
        for (int i = 0; i < sences.size(); i++) {
            DeviceModel deviceModel = sences.get(i).getDeviceModel();
            if (deviceId.equalsIgnoreCase(deviceModel.getDeviceId())
                    && deviceNumber.equalsIgnoreCase(deviceModel.getDeviceNumber()) && boxCpuId.equals(deviceModel.getBoxCpuId())) {
                result = i;
                break;
            }
        }
        return result;
    }

    public void initPopWindow(){
    	// The selected position indexes roomList; the chosen name becomes currentRoomName and
    	// CHANGEROOMNAME rebuilds the screen for it.
    	popupWindow=new SimpleListPop(mcontext, new SimpleListPop.SelectPos() {
			
			@Override
			public void select(int pos, int from) {
				
				String roomNamestr=roomList.get(pos);
    			popupWindow.dismiss();
    			currentRoomName=roomNamestr;
                handler.sendEmptyMessage(CHANGEROOMNAME);
				
			}
		},roomList,
				height,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sences.clear();
        curtainViewList.clear();
        sences.clear();
        // The receiver and the EventBus subscription are released here, and each curtain thread
        // gets its run flag cleared.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        for (CurtainEntity curtainEntity : roomCurtainModels) {
            curtainEntity.getCurtainThread().setRunFlag(false);
        }
    }

    public void sendHandlerMessage(int what, int obj) {
        // obtainMessage reuses a pooled Message; the int obj is boxed to Integer, which the
        // handler's (int) casts unbox.
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // delete_all_device clears all lists through DELETE_ALL_DEVICE.
            if ("com.galdefen.delete_all_device".equals(action)) {
                handler.sendEmptyMessage(DELETE_ALL_DEVICE);
            }else if("com.galdefen.changeLight_status".equalsIgnoreCase(action)){
				String statusString=intent.getStringExtra("changelight_status");
				String device = intent.getStringExtra("device");
				// The position from ChangeProgress is bounds-checked against lightModels; an
				// out-of-range or missing (-1) position is ignored.
				int position = intent.getIntExtra("position", -1);
				if (position >= 0 && position < lightModels.size()) {
					JSONObject object = JSON.parseObject(device);
					String onlineStatus = JsonHelper.optString(object, "onlineStatus");
					lightModels.get(position).setDeviceStatus(statusString);
					lightModels.get(position).setOnlineStatus(onlineStatus);
					handler.sendEmptyMessage(NOTIFI_LIGHT);
				}
			}
            // The device list is processed only when more than 1500 ms have passed since
            // Const.ClickTime. Example: ClickTime 10000 and now 11200 gives 1200, so the broadcast
            // is skipped.
            if ((System.currentTimeMillis() - Const.ClickTime > 1500) && "com.galdefen.get_all_light_end".equals(action)) {
                String jsString = intent.getStringExtra("alldevice_finish");
                JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(jsString);
                JSONArray array = jsonObject.getJSONArray("list");
                for (int k = 0; k < array.size(); k++) {
                    String deviceId = array.getJSONObject(k).getString("deviceId");
                    String deviceNumber = array.getJSONObject(k).getString("deviceNumber");
                    String onlineStatus = array.getJSONObject(k).getString("onlineStatus");
                    String boxCpuId = array.getJSONObject(k).getString("boxCpuId");
                    String deviceName = array.getJSONObject(k).getString("deviceName");
                    String roomName = array.getJSONObject(k).getString("roomName");
                    String way = JsonHelper.optString(array.getJSONObject(k), "way");
                    String deviceStatus = array.getJSONObject(k).getString("deviceStatus");
                    // Only entries whose room name equals the current room are used; entries for
                    // other rooms are skipped.
                    if (roomName != null && roomName.equals(currentRoomName)) {
                        if (BizUtils.isLight(deviceId)) {
                            // New lights are appended; a known light is updated only when its
                            // status string differs from the stored one.
                            int isExis = checkIsexist(lightModels, deviceId, deviceNumber, boxCpuId, way);
                            if (isExis == -1) {
                                DeviceModel deviceModel = new DeviceModel();
                                deviceModel.setDeviceId(deviceId);
                                deviceModel.setDeviceNumber(deviceNumber);
                                deviceModel.setWay(way);
                                deviceModel.setDeviceStatus(deviceStatus);
                                deviceModel.setOnlineStatus(onlineStatus);
                                deviceModel.setBoxCpuId(boxCpuId);
                                deviceModel.setCurrentBoxCpuId(currentBoxcpuId);
                                deviceModel.setDeviceName(deviceName);
                                lightModels.add(deviceModel);
                                roomLightAdapter.notifyDataSetChanged();
                            } else {
                                if (!deviceStatus.equals(lightModels.get(isExis).getDeviceStatus())) {
                                    lightModels.get(isExis).setDeviceStatus(deviceStatus);
                                    lightModels.get(isExis).setOnlineStatus(onlineStatus);
                                    roomLightAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            // Non-light entries are matched against sensors by id, number and box
                            // id. A new one gets only its own reading field before InitSence adds
                            // a bean. For a known one the reading is updated and UPDATESENSORINFO
                            // is posted with its index.
                            int isSenceExis = checkSenceIsexist(sences, deviceId, deviceNumber, boxCpuId);
                            if (isSenceExis == -1) {
                                DeviceModel deviceModel = new DeviceModel();
                                deviceModel.setDeviceId(deviceId);
                                deviceModel.setDeviceNumber(deviceNumber);
                                deviceModel.setBoxCpuId(boxCpuId);
                                deviceModel.setOnlineStatus(onlineStatus);
                                senceView = LayoutInflater.from(RoomControl.this).inflate(R.layout.roomcontrol_senceitem, null);
                                if ("09".equals(deviceId)) {
                                    String sunlight = array.getJSONObject(k).getString("sunLight");
                                    deviceModel.setSunLight(sunlight);
                                    InitSence(deviceModel, senceView);
                                } else if ("08".equals(deviceId)) {
                                    String pm25 = array.getJSONObject(k).getString("pm25");
                                    deviceModel.setPm25(pm25);
                                    InitSence(deviceModel, senceView);
                                } else if ("07".equals(deviceId)) {
                                    String ariQuality = array.getJSONObject(k).getString("ariQuality");
                                    deviceModel.setAriQuality(ariQuality);
                                    InitSence(deviceModel, senceView);
                                } else if ("0A".equals(deviceId)) {
                                    String temperature = array.getJSONObject(k).getString("temperature");
                                    String humidity = array.getJSONObject(k).getString("humidity");
                                    deviceModel.setTemperature(temperature);
                                    deviceModel.setHumidity(humidity);
                                    InitSence(deviceModel, senceView);
                                }
                            } else {
                                if ("09".equals(deviceId)) {
                                    String sunlight = array.getJSONObject(k).getString("sunLight");
                                    sences.get(isSenceExis).getDeviceModel().setSunLight(sunlight);
                                } else if ("08".equals(deviceId)) {
                                    String pm25 = array.getJSONObject(k).getString("pm25");
                                    sences.get(isSenceExis).getDeviceModel().setPm25(pm25);
                                } else if ("07".equals(deviceId)) {
                                    String ariQuality = array.getJSONObject(k).getString("ariQuality");
                                    sences.get(isSenceExis).getDeviceModel().setAriQuality(ariQuality);
                                } else if ("0A".equals(deviceId)) {
                                    String temperature = array.getJSONObject(k).getString("temperature");
                                    String humidity = array.getJSONObject(k).getString("humidity");
                                    sences.get(isSenceExis).getDeviceModel().setTemperature(temperature);
                                    sences.get(isSenceExis).getDeviceModel().setHumidity(humidity);
                                }
                                sendHandlerMessage(UPDATESENSORINFO, isSenceExis);
                            }
                        }
                    }
                }
            }
            // A failed command flips the local status of every matching light between "00" and
            // "FF", undoing the optimistic toggle from the click handler, and the user is shown a
            // toast.
            if ("com.galdefen.exe_fail".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String boxCpuId = intent.getStringExtra("boxCpuId");
                for (int i = 0; i < lightModels.size(); i++) {
                    DeviceModel deviceModel = lightModels.get(i);
                    if (deviceId
                            .equalsIgnoreCase(deviceModel
                                    .getDeviceId())
                            && deviceNumber
                            .equalsIgnoreCase(deviceModel
                                    .getDeviceNumber())
                            && boxCpuId
                            .equals(deviceModel
                                    .getBoxCpuId())) {
                        if (deviceModel.getDeviceStatus().equals("00")) {
                            lightModels.get(i).setDeviceStatus("FF");
                        } else {
                            lightModels.get(i).setDeviceStatus("00");
                        }
                    }

                }
                handler.sendEmptyMessage(NOTIFI_LIGHT);
                Toast.makeText(context, "请再试一次", Toast.LENGTH_SHORT).show();
            }
            if ("com.galdefen.delete_device".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String boxCupId = intent.getStringExtra("boxCpuId");
                String roomName = intent.getStringExtra("roomName");
                String way = intent.getStringExtra("way");
                // A deleted device is removed from the lights and curtains only when it belonged
                // to the room being shown.
                if (roomName != null && currentRoomName.equals(roomName)) {
                    deleteLight(deviceId, deviceNumber, boxCupId, way);
                    deleteCurtain(deviceId, deviceNumber, boxCupId, DELETE_CURTAIN, way);
                }
            } else if ("com.galdefen.Change_deviceRelation_Room".equals(action)) {
                String deviceId = intent.getStringExtra("deviceId");
                String deviceNumber = intent.getStringExtra("deviceNumber");
                String deviceName = intent.getStringExtra("deviceName");
                String roomName = intent.getStringExtra("roomName");
                String boxCpuId = intent.getStringExtra("boxCpuId");
                String way = intent.getStringExtra("way");
                // A device moved into the shown room is added or renamed. Lights are loaded from
                // the DAO and appended. Curtains already present, matched by id, number and box
                // id, get the new names; otherwise one is built and ADD_CURTAIN posted. Matching
                // sensors are renamed in place.
                if (roomName.equals(currentRoomName)) {
                    if (BizUtils.isLight(deviceId)) {
                        DeviceModel device = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                        lightModels.add(device);
                        handler.sendEmptyMessage(NOTIFI_LIGHT);
                    }
                    if (deviceId.equals("04") || deviceId.equals("16")) {
                        boolean curtainFlag = false;
                        for (int j = 0; j < roomCurtainModels.size(); j++) {
                            if (deviceId.equals(roomCurtainModels.get(j).getDeviceId())
                                    && deviceNumber.equals(roomCurtainModels.get(j).getDeviceNumber()) && boxCpuId.equals(roomCurtainModels.get(j).getBoxCpuId())) {
                                curtainFlag = true;
                                roomCurtainModels.get(j).setRoomName(roomName);
                                roomCurtainModels.get(j).setDeviceName(deviceName);
                                sendHandlerMessage(CHANGE_CURTAIN_ROOM_RELATION, j);
                            }
                        }
                        if (!curtainFlag) {
                            DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
                            InitCurtain(deviceModel);
                            handler.sendEmptyMessage(ADD_CURTAIN);
                        }
                    }
                    for (int k = 0; k < sences.size(); k++) {
                        if (deviceId.equals(sences.get(k).getDeviceModel().getDeviceId()) && deviceNumber.equals(sences.get(k).getDeviceModel().getDeviceNumber())
                                && boxCpuId.equals(sences.get(k).getDeviceModel().getBoxCpuId())) {
                            sences.get(k).getDeviceModel().setRoomName(roomName);
                            sences.get(k).getDeviceModel().setDeviceName(deviceName);
                            sendHandlerMessage(CHANGE_SENCE_ROOM_RELATION, k);
                        }
                    }
                } else {
                    // A device whose new room differs from the shown one is removed from this
                    // room's lights and curtains; sensors are left as they are.
                    if (BizUtils.isLight(deviceId)) {
                        deleteLight(deviceId, deviceNumber, boxCpuId, way);
                    }
                    if (deviceId.equals("04") || deviceId.equals("16")) {
                        deleteCurtain(deviceId, deviceNumber, boxCpuId, DELETE_CURTAIN, way);
                    }
                }
            }
        }
    }
}
