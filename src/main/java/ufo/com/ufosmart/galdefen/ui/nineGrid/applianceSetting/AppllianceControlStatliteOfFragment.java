/*
 * Drives the satellite TV remote screen. Each button either sends a learned code by button name
 * when Const.isStudyFlag_control is set, or sends a fixed numeric code; both go through BizUtils,
 * which reports back through this fragment's handler. The power state (powerFlag) is read from the
 * stored status JSON of the appliance named Const.appName_control. A power click flips it, saves
 * it locally and pushes it to the box. Icon redraws go through handler message 2. The broadcast
 * receiver and onHiddenChanged reload the state while the fragment is shown.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.SynchronousApplianceDataEntity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

//卫星电视
public class AppllianceControlStatliteOfFragment extends Fragment {
	/**
	 * Status object that is both pushed to the box and serialized into the local model; this class
	 * only ever sets its power field.
	 */
	private SynchronousApplianceDataEntity sync;
	private ApplianceModelDao appModelDao;
	private ApplianceButtonDao appBtnDao;
	/**
	 * True means the power icon is drawn as on; it stays false when no stored status exists.
	 */
	private boolean powerFlag;

	private ImageView iv_voiceAdd;// 音量+
	private ImageView iv_voiceplus; // 音量-
	private ImageView iv_power; // 电源键
	private ImageView iv_menu; // 动画界面时候显示文字为按键 它代表菜单键
	private ImageView iv_left; // 左键
	private ImageView iv_top; // 上键
	private ImageView iv_ok; // 确定
	private ImageView iv_bottom; // 下导航
	private ImageView iv_right;// 右导航
	private ImageView iv_xunxin;// 寻星
	private ImageView iv_back;// 刷新
	private ImageView iv_setting; // 设置
	private RelativeLayout lin_pop;// 底部弹出小窗口
	private View view;

	/**
	 * Message codes: 0 shows msg.obj and then a not-learned toast, 16 means no IR code, 17 means
	 * not learned, 2 redraws the power icon.
	 */
	private Handler handler;
	private BizUtils bizUtils;
	private SateLiteReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_ attributes are not applied from
		// the container.
		view = inflater.inflate(R.layout.appliance_satalite, null);
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.galdefen_update_appliance_status_Action");
			receiver = new SateLiteReceiver();
			getActivity().registerReceiver(receiver, filter);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new handler is built on every onStart, and click handlers read the field at click
		// time, so they always report to the current one.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String message = (String) msg.obj;
					ToastUtil.ShowToastShort(getActivity()
							.getApplicationContext(), message);
					ToastUtil.ShowToastShort(getActivity()
							.getApplicationContext(), "按钮未学习");
					break;
				case 16:
					ToastUtil.ShowToastShort(getActivity()
							.getApplicationContext(), "该按钮无红外码");
					break;
				case 17:
					ToastUtil.ShowToastShort(getActivity()
							.getApplicationContext(), "按钮未学习");
					break;
				case 2:
					initPower();
					break;
				default:
					break;
				}
			}
		};
		// initView must run first because addListener dereferences the views that initView looks
		// up.
		initView();
		addListener();
	}

	/**
	 * Every control gets its own MyClickListener; all of them share one switch on the view id.
	 */
	private void addListener() {
		// 给小窗口设置监听事件
		lin_pop.setOnClickListener(new MyClickListener());

		iv_voiceAdd.setOnClickListener(new MyClickListener());
		iv_voiceplus.setOnClickListener(new MyClickListener());
		iv_power.setOnClickListener(new MyClickListener());
		iv_menu.setOnClickListener(new MyClickListener());
		iv_left.setOnClickListener(new MyClickListener());
		iv_top.setOnClickListener(new MyClickListener());
		iv_ok.setOnClickListener(new MyClickListener());
		iv_bottom.setOnClickListener(new MyClickListener());
		iv_right.setOnClickListener(new MyClickListener());
		iv_xunxin.setOnClickListener(new MyClickListener());
		iv_back.setOnClickListener(new MyClickListener());
		iv_setting.setOnClickListener(new MyClickListener());
	}

	// 接受 推送广播
	class SateLiteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(
					"com.galdefen_update_appliance_status_Action")) {
				if (intent != null) {
					// 判断是否在当前页面
					if (!isHidden()) {
						// 拿到 推送 过来的 设备名称
						String machineName = intent
								.getStringExtra("machineName");
						updateState(machineName);
					}
				}
			}
		}
	}

	/**
	 * Runs on every onStart, rebuilding the DAOs and BizUtils and re-reading the stored power
	 * state before drawing the icon.
	 */
	private void initView() {
		sync = new SynchronousApplianceDataEntity();
		bizUtils = new BizUtils(getActivity().getApplicationContext());
		bizUtils.setActivity(getActivity());
		appModelDao = new ApplianceModelDao(getActivity()
				.getApplicationContext());
		appBtnDao = new ApplianceButtonDao(getActivity()
				.getApplicationContext());
		iv_voiceAdd = (ImageView) view.findViewById(R.id.iv_satalite_voiceAdd);
		iv_voiceplus = (ImageView) view
				.findViewById(R.id.iv_satalite_voicePlus);
		iv_power = (ImageView) view.findViewById(R.id.iv_satalite_power);
		iv_menu = (ImageView) view.findViewById(R.id.iv_satalite_menu);
		iv_left = (ImageView) view.findViewById(R.id.iv_satalite_left);
		iv_top = (ImageView) view.findViewById(R.id.iv_satalite_top);
		iv_ok = (ImageView) view.findViewById(R.id.iv_satalite_ok);
		iv_bottom = (ImageView) view.findViewById(R.id.iv_satalite_bottom);
		iv_right = (ImageView) view.findViewById(R.id.iv_satalite_right);
		iv_xunxin = (ImageView) view.findViewById(R.id.iv_satalite_xunxin);
		iv_back = (ImageView) view.findViewById(R.id.iv_satalite_fresh);
		iv_setting = (ImageView) view.findViewById(R.id.iv_satalite_setting);
		lin_pop = (RelativeLayout) view.findViewById(R.id.lin_pop_satalite);
		String appName = Const.appName_control;
		ApplianceModel appModel = appModelDao.queryByAppName(appName);
		if (appModel != null) {
			String status = appModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				// For example, status {"power":true} sets powerFlag to true, while a missing key
				// gives false from getBooleanValue.
				powerFlag = JSON.parseObject(status).getBooleanValue("power");
			}
		}
		initPower();

	}

	/**
	 * Called directly from initView and via handler message 2 elsewhere; it only swaps the
	 * drawable to match powerFlag.
	 */
	public void initPower() {
		if (powerFlag) {
			iv_power.setImageResource(R.drawable.app_power_select);
		} else {
			iv_power.setImageResource(R.drawable.app_power);
		}
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// In learned mode the button label is passed so BizUtils can look up the learned code
			// through appBtnDao; otherwise a fixed numeric code is sent.
			switch (v.getId()) {
			case R.id.iv_satalite_voiceAdd:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("音量+",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2475,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_voicePlus:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("音量-",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2476,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_power:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("电源",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2466,
							Const.appType_control, appBtnDao, handler);
				}
				// 改变当前图片状态（开/关）
				powerFlag = !powerFlag;
				handler.sendEmptyMessage(2);
				// 把数据更新到 自定义对象中
				sync.setPower(powerFlag);
				// 缓存数据到 网关
				bizUtils.SyncAppStatusToBox(Const.appName_control, sync);

				// 获取当前 设备对象
				ApplianceModel model = appModelDao
						.queryByAppName(Const.appName_control);
				// Local persistence is skipped when no model exists for the name; add is used to
				// store the updated status.
				if (model != null) {
					// 把设备状态 保存到 本地
					model.setStatus(JSON.toJSONString(sync));
					// 更新状态到本地
					appModelDao.add(model);
				}
				break;
			case R.id.iv_satalite_left:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单左",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2471,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_right:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单右",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2473,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_bottom:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单下",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2474,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_setting:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("设置",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2511,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_menu:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2472,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_top:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("菜单上",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2470, Const.appType_control,
							appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_ok:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("确定",
							Const.appType_control, appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2488, Const.appType_control,
							appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_fresh:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("回退", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2477,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			case R.id.iv_satalite_xunxin:
				if (Const.isStudyFlag_control) {
					bizUtils.sendAppControlData("寻星", Const.appType_control,
							appBtnDao, handler);
				} else {
					bizUtils.sendSearchCodeControlData(
							2500,
							Const.appType_control, appBtnDao, handler);
				}
				break;
			// Opens the extra-keys popup activity over this screen.
			case R.id.lin_pop_satalite: // 弹出子界面
				Intent intent = new Intent(
						AppllianceControlStatliteOfFragment.this
								.getActivity().getApplicationContext(),
						SatalistePopOfActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The receiver is registered on attach, again in onCreateView after a view teardown, and
	 * unregistered in onDestroyView. The filter action
	 * must match the string that onReceive compares against.
	 */
	@Override
	public void onAttach(Activity activity) {
		// 广播接收者匹配的Action
		IntentFilter filter = new IntentFilter();
		// 动态注册接收广播
		filter.addAction("com.galdefen_update_appliance_status_Action");
		receiver = new SateLiteReceiver();
		activity.registerReceiver(receiver, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Clearing receiver lets onCreateView register a new one when the view is rebuilt;
			// errors from unregistering are printed, not rethrown.
			if (receiver != null) {
				// 在视图销毁时取消注册的广播接收者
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
		// Re-reads the stored state each time the fragment becomes visible, so changes made while
		// it was hidden appear.
		if (!hidden) {
			updateState(Const.appName_control);
		}

	}

	/**
	 * Broadcasts for any other appliance name are ignored. With machineName equal to
	 * Const.appName_control and status {"power":false}, powerFlag becomes false and message 2
	 * draws app_power.
	 */
	public void updateState(String machineName) {
		ApplianceModel applianceModel = appModelDao
				.queryByAppName(machineName);
		if (applianceModel != null) {
			String status = applianceModel.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if (machineName.equals(Const.appName_control)) {
					// 获取 电源 状态
					powerFlag = JSON.parseObject(status).getBooleanValue("power");
					handler.sendEmptyMessage(2);
				}
			}
		}
	}
}
