/*
 * Lists every stored device so the user can give each one a name and a room during setup. Devices
 * without a room show the placeholder 选择房间. On create, the first device goes to the shared
 * ControlDeviceOpenOrCloseThread singleton as type 3 and that thread is started. Tapping a row's
 * room label opens a popup of room names. A pick runs through onActivityResult, which sets the
 * room, sends a type 4 message for that device, hands the next device to the thread as type 3, and
 * lets MyHandler move the blinking marker. Next drops unassigned rows, saves the rest through
 * DeviceDao, sends a type 7 RelationRoom and opens MainActivity.
 */
package ufo.com.ufosmart.galdefen.ui.guideSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.SimpleListAdapter;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.ControlDeviceOpenOrCloseThread;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.RelationRoom;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * 向导第四步：为设备分配房间和名称
 */
public class WizardSetActivity_Step4 extends Activity{
	private EditText et_room;//新房间名称
	private ImageView back;
	private PopupWindow popupWindow;
	private SimpleListAdapter toAdapter;
	private Handler handler;
	private WizardStep4Adapter adapter;
	private RoomDao roomDao;
	private DeviceDao deviceDao;
	private String currentBoxId;
	private String userName;
	private String phoneUid;
	private ImageView next;
	private ListView lv;
	/**
	 * Rows of the list in DeviceDao order. The adapter, MyHandler and the Next handler all index
	 * into this same list, so removing entries here shrinks the list view too.
	 */
	private List<DeviceModel> mData;
	private String selectRoomName;
	/**
	 * Written when a room label is tapped and read later by the popup's item click and by
	 * MyHandler, which uses it rather than msg.obj.
	 */
	private int seletePosition;// 点击的是第几个tv_roomname
	public View view;
	/**
	 * Names offered in the popup. initRoomList fills it once from RoomDao, and the add button
	 * appends to it, duplicates included.
	 */
	List<String> roomList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step4_fragment);
		MyApplicatin.list_act.add(this);
		// initData must run before initView because the adapter's getCount reads mData.
		// addListener comes last because back and next are only found in initView.
		initData();
		initView();
		handler = new MyHandler();
		addListener();
	}

	private void initData() {
		roomDao = new RoomDao(this);
		initRoomList();
		BizUtils bizUtils = new BizUtils(this);
		currentBoxId = bizUtils.getCurrentBoxCpuId();
		userName = bizUtils.getCurrentUserName();
		phoneUid = bizUtils.getPhoneUid();
		deviceDao = new DeviceDao(this);
		mData=new ArrayList<DeviceModel>();
		List<DeviceModel> list_devDevices=new ArrayList<DeviceModel>();
		List<DeviceModel> deviceModels = deviceDao.queryAllDevices();
		if (deviceModels != null) {
			for (DeviceModel dModel : deviceModels) {
				RoomModel room =new RoomModel();
				// A device with no stored room gets a fresh RoomModel holding the placeholder
				// 选择房间. Next later matches that exact text to drop unassigned rows.
				if(dModel.getRoomName()!=null&& !dModel.getRoomName().equals("")){
					room.setRoomName(dModel.getRoomName());
				}else{
					room.setRoomName("选择房间");
				}
				dModel.setRoom(room);
				list_devDevices.add(dModel);
			}
		}
		mData.addAll(list_devDevices);

		// With no devices nothing is started. Otherwise the first row is handed to the shared
		// thread as type 3 with the user, phone uid and box id, the lock cleared and running
		// enabled, before a new Thread runs it.
		if(mData != null && mData.size() > 0){
			DeviceModel device=mData.get(0);
			device.setType(3);
			ControlDeviceOpenOrCloseThread.getInstence().setOpenFlag(true);
			ControlDeviceOpenOrCloseThread.getInstence().setPhoneUid(phoneUid);
			ControlDeviceOpenOrCloseThread.getInstence().setUserName(userName);
			ControlDeviceOpenOrCloseThread.getInstence().setCurrentBoxCpuId(currentBoxId);
			ControlDeviceOpenOrCloseThread.getInstence().setLockFlag(false);
			ControlDeviceOpenOrCloseThread.getInstence().setRunFlag(true);
			ControlDeviceOpenOrCloseThread.getInstence().setDevice(device);
			new Thread(ControlDeviceOpenOrCloseThread.getInstence()).start();
		}

	}

	private void addListener() {
		back.setOnClickListener(new MyOnclickListener());
		next.setOnClickListener(new MyOnclickListener());
	}
	private void initView() {
		lv = (ListView)findViewById(R.id.step4listview);
		adapter=new WizardStep4Adapter();
		lv.setAdapter(adapter);
		back = (ImageView) findViewById(R.id.btn_back);
		TextView title = (TextView)findViewById(R.id.tv_title_text);
		title.setText(R.string.guide_tilte);
		next = (ImageView) findViewById(R.id.step4_next);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 12345/1234 with data is handled. The popup's item click calls this method
		// directly with that pair, so both routes share the steps below. A missing position extra
		// means row 0.
		if(requestCode == 12345 && resultCode == 1234 && data != null){
			int position = data.getIntExtra("position", 0);
			String roomname = data.getStringExtra("roomresult");
			mData.get(position).getRoom().setRoomName(roomname);
			Message msg = handler.obtainMessage();
			msg.obj = position;
			msg.what = 0;

			String deviceId = mData.get(position).getDeviceId();
			String deviceNumber = mData.get(position).getDeviceNumber();
			String boxCpuId =mData.get(position).getBoxCpuId();
			String way = mData.get(position).getWay();
			// Curtain IDs 04 and 16 open ResetCurtainActivity with the row's identifiers and index
			// instead of sending any type 4 or type 3 message.
			if("04".equals(deviceId) || "16".equals(deviceId)){
				Intent resetCIntent=new Intent(this,ResetCurtainActivity.class);
				resetCIntent.putExtra("deviceId",deviceId);
				resetCIntent.putExtra("deviceNumber",deviceNumber);
				resetCIntent.putExtra("position", position);
				resetCIntent.putExtra("boxCpuId", boxCpuId);
				resetCIntent.putExtra("way",way);
				startActivity(resetCIntent);
			}else if("05".equals(deviceId)||"06".equals(deviceId)||"07".equals(deviceId)||"08".equals(deviceId)||"09".equals(deviceId)||"0A".equals(deviceId)||"0B".equals(deviceId)||"0C".equals(deviceId)||"0D".equals(deviceId)){
				//防拆开关
			}else {
				// For other IDs the row's device is sent as type 4. When a following row exists
				// and the host is connected, the same model object is reused as type 3 for the
				// next device and handed to the thread. With three rows, a pick on row 0 hands row
				// 1 over, while a pick on row 2 has no next row, so only the type 4 message goes
				// out.
				DeviceModel device=new DeviceModel();
				if(position < mData.size()-1){
					device.setType(4);
					device.setDeviceId(mData.get(position).getDeviceId());
					device.setDeviceNumber(mData.get(position).getDeviceNumber());
					device.setBoxCpuId(mData.get(position).getBoxCpuId());
					if(TcpManager.getInstance().isConnectHost()){
						Command.sendJSONString(JSON.toJSON(device));
						device.setType(3);
						device.setDeviceId(mData.get(position+1).getDeviceId());
						device.setDeviceNumber(mData.get(position+1).getDeviceNumber());
						// The lock flag is raised while the thread's device and identity fields
						// are replaced, and lowered once all of them are set.
						ControlDeviceOpenOrCloseThread.getInstence().setLockFlag(true);
						ControlDeviceOpenOrCloseThread.getInstence().setDevice(device);
						ControlDeviceOpenOrCloseThread.getInstence().setUserName(userName);
						ControlDeviceOpenOrCloseThread.getInstence().setPhoneUid(phoneUid);
						ControlDeviceOpenOrCloseThread.getInstence().setCurrentBoxCpuId(currentBoxId);
						ControlDeviceOpenOrCloseThread.getInstence().setPhoneUid(new BizUtils(this).getPhoneUid());
						ControlDeviceOpenOrCloseThread.getInstence().setLockFlag(false);
					}
				}else{
					device.setType(4);
					device.setDeviceId(mData.get(position).getDeviceId());
					device.setDeviceNumber(mData.get(position).getDeviceNumber());
					device.setBoxCpuId(mData.get(position).getBoxCpuId());
					Command.sendJSONString(device);
				}
			}
			// Sent for every handled pick, including curtains and tamper switches, so the blinking
			// marker moves on each time.
			handler.sendMessage(msg);
		}
	}
	/**
	 * Builds a new popup centred over the list on each call, showing roomList plus an input for a
	 * new room. Being focusable lets the EditText take typing, and touches outside dismiss it.
	 */
	public void initPopWindow() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_step4_activity, null);
		ListView listview = (ListView)view.findViewById(R.id.lv_pop_step4);
		et_room = (EditText)view.findViewById(R.id.et_addRoomName);
		Button btn_addRoomaction = (Button) view.findViewById(R.id.Btn_addRoom);
		toAdapter = new SimpleListAdapter(this,roomList);
		listview.setAdapter(toAdapter);
		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg01));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);// 设置popupwindow可点击
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(lv, Gravity.CENTER, 0, 0);

		btn_addRoomaction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name that is blank after trimming is ignored and leaves the input as it is.
				// Otherwise the input is cleared before saving.
				String roomName =et_room.getText().toString().trim();
				if (roomName.equals("")) {
					return;
				} else {
					et_room.setText("");
				}
				// An existing room with this name is reused instead of building a new model, and
				// it is passed to roomDao.add either way. The name is appended to roomList even if
				// it is already listed.
				RoomModel roomModel = roomDao.queryByName(roomName);
				if(roomModel==null){
					roomModel = new RoomModel();
					roomModel.setRoomName(roomName);
				}else{
					roomModel.setRoomName(roomName);
				}
				roomDao.add(roomModel);
				roomList.add(roomName);
				toAdapter.notifyDataSetChanged();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row index, which matches roomList because the popup's adapter
				// was built on that list.
				selectRoomName = roomList.get(arg2);
				popupWindow.dismiss();
				// The pick goes on as a room picked in Step4_selectRoom_PopActivity: the row takes the room, the
				// next device is identified, a curtain is calibrated.
				onActivityResult(12345, 1234, new Intent().putExtra("position", seletePosition).putExtra("roomresult", selectRoomName));
			}
		});
	}

	/**
	 * Copies room names from RoomDao in stored order, skipping null rooms, null names and empty
	 * names. It appends, so a second call would list each room twice.
	 */
	public void initRoomList(){
		List<RoomModel> dlist = roomDao.queryAllRooms();
		if(dlist != null && dlist.size()>0){
			for(int i = 0;i<dlist.size();i++){
				if(dlist.get(i)==null||dlist.get(i).getRoomName()==null){

				}else if(dlist.get(i).getRoomName().equals("")){

				}else{
					roomList.add(dlist.get(i).getRoomName());
				}
			}
		}
	}
	/**
	 * Renders one row per entry of mData. flashp marks the row whose flash icon blinks, and it
	 * starts at 0 to match the device handed to the thread in initData.
	 */
	class WizardStep4Adapter extends BaseAdapter{
		private EditText et_devicename;
		private ImageView iv_flash;
		private TextView tv_roomname;
		private LayoutInflater inflater = LayoutInflater.from(WizardSetActivity_Step4.this);
		private int flashp=0;
		public WizardStep4Adapter() {
			super();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Only flashp is stored. The list argument is not used because rows always read the outer
		 * mData.
		 */
		public void refresh(List mdata,int flashp){
			this.flashp=flashp;
			notifyDataSetChanged();
		}

		public List<DeviceModel> getList(){
			return mData;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			// 自定义视图
			final int  po= position;
			 // A fresh row is inflated on every call and convertView is not reused, so each row
			 // gets exactly one watcher and its own animation. The et_devicename, iv_flash and
			 // tv_roomname fields only hold the most recently built row.
			 convertView = inflater.inflate(R.layout.step4item, null);
			et_devicename = (EditText)convertView.findViewById(R.id.tv_room_name_step4);

			iv_flash = (ImageView)convertView.findViewById(R.id.iv_flash);

			// Fades the icon between 10% and full opacity over 1000 ms, repeating without end and
			// reversing each cycle. It is applied only on the row equal to flashp.
			AlphaAnimation alphaAnimation1 =new AlphaAnimation(0.1f,1.0f);
			alphaAnimation1.setDuration(1000);
			alphaAnimation1.setRepeatCount(-1);
			alphaAnimation1.setRepeatMode(Animation.REVERSE);
			if(po==flashp){
				iv_flash.setAnimation(alphaAnimation1);
				alphaAnimation1.start();
			}
			tv_roomname = (TextView)convertView.findViewById(R.id.tv_device_name_step4);
			tv_roomname.setTag(position);
			// The watcher is attached before the setText at the end, so filling the field also
			// writes the same name back into mData. Clearing the field to empty keeps the previous
			// name.
			et_devicename.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// 文案框内容
					if (s.length() > 0) {
						mData.get(po).setDeviceName(s.toString());
					}
				}

			});
			tv_roomname.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//顯示pop窗口

					initPopWindow();
					seletePosition = po;
				}
			});

			et_devicename.setText(mData.get(position).getDeviceName());
			tv_roomname.setText(mData.get(position).getRoom().getRoomName());
			return convertView;
		}

	}
	class MyOnclickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_back:
					ControlDeviceOpenOrCloseThread.getInstence().setRunFlag(false);
					WizardSetActivity_Step4.this.finish();
					break;
				case R.id.step4_next:
					// Rows still showing the placeholder are removed from mData itself, so only
					// assigned devices are saved and sent, and the list view shrinks to match.
					List<DeviceModel> temps=new ArrayList<DeviceModel>();
					for(DeviceModel model:mData){
						if(model.getRoom().getRoomName().equals("选择房间")){
							temps.add(model);
						}
					}
					mData.removeAll(temps);
					adapter.notifyDataSetChanged();
					temps.clear();
					// With no rows left, only a console line is printed. The thread's run flag is
					// cleared in both cases.
					if(mData.size()>0){
						// Every activity registered in MyApplicatin.list_act is finished before
						// MainActivity opens, including this one and the earlier wizard steps.
						for(int i=0;i<MyApplicatin.list_act.size();i++){
							if(MyApplicatin.list_act.get(i)!=null){//若不为空
								MyApplicatin.list_act.get(i).finish();//则结束所有的Activity
							}
						}

						Intent intent = new Intent(WizardSetActivity_Step4.this,MainActivity.class);
						startActivity(intent);
						// For each kept row, the stored room and device are looked up and the
						// device is saved with its room and name. Both results are used without
						// null checks, so each room name must exist in RoomDao and each device in
						// DeviceDao.
						for(int i=0;i<mData.size();i++){
							RoomModel room=mData.get(i).getRoom();
							RoomModel rmodel= roomDao.queryByName(room.getRoomName());
							DeviceModel dmodel=deviceDao.queryByModel(mData.get(i));
							dmodel.setRoomName(rmodel.getRoomName());
							dmodel.setDeviceName(mData.get(i).getDeviceName());
							deviceDao.add(dmodel);
						}
						// The whole kept list goes to the host as one type 7 message, sent only
						// when connected.
						RelationRoom relationRoom=new RelationRoom();
						relationRoom.setType(7);
						relationRoom.setList(mData);
						relationRoom.setCurrentBoxCpuId(currentBoxId);
						relationRoom.setUserName(userName);
						String jsString= JSON.toJSONString(relationRoom);
						if(TcpManager.getInstance().isConnectHost()){
							Command.sendJSONString(jsString);
						}
					}else {
						System.out.println("你确定不绑定任何设备到房间吗？？");
					}
					ControlDeviceOpenOrCloseThread.getInstence().setRunFlag(false);
					break;

				default:
					break;
			}
		}

	}
	/**
	 * Message 0 moves the blink to the row after the picked one, read from seletePosition, or
	 * keeps it on the last row. With three rows, a pick on row 1 flashes row 2, and a pick on row
	 * 2 stays on row 2.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					int position = seletePosition;
					if(position<mData.size()-1){
						adapter.refresh(mData, position+1);
					}else{
						adapter.refresh(mData, position);
					}
					break;
			}
		}
	}
}
