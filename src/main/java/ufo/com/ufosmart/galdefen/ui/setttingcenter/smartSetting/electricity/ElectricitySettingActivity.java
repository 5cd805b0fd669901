/*
 * Lists devices whose id matches one of a fixed set of codes, lets the user mark each for current
 * monitoring with a power value, then saves the marked ones and sends every listed entry in one
 * request. initView builds the screen once: getDevices loads DeviceModel rows, each row gets its
 * RoomModel by room name, and each row becomes an ElectrictyEntity shown through
 * ElectricitySettingAdapter. The add button reads those same entities back from the adapter,
 * writes the monitored ones through DeviceDao, and packs all of them into a Temp request for
 * Command.sendJSONString. The box CPU id and user name read in initView go into that request.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.electricity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.ElectrictyEntity;
import ufo.com.ufosmart.galdefen.adaper.ElectricitySettingAdapter;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;

public class ElectricitySettingActivity extends Activity {

	private ListView lv;
	private List<Map<String, Object>> mData;
	private Map<String, Object> map;
	private ImageView iv_back;
	private Button add;
	private List<DeviceModel> list;
	private DeviceModel dmodel;
	private DeviceDao deviceDao;
	private RoomDao roomDao;
	private ElectricitySettingAdapter adapter;
	private String currentBoxCpuId;  //当前的BoxCpuId
	private String  currentUserName;//当前的UserName


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electricitysetting);
		// list must exist before initView runs, because getDevices appends to it in place.
		list=new ArrayList<DeviceModel>();
		// initView must run first: it assigns iv_back and add, which addListener dereferences.
		initView();
		addListener();

	}

	private void addListener() {
		iv_back.setOnClickListener(new BtnListener());
		add.setOnClickListener(new BtnListener());

	}

	/**
	 * One listener class serves both buttons and tells them apart by view id.
	 */
	class BtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				ElectricitySettingActivity.this.finish();
				break;
			case R.id.btn_add:
				// A copy of the adapter's entities, carrying the user's edits to monitor state and
				// power.
				List<ElectrictyEntity> result1 = new ArrayList<ElectrictyEntity>();
				result1.addAll(adapter.getItems());  //获取数据适配器里面的数据

				for (int i = 0; i < result1.size(); i++) {
					// Only switched-on entries are written back; an entry switched off here keeps
					// whatever monitor state is already stored.
					if (result1.get(i).isMonitorState()) {
						// The row is looked up by device id, number, box CPU id and way, the same
						// four values initView copied from it.
						dmodel = deviceDao.queryByIdAndNumberAndBoxCpuId(result1.get(i).getDeviceId(),
								result1.get(i).getDeviceNumber(),result1.get(i).getBoxCpuId(),result1.get(i).getWay());
						dmodel.setMonitorState("true");
						dmodel.setPower(result1.get(i).getPower());
						deviceDao.add(dmodel);
					}
				}
				Temp temp=new Temp();
				// The request goes out whenever the adapter holds any entry, monitored or not;
				// with no devices a toast is shown and the screen stays open.
				if (result1.size()>0){
					temp.setList(result1);
					// The request carries type 23 along with the full entity list, the box CPU id
					// and the user name.
					temp.setType(23);
					temp.setCurrentBoxCpuId(currentBoxCpuId);   //请求的ID
					temp.setUserName(currentUserName);   //请求的用户名
					Command.sendJSONString(temp);
					ToastUtil.ShowToastShort(ElectricitySettingActivity.this, "电流设置完成");
					ElectricitySettingActivity.this.finish();

				}else{
					ToastUtil.ShowToastShort(ElectricitySettingActivity.this, "请选择设备");

				}

				break;

			}

		}

	}

	private void initView() {

		//获取当前请求的boxCpuId,UserName
		BizUtils bizUtils=new BizUtils(this);
		currentUserName=bizUtils.getCurrentUserName();
		currentBoxCpuId=bizUtils.getCurrentBoxCpuId();

		deviceDao=new DeviceDao(this);
		roomDao=new RoomDao(this);

		mData = new ArrayList<Map<String, Object>>();

		// getDevices fills list in place; its return value is not needed here.
		getDevices(list);

		List<ElectrictyEntity> helper=new ArrayList<ElectrictyEntity>();
		// First pass attaches each row's room by name; a room that is not found leaves the room
		// null, which the next loop handles.
		for (int i=0;i<list.size();i++){
			RoomModel rm=roomDao.queryByName(list.get(i).getRoomName());
			list.get(i).setRoom(rm);
		}

		for (int i=0;i<list.size();i++){
			ElectrictyEntity entity=new ElectrictyEntity();
			// The room name is prefixed with no separator, so room "Kitchen" and device "Lamp"
			// give "KitchenLamp"; without a room only the device name is shown.
			if(list.get(i).getRoom()==null){
				entity.setDeviceName(list.get(i).getDeviceName());
			}else {
				entity.setDeviceName(list.get(i).getRoom().getRoomName()+list.get(i).getDeviceName());
			}
			// A null power becomes an empty string, so the adapter always gets a non-null value.
			if (list.get(i).getPower()==null){
				entity.setPower("");
			}else {
				entity.setPower(list.get(i).getPower());
			}
			entity.setDeviceId(list.get(i).getDeviceId());
			entity.setDeviceNumber(list.get(i).getDeviceNumber());
			entity.setWay(list.get(i).getWay());
			entity.setBoxCpuId(list.get(i).getBoxCpuId());
			// Only the exact text "false" counts as off; "true" or any other text counts as on,
			// and a null state throws NullPointerException.
			if (list.get(i).getMonitorState().equals("false")){
				entity.setMonitorState(false);
			}else {
				entity.setMonitorState(true);
			}
			mData.add(map);
			helper.add(entity);
		}

		lv = (ListView) findViewById(R.id.lv_ele);

		// The adapter holds helper itself; the add button later reads these entities back through
		// getItems.
		adapter=new ElectricitySettingAdapter(this, helper);
		lv.setAdapter(adapter);

		// The buttons are looked up here, after the list is built, so they are set before
		// addListener attaches listeners.
		iv_back = (ImageView) findViewById(R.id.btn_back);
		add=(Button)findViewById(R.id.btn_add);
		TextView tv_title=(TextView)findViewById(R.id.tv_title_text);
		tv_title.setText(R.string.text_dianliu_jiankong);

	}

	//获取所有设备信息
	public List<DeviceModel> getDevices(List<DeviceModel> list){
		// Queries run in this fixed order and results are appended, so the list is grouped by id
		// code in this sequence rather than sorted.
		list.addAll(deviceDao.queryByDeviceId("02"));
		list.addAll(deviceDao.queryByDeviceId("04"));
		list.addAll(deviceDao.queryByDeviceId("11"));
		list.addAll(deviceDao.queryByDeviceId("01"));
		list.addAll(deviceDao.queryByDeviceId("03"));
		list.addAll(deviceDao.queryByDeviceId("19"));
		list.addAll(deviceDao.queryByDeviceId("10"));
		list.addAll(deviceDao.queryByDeviceId("1E"));
		list.addAll(deviceDao.queryByDeviceId("1F"));
		list.addAll(deviceDao.queryByDeviceId("1A"));
		list.addAll(deviceDao.queryByDeviceId("1C"));
		list.addAll(deviceDao.queryByDeviceId("1B"));
		list.addAll(deviceDao.queryByDeviceId("1D"));
		return list;
	}

	//电流监控设置的请求数据
	class Temp extends Basic {
		/**
		 * Holds every adapter entity, monitored or not, as the payload of the request.
		 */
		List<ElectrictyEntity> list;
		public List<ElectrictyEntity> getList() {
			return list;
		}
		public void setList(List<ElectrictyEntity> list) {
			this.list = list;
		}
	}
}
