/*
 * Shows the stored devices with id "19" in a grid under the title 全部插座, nine per page, with a room
 * filter and pull-up paging. mData holds every such device, devices holds the slice given to
 * PowerAdapter, and flag and currpageNum record the active filter and how many pages are shown.
 * List and adapter changes are funnelled through one Handler whose codes (1 room chosen, 3 new
 * page, 4 no more data, 5 redraw) are posted by the room popup, onActivityResult, the footer-load
 * task and a broadcast receiver. That receiver is registered in onCreate, removed in onDestroy,
 * and keeps both lists in step with device broadcasts.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.socket;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.adaper.PowerAdapter;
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
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**全部插座
 *
 */
@SuppressLint("HandlerLeak")
public class PowerControl extends AbActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	private	ImageView back_arrow;
	private TextView tv_content;
	private GridView swichgridview;
	private PowerAdapter mAdapter;
	/**
	 * Every id-"19" device the screen knows; loaded from deviceDao in onCreate, then patched by
	 * the receiver, and the base that filtering and paging slice from.
	 */
	private List<DeviceModel> mData;
	private DeviceDao deviceDao;
	private RoomDao roomDao;
	private MyReceiver receiver;
	private AbPullToRefreshView  mAbPullToRefreshView;
	/**
	 * 0 while the filter is 全部, 1 once a named room is picked; set in handler case 1 and read by
	 * onFooterLoad to pick its source list.
	 */
	private int flag=0;
	/**
	 * Pages shown; reset to 1 on each room pick and raised by every footer load, even one that
	 * finds nothing more.
	 */
	public int currpageNum=1;
	private int pageNum=0;
	private Handler handler;
	private int height;
	private Context context;
	private SimpleListPop popupWindow;
	private LinearLayout lin_selLayout;
	private List<String> roomList=new ArrayList<String>();
	/**
	 * Set only by a popup pick and null before it; onFooterLoad filters by it when flag is 1,
	 * while onActivityResult uses a local of the same name.
	 */
	private String roomName=null;
	private ConfirmDialog confirmDialog=null;
	private BizUtils bizUtils;
	/**
	 * Slice from the last footer load, handed to case 3; null when no further page exists.
	 */
	List<DeviceModel>  childList=null;
	/**
	 * The list last handed to mAdapter; paging and filtering replace it, and the receiver edits
	 * whichever list it then points to.
	 */
	private List<DeviceModel> devices;
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lightcontrol);
		((TextView)findViewById(R.id.title_content)).setText("全部插座");
		context=this;
		bizUtils = new BizUtils(this);
		deviceDao=new DeviceDao(this);
		roomDao=new RoomDao(this);
		// Fills roomList before initPopWindow hands it to the popup.
		initRoomList();
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.get_all_light_end");
		filter.addAction("com.galdefen.changeLight_status");
		filter.addAction("com.galdefen.delete_device");
		filter.addAction("com.galdefen.add_new_light");
		filter.addAction("com.galdefen.exe_fail");
		filter.addAction("com.galdefen.Change_deviceRelation_Room");
		receiver = new MyReceiver();
		this.registerReceiver(receiver, filter);
		confirmDialog=new ConfirmDialog(context);
		height=BizUtils.getPixHeight(this);
		devices = new ArrayList<DeviceModel>();
		mData=new ArrayList<DeviceModel>();
		mData.addAll(deviceDao.queryByDeviceId("19"));
		
		//右扫描
		RelativeLayout  rlRight=(RelativeLayout)findViewById(R.id.rl_title_right);
		rlRight.setVisibility(View.VISIBLE);
		rlRight.setOnClickListener(new Click_backarrowLis());
		// Both must run before setAdapter and addListener, which use the popup and the views they
		// create.
		initPopWindow();
		getView();
		// Caps the first page at nine: 14 stored devices pass a bound of 9, 5 devices pass 5, so
		// the bound never exceeds mData's size.
		if(mData.size()<9){
			 devices=BizUtils.getSubList(0, mData.size(), mData);
			 mAdapter=new PowerAdapter(this, devices);
		}else{
			  devices=BizUtils.getSubList(0, 9, mData);
			 mAdapter=new PowerAdapter(this, devices);
		}
		swichgridview.setAdapter(mAdapter);
		//消息处理
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Redisplays mData's first page only while no room filter is active.
				case 0:
					if(flag==0) {
						if(mData.size()<9){
							devices=BizUtils.getSubList(0, mData.size(), mData);
							mAdapter.refresh(devices);
							currpageNum++;
						}else{
							 devices=BizUtils.getSubList(0, 9, mData);
							 mAdapter.refresh(devices);
							 currpageNum++;
						}
					}
					break;
					// Redraws after the receiver changed devices; an empty list is left undrawn.
					case 5:
						if(devices.size()>0){
							mAdapter.refresh(devices);
						}
					break;
					// A room arrived from the popup or onActivityResult as msg.obj; paging
					// restarts at 1, and 全部 restores mData's unfiltered first page.
					case 1:
						String roomString=(String)msg.obj;
						tv_content.setText(roomString.trim());
						currpageNum=1;
						if(roomString.equals("全部")){
							flag=0;
							if(mData.size()<9){
								devices=BizUtils.getSubList(0, mData.size(), mData);
								mAdapter.refresh(devices);
							}else{
								 devices=BizUtils.getSubList(0, 9, mData);
								 mAdapter.refresh(devices);
							}
						}else{
							devices.clear();
							// A named room rebuilds devices from mData and turns the filter on, so
							// later footer loads page through that room.
							devices=queryForDeviceInSameRoom(mData,roomString);
							flag=1;
							if(devices.size()<9){
								devices=BizUtils.getSubList(0 ,devices.size(), devices);
								mAdapter.refresh(devices);
							}else{
								// currpageNum was just reset to 1, so the bound is 9: a room with
								// 12 devices shows its first nine.
								devices=BizUtils.getSubList(0, currpageNum*9, devices);
								mAdapter.refresh(devices);
							}
						}
						break;
					case 3:
						// Each footer slice starts at index 0, so it already contains the earlier
						// pages.
						devices=(List<DeviceModel>)msg.obj;
						mAdapter.refresh(devices);
						break;
					case 4:
						//停止加载
						Toast.makeText(getApplicationContext(), "没有数据啦", Toast.LENGTH_SHORT).show();
						mAbPullToRefreshView.onFooterLoadFinish();
						break;
					default:
						break;
					}
				}
		};
      addListener();
	}
	
	//根据房间名查找同房间的设备
	public List<DeviceModel> queryForDeviceInSameRoom(List<DeviceModel> list,String roomName){
		List<DeviceModel> listDevices=new ArrayList<DeviceModel>();
		for(int i=0;i<list.size();i++){
			if(list.get(i).getRoomName()!=null){
				if(roomName.equals(list.get(i).getRoomName())){                 
					listDevices.add(list.get(i));
				}
			}
		}
		return listDevices;
	}
	
	/**
	 * Runs after the handler exists; the popup opens only through the click set here, so a pick
	 * never finds handler null.
	 */
	private void addListener(){
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		lin_selLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.showAtLocation(swichgridview, Gravity.CENTER, 0, 0);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 5553 with result 5555 carries a room in the "room" extra, which takes the same
		// path as a popup pick.
		if(requestCode==5553){
			if(resultCode==5555){
				if(data!=null){
					String roomName=data.getStringExtra("room");
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = roomName;
					handler.sendMessage(message);
					currpageNum = 1;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		super.onDestroy();
		//注销广播
		PowerControl.this.unregisterReceiver(receiver);
	}
	
	/**定义一个内部类接受广播传递来的消息
	 */
	class MyReceiver  extends BroadcastReceiver{
		/**
		 * Each branch edits mData and devices separately, finding the entry by its own index in
		 * each, then posts 5 to redraw.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			 String action=intent.getAction();
			 // Status-list and failure broadcasts are handled only when more than 1500 ms have
			 // passed since Const.fristClickTime; at 1200 ms both are ignored, while add, delete
			 // and room-change below always run.
			 Const.secondClickTime=System.currentTimeMillis();
			 if((Const.secondClickTime-Const.fristClickTime)>1500){
			 if("com.galdefen.get_all_light_end".equals(action)){
				  // The extra is JSON whose "list" array holds one object per device, each field
				  // read as a string.
				  String jsString=intent.getStringExtra("alldevice_finish");
				  JSONObject jsonObject=JSON.parseObject(jsString);
				  JSONArray array=jsonObject.getJSONArray("list");
				  String[] deviceId = new String[1];
				  deviceId[0]="19";
				  for(int k=0;k<array.size();k++){
						String deviceId1=array.getJSONObject(k).getString("deviceId");
						String deviceNumber=array.getJSONObject(k).getString("deviceNumber");
						String onlineStatus=array.getJSONObject(k).getString("onlineStatus");
						String deviceStatus=array.getJSONObject(k).getString("deviceStatus");
						String deviceName=array.getJSONObject(k).getString("deviceName");
						String way=array.getJSONObject(k).getString("way");
						String boxCpuId = JsonHelper.optString(array.getJSONObject(k), "boxCpuId");
						DeviceModel  model=new DeviceModel();
						model.setBoxCpuId(boxCpuId);
						model.setDeviceId(deviceId1);
						model.setDeviceNumber(deviceNumber);
						model.setWay(way);
						
						if("19".equalsIgnoreCase(deviceId1)){
							// The result is used as an index into devices, -1 meaning absent: new
							// sockets are appended, known ones get their status updated.
							int exit=PaserJSONUTils.checkIsexist(devices,model);
							if(-1==exit){
								DeviceModel dModel=new DeviceModel();
								dModel.setDeviceId(deviceId1);
								dModel.setDeviceNumber(deviceNumber);
								dModel.setDeviceName(deviceName);
								dModel.setOnlineStatus(onlineStatus);
								dModel.setDeviceStatus(deviceStatus);
								dModel.setWay(way);
								devices.add(dModel);
								handler.sendEmptyMessage(5);
							}else{
								devices.get(exit).setDeviceStatus(deviceStatus);
								devices.get(exit).setOnlineStatus(onlineStatus);
								handler.sendEmptyMessage(5);
								// An onlineStatus other than BD, ignoring case, shows 打开失败; null
								// shows nothing.
								if (onlineStatus != null && !onlineStatus.equalsIgnoreCase("BD")) {
									ToastUtil.ShowToastShort(context, "打开失败");
								}
							}
							
							// Same upsert into mData, so filtering and paging include devices off
							// the current page.
							int mexit=PaserJSONUTils.checkIsexist(mData,model);
							if(-1==mexit){
								DeviceModel dModel=new DeviceModel();
								dModel.setDeviceId(deviceId1);
								dModel.setDeviceNumber(deviceNumber);
								dModel.setDeviceName(deviceName);
								dModel.setOnlineStatus(onlineStatus);
								dModel.setDeviceStatus(deviceStatus);
								dModel.setWay(way);
								mData.add(dModel);
							}else{
								mData.get(mexit).setDeviceStatus(deviceStatus);
								mData.get(mexit).setOnlineStatus(onlineStatus);
							}	
						}
				  }
			 }
			
			// A failed command writes the intent's deviceStatus back to every entry matching id,
			// number and way; those three extras must be present, as equals is called on them.
			if("com.galdefen.exe_fail".equals(action)){
				String deviceId=intent.getStringExtra("deviceId");
				String deviceNumber=intent.getStringExtra("deviceNumber");
				String deviceStatus=intent.getStringExtra("deviceStatus");
				String way=intent.getStringExtra("way");
				for(DeviceModel model:mData){
					if(deviceId.equals(model.getDeviceId())&&deviceNumber.equals(model.getDeviceNumber())&&way.equals(model.getWay())){
						model.setDeviceStatus(deviceStatus);
					}
				}
				for(DeviceModel model:devices){
					if(deviceId.equals(model.getDeviceId())&&deviceNumber.equals(model.getDeviceNumber())&&way.equals(model.getWay())){
						model.setDeviceStatus(deviceStatus);
					}
				}
				Toast.makeText(context, "请再试一次", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(5);
			}
			
		}
		if("com.galdefen.get_all_device_end".equals(action)){
			
		}else if("com.galdefen.add_new_light".equals(action)){		
				 // Reloads the stored record through deviceDao.queryByModel and appends that one
				 // object to both lists.
				 DeviceModel model = BizUtils.getModel(intent);
				 if (model.getDeviceId().equals("19")) {				
					DeviceModel dModel=deviceDao.queryByModel(model);
					devices.add(dModel);
					mData.add(dModel);
					handler.sendEmptyMessage(5);
				}
		}else if("com.galdefen.delete_device".equals(action)){
				// Index lookups differ between the page slice and mData; a device absent from a
				// list is skipped there.
				DeviceModel model=BizUtils.getModel(intent);
				int dexit=PaserJSONUTils.checkIsexist(devices,model);
				if(-1!=dexit){
					devices.remove(dexit);
				}
				
				int mexit=PaserJSONUTils.checkIsexist(mData,model);
				if(-1!=mexit){
					mData.remove(mexit);
				}
				handler.sendEmptyMessage(5);
		}else if("com.galdefen.Change_deviceRelation_Room".equals(action)){
				// Matches on id and number only, so every way of a multi-way device gets the new
				// name and room.
				String deviceId=intent.getStringExtra("deviceId");
				String deviceNumber=intent.getStringExtra("deviceNumber");
				String deviceName=intent.getStringExtra("deviceName");
				String  roomName = intent.getStringExtra("roomName");
                for(DeviceModel model:mData){
                	if(deviceId.equals(model.getDeviceId())&&deviceNumber.equals(model.getDeviceNumber())){
                		model.setDeviceName(deviceName);
                		model.setRoomName(roomName);
                	}
                } 
                for(DeviceModel model:devices){
                	if(deviceId.equals(model.getDeviceId())&&deviceNumber.equals(model.getDeviceNumber())){
                		model.setDeviceName(deviceName);
                		model.setRoomName(roomName);
                	}
                } 
               handler.sendEmptyMessage(5);
		}
	}

	}
	
	//初始化控件
	public void  getView(){
		// The back arrow and the title's right area share one Click_backarrowLis that branches on
		// view id.
		swichgridview=(GridView)findViewById(R.id.swichgridview);
		back_arrow=(ImageView)findViewById(R.id.back_arrow);
		lin_selLayout=(LinearLayout)findViewById(R.id.lin_select);
		back_arrow.setOnClickListener(new Click_backarrowLis());
		tv_content=(TextView)findViewById(R.id.roomtext);
		mAbPullToRefreshView=(AbPullToRefreshView)findViewById(R.id.pulltorefress);
	}


	/**
	 * get waits 400 ms, then update builds a wider slice from index 0: page 2 passes a bound of
	 * 18, page 3 passes 27.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		AbTask abTast=new AbTask();
		AbTaskItem time=new AbTaskItem(new AbTaskListener() {	
			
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
				// Unfiltered, a page is added while currpageNum is at most
				// BizUtils.ConfirmPage(mData): at 1 with a count of 2 it becomes 2, bound 18.
				if(flag==0){
					 pageNum=BizUtils.ConfirmPage(mData);
					if(currpageNum<=pageNum){           
					     currpageNum=currpageNum+1;
					     childList=BizUtils.getSubList(0, currpageNum*9, mData);
					}else{
						// No further page: nothing is posted as case 3, message 4 shows the toast,
						// and the counter still rises.
						childList=null;
						handler.sendEmptyMessage(4);
						currpageNum=currpageNum+1;
					 }
				   }else if(flag==1){
					   // Filtered, devices is rebuilt by roomName, and a page is added only while
					   // currpageNum is strictly below its count.
					   devices = queryForDeviceInSameRoom(mData,roomName);
					   pageNum=BizUtils.ConfirmPage(devices);
					   if(currpageNum<pageNum){
						   currpageNum=currpageNum+1;
						   childList=BizUtils.getSubList(0, currpageNum*9, devices);
					   }else{
						   childList=null;
						   handler.sendEmptyMessage(4);
						   currpageNum=currpageNum+1;
					   }
					}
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
	 * Pull-down only waits 300 ms and ends the header animation; no data is reloaded.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		AbTask abTast=new AbTask();
		AbTaskItem time=new AbTaskItem(new AbTaskListener() {		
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
	 * A pick sends message 1 with roomList's entry, restarts paging at 1 and records the name for
	 * onFooterLoad.
	 */
	public void initPopWindow() {
		popupWindow = new SimpleListPop(context,new SimpleListPop.SelectPos() {
			@Override
			public void select(int pos, int from) {
				String roomNamestr = roomList.get(pos);
				popupWindow.dismiss();
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = roomNamestr;
				handler.sendMessage(message);
				currpageNum = 1;
				roomName = roomNamestr;
			}
		},roomList,height,0);
	}
  //返回箭头
  class Click_backarrowLis implements View.OnClickListener{
	   /**
	    * The right area asks for confirmation before calling CommonUtils.scanDevices; cancel only
	    * closes the dialog.
	    */
	   @Override
	   public void onClick(View v) {
		   int resId=v.getId();
		   if(resId==R.id.back_arrow){
				PowerControl.this.finish();
		   }else if(resId==R.id.rl_title_right){
			   confirmDialog.setMessage("是否组网扫描设备？");
				confirmDialog.setRightButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonUtils.scanDevices(context);
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setLeftButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.show();
		   }
		}
  }
  
  /**
   * 全部 comes first, so popup position 0 means no filter; rooms follow in query order without null
   * or empty names, and each call appends another 全部.
   */
  public void initRoomList(){
	  //房间数据
	  roomList.add("全部");
	  List<RoomModel> dlist=roomDao.queryAllRooms();
	  if(dlist!=null){
		  if(dlist.size()>0){
			  for(int i=0;i<dlist.size();i++){
				  if(dlist.get(i).getRoomName()!=null&&!TextUtils.isEmpty(dlist.get(i).getRoomName())){
					  roomList.add(dlist.get(i).getRoomName());
				  }		
			  } 
		  }   
	  }
 }
  
}
