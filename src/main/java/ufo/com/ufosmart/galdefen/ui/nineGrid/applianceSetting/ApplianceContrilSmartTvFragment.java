/*
 * Shows a remote-control panel for the TV-type appliance and turns each button press into a
 * control command sent through BizUtils. Each command goes either by the learned button's name or
 * by a fixed numeric code, depending on Const.isStudyFlag_control. The power button also flips
 * powerFlag, pushes it to the box through syncAppData and saves it as the stored appliance status.
 * A broadcast receiver and onHiddenChanged re-read that stored status so the power icon stays
 * current. The Handler brings results back to the UI: what 3 redraws the icon, and 0, 16 and 17
 * show toasts. onCreateView must inflate rootview before onStart runs initView, because initView
 * looks up all the buttons in it.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ApplianceContrilSmartTvFragment extends Fragment {

	private View rootview;
	/**
	 * Filled in by initView from rootview; each of these buttons gets its own MyClickListener in
	 * addListener.
	 */
	private ImageView home,iv_back,power,tv_right,tv_left,tv_top,tv_bottom,
						voiceAdd,voicePlus,tv_ok,pop,iv_noVoice,setting;
	private BizUtils bizUtils;
	private Handler handler;
	private ApplianceButtonDao appBtnDao;             //家电按钮dao
	/**
	 * Seeded from the "power" key of the stored status JSON, then flipped on each power press;
	 * changePowerState draws the icon from it.
	 */
	private boolean powerFlag = false;                //电源开关状态
	private ApplianceModelDao appModelDao;
	private Context mContext;
	/**
	 * Holds the power state and machine type; it is sent to the box and also serialized as the
	 * stored status.
	 */
	private SynchronousApplianceDataEntity syncAppData; 
	/**
	 * Set in onAttach or onCreateView and cleared in onDestroyView, so a non-null value means a
	 * receiver is currently registered.
	 */
	private SmartTvReceiver receiver;     // 注册盒子端状态变化广播接收者

	public ApplianceContrilSmartTvFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Moves the hosting activity's window to x = 1 and y = screen height / 2.5; for example, a
		// 1920 px tall display gives y = 768 after the int cast.
		DisplayMetrics metric = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		int height = metric.heightPixels;
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.x = 1;
		params.y = (int) (height / 2.5);
		getActivity().getWindow().setAttributes(params);
	}
	
	@Override
	public void onStart() {
		// Must be set before initView, which builds the ApplianceModelDao from this application
		// context.
		mContext = getActivity().getApplicationContext();
		syncAppData = new SynchronousApplianceDataEntity();
		super.onStart();
		// Built on the main thread and passed into every BizUtils send and into updateState, so
		// their results come back here as message codes.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 3:
					changePowerState();
					break;
				case 0:
					// BizUtils may send a message in obj; an empty or null text shows no toast.
					String message = (String) msg.obj;
					if(!TextUtils.isEmpty(message)){
						ToastUtil.ShowToastShort(getActivity(), message);
					}
					break;
				case 16:
					ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "该按钮无红外码");
					break;
				case 17:
					ToastUtil.ShowToastShort(getActivity().getApplicationContext(), "按钮未学习");
					break;
				default:
					break;
				}
			};
		};
		// initView must run before addListener, because the listeners attach to the views it
		// finds.
		initView();
		addListener();
	}
	
	/**
	 * 更改开关图标
	 */
	public void changePowerState() {
		if (powerFlag) {
			power.setImageResource(R.drawable.app_power_select);
		} else {
			power.setImageResource(R.drawable.app_power);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 设置控件的监听事件
	 */
	private void addListener() {
		power.setOnClickListener(new MyClickListener());
		tv_left.setOnClickListener(new MyClickListener());
		tv_right.setOnClickListener(new MyClickListener());
		tv_top.setOnClickListener(new MyClickListener());
		tv_bottom.setOnClickListener(new MyClickListener());
		voiceAdd.setOnClickListener(new MyClickListener());
		voicePlus.setOnClickListener(new MyClickListener());
		tv_ok.setOnClickListener(new MyClickListener());
		iv_noVoice.setOnClickListener(new MyClickListener());
		setting.setOnClickListener(new MyClickListener());
		pop.setOnClickListener(new MyClickListener());
		iv_back.setOnClickListener(new MyClickListener());
		home.setOnClickListener(new MyClickListener());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The DAOs and BizUtils are created here rather than in the constructor, because they need
		// the attached activity's context.
		appModelDao = new ApplianceModelDao(mContext);
		pop = (ImageView)rootview.findViewById(R.id.lin_pop_tv);
		appBtnDao = new ApplianceButtonDao(getActivity().getApplicationContext());
		bizUtils = new BizUtils(getActivity().getApplicationContext());
		bizUtils.setActivity(getActivity());
		tv_left = (ImageView) rootview.findViewById(R.id.iv_tv_left);
		tv_ok = (ImageView) rootview.findViewById(R.id.iv_tv_ok);
		tv_top = (ImageView) rootview.findViewById(R.id.iv_tv_top);
		tv_bottom = (ImageView) rootview.findViewById(R.id.iv_tv_bottom);
		voiceAdd = (ImageView) rootview.findViewById(R.id.iv_tv_voiceAdd);
		voicePlus = (ImageView) rootview.findViewById(R.id.iv_tv_voicePlus);
		power = (ImageView) rootview.findViewById(R.id.iv_tv_power);
		setting = (ImageView) rootview.findViewById(R.id.iv_tv_setting);
		iv_noVoice = (ImageView) rootview.findViewById(R.id.iv_tv_voice);
		home = (ImageView) rootview.findViewById(R.id.iv_tv_home);
		iv_back = (ImageView) rootview.findViewById(R.id.iv_tv_fresh);
		tv_right = (ImageView) rootview.findViewById(R.id.iv_smartTv_right);
		
		// Reads the saved status once at start. If there is no model or the status is empty,
		// powerFlag keeps its current value, which is false on first use; a status of
		// {"power":true} selects the highlighted power icon.
		String appName = Const.appName_control;
		ApplianceModel appModel = appModelDao.queryByAppName(appName);// 根据家电名称查询设备
		if (appModel != null) {
			String status = appModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				powerFlag = JSON.parseObject(status).getBooleanValue("power");
			}
		}
		changePowerState();
		// Seeds syncAppData so that the first power press sends and saves the state the screen
		// showed.
		syncAppData.setPower(powerFlag);
		syncAppData.setMachineType(Const.appType_control);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no layout parameters from the container are applied.
		rootview = inflater.inflate(R.layout.appliancecontrol_item_smart_tv, null);
		// onAttach normally registers the receiver first, so this branch registers one only when
		// receiver was cleared, as onDestroyView does before a view is rebuilt.
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.galdefen_update_appliance_status_Action");
			receiver = new SmartTvReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		return rootview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 注册家电状态更新广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen_update_appliance_status_Action");// 只有持有相同的action的接受者才能接收此广播
		// Registered on the activity; it stays until onDestroyView unregisters it.
		receiver = new SmartTvReceiver();
		activity.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is guarded. Clearing the field lets onCreateView register a
		// fresh receiver later.
		try {
			if(receiver != null) {
				getActivity().unregisterReceiver(receiver);
				receiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Broadcasts are ignored while the fragment is hidden, so the stored status is read again
		// when it is shown.
		if(!hidden) {
			updateState(Const.appName_control);
		}
	}
	
	/**
	 * 接收机器状态改变后修改当前UI界面
	 * @param machineName
	 */
	private void updateState(String machineName) {
		if(machineName == null) return;
		ApplianceModel model = appModelDao.queryByAppName(machineName);
		if(model == null) return;
		String status = model.getStatus();
		if(machineName.equals(Const.appName_control)) {
			//非空判断
			if(!TextUtils.isEmpty(status)) {
				if(JSON.parseObject(status).containsKey("power")) {
					powerFlag = JSON.parseObject(status).getBooleanValue("power");
					// The icon redraw goes through message 3 instead of calling changePowerState
					// directly.
					handler.sendEmptyMessage(3);
				}
			}
		} 
	}
	
	class SmartTvReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.galdefen_update_appliance_status_Action")) {// 如果接收到的Action是家电状态更新的动作，则处理自己的事件
				if(intent != null){
					// The machineName extra picks which appliance's stored status updateState
					// re-reads.
					String machineName = intent.getStringExtra("machineName");//家电名字
					if(!isHidden()) {
						updateState(machineName);
					}
				}
			}
		}
		
	}

	class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_tv_voiceAdd:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("音量+", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2375,
							Const.appType_control, appBtnDao, handler);
				}

				break;
			case R.id.iv_tv_voicePlus:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("音量-", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2376,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_power:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("电源", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2365,
							Const.appType_control, appBtnDao, handler);
				}
				changePowerState();

				// The flag flips after the command is sent; for example, false becomes true. The
				// new value is then pushed to the box and saved.
				powerFlag = !powerFlag;
				syncAppData.setPower(powerFlag);// 设置设备开关状态
				bizUtils.SyncAppStatusToBox(Const.appName_control, syncAppData);
				// 更新设备状态
				ApplianceModel m = appModelDao
						.queryByAppName(Const.appName_control);// 查询设备
				if (m != null) {
					// The status is saved as the JSON of syncAppData, whose power value initView
					// and updateState read back later.
					m.setStatus(JSON.toJSONString(syncAppData));
					appModelDao.add(m);
				}
				break;
			case R.id.iv_tv_ok:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("确认", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2386,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_left:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单左", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2368,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_top:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单上", Const.appType_control,
							appBtnDao, handler);
					Log.v("Study", "菜单上");

				} else {
					bizUtils.sendSearchCodeControlData(2367,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_bottom:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单下", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2371,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_voice:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("AV/TV", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2387,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_setting:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2374,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_fresh:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("返回", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2390,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.lin_pop_tv:
				// Opens SmartTvPopOfActivity instead of sending a command.
				Intent intent = new Intent(getActivity()
						.getApplicationContext(), SmartTvPopOfActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_smartTv_right:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单右", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2370,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_tv_home:
				if (Const.isStudyFlag_control) {
					// The learned home button's name comes from a string resource rather than from
					// a literal, as the other buttons use.
					bizUtils.sendAppControlData(mContext.getString(R.string.text_app_zhuye),
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(2372,
							Const.appType_control, appBtnDao, handler);
				}

				break;
			default:
				break;
			}
		}
	}
}
