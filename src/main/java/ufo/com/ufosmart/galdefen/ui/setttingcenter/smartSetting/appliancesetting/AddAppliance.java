/*
 * Lists the stored appliances and lets the user add, edit or delete them, or download infrared
 * codes for them. onCreate loads every ApplianceModel from ApplianceModelDao into appliances and
 * registers MyReceiver for the update_appliance_list action. It also builds a Handler: message 2
 * reloads the list from the database, while message 0 only redraws it. Adding goes through a popup
 * that picks the executing device into the static handset field before ChooseApplianceType starts.
 * The icon on each row opens a shared Pop_AppSetting whose edit, delete and download choices act
 * on the row index it was given.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tasogo.RemoteLib.Remote_obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.log.LogUtil;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.DataBaseManager;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class AddAppliance extends Activity implements View.OnClickListener{
	private ListView listView;
	private TextView btn_addAppliance;
	private ApplianceAdapter adapter;
	private SimpleListPop simpleListPop;
	/**
	 * Backing list for ApplianceAdapter; it is refilled in place with clear and addAll rather than
	 * replaced, so the adapter always reads the same list object.
	 */
	private List<ApplianceModel> appliances = new ArrayList<ApplianceModel>();
	private List<DeviceModel> devices;
	private ImageButton back;
	private ApplianceModelDao appModelDao;
	private ApplianceButtonDao appBtnDao;
	private BizUtils bizUtils;
	private MyReceiver receiver;
	private Handler handler;
	private Remote_obj test_jar;
	private Context mContext;
	/**
	 * Built on the first row-icon tap and reused for every later tap.
	 */
	private Pop_AppSetting appSetting = null;
	/**
	 * Device picked in the selection popup, or null for the current host; it is static, so it is
	 * shared across instances, and it is reset to null in onRestart and onDestroy.
	 */
	public static DeviceModel handset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addappliance_frist);
		mContext = this;
		bizUtils = new BizUtils(this);
		appModelDao = new ApplianceModelDao(this);
		appBtnDao = new ApplianceButtonDao(this);
		appliances.addAll(appModelDao.queryForAll());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.update_appliance_list");
		receiver = new MyReceiver();
		registerReceiver(receiver, filter);
		initView();
		addListener();

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 only redraws, for when appliances was already changed in memory, as on
				// the delete path.
				case 0:
					adapter.notifyDataSetChanged();
					break;
				// Message 2 drops the in-memory list, rereads every appliance from the database
				// and redraws; MyReceiver sends it on each update_appliance_list broadcast.
				case 2:
					appliances.clear();
					appliances.addAll(appModelDao.queryForAll());
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared handset so a later instance does not start with this screen's
		// selection.
		handset =  null;
		unregisterReceiver(receiver);
	}

	private void addListener() {
		back.setOnClickListener(this);
		btn_addAppliance.setOnClickListener(this);
	}
	
	private void initView() {
		test_jar = new Remote_obj();
		List<String> handsets  = new ArrayList<>();
		devices = new DeviceDao(this).queryByDeviceId("15");
		// Entry 0 is the current host, so popup position n, for n of 1 or more, maps to
		// devices.get(n - 1).
		handsets.add("当前主机");
		for(DeviceModel name:devices){
			String roomName = name.getRoomName();
			String deviceName = name.getDeviceName();
			// The label is room name plus device name, or the device name alone when the room is
			// null; for room 客厅 and device 遥控 the row reads 客厅遥控.
			handsets.add(roomName == null?deviceName:roomName+deviceName);
		}
		simpleListPop = new SimpleListPop(this, new SimpleListPop.SelectPos() {
			@Override
			public void select(int pos, int from) {
				simpleListPop.dismiss();
				// With two devices listed, pos 0 sets handset to null and pos 2 sets it to
				// devices.get(1); either way the popup is dismissed first and ChooseApplianceType
				// starts after.
				if(pos == 0){
					handset = null;
				}else {
					handset = devices.get(pos-1);
				}
				Intent intent  = new Intent(AddAppliance.this,ChooseApplianceType.class);
				startActivity(intent);
			}
		},handsets, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		simpleListPop.setTitleVisibile(true,"请选择红外执行设备");
		back = (ImageButton) findViewById(R.id.btn_back);
		btn_addAppliance = (TextView) findViewById(R.id.btn_addAppliance);
		listView = (ListView) findViewById(R.id.applianceList);
		adapter = new ApplianceAdapter();
		listView.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_addAppliance:
			// Shows the device picker built in initView; the device chosen there is stored as
			// handset before the type screen opens.
			simpleListPop.showAtLocation((View) findViewById(R.id.rootview_app),Gravity.CENTER_VERTICAL, 0, 0);
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen clears any device picked before, so each add starts from the
		// current host unless a device is picked again.
		handset = null;
	}
	class ApplianceAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return appliances.size();
		}

		@Override
		public Object getItem(int position) {
			return appliances.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final  int po = position;
			ViewHolder holder;
			// Rows are recycled: a view is inflated only when convertView is null, and its child
			// views are cached in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddAppliance.this).inflate(R.layout.sceneitem, null);
				holder = new ViewHolder();
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.delete_scene);
				holder.iv_logo = (ImageView) convertView.findViewById(R.id.icon);
				holder.applianceName = (TextView) convertView.findViewById(R.id.scene_name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			String roomName;
			// A null or empty room name becomes "", so the label is only the appliance name;
			// otherwise the room name is put in front of it.
			if (TextUtils.isEmpty(appliances.get(position).getRoomName())){
				roomName = "";
			}else {
				roomName = appliances.get(position).getRoomName();
			}
			holder.applianceName.setText(roomName+appliances.get(position).getApplianceName());
			LogUtil.Log(appliances.get(position).getApplianceTypeId()+"","");

			//按家电类型选择图标，没有则用默认图标
			int appId = BizUtils.getApplianceLogo(appliances.get(position).getApplianceTypeId());
			// getApplianceLogo returns a resource id; zero or less means the type has no icon, so
			// the default ic_start image is shown.
			int logoRes = (appId > 0) ? appId : R.drawable.ic_start;
			holder.iv_logo.setImageResource(logoRes);

			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// The popup and its Select callback are built on the first tap only, so the row
				// index is passed through setPosition on each tap rather than captured in this
				// callback.
				if (appSetting == null){
					appSetting = new Pop_AppSetting(mContext,findViewById(R.id.rootview_app), new Pop_AppSetting.Select() {
						private MediaPlayer mediaPlayer;
						private AudioManager localAudioManager;

						@Override
						public void select(EventBusEntity entity) {
							// The row index comes from the entity's other object, and the chosen
							// menu item's view id comes from its type string, parsed so it can be
							// compared with R.id values.
							int position = (Integer) entity.getOtherObject();
							int resId = Integer.parseInt(entity.getType());
							if(resId == R.id.ll_edit){
								// Edit picks the screen by appliance. Type id 11 opens
								// CustomAppliance, and a learned appliance (study flag true) opens
								// StudyByUser with studyFlag 1. Any other opens the code search
								// screen for its type, brand, name and room.
								if (appliances.get(position).getApplianceTypeId() == 11){
									Intent intent = new Intent(AddAppliance.this,CustomAppliance.class);
									intent.putExtra("appliance",(Serializable)appliances.get(position));
									intent.putExtra("handset",handset);
									startActivity(intent);
								}else {
									if (appliances.get(position).getIsStatyFlag()){
										Intent intent = new Intent(AddAppliance.this,StudyByUser.class);
										intent.putExtra("studyFlag",1);
										intent.putExtra("appliance",(Serializable)appliances.get(position));
										intent.putExtra("handset",handset);
										startActivity(intent);
									}else {
										Intent intent = SaveCodeSearch.newInstence(AddAppliance.this,true,appliances.get(position).getApplianceTypeId(),
												appliances.get(position).getApplianceBrandName(),
												appliances.get(position).getApplianceName(),
												appliances.get(position).getRoomName());
										startActivity(intent);
									}
								}
								appSetting.dismiss();
							}else if(resId == R.id.ll_delete){
								// The broadcast goes out before the rows are removed, but
								// MyReceiver runs on the main thread only after this callback
								// returns, so its reload already sees the deletion.
								Intent in = new Intent();
								in.setAction("com.galdefen.update_appliance_list");
								in.putExtra("appliance",(Serializable)appliances.get(position));
								in.putExtra("type",2);
								sendBroadcast(in);
								// Removal from appliances comes last, because each earlier step
								// reads appliances.get(position).
								bizUtils.deleteApplianceToBox(appliances.get(position).getApplianceName());
								appModelDao.delete(appliances.get(position));
								appBtnDao.deleteByAppName(appliances.get(position).getApplianceName());
								appliances.remove(position);
								// Redraws at once from the trimmed in-memory list; the broadcast's
								// message 2 then reloads it from the database.
								handler.sendEmptyMessage(0);
								appSetting.dismiss();
							}else if(resId == R.id.ll_download){
								localAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
								// Download needs a wired headset to be plugged in; without one,
								// only the 未检测到设备 toast is shown.
								if (localAudioManager.isWiredHeadsetOn()){
									appSetting.dismiss();
									//音量调到最大值
									int maxVolume = localAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
									localAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,maxVolume,0);
									// A player left from an earlier download is released before a
									// new one is made, so at most one is held at a time.
									if (mediaPlayer != null) mediaPlayer.release();
									mediaPlayer = new MediaPlayer();
									// Only appliances whose study flag is false get a download;
									// for learned ones nothing further happens.
									if(!appliances.get(position).getIsStatyFlag()){
										// Type id 5 passes the style name and no code array; every
										// other type first looks up its codes through
										// DataBaseManager.
										if(appliances.get(position).getApplianceTypeId() == 5) {
											String modelName = appliances.get(position).getApplianceStyleName();
											LogUtil.Log(appliances.get(position).getApplianceStyleName(),"");
											test_jar.Do_download_action(mediaPlayer, mContext, null
													, 5, modelName);
											ToastUtil.ShowToastShort(mContext,"遥控器灯闪烁两下说明下载成功");
										}else{
											DataBaseManager dataBaseManager = new DataBaseManager(mContext);
											dataBaseManager.initDataBase();
											ApplianceModel applianceModel = appModelDao.queryByAppName(appliances.get(position).getApplianceName());
											String defineId = dataBaseManager.QueryDefinedId(applianceModel.getApplianceStyleName());
											LogUtil.Log(applianceModel.getApplianceStyleName(),"");
											LogUtil.Log(defineId,"");
											// The database is closed on both paths: at once when
											// no defined id is found, or after the code query
											// otherwise.
											if (TextUtils.isEmpty(defineId)) dataBaseManager.closeDb();
											if (!TextUtils.isEmpty(defineId)){
												String [] codes = dataBaseManager.query(defineId);
												if(codes != null){
													for(int i = 0;i< codes.length;i++){
														// Null code entries become empty strings before the
														// array goes to Do_download_action; if the query
														// returned null, no download or toast follows.
														if (codes[i] == null)codes[i] = "";
														LogUtil.Log(codes[i],"~");
													}
												}
												dataBaseManager.closeDb();
												if (codes != null){
													LogUtil.Log(appliances.get(position).getApplianceTypeId()+"","");
													test_jar.Do_download_action(mediaPlayer,mContext, codes
															, (appliances.get(position).getApplianceTypeId())
															, null);
												ToastUtil.ShowToastShort(mContext,"遥控器灯闪烁两下说明下载成功");
												}
											}
										}
									}
								}else {
									ToastUtil.ShowToastShort(mContext,"未检测到设备!");
								}
							}
						}
					});
				}
					// Set before every show, so the popup acts on the row tapped now and not on
					// the one from the first tap.
					appSetting.setPosition(po);
					appSetting.show();
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_logo,iv_delete;
			TextView applianceName;
		}
		
	}

	
	/**
	 * Any broadcast with the update_appliance_list action, including the one this screen sends on
	 * delete, triggers a full reload through handler message 2.
	 */
	class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction(); 
			if("com.galdefen.update_appliance_list".equals(action)){
				handler.sendEmptyMessage(2);
			}
			
		}
	}
}
