/*
 * Shows a remote-control panel for the control appliance and turns each button press into a
 * command sent through BizUtils. When Const.isStudyFlag_control is set, a button sends a command
 * named by its label; otherwise it sends a fixed numeric code, and in both cases the handler
 * receives the result as messages. The power button also flips powerFlag, redraws its icon, syncs
 * the new state to the box and stores it as JSON in the appliance model. Status broadcasts and
 * re-showing the fragment re-read that stored JSON. onStart must run before any status update,
 * because it creates the handler, the DAOs and the views those updates use.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 网络盒子控制
 * 
 */
public class ApplianceNetBoxFragment extends Fragment {
	/**
	 * Inflated in onCreateView and searched by initView in onStart, so the view lookups depend on
	 * onCreateView having run first.
	 */
	private View view;
	private ImageView lin_netBox;// 学习弹窗按钮
	private ImageView netBox_left;// 菜单左
	private ImageView netBox_right; // 菜单右
	private ImageView netBox_ok;// ok键
	private ImageView netBox_top;// 菜单上
	private ImageView netBox_bottom;// 菜单下
	private ImageView voiceAdd;// 音量+
	private ImageView voicePlus;// 音量-
	private ImageView power;// 电源键
	private ImageView setting;// 菜单键
	private ImageView iv_noVoice;// 静音
	private ImageView home;// 主页键
	private ImageView back;// 返回键

	/**
	 * Mirrors the boolean "power" key of the stored status JSON; initPower draws it, broadcasts
	 * refresh it and the power button flips it.
	 */
	private boolean powerFlag = false;// 电源键的开关

	/**
	 * A new entity is created on each onStart; the power click sets its power field and then
	 * stores the whole entity as the status JSON.
	 */
	private SynchronousApplianceDataEntity sync;

	private BizUtils bizUtils;// 业务工具

	private ApplianceModelDao appModelDao;

	/**
	 * Created in onStart and passed to every send call, so send results come back here as
	 * messages; updateState posts what 2 through it.
	 */
	private Handler handler;

	private NetBoxReceiver receiver;// 广播接收

	private ApplianceButtonDao appBtnDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.appliance_net_box, null);
		// Registers only when no receiver is held; onDestroyView unregisters and resets the field
		// to null, so a later view creation registers again.
		if (receiver == null) {
			receiver = new NetBoxReceiver();
			getActivity().registerReceiver(receiver, new IntentFilter(
					"com.galdefen_update_appliance_status_Action"));
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		sync = new SynchronousApplianceDataEntity();
		// Created on the main thread, so handleMessage runs on the UI thread and may change views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// What 0 carries a String in obj, which is shown first and then followed by a
					// fixed second toast.
					case 0:
						String message = (String) msg.obj;
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), message);
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), "按钮未学习");
						break;
					// Posted by updateState after powerFlag has been refreshed, so only the icon
					// needs redrawing.
					case 2:
						initPower();
						break;
					// What 16 and 17 only show fixed toasts and change no state.
					case 16:
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), "该按钮无红外码");
						break;
					case 17:
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), "按钮未学习");
						break;
					default:
						break;
				}
			}
		};
		// Views must be found before addListener attaches click handlers to them.
		initView();
		addListener();
	}

	@Override
	public void onAttach(Activity activity) {
		// 注册广播接收,接收遥控状态
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen_update_appliance_status_Action");
		receiver = new NetBoxReceiver();
		activity.registerReceiver(receiver, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregisterReceiver throws if the receiver is not registered; the exception is printed
		// and ignored, and the field is still cleared.
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiver = null;

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// DAOs and BizUtils use the application context, and bizUtils is also given the activity.
		appModelDao = new ApplianceModelDao(getActivity()
				.getApplicationContext());
		appBtnDao = new ApplianceButtonDao(getActivity()
				.getApplicationContext());
		bizUtils = new BizUtils(getActivity().getApplicationContext());
		bizUtils.setActivity(getActivity());

		lin_netBox = (ImageView) view.findViewById(R.id.lin_pop_netBox);
		netBox_left = (ImageView) view.findViewById(R.id.iv_netBox_left);
		netBox_right = (ImageView) view.findViewById(R.id.iv_netBox_right);
		netBox_ok = (ImageView) view.findViewById(R.id.iv_netBox_ok);
		netBox_top = (ImageView) view.findViewById(R.id.iv_netBox_top);
		netBox_bottom = (ImageView) view.findViewById(R.id.iv_netBox_bottom);

		voiceAdd = (ImageView) view.findViewById(R.id.iv_netBox_voiceAdd);
		voicePlus = (ImageView) view.findViewById(R.id.iv_netBox_voicePlus);
		power = (ImageView) view.findViewById(R.id.iv_netBox_power);
		setting = (ImageView) view.findViewById(R.id.iv_netBox_setting);
		iv_noVoice = (ImageView) view.findViewById(R.id.iv_netBox_voice);
		home = (ImageView) view.findViewById(R.id.iv_netBox_av);
		back = (ImageView) view.findViewById(R.id.iv_netBox_fresh);

		// Example: a stored status of {"power":true} sets powerFlag to true and shows the selected
		// icon; a missing key reads as false, and an empty status leaves the flag unchanged.
		String appName = Const.appName_control;
		ApplianceModel appModel = appModelDao.queryByAppName(appName);

		if (appModel != null) {
			String status = appModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				powerFlag = JSON.parseObject(status).getBooleanValue("power");
			}
		}
		initPower();
	}

	/**
	 * 设置电源键的开关
	 */
	public void initPower() {
		// Touches a view, so it is called from the UI thread: directly from initView and the click
		// handler, or through handler message 2.
		if (powerFlag) {
			power.setImageResource(R.drawable.app_power_select);
		} else {
			power.setImageResource(R.drawable.app_power);
		}
	}

	/**
	 * 给按钮添加监听
	 */
	private void addListener() {
		MyClickListener myClickListener = new MyClickListener();
		power.setOnClickListener(myClickListener);
		netBox_left.setOnClickListener(myClickListener);
		netBox_right.setOnClickListener(myClickListener);
		netBox_top.setOnClickListener(myClickListener);
		netBox_bottom.setOnClickListener(myClickListener);
		voiceAdd.setOnClickListener(myClickListener);
		voicePlus.setOnClickListener(myClickListener);
		netBox_ok.setOnClickListener(myClickListener);
		iv_noVoice.setOnClickListener(myClickListener);
		setting.setOnClickListener(myClickListener);
		lin_netBox.setOnClickListener(myClickListener);
		home.setOnClickListener(myClickListener);
		back.setOnClickListener(myClickListener);
	}

	/**
	 * 自定Fragment切换监听
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The receiver ignores broadcasts while the fragment is hidden, so the status is re-read
		// each time it becomes visible.
		if (hidden == false) {
			updateState(Const.appName_control);
		}
	}

	/**
	 * Acts only when machineName equals Const.appName_control and that model has a non-empty
	 * status; other names, a missing row or an empty status leave powerFlag and the icon
	 * unchanged.
	 */
	public void updateState(String machineName) {
		ApplianceModel applianceModel = appModelDao
				.queryByAppName(machineName);
		if (applianceModel != null) {
			String status = applianceModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if (machineName.equals(Const.appName_control)) {
					powerFlag = JSON.parseObject(status).getBooleanValue(
							"power");
					handler.sendEmptyMessage(2);
				}

			}

		}
	}

	/**
	 * 接收遥控状态
	 */
	class NetBoxReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for this action carry the appliance name in the "machineName" extra.
			if (intent.getAction().equals(
					"com.galdefen_update_appliance_status_Action")) {
				if (intent == null) {
					return;
				}
				// While hidden, updates are skipped; onHiddenChanged catches up when the fragment
				// is shown.
				if (isHidden() == false) {
					String machineName = intent.getStringExtra("machineName");
					updateState(machineName);
				}
			}
		}
	}

	/**
	 * 监听
	 */
	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Every command button follows the same pattern: in study mode it sends the learned
			// command looked up by its label, otherwise a fixed search code, always for
			// Const.appType_control.
			switch (v.getId()) {

				// 音量加
				case R.id.iv_netBox_voiceAdd:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("音量+",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2599,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 音量减
				case R.id.iv_netBox_voicePlus:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("音量-",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2600,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 电源
				case R.id.iv_netBox_power:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("电源",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2589,
								Const.appType_control, appBtnDao, handler);
					}
					// The toggle happens whatever the send result is. Example: with powerFlag
					// false, a press sets it to true, shows the selected icon, syncs power true to
					// the box and stores the serialized sync as the status.
					powerFlag = !powerFlag;
					initPower();
					sync.setPower(powerFlag);
					bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
					ApplianceModel appModel = appModelDao
							.queryByAppName(Const.appName_control);
					if (appModel != null) {
						appModel.setStatus(JSON.toJSONString(sync));
						// The status is saved only when a model row exists for the control
						// appliance name.
						appModelDao.add(appModel);
					}
					break;
				// OK
				case R.id.iv_netBox_ok:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("OK", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2593,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 菜单左
				case R.id.iv_netBox_left:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单左",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2592,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 菜单上
				case R.id.iv_netBox_top:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单上",
								Const.appType_control, appBtnDao, handler);
						Log.v("Study", "菜单上");
					} else {
						bizUtils.sendSearchCodeControlData(2591,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 菜单下
				case R.id.iv_netBox_bottom:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单下",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2595,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 菜单右
				case R.id.iv_netBox_right:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单右",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2594,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 静音
				case R.id.iv_netBox_voice:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("静音",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2590,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 返回
				case R.id.iv_netBox_fresh:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("返回",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2597,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 主页
				case R.id.iv_netBox_av:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("主页",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2596,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 菜单
				case R.id.iv_netBox_setting:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单",
								Const.appType_control, appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2598,
								Const.appType_control, appBtnDao, handler);
					}

					break;
				// 学习弹窗
				case R.id.lin_pop_netBox:
					// Opens the study popup activity from the application context, with no extras.
					Intent intent = new Intent(getActivity()
							.getApplicationContext(), NetBoxPopOfActivity.class);
					startActivity(intent);
					break;

			}
		}

	}

}
