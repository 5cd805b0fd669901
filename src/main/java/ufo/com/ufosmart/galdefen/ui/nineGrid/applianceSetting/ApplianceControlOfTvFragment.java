/*
 * Drives a TV remote screen: each button sends an infrared command and the power button also
 * tracks and stores an on/off state. When the view is created it registers a broadcast receiver
 * for appliance status updates. Each onStart builds a fresh Handler, looks up the views, restores
 * the power flag from the stored appliance status JSON and attaches the click listeners. A click
 * sends a command either by button name or by a fixed numeric code, depending on
 * Const.isStudyFlag_control. A status broadcast, or the fragment being shown again, rereads the
 * stored status and posts message 2 so the power icon is redrawn through the Handler.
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
import com.alibaba.fastjson.JSONObject;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ApplianceControlOfTvFragment extends Fragment{

	private View rootView;
	private Handler handler;
	private BizUtils bizUtils;
	private ApplianceModelDao appModelDao;
	private ApplianceButtonDao appBtnDao;
	/**
	 * Mirrors the "power" key of the stored status JSON; a power click flips it locally without
	 * waiting for any reply from the device.
	 */
	private boolean powerFlag = false;// 电源标志位，默认为关闭
	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so a new receiver exists for
	 * each created view.
	 */
	private TvReceiver receiver;

	// View
	private ImageView voiceAdd, voicePlus, setting, tv_top, tv_bottom,
			tv_right, tv_left, tv_ok, iv_noVoice, power, iv_back, tv_Av,lin_tv;
	
	/**
	 * Replaced in every onStart; only its power value is set in this fragment before it is
	 * serialized and synced.
	 */
	private SynchronousApplianceDataEntity sync = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.appliancecontrol_item_dianshi, container, false);
		// This registration is paired with the unregister in onDestroyView; both use the same
		// action string checked again in TvReceiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galdefen_update_appliance_status_Action");
		receiver = new TvReceiver();
		getActivity().registerReceiver(receiver, intentFilter);
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Broadcasts are ignored while the fragment is hidden, so showing it again rereads the
		// stored state to catch up.
		if (!hidden){
			updateState();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sync = new SynchronousApplianceDataEntity();
		// Created on the thread running onStart, so messages posted from updateState are handled
		// on that thread's looper.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// The text to show arrives in msg.obj.
					case 0:
						String message = (String) msg.obj;
						ToastUtil.ShowToastShort(getActivity(), message);
						break;
					case 17:
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), "按钮未学习");
						break;
					case 16:
						ToastUtil.ShowToastShort(getActivity()
								.getApplicationContext(), "该按钮无红外码");
						break;
					// updateState sets powerFlag before posting this message, so the icon reflects
					// the freshly read status.
					case 2:
						changePowerState(powerFlag);
						break;
					default:
						break;
				}
			}
		};

		// InitView must run first because addListener attaches to the views it looks up; both
		// repeat on every onStart.
		InitView();
		addListener();
	}

	private void addListener() {

		// The TV image opens a separate activity rather than sending a command.
		lin_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(),TVPopOfActivity.class);
				startActivity(intent);
			}
		});


		// Every button gets its own listener instance, but all of them dispatch on the view id in
		// MyClickListener.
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
		iv_back.setOnClickListener(new MyClickListener());
		tv_Av.setOnClickListener(new MyClickListener());
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each case follows one rule: when the study flag is set, the command is sent by
			// button name; otherwise it is sent by a fixed numeric code. The handler is passed so
			// the send calls can report back through it.
			switch (v.getId()) {

				case R.id.iv_tv_power:

					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("电源", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2283,
								Const.appType_control, appBtnDao, handler);
					}
					// The flag flips whatever the outcome of the send. For example, if it is
					// false, one press makes it true, shows the selected icon and syncs
					// power=true.
					powerFlag = !powerFlag;
					changePowerState(powerFlag);

					sync.setPower(powerFlag);
					// Pushes the new state to the box, then stores the same JSON in the appliance
					// record, which InitView and updateState read back. Nothing is stored when no
					// record exists.
					bizUtils.SyncAppStatusToBox(Const.appName_control, sync);
					ApplianceModel app = appModelDao
							.queryByAppName(Const.appName_control);
					if (app != null) {
						String status = JSON.toJSONString(sync);
						app.setStatus(status);
						appModelDao.add(app);
					}

					break;
				case R.id.iv_tv_av:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("信号", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2284,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_bottom:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单下", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2291,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_ok:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("确定", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2324,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_setting:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2289,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_fresh:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("返回", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2296,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_top:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单上", Const.appType_control,
								appBtnDao, handler);
						Log.v("Study", "菜单上");

					} else {
						bizUtils.sendSearchCodeControlData(2287,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_right_new:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单右", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2290,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_left:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("菜单左", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2288,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_voiceAdd:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("音量+", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2292,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_voicePlus:
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("音量-", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2293,
								Const.appType_control, appBtnDao, handler);
					}
					break;
				case R.id.iv_tv_voice:
					// Only the mute icon's selected state toggles here; it is neither synced nor
					// persisted, unlike power.
					if (iv_noVoice.isSelected()) {
						iv_noVoice.setSelected(false);
					} else {
						iv_noVoice.setSelected(true);
					}
					if (Const.isStudyFlag_control) {
						bizUtils.sendAppControlData("静音", Const.appType_control,
								appBtnDao, handler);
					} else {
						bizUtils.sendSearchCodeControlData(2295,
								Const.appType_control, appBtnDao, handler);
					}
					break;

			}
		}

	}

	/**
	 * The DAOs and BizUtils are built with the application context; BizUtils is also given the
	 * activity.
	 */
	private void InitView() {
		appModelDao = new ApplianceModelDao(getActivity()
				.getApplicationContext());
		appBtnDao = new ApplianceButtonDao(getActivity()
				.getApplicationContext());
		bizUtils = new BizUtils(getActivity().getApplicationContext());
		bizUtils.setActivity(getActivity());

		lin_tv = (ImageView) rootView.findViewById(R.id.lin_pop_tv);
		tv_left = (ImageView) rootView.findViewById(R.id.iv_tv_left);
		tv_right = (ImageView) rootView.findViewById(R.id.iv_tv_right_new);
		tv_ok = (ImageView) rootView.findViewById(R.id.iv_tv_ok);
		tv_top = (ImageView) rootView.findViewById(R.id.iv_tv_top);
		tv_bottom = (ImageView) rootView.findViewById(R.id.iv_tv_bottom);
		voiceAdd = (ImageView) rootView.findViewById(R.id.iv_tv_voiceAdd);
		voicePlus = (ImageView) rootView.findViewById(R.id.iv_tv_voicePlus);
		power = (ImageView) rootView.findViewById(R.id.iv_tv_power);
		setting = (ImageView) rootView.findViewById(R.id.iv_tv_setting);
		iv_noVoice = (ImageView) rootView.findViewById(R.id.iv_tv_voice);
		iv_back = (ImageView) rootView.findViewById(R.id.iv_tv_fresh);
		tv_Av = (ImageView) rootView.findViewById(R.id.iv_tv_av);

		// A missing record or an empty status leaves powerFlag unchanged. fastjson's
		// getBooleanValue yields false when the "power" key is absent.
		String appName = Const.appName_control;
		ApplianceModel appModel = appModelDao.queryByAppName(appName);
		if (appModel != null) {
			String status = appModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				JSONObject obj = JSON.parseObject(status);
				powerFlag = obj.getBooleanValue("power");
			}
		}
		changePowerState(powerFlag);

	}

	/**
	 * The parameter shadows the field. The null checks cover calls made before InitView has found
	 * the power view.
	 */
	public void changePowerState(boolean powerFlag) {
		if (powerFlag) {
			if (power != null) {
				power.setImageResource(R.drawable.app_power_select);
			}
		} else {
			if (power != null) {
				power.setImageResource(R.drawable.app_power);
			}
		}
	}

	class TvReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is compared again even though the filter registers only this action.
			if (intent.getAction().equals(
					"com.galdefen_update_appliance_status_Action")) {
				if (intent != null) {
					// Hidden fragments skip the update; onHiddenChanged refreshes once the
					// fragment is shown.
					if (!ApplianceControlOfTvFragment.this.isHidden()) {
						updateState();
					}
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Any exception from unregistering is printed and swallowed, so view teardown still
		// completes.
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The state is redrawn by posting message 2 rather than being set directly. No message is sent
	 * when the record is missing or its status is empty.
	 */
	public void updateState() {
		ApplianceModel applianceModel = appModelDao
				.queryByAppName(Const.appName_control);
		if (applianceModel != null) {
			String status = applianceModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				JSONObject obj = JSON.parseObject(status);
				powerFlag = obj.getBooleanValue("power");
				handler.sendEmptyMessage(2);
			}
		}
	}

}
