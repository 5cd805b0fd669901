/*
 * Shows per-device power use for three periods. Each row carries a label, an amount as text and a
 * progress value for PowerMonitorAdapter. PowerReceiver hands the broadcast data to
 * PaserPowerString, which fills the three lists and running sums. The handler then rebuilds the
 * adapter for the list Tag picks and updates the total line. The popup built in initPopWindow
 * changes Tag and triggers the same redraw. onCreate must fill the popup labels before building
 * the popup, and must create the handler and views before addListener wires their clicks.
 */
package ufo.com.ufosmart.galdefen.ui.nineGrid.consumption;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.adaper.PowerMonitorAdapter;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.electricity.ElectricitySettingActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/**
 * Sends a type 24 request on start and fills three period lists from the "galdefen.app.get_power"
 * broadcast. Tag picks which list is shown.
 */
public class PowerMonitorActivity extends Activity {
	private ImageButton iv_back;
	private ListView lv;
	private Map<String, Object> map;
	/**
	 * Row maps for each period, with keys deviceId, deviceNumber, lightname, power and progress.
	 * Only PaserPowerString fills them.
	 */
	private List<Map<String, Object>> yesterDayConsumerPower = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> lastWeekConsumerPower = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> lastMouthConsumerPower = new ArrayList<Map<String, Object>>();
	private PowerMonitorAdapter adater;
	private PowerReceiver receiver;
	/**
	 * Running totals, added to for every parsed row. The handler shows them rounded to two
	 * decimals.
	 */
	private float SumYesterdayPower=0;
	private float SumLastWeekPower=0;
	private float SumLastMouthPower=0;
	private ImageView iv_list;
	private Handler handler;  
	private int Tag = 1;  //标记显示页面       1--昨天   2--上周    3--上月
	private TextView tv_costpowernum;
	private TextView tv_setelectry;
	private DeviceDao deviceDao;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.powermonitor_main);
		IntentFilter filter=new IntentFilter();
		receiver=new PowerReceiver();
		filter.addAction("galdefen.app.get_power");
		height = BizUtils.getPixHeight(PowerMonitorActivity.this);
		list.add("昨天");
		list.add("本月");
		list.add("本周");
		initPopWindow();
		filter.addAction("com.galdefen.Change_deviceRelation_Room");
		// The overload that takes a flag exists from Android 13 on. NOT_EXPORTED keeps other apps
		// from delivering these actions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 means the data or the selection changed. The case chosen by Tag picks
				// which list and which sum to show.
				case 0:  //收到广播
					switch (Tag) {
					case 1:  //昨天
						
						// Multiplying by 100, rounding and dividing by 100 keeps two decimals, so
						// a sum of 12.344 shows as 12.34.
						tv_costpowernum.setText("最近一天耗电量：" + Math.round(SumYesterdayPower*100) / 100.0F + "度");
						
						adater.notifyDataSetChanged();
						// A new adapter is built on each redraw, so the ListView always shows the
						// list for the current Tag.
						adater = new PowerMonitorAdapter(PowerMonitorActivity.this,
								yesterDayConsumerPower);
						lv = (ListView) findViewById(R.id.lv_power_monitor);
						lv.setAdapter(adater);
						break;

					case 2:   //上周 
						
						tv_costpowernum.setText("最近一周耗电量：" + Math.round(SumLastWeekPower*100) / 100.0F + "度");

						adater = new PowerMonitorAdapter(PowerMonitorActivity.this,
								lastWeekConsumerPower);
						lv = (ListView) findViewById(R.id.lv_power_monitor);
						lv.setAdapter(adater);
						
						break;
					case 3:   //上月
						
						tv_costpowernum.setText("最近一月耗电量：" + Math.round(SumLastMouthPower*100) / 100.0F + "度");
						
						adater = new PowerMonitorAdapter(PowerMonitorActivity.this,
								lastMouthConsumerPower);
						lv = (ListView) findViewById(R.id.lv_power_monitor);
						lv.setAdapter(adater);
						
						break;
	
					default:
						break;
					}
	
					break;
	
				default:
					break;
				}
	
			}
			
	
		};
		initView();
		addListener();
			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		
	}

	/**
	 * 处理广播
	 */
	class PowerReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// The power extra is a JSON object holding three arrays. A missing array comes back as
			// null, and PaserPowerString then adds nothing for that period.
			if("galdefen.app.get_power".equals(action)){  //收到耗电数据广播
				
				String powerString=intent.getStringExtra("power");
				
				com.alibaba.fastjson.JSONObject obj = JSON.parseObject(powerString);
				JSONArray lastDayPowerConsumption = obj.getJSONArray("lastDayPowerConsumption");
				JSONArray lastWeekPowerConsumption = obj.getJSONArray("lastWeekPowerConsumption");
				JSONArray lastMonthPowerConsumption = obj.getJSONArray("lastMonthPowerConsumption");
				
				// Each call appends to its list and adds to its sum without clearing either one.
				// clearList empties the lists but leaves the sums unchanged.
				PaserPowerString(lastDayPowerConsumption,yesterDayConsumerPower,1);
				PaserPowerString(lastWeekPowerConsumption, lastWeekConsumerPower,2);
				PaserPowerString(lastMonthPowerConsumption, lastMouthConsumerPower,3);
				
				// Parsing runs in onReceive on the main thread. The message only hands the redraw
				// to the handler.
				handler.sendEmptyMessage(0);

			}
			if("com.galdefen.Change_deviceRelation_Room".equals(action)){
				String deviceId=intent.getStringExtra("deviceId");
				String deviceNumber=intent.getStringExtra("deviceNumber");
				String deviceName=intent.getStringExtra("deviceName");
				String roomName=intent.getStringExtra("roomName");
				DeviceModel dModel=new DeviceModel();
				dModel.setDeviceId(deviceId);
				dModel.setDeviceName(deviceName);
				dModel.setDeviceNumber(deviceNumber);
				dModel.setRoomName(roomName);
				
				// The message redraws the current Tag's list using the data already held.
				handler.sendEmptyMessage(0);
			}
		}

		};
	
	/**
	 * 清除数据
	 */
	public void clearList(){
		yesterDayConsumerPower.clear();
		lastMouthConsumerPower.clear();
		lastWeekConsumerPower.clear();
		
	}

	/**
	 * 耗电统计数据处理
	 * @param array  
	 * @param lists  
	 * @param tag 1代表昨天数据 ,2代表上周数据 3代表上月数据
	 */
	public void PaserPowerString(JSONArray array,List<Map<String, Object>> lists,int tag){
		Map<String, Object> map = null;
		if(array!=null){
			for(int i=0;i<array.size();i++){
				JSONObject obj = array.getJSONObject(i);
				// Null entries in the array are skipped.
				if(obj==null){
					continue;
				}
				else{
						String deviceId = obj.getString("deviceId");
						String deviceNumber = obj.getString("deviceNumber");
						String power = obj.getString("powerConsumption");
						String deviceName = obj.getString("deviceName");
						String roomName = obj.getString("roomName");
						// Rounds to three decimals, so 1.23456 becomes 1.235. A missing or
						// non-numeric powerConsumption makes parseFloat throw.
						float powerFlaot = Math.round(Float.parseFloat(power)*1000)/1000.0F;
						
						DeviceModel deviceModel=new DeviceModel();
						deviceModel.setDeviceId(deviceId);
						deviceModel.setDeviceNumber(deviceNumber);
						deviceModel.setDeviceName(deviceName);
						if(roomName!=null){
							deviceModel.setRoomName(roomName);
						}
						if(deviceModel!=null){
							map = new HashMap<String, Object>();
							map.put("deviceId", deviceId);
							map.put("deviceNumber", deviceNumber);
							deviceModel.setPower(""+powerFlaot);
							// lightname is roomName and deviceName joined with no separator, or
							// deviceName alone when roomName is absent.
							if(deviceModel.getRoomName()==null){
								map.put("lightname", deviceModel.getDeviceName());
							}else{
								
								map.put("lightname", deviceModel.getRoomName()+deviceModel.getDeviceName());
							}
						}
						// Progress is one step per 0.1 for a day, per 1.5 for a week and per 6.0
						// for a month, rounded down. Amounts at or below that step show progress
						// 1, and results above 100 are capped at 100. For a day, 2.35 gives 23 and
						// 20 gives 100.
						if(tag==1){
							SumYesterdayPower+=powerFlaot;
							if(powerFlaot<=0.1F){
								map.put("power", (powerFlaot+"度"));
								map.put("progress", 1);
							}else{
								int progress=(int) (powerFlaot/0.1);
								if(progress>100){
									map.put("power",(powerFlaot+"度"));
									map.put("progress", 100);
								}
								else{
									map.put("power", (powerFlaot+"度"));
									map.put("progress", progress);
								}
								
							}
						}
						else if(tag==2){
							
							SumLastWeekPower+=powerFlaot;
							if(powerFlaot<=1.5F){
								map.put("power", (powerFlaot+"度"));
								map.put("progress", 1);
							}else{
								// For a week, 30 gives 20.
								int progress=(int) (powerFlaot/1.5);
								if(progress>100){
									map.put("power",(powerFlaot+"度"));
									map.put("progress", 100);
								}
								else{
									map.put("power",(powerFlaot+"度"));
									map.put("progress", progress);
								}
								
							}
						}
						else{
							SumLastMouthPower+=powerFlaot;
							if(powerFlaot<=6.0F){
								map.put("power",(powerFlaot+"度"));
								map.put("progress", 1);
							}else{
								// For a month, 45 gives 7, and 700 is capped at 100.
								int progress=(int) (powerFlaot/6.0F);
								if(progress>100){
									map.put("power",(powerFlaot+"度"));
									map.put("progress", 100);
								}
								else{
									map.put("power",(powerFlaot+"度"));
									map.put("progress", progress);
								}
								
							}
						}
						// Every branch adds the same map, and its power text is the rounded amount
						// followed by 度.
						lists.add(map);
					
				}
				
			}
		}
		
	}
	
	private void addListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_list.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the popup centered on the root view through PopupWindow directly, not
				// through the toggle in SimpleListPop.show.
				popupWindow.showAtLocation((View) findViewById(R.id.rootview), Gravity.CENTER, 0, 0);
			}
		});
		
		tv_setelectry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PowerMonitorActivity.this,
						ElectricitySettingActivity.class);
				startActivity( intent);
			}
		});


	}
	private SimpleListPop popupWindow;
	private List<String> list = new ArrayList<String>();
	/**
	 * 当前窗体像素高度
	 */
	private int height;
	
	/**
	 * The popup takes list as its data, so every position passed to select indexes this same list.
	 * from is 0, which keeps the cancel icon hidden.
	 */
	public void initPopWindow() {
		popupWindow = new SimpleListPop(PowerMonitorActivity.this,
				new SimpleListPop.SelectPos() {

			@Override
			public void select(int pos, int from) {

				String s = list.get(pos);
				
				popupWindow.dismiss();

				// Labels are matched by text, so the Tag mapping holds even if the list order
				// changes. 本月 maps to 3, 本周 to 2 and 昨天 to 1.
				if (s.contains("本月")) {
					Tag = 3;
				} else if (s.contains("本周")) {
					Tag = 2;
				} else if (s.contains("昨天")) {
					Tag = 1;
					
				}
				handler.sendEmptyMessage(0);
			}
		}
				, list, -2, 0);
	}
   
	private void initView() {
		deviceDao = new DeviceDao(this);
		BizUtils bizUtils=new BizUtils(this);
		String userName=bizUtils.getCurrentUserName();
		String currentBoxId=bizUtils.getCurrentBoxCpuId();
		String phoneUid=bizUtils.getPhoneUid();
		Basic basic=new Basic();
		basic.setUserName(userName);
		basic.setCurrentBoxCpuId(currentBoxId);
		// The type 24 request carries the current user name, box CPU id and phone uid taken from
		// BizUtils.
		basic.setType(24);
		basic.setPhoneUid(phoneUid);
		Command.sendJSONString(basic);

		iv_back = (ImageButton) findViewById(R.id.btn_back);
		TextView title = (TextView) findViewById(R.id.tv_title_text);
		title.setText("电量控制");
		// Starts on the yesterday list, which matches Tag's initial value of 1.
		adater = new PowerMonitorAdapter(this, yesterDayConsumerPower);
		lv = (ListView) findViewById(R.id.lv_power_monitor);
		lv.setDivider(null);
		lv.setAdapter(adater);
		iv_list = (ImageView) findViewById(R.id.iv_powerlist);
		tv_costpowernum = (TextView) findViewById(R.id.tv_content);
		tv_costpowernum.setText("昨日耗电量：" + Math.round(SumYesterdayPower*100) / 100.0F + "度");
	
		tv_setelectry = (TextView) findViewById(R.id.setelectry);
		// initView runs only from onCreate, before the main thread can deliver a broadcast. All
		// three lists are therefore empty here, and the settings link is shown.
		if (yesterDayConsumerPower.size()<=0&&lastMouthConsumerPower.size()<=0&&lastWeekConsumerPower.size()<=0) {
			tv_setelectry.setVisibility(View.VISIBLE);
		}else{
			tv_setelectry.setVisibility(View.GONE);
		}
	}
}
