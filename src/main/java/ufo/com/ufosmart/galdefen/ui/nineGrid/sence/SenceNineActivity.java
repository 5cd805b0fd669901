/*
 * Lists the saved scenes and lets the user run, toggle, delete, edit or bind each one to a
 * scene-panel key. Taps and menu choices build command beans, send them through
 * Command.sendJSONString, and mirror the change into SenceDao and into the in-memory mData list
 * that backs the adapter. A long press records currentpos and opens a SimpleListPop whose choice
 * comes back through select; the bind choice opens a second popup listing device keys. A broadcast
 * receiver registered in onCreate and released in onDestroy keeps open flags and the list in step
 * with changes announced elsewhere.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.sence;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.SceneBean;
import ufo.com.ufosmart.galdefen.adaper.SenceNineAdapter;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.SenceModel;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model.BindSenceDeviceModel;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.model.SenceDisplayModel;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.AddScene;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.SceneSet;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.galdefen.utils.VibratorUtil;

/**
 * 情景设置的九宫格界面
 */
public class SenceNineActivity extends Activity implements View.OnClickListener,
		SimpleListPop.SelectPos {
	private ListView lv;
	private LinearLayout allOpen;
	private LinearLayout allClose;
	private Button btn_addSence;
	private SenceNineAdapter adapter;
	/**
	 * Holds the rows shown by the adapter, in the order returned by senceDao.queryForAll.
	 * Positions from the ListView and from the popups index straight into this list.
	 */
	private List<SenceModel> mData;
	private ImageButton iv_back;
	/**
	 * Filled in onCreate by the same BizUtils call that later fills currentBoxId. Scene run,
	 * toggle and delete commands use this field, while the all-on and all-off commands use
	 * currentBoxId.
	 */
	String currentBoxCpuId = null;
	/**
	 * Only the delete command in select sends this user name; every other command here sends
	 * userName.
	 */
	String currentUserName = null;
	private String userName;
	private String phoneUid;
	private String currentBoxId;
	private SimpleListPop simpleListPop;
	private SenceDao senceDao;
	/**
	 * Row of the last long-pressed scene. select acts on it, so it has to be set before a menu
	 * choice arrives.
	 */
	private int currentpos = 0;
	private ConditionModelDao conditionModelDao;
	private MyReceiverListener receiver;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sencesetting_nine);
		BizUtils bizUtils = new BizUtils(SenceNineActivity.this);
		currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		currentUserName = bizUtils.getCurrentUserName();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen_open_sence_type");
		filter.addAction("com.galdefen.send_addSence_information");
		receiver = new MyReceiverListener();
		registerReceiver(receiver, filter);
		RelativeLayout rl_right = (RelativeLayout) findViewById(R.id.rl_title_right);
		rl_right.setVisibility(View.VISIBLE);
		rl_right.setOnClickListener(this);
		// Any message, whatever its what or obj, just redraws the list. The receiver posts here
		// after changing open flags.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				adapter.notifyDataSetChanged();
			}

		};
		conditionModelDao = new ConditionModelDao(this);

		// initView has to run before addListener, because the listeners are attached to the views
		// it looks up.
		initView();
		addListener();

	}

	private void addListener() {
		allClose.setOnClickListener(this);
		allOpen.setOnClickListener(this);
		btn_addSence.setOnClickListener(this);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved for select, which acts on this row once the popup reports a choice.
				currentpos = position;
				List<String> data = new ArrayList<String>();
				data.add("删除");
				data.add("编辑");
				// The menu order matches select's branches: 0 deletes, 1 edits and 2 binds. Scenes
				// with trigger type 1 get only the first two entries.
				if (mData.get(position).getTriggerType() != 1) {
					data.add("绑定情景设备");
				}
				simpleListPop = new SimpleListPop(SenceNineActivity.this,
						SenceNineActivity.this, data, -2, position);
				simpleListPop.showAtLocation(
						(View) findViewById(R.id.sence_root), Gravity.CENTER, 0, 0);
				return true;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 手动触发情景script==33
				if (mData.get(position).getTriggerType() != 1) {
					SceneBean sceneBean = new SceneBean();
					sceneBean.setType(33);
					sceneBean.setCurrentBoxCpuId(currentBoxCpuId);
					sceneBean.setUserName(userName);
					sceneBean.setPhoneUid(phoneUid);
					sceneBean.setSceneName(mData.get(position).getSenceName());
					Command.sendJSONString(sceneBean);
					ToastUtil.ShowToastShort(SenceNineActivity.this,
							mData.get(position).getSenceName() + "已执行");
				} else {
					// Trigger type 1 scenes are toggled rather than run. The flag is flipped
					// locally, sent as type 34 with the new value, and saved.
					SceneBean sceneBean = new SceneBean();
					sceneBean.setSceneName(mData.get(position).getSenceName());

					// Only the exact string "true" counts as open. Null or any other value is
					// treated as closed, so a tap sets it to "true".
					if ("true".equals(mData.get(position).getOpenFlag())) {
						if (mData.get(position) != null) {
							mData.get(position).setOpenFlag("false");
						}
						sceneBean.setOpenFlag("false");
						sceneBean.setType(34);
						sceneBean.setCurrentBoxCpuId(currentBoxCpuId);
						sceneBean.setUserName(userName);
						sceneBean.setPhoneUid(phoneUid);
						Command.sendJSONString(sceneBean);
						ToastUtil.ShowToastShort(SenceNineActivity.this,
								mData.get(position).getSenceName() + "情景已关闭");
					} else {
						if (mData.get(position) != null) {
							mData.get(position).setOpenFlag("true");
						}
						sceneBean.setOpenFlag("true");
						sceneBean.setType(34);
						sceneBean.setCurrentBoxCpuId(currentBoxCpuId);
						sceneBean.setUserName(userName);
						sceneBean.setPhoneUid(phoneUid);
						Command.sendJSONString(sceneBean);
						ToastUtil.ShowToastShort(SenceNineActivity.this,
								mData.get(position).getSenceName() + "情景已打开");
					}

					// The stored row is reloaded by name and its flag copied from mData before
					// senceDao.add writes it back. If no stored row has that name, only the
					// in-memory flag changes.
					SenceModel model = senceDao.queryBySenceName(mData.get(
							position).getSenceName());
					if (model != null) {
						model.setOpenFlag(mData.get(position).getOpenFlag());
						senceDao.add(model);
					}
				}
				// Runs in both branches, so a toggled flag shows at once.
				adapter.notifyDataSetChanged();
				VibratorUtil.Vibrate(SenceNineActivity.this, 20L);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_title_right:
			// Const.click is shared static state; it is set to -1 before AddScene opens in create
			// mode with an empty name.
			Const.click = -1;
			Intent i0 = new Intent(SenceNineActivity.this, AddScene.class);
			i0.putExtra("Modify", false);
			i0.putExtra("senceName", "");
			startActivity(i0);
			break;
		// 操作一键全开
		case R.id.lin3:
			// This type 8 command and the type 9 command below differ only in their type code.
			// Both carry currentBoxId and the user fields.
			Basic b = new Basic();
			b.setType(8);
			b.setUserName(userName);
			b.setCurrentBoxCpuId(currentBoxId);
			b.setPhoneUid(phoneUid);
			Command.sendJSONString(b);
			break;
		// 一键全关
		case R.id.lin04:
			Basic b1 = new Basic();
			b1.setType(9);
			b1.setUserName(userName);
			b1.setCurrentBoxCpuId(currentBoxId);
			b1.setPhoneUid(phoneUid);
			Command.sendJSONString(b1);
			break;
		// 添加情景
		case R.id.iv_addsence:
			Intent i = new Intent(SenceNineActivity.this, SceneSet.class);
			startActivity(i);
			break;
		}
	}

	private void initView() {
		mData = new ArrayList<SenceModel>();
		senceDao = new SenceDao(this);
		BizUtils bizUtils = new BizUtils(SenceNineActivity.this);
		userName = bizUtils.getCurrentUserName();
		currentBoxId = bizUtils.getCurrentBoxCpuId();
		phoneUid = bizUtils.getPhoneUid();
		lv = (ListView) findViewById(R.id.lv_sence_nine);

		// Loaded once here. Later refreshes come from select, the bind popup and the broadcast
		// receiver.
		mData.addAll(senceDao.queryForAll());

		adapter = new SenceNineAdapter(this.getApplicationContext(), mData);
		lv.setAdapter(adapter);
		iv_back = (ImageButton) findViewById(R.id.btn_back);

		TextView tvTextView = (TextView) findViewById(R.id.tv_title_text);
		tvTextView.setText("情景控制");

		allOpen = (LinearLayout) findViewById(R.id.lin3);
		allClose = (LinearLayout) findViewById(R.id.lin04);
		btn_addSence = (Button) findViewById(R.id.iv_addsence);
		// The add button stays visible only when the list starts empty. Deleting rows later does
		// not change its visibility here.
		if(mData.size() > 0){
			btn_addSence.setVisibility(View.GONE);
		}
	}

	@Override
	public void select(int pos, int from) {
		// The menu popup is closed first, whatever the choice.
		if (simpleListPop != null) {
			simpleListPop.dismiss();
		}
		if (pos == 0) {
			// Deletion runs in this order: send type 32, drop the scene's conditions, delete its
			// stored row, then remove it from mData and redraw. currentpos must point at the same
			// row throughout.
			SceneBean sceneBean = new SceneBean();
			sceneBean.setSceneName(mData.get(currentpos).getSenceName());
			sceneBean.setCurrentBoxCpuId(currentBoxCpuId);
			sceneBean.setUserName(currentUserName);
			sceneBean.setType(32);
			sceneBean.setPhoneUid(phoneUid);
			Command.sendJSONString(sceneBean);
			conditionModelDao.deleteBySenceName(mData.get(currentpos)
					.getSenceName());
			SenceModel sm = senceDao.queryBySenceName(mData.get(currentpos)
					.getSenceName());
			senceDao.delete(sm);
			mData.remove(currentpos);
			adapter.notifyDataSetChanged();
		} else if (pos == 1) {
			String senceName = mData.get(currentpos).getSenceName();
			// Conditions are appended to the shared Const.conditions list, which AddScene then
			// edits because it is opened with Modify true. Nothing here clears that list first.
			Const.conditions.addAll(conditionModelDao
					.queryForAllBySenceName(senceName));
			Intent i = new Intent(this, AddScene.class);
			i.putExtra("isClickCondition", true);
			i.putExtra("senceName", senceName);
			i.putExtra("Modify", true);
			startActivity(i);
		} else if (pos == 2) {
			simpleListPop.dismiss();
			// from is passed on so that the bind callback writes the new binding into mData at
			// that index.
			showScenepop(mData.get(currentpos).getSenceName(), from);
		}
	}

	/**
	 * Builds the list of bindable panel keys and shows it. The callback then sends, stores and
	 * reloads the chosen key's binding.
	 */
	public void showScenepop(String senceName, final int from) {
		List<String> showList = new ArrayList<String>();
		final List<SenceDisplayModel> senceDisplayModels = new ArrayList<SenceDisplayModel>();
		DeviceDao deviceDao = new DeviceDao(this);
		List<DeviceModel> deviceModels = deviceDao.queryByDeviceId("10");
		// each scene panel offers four bindable keys
		for (DeviceModel deviceModel : deviceModels) {
			// Each device adds four rows in key order. With two devices, row 5 is the second
			// device's key "02", since 5 / 4 = 1 and 5 % 4 = 1.
			for (int i = 0; i < 4; i++) {
				SenceDisplayModel senceDisplayModel = new SenceDisplayModel();
				senceDisplayModel.setModel(deviceModel);
				switch (i) {
				case 0:
					senceDisplayModel.setSubDeviceId("01");
					senceDisplayModel.setSubDeviceName("情景按钮1");
					break;
				case 1:
					senceDisplayModel.setSubDeviceId("02");
					senceDisplayModel.setSubDeviceName("情景按钮2");
					break;
				case 2:
					senceDisplayModel.setSubDeviceId("04");
					senceDisplayModel.setSubDeviceName("情景按钮3");
					break;
				case 3:
					senceDisplayModel.setSubDeviceId("08");
					senceDisplayModel.setSubDeviceName("情景按钮4");
					break;
				}
				senceDisplayModel.setSenceName(senceName);
				senceDisplayModels.add(senceDisplayModel);
			}
		}
		// showList is built in the same order as senceDisplayModels, so one popup position indexes
		// both. The room name prefixes the label only when it is non-empty; for example, room "A"
		// and device "B" give "AB  情景按钮1".
		for (SenceDisplayModel senceDisplayModel : senceDisplayModels) {
			if (TextUtils.isEmpty(senceDisplayModel.getModel().getRoomName())) {
				showList.add(senceDisplayModel.getModel().getDeviceName()
						+ "  " + senceDisplayModel.getSubDeviceName());
			} else {
				showList.add(senceDisplayModel.getModel().getRoomName()
						+ senceDisplayModel.getModel().getDeviceName() + "  "
						+ senceDisplayModel.getSubDeviceName());
			}
		}
		simpleListPop = new SimpleListPop(SenceNineActivity.this,
				new SimpleListPop.SelectPos() {
					@Override
					public void select(int pos, int from) {
						// Unlike the commands above, this one reads the box id, user name and
						// phone uid fresh from BizUtils.
						BizUtils model = new BizUtils(SenceNineActivity.this);
						SenceDisplayModel senceDisplayModel = senceDisplayModels
								.get(pos);
						BindSenceDeviceModel bindSenceDeviceModel = new BindSenceDeviceModel();
						bindSenceDeviceModel.setBoxCpuId(senceDisplayModel
								.getModel().getBoxCpuId());
						bindSenceDeviceModel.setCurrentBoxCpuId(model
								.getCurrentBoxCpuId());
						bindSenceDeviceModel.setUserName(model.getUserName());
						// The outer bean carries the type 71 envelope, and the nested SubClass
						// holds the scene name plus the target device and key.
						bindSenceDeviceModel.setType(71);
						bindSenceDeviceModel.setPhoneUid(model.getPhoneUid());
						BindSenceDeviceModel.SubClass subClass = new BindSenceDeviceModel.SubClass();
						subClass.setSceneName(senceDisplayModel.getSenceName());
						subClass.setDeviceId(senceDisplayModel.getModel()
								.getDeviceId());
						subClass.setDeviceNumber(senceDisplayModel.getModel()
								.getDeviceNumber());
						subClass.setWay(senceDisplayModel.getModel().getWay());
						subClass.setBoxCpuId(senceDisplayModel.getModel()
								.getBoxCpuId());
						subClass.setSceneBindKey(senceDisplayModel
								.getSubDeviceId());
						bindSenceDeviceModel.setData(subClass);

						Command.sendJSONString(bindSenceDeviceModel);

						// Existing bindings to the same device key are cleared before this scene's
						// row is saved. In the reverse order, the match would also wipe the
						// binding just written.
						deleteBindDeviceIfExist(subClass);

						SenceModel senceModel = senceDao
								.queryBySenceName(senceDisplayModel
										.getSenceName());
						if (senceModel != null) {
							senceModel.setBindBoxCpuId(subClass.getBoxCpuId());
							senceModel.setBindDeviceId(subClass.getDeviceId());
							senceModel.setBindDeviceNumber(subClass
									.getDeviceNumber());
							senceModel.setBindWay(subClass.getWay());
							senceModel.setSenceBindKey(subClass
									.getSceneBindKey());
							senceDao.add(senceModel);
						}

						// The in-memory row at from is updated too, although the runOnUiThread
						// block below replaces mData with a fresh query anyway.
						mData.get(from).setBindBoxCpuId(subClass.getBoxCpuId());
						mData.get(from).setBindDeviceId(subClass.getDeviceId());
						mData.get(from).setBindDeviceNumber(
								subClass.getDeviceNumber());
						mData.get(from).setBindWay(subClass.getWay());
						mData.get(from).setSenceBindKey(
								subClass.getSceneBindKey());
						simpleListPop.dismiss();
						// Reloading from SenceDao picks up both the new binding and any bindings
						// cleared by deleteBindDeviceIfExist.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mData.clear();
								mData.addAll(senceDao.queryForAll());
								adapter.notifyDataSetChanged();
							}
						});
						ToastUtil.ShowToastShort(SenceNineActivity.this, "绑定成功");
					}
				}, showList, -2, from);
		simpleListPop.show(findViewById(R.id.sence_root));
	}

	// clears the binding of any scene already bound to the same device key
	public void deleteBindDeviceIfExist(BindSenceDeviceModel.SubClass subClass) {
		// A scene matches only when box, way, device id, device number and key are all equal;
		// TextUtils.equals treats two nulls as equal. Each matching row gets empty strings and is
		// saved, so the key stays bound only to the scene saved next.
		List<SenceModel> scmodels = senceDao.queryForAll();
		for (SenceModel scModel : scmodels) {
			if (TextUtils.equals(scModel.getBindBoxCpuId(),
					subClass.getBoxCpuId())
					&& TextUtils
							.equals(scModel.getBindWay(), subClass.getWay())
					&& TextUtils.equals(scModel.getBindDeviceId(),
							subClass.getDeviceId())
					&& TextUtils.equals(scModel.getBindDeviceNumber(),
							subClass.getDeviceNumber())
					&& TextUtils.equals(scModel.getSenceBindKey(),
							subClass.getSceneBindKey())) {
				scModel.setBindBoxCpuId("");
				scModel.setBindDeviceId("");
				scModel.setBindWay("");
				scModel.setBindDeviceNumber("");
				scModel.setSenceBindKey("");
				senceDao.add(scModel);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate. Leaving the receiver registered would leak it
		// after the activity ends.
		unregisterReceiver(receiver);
	}

	/**
	 * Handles two actions: an open-flag change for a named scene, and a notice that scenes were
	 * added, which reloads mData from SenceDao.
	 */
	class MyReceiverListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.galdefen_open_sence_type".equals(action)) {
				String senceName = intent.getStringExtra("senceName");
				String openFlag = intent.getStringExtra("openFlag");
				Message message = handler.obtainMessage();
				// Each row with a matching name gets the new flag. The adapter refresh is posted
				// through handler rather than called directly.
				for (int i = 0; i < mData.size(); i++) {
					if (senceName.equals(mData.get(i).getSenceName())) {
						mData.get(i).setOpenFlag(openFlag);
						message.obj = i;
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			} else if ("com.galdefen.send_addSence_information".equals(action)) {
				// The added-scene case refreshes the adapter directly, without going through
				// handler.
				mData.clear();
				mData.addAll(senceDao.queryForAll());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
