/*
 * Lists every stored curtain device and drives each one from two row buttons. onCreate registers a
 * broadcast receiver and an EventBus subscriber; then getView and getData load the devices whose
 * device id is "04" into curtainModels_sum. The adapter, the handler, the receiver and the
 * subscriber all read and change that list by position. ParseTOLightModels gives each entity its
 * own CurtainThread, which posts progress messages to MyHandler; the handler stores the value and
 * refreshes one row. When the stored position is 100 or at most 0, the handler also reports it to
 * the host and sends a command. onDestroy clears each thread's run flag and unregisters both
 * listeners.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.curtain;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.CurtainEntity;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.smart_home_control_curtains.CurtainThread;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;
import ufo.com.ufosmart.galdefen.ui.view.ConfirmDialog;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;

public class CurtainsControl extends Activity implements View.OnClickListener {

	private ListView curtainslistview;
	private ImageView curtain_back_arrow;

	/**
	 * Shared list behind the adapter. Each entity's index must equal its position here, because
	 * MyHandler looks entities up by the index carried in its messages.
	 */
	private List<CurtainEntity> curtainModels_sum;

	private MyCustomAdapter mAdapter;
	private DeviceDao deviceDao;
	private MyReceiver receiver;
	/**
	 * Created in onCreate before getData runs, so every CurtainThread started while parsing
	 * receives this handler rather than null.
	 */
	private Handler handler;
	private RelativeLayout rlReright;
	/**
	 * Field instance read by sendProcessValueToHost for the current user name, box id and phone
	 * uid at the moment of sending.
	 */
	private BizUtils bizUtils;
	private ConfirmDialog confirmDialog = null;
	/**
	 * Read in getData before parsing, so every entity and every DeviceModel sent from this screen
	 * carries the same user and box id.
	 */
	private String userName;
	private String currentBoxCpuId;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtainscontrol);
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.send_curtain_information");
		filter.addAction("com.galdefen.add_new_light");
		filter.addAction("com.galdefen.delete_device");
		receiver = new MyReceiver();
		context=this;
		bizUtils=new BizUtils(context);
		confirmDialog=new ConfirmDialog(context);
		registerReceiver(receiver, filter);
		// Must exist before getData below, since each thread started there is handed this handler.
		handler = new MyHandler();

		EventBus.getDefault().register(this);
		// getView must run before getData: it creates deviceDao and finds the ListView that
		// getData queries and fills.
		getView();
		getData();
		AddListener();
	}

	@ Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_arrow) {
			finish();
		}else if (id == R.id.rl_title_right) {//组网扫描设备
			confirmDialog.setMessage("\u662f\u5426\u7ec4\u7f51\u626b\u63cf\u8bbe\u5907");
			confirmDialog.setLeftButton("\u53d6\u6d88",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					confirmDialog.dismiss();
				}
			});
			// Scanning starts only from the dialog's right button; the left one just closes the
			// dialog.
			confirmDialog.setRightButton("\u786e\u5b9a",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.scanDevices(CurtainsControl.this);
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
		}
	}

	private void AddListener() {
		curtain_back_arrow.setOnClickListener(this);
		rlReright.setOnClickListener(this);
	}

	/**
	 * Creates one worker per curtain, calls Lock before start and attaches the worker to the
	 * entity. The row buttons later unlock it and add or remove the entity; the receiver and
	 * onDestroy clear its run flag.
	 */
	public void startCurtainThread(CurtainEntity curtainEntity) {
		CurtainThread thread = new CurtainThread();
		thread.Lock();
		thread.setRunFlag(true);
		thread.setHandler(handler);
		thread.start();
		curtainEntity.setCurtainThread(thread);
	}

	/**
	 * A DAO failure is printed and leaves the list empty, so the screen shows no rows instead of
	 * failing. curtainModels_sum is still null while parsing here, so indexes start at 0.
	 */
	public void getData() {
		BizUtils bizUtils=new BizUtils(this);
		userName =bizUtils.getCurrentUserName();
		currentBoxCpuId = bizUtils.getCurrentBoxCpuId();
		List<DeviceModel> list=new ArrayList<DeviceModel>();
		try {
			list.addAll(deviceDao.queryByDeviceId("04"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		curtainModels_sum=ParseTOLightModels(list);

		// The adapter is created only after the list is assigned, because getCount reads its size.
		mAdapter = new MyCustomAdapter();
		curtainslistview.setAdapter(mAdapter);
	}

	public void getView() {
		deviceDao = new DeviceDao(this);
		curtainslistview = (ListView) findViewById(R.id.curtainslistview);
		curtain_back_arrow = (ImageView) findViewById(R.id.back_arrow);
		((TextView)findViewById(R.id.title_content)).setText("\u5168\u90e8\u7a97\u5e18");
		rlReright=(RelativeLayout)findViewById(R.id.rl_title_right);
		rlReright.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps each DeviceModel to a CurtainEntity named by room name plus device name, or by device
	 * name alone when there is no room. The entity copies the model's key fields, stored position
	 * and check time, starts with removing tag 0, and gets a started thread.
	 */
	public List<CurtainEntity> ParseTOLightModels(List<DeviceModel> list) {
		List<CurtainEntity> curtainModels = new ArrayList<CurtainEntity>();
		for (int i = 0; i < list.size(); i++) {
			CurtainEntity curtainModel = new CurtainEntity();
			curtainModel.setProcess(0);
			if (list.get(i).getRoomName() != null) {
				curtainModel.setCurtainName(list.get(i).getRoomName()
						+ list.get(i).getDeviceName());
			} else {
				curtainModel.setCurtainName(list.get(i).getDeviceName());
			}
			curtainModel.setRemovingTag(0);
			// The index is the position within curtainModels_sum, counting the entities already
			// listed before this list is appended.
			curtainModel.setIndex(curtainModels_sum == null ? i : curtainModels_sum.size() + i);
			curtainModel.setDeviceId(list.get(i).getDeviceId());
			curtainModel.setDeviceNumber(list.get(i).getDeviceNumber());
			curtainModel.setBoxCpuId(list.get(i).getBoxCpuId());
			curtainModel.setWay(list.get(i).getWay());
			curtainModel.setUserName(userName);
			curtainModel.setProcess(list.get(i).getProcessValue());
			curtainModel.setTime(list.get(i).getCheckTime());
			curtainModel.setCurrentBoxCpuId(currentBoxCpuId);
			startCurtainThread(curtainModel);
			curtainModels.add(curtainModel);
		}
		return curtainModels;
	}

	/**
	 * 直接EventBus取
	 */
	@Subscriber(mode= ThreadMode.MAIN, tag = "TAG_UFO_SMART")
	public void onMessge(EventBusEntity eventBusEntity) {
		// Reset events carry a list position in getObject and the updated DeviceModel in
		// getOtherObject. Only the check time is copied, then all rows are redrawn.
		if ("TYPE_CURTAIN_TIME_RESET".equals(eventBusEntity.getType())) {
			DeviceModel model = (DeviceModel) eventBusEntity.getOtherObject();
			int position = (Integer) eventBusEntity.getObject();
			curtainModels_sum.get(position).setTime(model.getCheckTime());
			mAdapter.notifyDataSetChanged();
		} else if ("CURTAIN_ADJUST".equals(eventBusEntity.getType())) {
			// Adjust events find the entity by matching device id, number, box id and way. The
			// first match takes the new check time, and the method returns without redrawing.
			DeviceModel model = (DeviceModel) eventBusEntity.getOtherObject();
			for (int i = 0; i < curtainModels_sum.size(); i++) {
				CurtainEntity curtainEntity = curtainModels_sum.get(i);
				if (TextUtils.equals(curtainEntity.getDeviceId(),
						model.getDeviceId())
						&& TextUtils.equals(
								curtainEntity.getDeviceNumber(),
								model.getDeviceNumber())
						&& TextUtils.equals(curtainEntity.getBoxCpuId(),
								model.getBoxCpuId())
						&& TextUtils.equals(curtainEntity.getWay(),
								model.getWay())) {
					// 更新联动列表时间
					curtainModels_sum.get(i).setTime(model.getCheckTime());
					return;
				}
			}
		}
	}

	/**
	 * Created in onCreate, so it handles the curtain threads' messages on that thread.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A what 1 message carries a list holding the entity and its Integer index; arg1
				// holds the new position.
				List<Object> list = (List<Object>) msg.obj;
				int value = msg.arg1;
				CurtainEntity curtainModel = (CurtainEntity) list.get(0);
				int index = (Integer) list.get(1);
				// 到达目标值
				if (curtainModel.getProcess() == 100
						|| curtainModel.getProcess() <= 0) {
					// The check reads the position stored before this message's value is written
					// below. At 100 or at most 0 the entity is reported to the host, its tag is
					// reset to 0, and a type 14 command carrying that position is sent.
					sendProcessValueToHost(curtainModels_sum.get(index));
					String deviceId = curtainModels_sum.get(index).getDeviceId();
					String deviceNumber = curtainModels_sum.get(index).getDeviceNumber();
					String boxCpuId = curtainModels_sum.get(index).getBoxCpuId();
					String way = curtainModels_sum.get(index).getWay();
					DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
					curtainModels_sum.get(index).setRemovingTag(0);
					deviceModel.setUserName(userName);
					deviceModel.setCurrentBoxCpuId(currentBoxCpuId);
					deviceModel.setProcessValue(curtainModels_sum.get(index).getProcess());
					deviceModel.setType(14);
					Command.sendJSONString(deviceModel);
				}

				// The new value is stored first, so the row shows the position the thread reported.
				curtainModels_sum.get(index).setProcess(value);
				mAdapter.updateView(index);
				break;
			case 2:
				// What 2 only redraws all rows; it falls into default, which does nothing more.
				mAdapter.notifyDataSetChanged();
			default:
				break;
			}

		}
	}

	/**
	 * Keeps curtainModels_sum in step with device broadcasts received while this screen is open.
	 */
	class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			List<CurtainEntity> temps=new ArrayList<CurtainEntity>();
			if ("com.galdefen.delete_device".equals(action)) {
				String deviceId = intent.getStringExtra("deviceId");
				String deviceNumber = intent.getStringExtra("deviceNumber");
				for (CurtainEntity curtainModel:curtainModels_sum) {
					// An entity is removed only when both device id and device number match. Its
					// run flag is cleared first, so its thread is told to stop before the entity
					// leaves the list.
					if (deviceId.equals(curtainModel.getDeviceId()) && deviceNumber.equals(curtainModel.getDeviceNumber())) {
						temps.add(curtainModel);
						curtainModel.getCurtainThread().setRunFlag(false);
					}
				}
				curtainModels_sum.removeAll(temps);
				temps.clear();
				// Renumbering keeps index equal to position. For example, deleting position 1 of
				// indexes 0, 1, 2 turns the old index 2 into 1.
				for (int i = 0; i < curtainModels_sum.size(); i++) {
					curtainModels_sum.get(i).setIndex(i);
				}
				mAdapter.notifyDataSetChanged();
			} else if ("com.galdefen.add_new_light".equals(action)) {
				DeviceModel model = BizUtils.getModel(intent);
				// Only added devices with device id "04" are reloaded from the DAO and parsed.
				// Their indexes are set past the current end before addAll, so they match their
				// new positions.
				if(model.getDeviceId().equals("04")){
					DeviceModel dModel=deviceDao.queryByModel(model);
					List<DeviceModel> listModel=new ArrayList<DeviceModel>();
					listModel.add(dModel);
					List<CurtainEntity> curtainEntities = ParseTOLightModels(listModel);
					curtainModels_sum.addAll(curtainEntities);
					mAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Rows are disabled as list items; all interaction goes through the two image buttons bound in
	 * getView.
	 */
	private class MyCustomAdapter extends BaseAdapter {
		private LayoutInflater mInflater = (LayoutInflater) CurtainsControl.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public MyCustomAdapter() {

		}

		@Override
		public int getCount() {
			return curtainModels_sum.size();
		}

		@Override
		public Object getItem(int position) {
			return curtainModels_sum.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * Reuses the row's ViewHolder but rebinds name, position text, seek bar and both click
		 * listeners on every call, so a recycled row always acts on its current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.curtainsitem, null);
				holder = new ViewHolder();
				holder.curtain_left_img = (ImageView) convertView
						.findViewById(R.id.curtain_left_img);
				holder.seekbar = (MySeekBar) convertView
						.findViewById(R.id.mypresss);
				holder.curtain_right_img = (ImageView) convertView
						.findViewById(R.id.curtain_right_img);
				holder.curtain_left_text = (TextView) convertView
						.findViewById(R.id.curtain_left_text);
				holder.curtain_right_text = (TextView) convertView
						.findViewById(R.id.curtain_right_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.curtain_left_text
					.setText(curtainModels_sum.get(position).getCurtainName());
			holder.curtain_right_text.setText(String
					.valueOf(curtainModels_sum.get(position).getProcess()));
			holder.seekbar.setProgress(curtainModels_sum.get(position)
					.getProcess());
			//底下按钮
			holder.curtain_right_img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String deviceId = curtainModels_sum.get(position).getDeviceId();
					String deviceNumber = curtainModels_sum.get(position).getDeviceNumber();
					String boxCpuId = curtainModels_sum.get(position).getBoxCpuId();
					String way = curtainModels_sum.get(position).getWay();
					DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
					// Each click reloads the DeviceModel by its four key fields and does nothing
					// if no stored device matches.
					if (deviceModel == null) {
						return;
					}
					deviceModel.setUserName(userName);
					deviceModel.setCurrentBoxCpuId(currentBoxCpuId);
					// A check time of 0 or less opens the reset screen instead, with the key
					// fields and the list position as extras.
					if (curtainModels_sum.get(position).getTime() > 0) {
						// Tag 1: set to 0, send type 14 with the current position, report it to
						// the host, unlock the thread and remove the entity from it.
						if (curtainModels_sum.get(position).getRemovingTag() == 1) {//运行时暂停
							curtainModels_sum.get(position).setRemovingTag(0);
							deviceModel.setProcessValue(curtainModels_sum.get(position).getProcess());
							deviceModel.setType(14);
							Command.sendJSONString(deviceModel);
							sendProcessValueToHost(curtainModels_sum.get(position));
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().removeModel(curtainModels_sum.get(position));
						} else if (curtainModels_sum.get(position).getRemovingTag() == 0) {//停止时关
							curtainModels_sum.get(position).setRemovingTag(1);
							deviceModel.setType(3);
							Command.sendJSONString(deviceModel);
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().addModel(curtainModels_sum.get(position));
						} else if (curtainModels_sum.get(position).getRemovingTag() == -1) {// 开时关
							curtainModels_sum.get(position).setRemovingTag(1);
							deviceModel.setType(3);
							Command.sendJSONString(deviceModel);
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().removeModel(curtainModels_sum.get(position));
							curtainModels_sum.get(position).getCurtainThread().addModel(curtainModels_sum.get(position));
						}
					} else {
						Intent resetCIntent = new Intent(context, ResetCurtainActivity.class);
						resetCIntent.putExtra("deviceId", deviceId);
						resetCIntent.putExtra("deviceNumber", deviceNumber);
						resetCIntent.putExtra("boxCpuId", boxCpuId);
						resetCIntent.putExtra("way", way);
						resetCIntent.putExtra("position", position);
						startActivity(resetCIntent);
					}
				}
			});
			//开
			holder.curtain_left_img.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String deviceId = curtainModels_sum.get(position).getDeviceId();
					String deviceNumber = curtainModels_sum.get(position).getDeviceNumber();
					String boxCpuId = curtainModels_sum.get(position).getBoxCpuId();
					String way = curtainModels_sum.get(position).getWay();
					DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(deviceId, deviceNumber, boxCpuId, way);
					if (deviceModel == null) {
						return;
					}
					deviceModel.setUserName(userName);
					deviceModel.setCurrentBoxCpuId(currentBoxCpuId);
					if (curtainModels_sum.get(position).getTime() > 0) {
						// Tag 1: set to -1, send type 4 and report the current position; the
						// entity is removed from the thread and added again.
						if (curtainModels_sum.get(position).getRemovingTag() == 1) {//运行时开
							curtainModels_sum.get(position).setRemovingTag(-1);
							deviceModel.setType(4);
							Command.sendJSONString(deviceModel);
							sendProcessValueToHost(curtainModels_sum.get(position));
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().removeModel(curtainModels_sum.get(position));
							curtainModels_sum.get(position).getCurtainThread().addModel(curtainModels_sum.get(position));
						} else if (curtainModels_sum.get(position).getRemovingTag() == 0) {// 停止时开
							curtainModels_sum.get(position).setRemovingTag(-1);
							deviceModel.setType(4);
							Command.sendJSONString(deviceModel);
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().addModel(curtainModels_sum.get(position));
						} else if (curtainModels_sum.get(position).getRemovingTag() == -1) {// 点击开时暂停
							curtainModels_sum.get(position).setRemovingTag(0);
							deviceModel.setType(14);
							deviceModel.setProcessValue(curtainModels_sum.get(position).getProcess());
							Command.sendJSONString(deviceModel);
							sendProcessValueToHost(curtainModels_sum.get(position));
							curtainModels_sum.get(position).getCurtainThread().unLock();
							curtainModels_sum.get(position).getCurtainThread().removeModel(curtainModels_sum.get(position));
						} else {
							Intent resetCIntent = new Intent(context, ResetCurtainActivity.class);
							resetCIntent.putExtra("deviceId", deviceId);
							resetCIntent.putExtra("deviceNumber", deviceNumber);
							resetCIntent.putExtra("boxCpuId", boxCpuId);
							resetCIntent.putExtra("position", position);
							resetCIntent.putExtra("way", way);
							startActivity(resetCIntent);
						}
					} else {
						Intent resetCIntent = new Intent(context, ResetCurtainActivity.class);
						resetCIntent.putExtra("deviceId", deviceId);
						resetCIntent.putExtra("deviceNumber", deviceNumber);
						resetCIntent.putExtra("boxCpuId", boxCpuId);
						resetCIntent.putExtra("way", way);
						resetCIntent.putExtra("position", position);
						startActivity(resetCIntent);
					}
				}
			});
			return convertView;
		}

		/**
		 * Refreshes only the row for index without rebuilding the list. For example, with first
		 * visible position 2, index 5 maps to child 3. A negative offset means the row is above
		 * the visible area, and nothing is done.
		 */
		private void updateView(int index) {
			int visiblePosition = curtainslistview.getFirstVisiblePosition();
			int offset = index - visiblePosition;
			if (offset >= 0) {
				View view = curtainslistview.getChildAt(offset);
				// the row may be scrolled out of view
				if (view == null) {
					return;
				}
				CurtainEntity app = curtainModels_sum.get(index);
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.curtain_right_text.setText(app.getProcess() + "");
				holder.seekbar.setProgress(app.getProcess());
			}
		}
	}

	/**
	 * Cached row views kept as each row's tag, read by both getView and updateView.
	 */
	public static class ViewHolder {
		public ImageView curtain_left_img = null;
		public MySeekBar seekbar;
		public ImageView curtain_right_img;
		public TextView curtain_left_text;
		public TextView curtain_right_text;
	}

	/**
	 * Clears each thread's run flag, then unregisters from EventBus and drops the receiver
	 * registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (CurtainEntity curtainEntity : curtainModels_sum) {
			curtainEntity.getCurtainThread().setRunFlag(false);
		}
		EventBus.getDefault().unregister(this);
		unregisterReceiver(receiver);
	}

	/**
	 * Sends a type 74 value entity carrying the key fields, the current position and the user, box
	 * and phone ids. It then reloads the stored DeviceModel, writes the position into it and
	 * passes it to deviceDao.add, so getData reads that position on the next load.
	 */
	public void sendProcessValueToHost(CurtainEntity curtainModel) {
		CurtainValueEntity curtainValueModel = new CurtainValueEntity();
		curtainValueModel.setDeviceId(curtainModel.getDeviceId());
		curtainValueModel.setDeviceNumber(curtainModel.getDeviceNumber());
		curtainValueModel.setWay(curtainModel.getWay());
		curtainValueModel.setBoxCpuId(curtainModel.getBoxCpuId());
		curtainValueModel.setProcessValue(curtainModel.getProcess());
		curtainValueModel.setUserName(bizUtils.getCurrentUserName());
		curtainValueModel.setType(74);
		curtainValueModel.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
		curtainValueModel.setPhoneUid(bizUtils.getPhoneUid());
		Command.sendJSONString(curtainValueModel);
		DeviceModel deviceModel = deviceDao.queryByIdAndNumberAndBoxCpuId(
				curtainModel.getDeviceId(), curtainModel.getDeviceNumber(),
				curtainModel.getBoxCpuId(), curtainModel.getWay());
		deviceModel.setProcessValue(curtainModel.getProcess());
		deviceDao.add(deviceModel);
	}

}
