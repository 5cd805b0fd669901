/*
 * Lets the user name, describe and place in a room an appliance whose remote buttons were learned,
 * then saves it as new or as an edit, chosen by the "studyFlag" extra (1 edits; anything else,
 * including the default -1, adds). onCreate reads extras and DAOs, registers with EventBus, fills
 * the form in initView, then wires the buttons. The room arrives through an EventBus event after
 * RoomSelectActivity opens. Saving closes this screen and every activity in
 * Const.applianceActivityList, then SingleTask writes the appliance and the shared Const.buttons
 * to the database and the box off the main thread and broadcasts a list update.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.RoomSelectActivity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

/**
 * 保存通过学习得到的电器
 * 
 * @ClassName SaveApplianceByStudy
 */
public class SaveApplianceByStudy extends Activity {
	private EditText et_name, et_style;
	private TextView tv_type;
	private Button btn_selectRoom;
	private Button save;
	/**
	 * Names of stored rooms, filled in initView, skipping null rooms and empty names.
	 */
	private List<String> list;
	private String appName, brandName;
	private int applianceType;
	/**
	 * A null roomName means no room is chosen, and save refuses while it stays null; applianceName
	 * is reassigned from the name field on each save click.
	 */
	private String roomName = null, applianceName;
	// 1修改，否则新增
	private int studyFlag;
	/**
	 * Stored record of the edited appliance; it stays null when adding, so the box CPU id falls
	 * back to bizUtils.getCurrentBoxCpuId().
	 */
	private ApplianceModel oldAppModel;
	/**
	 * Starts with a placeholder entry that has only a display name, followed by the devices
	 * returned for device id "15".
	 */
	private List<DeviceModel> handSets = new ArrayList<DeviceModel>();
	/**
	 * Appliance passed in for editing; initView and SingleTask read it in edit mode, so it must be
	 * present whenever studyFlag is 1.
	 */
	private ApplianceModel appliance;
	private ApplianceModelDao appModelDao;
	private ApplianceButtonDao appBtnDao;
	private BizUtils bizUtils;
	/**
	 * Carries only binding fields. In edit mode it is always created but filled only when the
	 * stored record has a bind device id; in add mode it is set only when AddAppliance.handset
	 * exists, otherwise it stays null.
	 */
	private ApplianceModel bindDeviceModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_appliance_bystudy);
		appName = getIntent().getStringExtra("app_Name_Type");
		brandName = getIntent().getStringExtra("appliace_Brand");
		// Missing extras give -1 here and null for the string extras.
		applianceType = getIntent().getIntExtra("appliance_Type", -1);
		bizUtils = new BizUtils(this);
		studyFlag = getIntent().getIntExtra("studyFlag", -1);
		appModelDao = new ApplianceModelDao(this);
		appBtnDao = new ApplianceButtonDao(this);
		appliance = (ApplianceModel) getIntent().getSerializableExtra(
				"appliance");
		// Registered here and unregistered in onDestroy, so room events reach this instance only
		// while it is alive.
		EventBus.getDefault().register(this);
		// initView must run before addListener, because the listeners attach to views looked up
		// there.
		initView();
		addListener();
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applianceName = et_name.getText().toString();
				String applianceStyle = et_style.getText().toString();
				// The name is not trimmed, so a name made only of spaces passes this check.
				if (applianceName.equals("") || TextUtils.isEmpty(applianceStyle)
						|| roomName == null) {
					ToastUtil.ShowToastShort(SaveApplianceByStudy.this, "输入不能为空");
				} else {
					// In edit mode only a changed name is checked: initView fills et_name with the
					// edited appliance's own name, so an unchanged name would match itself.
					if (studyFlag == 1 && !applianceName.equals(appliance.getApplianceName())
							&& appModelDao.queryByAppName(applianceName) != null) {
						ToastUtil.ShowToastShort(SaveApplianceByStudy.this,
								applianceName + "已存在");
					} else if (studyFlag == 1) {
						// This screen and the tracked flow activities are closed before the task
						// starts; the task keeps its own copies of the name and style.
						finish();
						for (int i = 0; i < Const.applianceActivityList.size(); i++) {
							Const.applianceActivityList.get(i).finish();
						}
						// Cleared after each entry is finished, so the shared list starts empty
						// for the next flow.
						Const.applianceActivityList.clear();
						SingleTask task = new SingleTask(applianceName,
								applianceStyle, SaveApplianceByStudy.this);
						task.execute("");
					} else {
						// Add mode rejects any name already stored, with no exception for the
						// current one.
						ApplianceModel applianceModel = appModelDao
								.queryByAppName(applianceName);
						if (applianceModel != null) {
							ToastUtil.ShowToastShort(SaveApplianceByStudy.this,
									applianceName + "已存在");
						} else {
							finish();
							for (int i = 0; i < Const.applianceActivityList
									.size(); i++) {
								Const.applianceActivityList.get(i).finish();
							}
							Const.applianceActivityList.clear();
							SingleTask task = new SingleTask(applianceName,
									applianceStyle, SaveApplianceByStudy.this);
							task.execute("");
						}
					}
				}

			}
		});

		btn_selectRoom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen room comes back through selectRoom, not as an activity result.
				startActivity(new Intent(SaveApplianceByStudy.this,
						RoomSelectActivity.class));

			}
		});
	}

	/**
	 * The tag must match the posting side character for character, space included; the event
	 * object is cast to String and used as the room name.
	 */
	@Subscriber(mode = ThreadMode.MAIN, tag = "SELECT _ROOM")
	public void selectRoom(EventBusEntity eventBusEntity) {
		roomName = (String) eventBusEntity.getObject();
		btn_selectRoom.setText(roomName);
	}

	/**
	 * Reads the outer studyFlag, appliance, roomName, brandName, bindDeviceModel and oldAppModel,
	 * so these must be set before execute.
	 */
	class SingleTask extends AsyncTask<String, Void, Void> {
		private String applianceName, applianceStyle;
		private Context context;

		public SingleTask(String applianceName, String applianceStyle,
				Context context) {
			this.applianceName = applianceName;
			this.applianceStyle = applianceStyle;
			this.context = context;
		}

		/**
		 * Example edit: renaming "TV" to "Bedroom TV" deletes "TV" from the box, passes both names
		 * to addApplianceToNative, drops the buttons stored under "TV", sends "Bedroom TV" to the
		 * box with the edited appliance's type id, then re-adds each learned button.
		 */
		protected Void doInBackground(String... params) {
			if (studyFlag == 1) {// 修改一个电器
				// 先删除电器
				bizUtils.deleteApplianceToBox(appliance.getApplianceName());
				bizUtils.addApplianceToNative(appliance.getApplianceName(),
						applianceName, bindDeviceModel);
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Old buttons are removed by the old name before the buttons in Const.buttons are
				// added under the new name.
				appBtnDao.deleteByAppName(appliance.getApplianceName());
				bizUtils.addApplianceToBox(roomName, applianceName,
						appliance.getApplianceTypeId(), applianceStyle,
						brandName, Const.ADD_APPLIANCE_TYPE_STUDYBYHAND,
						bindDeviceModel, oldAppModel != null ? oldAppModel
								.getBoxCpuId() : bizUtils.getCurrentBoxCpuId());
				// Each shared button object is renamed in place before it is stored and sent, so
				// Const.buttons ends up carrying the new name.
				for (int i = 0; i < Const.buttons.size(); i++) {
					Const.buttons.get(i).setApplianceName(applianceName);
					appBtnDao.add(Const.buttons.get(i));
					bizUtils.addButtonToBox(Const.buttons.get(i), applianceName);
				}
				BizUtils.notifyToMain(applianceName);
			} else {
				// The box gets the type from the intent extra; with oldAppModel null when adding,
				// the CPU id is the current box's, matching the record built below.
				bizUtils.addApplianceToBox(roomName, applianceName,
						applianceType, applianceStyle, brandName,
						Const.ADD_APPLIANCE_TYPE_STUDYBYHAND, bindDeviceModel,
						oldAppModel != null ? oldAppModel.getBoxCpuId()
								: bizUtils.getCurrentBoxCpuId());
				ApplianceModel appModel = new ApplianceModel();
				appModel.setApplianceBrandName(brandName);
				appModel.setRoomName(roomName);
				appModel.setApplianceName(applianceName);
				appModel.setApplianceStyleName(applianceStyle);
				appModel.setApplianceTypeId(applianceType);
				appModel.setBoxCpuId(bizUtils.getCurrentBoxCpuId());
				// Binding fields are copied only when a handset was bound in add mode.
				if (bindDeviceModel != null) {
					appModel.setBindBoxCpuId(bindDeviceModel.getBindBoxCpuId());
					appModel.setBindWay(bindDeviceModel.getBindWay());
					appModel.setBindDeviceNumber(bindDeviceModel
							.getBindDeviceNumber());
					appModel.setBindDeviceId(bindDeviceModel.getBindDeviceId());
				}
				appModel.setStatus(bizUtils.getDefaultApplianceStatus(applianceType));
				appModel.setIsStatyFlag(true);
				// These local DAOs shadow the fields and use the context passed to the task.
				ApplianceModelDao appModelDao = new ApplianceModelDao(context);
				ApplianceButton appBtn;
				appModelDao.add(appModel);
				ApplianceButtonDao appBtnDao = new ApplianceButtonDao(context);
				// In both branches the 400 ms pause sits between the appliance write and the
				// button writes.
				try {
					Thread.sleep(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < Const.buttons.size(); i++) {
					appBtn = Const.buttons.get(i);
					appBtn.setApplianceName(applianceName);
					appBtnDao.add(appBtn);
					bizUtils.addButtonToBox(appBtn, applianceName);
				}
			}
			// 更新列表数据
			Intent in = new Intent();
			// Reads back the record under the new name after all writes, with type 1, so receivers
			// get the saved row; it is null if no record has that name.
			ApplianceModel model = appModelDao.queryByAppName(applianceName);
			in.setAction("com.galdefen.update_appliance_list");
			in.putExtra("appliance", model);
			in.putExtra("type", 1);
			sendBroadcast(in);
			BizUtils.notifyToMain(applianceName);
			return null;
		}

	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_appliace_name);
		et_style = (EditText) findViewById(R.id.et_appliacee_style);
		tv_type = (TextView) findViewById(R.id.tv_appliance_type);
		btn_selectRoom = (Button) findViewById(R.id.btn_selectRoom);

		save = (Button) findViewById(R.id.btn_save);
		DeviceDao deviceDao = new DeviceDao(getApplicationContext());
		List<DeviceModel> houseHolds = null;
		RoomDao roomDao = new RoomDao(this);
		List<RoomModel> rooms = roomDao.queryAllRooms();
		list = new ArrayList<String>();
		// Edit mode takes room, name and brand from the passed appliance, overriding the brand
		// extra, and needs a stored record with that name because oldAppModel is dereferenced at
		// once.
		if (studyFlag == 1) {
			btn_selectRoom.setText(appliance.getRoomName());
			tv_type.setText(BizUtils.getApplianceTypeName(appliance
					.getApplianceTypeId()));
			et_name.setText(appliance.getApplianceName());
			roomName = appliance.getRoomName();
			applianceName = appliance.getApplianceName();
			brandName = appliance.getApplianceBrandName();
			bindDeviceModel = new ApplianceModel();
			oldAppModel = appModelDao.queryByAppName(applianceName);
			// An empty bind device id leaves bindDeviceModel with no binding fields set.
			if (!TextUtils.isEmpty(oldAppModel.getBindDeviceId())) {
				bindDeviceModel.setBindBoxCpuId(oldAppModel.getBindBoxCpuId());
				bindDeviceModel.setBindDeviceId(oldAppModel.getBindDeviceId());
				bindDeviceModel.setBindDeviceNumber(oldAppModel
						.getBindDeviceNumber());
				bindDeviceModel.setBindWay(oldAppModel.getBindWay());
				bindDeviceModel.setBoxCpuId(oldAppModel.getBoxCpuId());
			}
		} else {
			// Add mode starts with no room, so save stays blocked until selectRoom sets one.
			btn_selectRoom.setText("请选择房间");
			tv_type.setText(appName);
			if (AddAppliance.handset != null) {
				DeviceModel model = AddAppliance.handset;
				bindDeviceModel = new ApplianceModel();
				bindDeviceModel.setBindBoxCpuId(model.getBoxCpuId());
				bindDeviceModel.setBindDeviceId(model.getDeviceId());
				bindDeviceModel.setBindDeviceNumber(model.getDeviceNumber());
				bindDeviceModel.setBindWay(model.getWay());
			}
		}
		if (rooms.size() > 0) {
			for (int i = 0; i < rooms.size(); i++) {
				if (rooms.get(i) != null && !rooms.get(i).getRoomName().equals(""))
					list.add(rooms.get(i).getRoomName());
			}
		}

		houseHolds = deviceDao.queryByDeviceId("15");

		// Placeholder entry with only a display name, always first in handSets.
		DeviceModel dModel = new DeviceModel();
		dModel.setDeviceName("当前主机");
		handSets.add(dModel);
		if (houseHolds != null)
			handSets.addAll(houseHolds);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so no further events are delivered to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

}
