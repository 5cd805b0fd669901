/*
 * Lists light devices in a grid, nine at a time, and lets the user filter them by room and load
 * more pages. onCreate loads the lights for nine device-id codes from DeviceDao into mData, the
 * full list. It puts a slice of that list into devices, the list the MyCustomAdapter grid shows,
 * and builds the room picker popup. Broadcasts (MyReceiver), EventBus events, the popup and the
 * pull-to-refresh footer each change mData and/or devices. They then post a what-code to the
 * Handler, whose handleMessage refreshes the adapter. flag records whether the full list (0) or a
 * room filter (1) is active, and currpageNum how many pages of nine are loaded.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.light;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.view.pullview.AbPullToRefreshView;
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
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.adaper.MyCustomAdapter;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.view.ConfirmDialog;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.PaserJSONUTils;

/**
 * Activity that serves as both the header-refresh and footer-load listener for its
 * AbPullToRefreshView.
 */
@SuppressLint("HandlerLeak")
public class LightControl extends AbActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private Handler handler;
	private ImageView back_arrow;
	private GridView swichgridview;
	/**
	 * mData holds every known light; devices holds the slice currently given to the adapter and is
	 * replaced on each paging or filter change.
	 */
	private List<DeviceModel> devices, mData;
	private MyCustomAdapter mAdapter;
	private Context mContext;
	private TextView tv_content;
	private RoomDao roomDao;
	private LinearLayout lin_selLayout;
	private SimpleListPop popupWindow;
	private DeviceModel model;
	private MyReceiver receiver;
	/**
	 * Popup entries; index 0 is always the "全部" entry added by initRoomList, so popup position
	 * equals list index.
	 */
	private List<String> roomList = new ArrayList<String>();
	private AbPullToRefreshView mAbPullToRefreshView;
	BizUtils bizUtils;
	ConfirmDialog confirmDialog = null;
	/**
	 * 0 while the unfiltered list is shown, 1 after a room other than "全部" is chosen; onFooterLoad
	 * and handler case 0 branch on it.
	 */
	private int flag = 0;
	/**
	 * Count of nine-device pages currently loaded; reset to 1 whenever a room is picked.
	 */
	public int currpageNum = 1;
	private DeviceDao deviceDao;
	private int pageNum = 0;
	/**
	 * Room last chosen in the popup, reused by onFooterLoad to re-filter mData while flag is 1.
	 */
	private String roomName = null;
	/**
	 * Screen height in pixels, passed to SimpleListPop when the popup is built.
	 */
	private int height;
	List<DeviceModel> childList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightcontrol);
		// Stamp read by MyReceiver's log to report time elapsed since this screen was created.
		Const.ClickTime = System.currentTimeMillis();
		this.deviceDao = new DeviceDao(this);
		this.roomDao = new RoomDao(this);
		EventBus.getDefault().register(this);
        this.bizUtils=new BizUtils(this);
		this.mContext = this;
		initRoomList();
		this.confirmDialog = new ConfirmDialog(mContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.get_all_light_end");
		filter.addAction("com.galdefen.changeLight_status");
		filter.addAction("com.galdefen.delete_device");
		filter.addAction("com.galdefen.add_new_light");
		filter.addAction("com.galdefen.exe_fail");
		filter.addAction("com.galdefen.Change_deviceRelation_Room");
		receiver = new MyReceiver();
		registerReceiver(receiver, filter);
		devices = new ArrayList<DeviceModel>();
		mData = new ArrayList<DeviceModel>();
		WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
 		// Each query's results are appended in this code order, so the grid lists lights grouped
 		// by device-id code.
 		mData.addAll(deviceDao.queryByDeviceId("01"));
 		mData.addAll(deviceDao.queryByDeviceId("02"));
 		mData.addAll(deviceDao.queryByDeviceId("03"));
		mData.addAll(deviceDao.queryByDeviceId("1A"));
		mData.addAll(deviceDao.queryByDeviceId("1B"));
		mData.addAll(deviceDao.queryByDeviceId("1C"));
		mData.addAll(deviceDao.queryByDeviceId("1D"));
		mData.addAll(deviceDao.queryByDeviceId("1E"));
		mData.addAll(deviceDao.queryByDeviceId("1F"));
		// Must run before the adapter, popup and listeners are set up, since those use the views
		// it looks up.
		getView();
		// First page: with 5 lights the bounds are 0..5, with 20 lights they are 0..9.
		if(mData.size()<9)
		{
			devices=bizUtils.getSubList(0,mData.size(),mData);
		    mAdapter = new MyCustomAdapter(LightControl.this, devices);
		}else{
			devices=bizUtils.getSubList(0,9,mData);
		    mAdapter = new MyCustomAdapter(LightControl.this, devices);
		}
       
		// The popup's select callback uses handler, which is assigned just below; this is fine
		// because selection can only happen after onCreate returns.
		initPopWindow();
		swichgridview.setAdapter(mAdapter);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Resets the grid to the first page of the full list, but only while no room
				// filter is active.
				case 0:
					if(flag==0)
					{
						if(mData.size()<9){
							devices=bizUtils.getSubList(0,mData.size(),mData);
							mAdapter.refresh(devices);
							currpageNum++;
						}else{
							devices=bizUtils.getSubList(0,9,mData);
							 mAdapter.refresh(devices);
							 currpageNum++;
						}
						
					}
					break;
				// Room chosen, from the popup or from onActivityResult; currpageNum is reset
				// before slicing so the filtered view starts at page one.
				case 1:
					String roomString = (String) msg.obj;
					tv_content.setText(roomString.trim());
					currpageNum = 1;
					// The "全部" entry clears the filter and shows the first nine of mData.
					if (roomString.equals("全部")) {
						flag = 0;
						if(mData.size()<9){
							devices=bizUtils.getSubList(0,mData.size(),mData);
							mAdapter.refresh(devices);;
						}else{
							devices=bizUtils.getSubList(0,9,mData);
							 mAdapter.refresh(devices);
						}
						
					} else {
						devices.clear();
						// Any other name filters mData by exact room-name match; devices with a
						// null room are never included.
						devices = queryForDeviceInSameRoom(mData, roomString);
						flag = 1;
						if (devices.size() <9) {
							devices=bizUtils.getSubList(0,devices.size(),devices);
							mAdapter.refresh(devices);
						} else {
							// currpageNum was just set to 1 above, so these bounds are 0..9.
							devices=bizUtils.getSubList(0,9*currpageNum,devices);
		  					mAdapter.refresh(devices);
		
						}
					}

					break;
				// Carries the grown slice built by onFooterLoad.
				case 3:
					devices=(List<DeviceModel>) msg.obj;
					mAdapter.refresh(devices);
					break;
				// Sent when no further page exists; it also ends the footer spinner.
				case 4:
					Toast.makeText(getApplicationContext(), "没有数据啦",
							Toast.LENGTH_SHORT).show();
					mAbPullToRefreshView.onFooterLoadFinish();
					break;
				// Redraws the current devices after an in-place status or membership change; an
				// empty list is not passed to the adapter.
				case 5:
					if(LightControl.this.devices.size()>0)
					   mAdapter.refresh(LightControl.this.devices);
					break;
				default:

					break;
				}
			}

		};
		addListener();
	};

	/**
	 * Linear scan returning a new list of the entries whose room name equals roomName; roomName
	 * itself must be non-null or equals throws.
	 */
	public List<DeviceModel> queryForDeviceInSameRoom(List<DeviceModel> list,
			String roomName) {
		List<DeviceModel> listDevices = new ArrayList<DeviceModel>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getRoomName() != null
					&& roomName.equals(list.get(i).getRoomName())) {
				listDevices.add(list.get(i));
			}
		}
		return listDevices;
	}

	/**
	 * Builds the room picker over roomList; a selection closes the popup and posts the name as
	 * what=1.
	 */
	public void initPopWindow() {
		popupWindow = new SimpleListPop(LightControl.this,
				new SimpleListPop.SelectPos() {
					@Override
					public void select(int pos, int from) {
						String roomNamestr = roomList.get(pos);
						popupWindow.dismiss();
						Message message = handler.obtainMessage();
						message.what = 1;
						message.obj = roomNamestr;
						handler.sendMessage(message);
						currpageNum = 1;
						// Kept so later footer loads re-filter by the same room.
						roomName = roomNamestr;
					}
				}, roomList, height, 0);
	}

	private void addListener() {
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		lin_selLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 17 is the value of Gravity.CENTER, so the popup is centred over the grid.
				popupWindow.showAtLocation(swichgridview, 17, 0, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this exact request/result code pair with non-null data is treated as a room
		// selection.
		if (requestCode == 5553 && resultCode == 5555 && data != null) {
			String roomName = data.getStringExtra("room");
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = roomName;
			handler.sendMessage(message);
			currpageNum = 1;
		}
	}

    /**
     * Applies a light's new online and device status pushed over EventBus on the main thread.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ufoSmart_EventBusTag")
    public void onMsgArrive(EventBusEntity entity) {
        if ("tagChangeLight".equals(entity.getType())) {
            DeviceModel model = (DeviceModel) entity.getOtherObject();
            // checkIsexist returns -1 when the model is absent; only a match in the visible slice
            // triggers a redraw.
            int tempPos = PaserJSONUTils.checkIsexist(devices, model);
            if(tempPos != -1){
        		devices.get(tempPos).setOnlineStatus(model.getOnlineStatus());
        		devices.get(tempPos).setDeviceStatus(model.getDeviceStatus());
        		handler.sendEmptyMessage(5);
            }
            // mData is updated too, so the new status survives the next re-slice or filter.
            int totalPos = PaserJSONUTils.checkIsexist(mData, model);
        	if(totalPos != -1){
        		mData.get(totalPos).setOnlineStatus(model.getOnlineStatus());
        		mData.get(totalPos).setDeviceStatus(model.getDeviceStatus());
        	}
        }
    }
	/**
	 * Undoes both registrations made in onCreate; skipping either would leave this activity
	 * receiving callbacks after it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
	}

	public void getView() {
		TextView title = (TextView) this.findViewById(R.id.title_content);
		title.setText("全部灯光");
		swichgridview = (GridView) this.findViewById(R.id.swichgridview);
		back_arrow = (ImageView) this.findViewById(R.id.back_arrow);
		lin_selLayout = (LinearLayout) this.findViewById(R.id.lin_select);
		back_arrow.setOnClickListener(new Click_backarrowLis());
		tv_content = (TextView) this.findViewById(R.id.roomtext);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pulltorefress);
		RelativeLayout rlRight = (RelativeLayout) findViewById(R.id.rl_title_right);
		rlRight.setVisibility(View.VISIBLE);
		rlRight.setOnClickListener(new Click_backarrowLis());
	}

	/**
	 * Loads one more page: get() only waits 400 ms, and update() then computes the larger slice.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		AbTask abTast = new AbTask();
		AbTaskItem time = new AbTaskItem(new AbTaskListener() {
			@Override
			public void get() {
				super.get();
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void update() {
				// Grow the shown list by one page of nine devices
				if (flag == 0) {
                         // Example: with pageNum 3 and currpageNum 1, currpageNum becomes 2 and
                         // the bounds are 0..18.
                         pageNum = bizUtils.ConfirmPage(mData);
                         if (currpageNum <= pageNum) {
                               currpageNum++;
                               childList= bizUtils.getSubList(0,currpageNum*9, mData);
                         } else{
                         	// Past the last page: nothing is posted as what=3, a what=4 message
                         	// reports the end, and currpageNum still advances.
                         	childList=null;
                  			handler.sendEmptyMessage(4);
                  		currpageNum++;
                         }
				} else if (flag== 1) {
					// Re-filters mData on each load, so lights added to or moved into the room
					// since selection are counted.
					devices= queryForDeviceInSameRoom(mData, roomName);
					pageNum = bizUtils.ConfirmPage(devices);
					// Strict comparison here, unlike the <= used for the unfiltered list.
					if (currpageNum < pageNum) {
						currpageNum++;
						 childList = bizUtils.getSubList(
								0,currpageNum*9, devices);
					} else {
						childList=null;
						handler.sendEmptyMessage(4);
		         		currpageNum++;
					}
				}
				       // Only a new slice is sent; the adapter is replaced via handler case 3.
				       if (childList != null) {
						Message message = handler.obtainMessage();
						message.what = 3;
						message.obj = childList;
						handler.sendMessage(message);
					}
				   
				
			
				mAbPullToRefreshView.onFooterLoadFinish();
				super.update();
			}
		});
		abTast.execute(time);
	}

	/**
	 * Pull-down only waits 300 ms and closes the header; no data is reloaded.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		AbTask abTast = new AbTask();
		AbTaskItem time = new AbTaskItem(new AbTaskListener() {
			@Override
			public void get() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.get();
			}

			@Override
			public void update() {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				super.update();
			}
		});
		abTast.execute(time);
	}

	/**
	 * Seeds the popup entries: the "全部" entry first, then every room name that is neither null nor
	 * empty, in DAO order.
	 */
	public void initRoomList() {
		roomList.add("全部");
		List<RoomModel> dlist = this.roomDao.queryAllRooms();
		if (dlist != null && dlist.size() > 0) {
			for (int i = 0; i < dlist.size(); i++) {
				if (dlist.get(i) != null
						&& dlist.get(i).getRoomName() != null
						&& !TextUtils.isEmpty(dlist.get(i).getRoomName())) {
					roomList.add(dlist.get(i).getRoomName());
				}
			}
		}
	}

	/**
	 * Shared by the back arrow and the right title area; the view id selects the action.
	 */
	class Click_backarrowLis implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back_arrow:
				finish();
				break;
			
			// Asks for confirmation before CommonUtils.scanDevices is called; cancel only closes
			// the dialog.
			case R.id.rl_title_right:
				confirmDialog.setMessage("是否组网扫描设备？");
				confirmDialog.setRightButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtils.scanDevices(mContext);
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setLeftButton("取消",  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Handles device broadcasts registered in onCreate and keeps mData and devices in step.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.Log("获取灯光信息",""+(System.currentTimeMillis()-Const.ClickTime));
            Const.secondClickTime=System.currentTimeMillis();
            // The full light list is merged only if more than 1500 ms have passed since
            // Const.fristClickTime; other actions are checked regardless.
            if((Const.secondClickTime-Const.fristClickTime)>1500&&"com.galdefen.get_all_light_end".equals(action)) {
				String jsString = intent.getStringExtra("alldevice_finish");
				JSONObject jsonObject = JSON.parseObject(jsString);
				JSONArray array = jsonObject.getJSONArray("list");
				for(int k=0;k<array.size();k++){
					String deviceId = array.getJSONObject(k).getString("deviceId");
					String deviceNumber = array.getJSONObject(k).getString("deviceNumber");
					String onlineStatus = array.getJSONObject(k).getString("onlineStatus");
					String deviceStatus = array.getJSONObject(k).getString("deviceStatus");
					String deviceName = array.getJSONObject(k).getString("deviceName");
					// boxCpuId and way are read with JsonHelper.optString, the other fields with
					// getString.
					String boxCpuId=JsonHelper.optString(array.getJSONObject(k), "boxCpuId");
					String way=JsonHelper.optString(array.getJSONObject(k), "way");
					// Used only as a lookup key for checkIsexist; the stored entry is a separate
					// dModel.
					model = new DeviceModel();
					model.setBoxCpuId(boxCpuId);
					model.setDeviceId(deviceId);
					model.setDeviceNumber(deviceNumber);
					model.setWay(way);
					if (BizUtils.isLight(deviceId)) {
						// A light already in the grid is updated and redrawn. One only in mData is
						// updated silently. An unknown light is appended to mData and appears once
						// paging or filtering reaches it.
						int exit = PaserJSONUTils.checkIsexist(devices, model);
						if (-1==exit) {
							int mexit = PaserJSONUTils.checkIsexist(mData, model);
							if (-1==mexit) {
								DeviceModel dModel = new DeviceModel();
								dModel.setBoxCpuId(boxCpuId);
								dModel.setWay(way);
								dModel.setDeviceId(deviceId);
								dModel.setDeviceNumber(deviceNumber);
								dModel.setDeviceName(deviceName);
								dModel.setOnlineStatus(onlineStatus);
								dModel.setDeviceStatus(deviceStatus);
								mData.add(dModel);
							} else {
								mData.get(mexit).setDeviceStatus(deviceStatus);
								mData.get(mexit).setOnlineStatus(onlineStatus);
							}
						}else{
							devices.get(exit).setDeviceStatus(deviceStatus);
							devices.get(exit).setOnlineStatus(onlineStatus);
							handler.sendEmptyMessage(5);
						}
					}
				}
			}
			// A failed command sets the status sent in the broadcast on every matching entry in
			// both lists, then redraws.
			if("com.galdefen.exe_fail".equals(action)){
				String deviceId = intent.getStringExtra("deviceId");
				String deviceNumber = intent.getStringExtra("deviceNumber");
				String deviceStatus = intent.getStringExtra("deviceStatus");
				Log.v("Light", "打开灯光失败__"+deviceStatus);
				  for (DeviceModel model : mData) {
					  if(deviceId.equals(model.getDeviceId())
								&& deviceNumber.equals(model.getDeviceNumber())){
						  model.setDeviceStatus(deviceStatus);
					  }
				  }
				  for (DeviceModel model : devices) {
					  if(deviceId.equals(model.getDeviceId())
								&& deviceNumber.equals(model.getDeviceNumber())){
						  model.setDeviceStatus(deviceStatus);
					  }
				  }
				
				Toast.makeText(context, "请再试一次", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(5);
			}else if ("com.galdefen.changeLight_status".equals(action)) {
				String statusString = intent.getStringExtra("changelight_status");
				int position = intent.getIntExtra("position", -1);
				// position indexes the visible slice; out-of-range or missing (-1) positions are
				// ignored, and a valid change is also saved through deviceDao.add.
				if (position>=0 && position<devices.size()) {
					devices.get(position).setDeviceStatus(statusString);
					deviceDao.add(devices.get(position));
					handler.sendEmptyMessage(5);
				}
			}else if ("com.galdefen.add_new_light".equals(action)) {
				DeviceModel model = bizUtils.getModel(intent);
				// Same nine device-id codes loaded in onCreate; other new devices are ignored.
				if (model.getDeviceId().equals("01")
						|| model.getDeviceId().equals("02")
						|| model.getDeviceId().equals("03")
	                    ||model.getDeviceId().equals("1A")
						|| model.getDeviceId().equals("1B")
						|| model.getDeviceId().equals("1C")
						|| model.getDeviceId().equals("1D")
						|| model.getDeviceId().equals("1E")
						|| model.getDeviceId().equals("1F")) {
					// The stored record is fetched and added to both lists, so it appears at once
					// even if the grid is filtered.
					DeviceModel dModel = deviceDao.queryByModel(model);
					devices.add(dModel);
					mData.add(dModel);
					handler.sendEmptyMessage(5);
				}
			}else if ("com.galdefen.delete_device".equals(action)) {
				DeviceModel model = bizUtils.getModel(intent);
				// Removed by index from each list separately, since an entry may be in mData but
				// outside the visible slice.
				int dexit=PaserJSONUTils.checkIsexist(devices, model);
				if(-1!=dexit){
					devices.remove(dexit);
				}
				int mexit=PaserJSONUTils.checkIsexist(mData, model);
				if(-1!=mexit){
					mData.remove(mexit);
				}
				handler.sendEmptyMessage(5);
			}else if("com.galdefen.Change_deviceRelation_Room".equals(action)){
				String deviceId = intent.getStringExtra("deviceId");
				String deviceNumber = intent.getStringExtra("deviceNumber");
				String deviceName = intent.getStringExtra("deviceName");
				String roomName = intent.getStringExtra("roomName");
				  for (DeviceModel model : mData) {
					  if(deviceId.equals(model.getDeviceId())
								&& deviceNumber.equals(model.getDeviceNumber())){
						  model.setDeviceName(deviceName);
						  model.setRoomName(roomName);
					  }
				  }
				  for (DeviceModel model : devices) {
					  if(deviceId.equals(model.getDeviceId())
								&& deviceNumber.equals(model.getDeviceNumber())){
							  model.setDeviceName(deviceName);
							  model.setRoomName(roomName);
							  
					  }
				  }
				  handler.sendEmptyMessage(5);
			}
		}
	}
}
