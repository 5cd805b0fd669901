/*
 * Runs an infrared code-library search for one appliance type and brand, and lets the user find
 * the code that works on their device. onCreate reads the type, brand name and brand id from the
 * intent, registers a broadcast receiver and sends a type 51 request for the type's button
 * templates. The receiver then drives the rest. The button list fills btnMap and triggers a type
 * 53 request for the current test button's codes. The code list becomes testButtonList: its first
 * code is sent and the list is handed to InfraredEmissionThread through handler message 2. A
 * search result fills a second popup. currentPos, testButtonList and the thread's lock flag are
 * shared by the click handlers, the receiver and the thread callback.
 */
package ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.AirEntity;
import ufo.com.ufosmart.galdefen.Entity.Basic;
import ufo.com.ufosmart.galdefen.Entity.CodeLibraySearchEntity;
import ufo.com.ufosmart.galdefen.Entity.ControlApplianceEntity;
import ufo.com.ufosmart.galdefen.Entity.GetButtonModelEntity;
import ufo.com.ufosmart.galdefen.commod.Command;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SimpleListPop;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.JsonHelper;
import ufo.com.ufosmart.galdefen.utils.ToastUtil;
import ufo.com.ufosmart.galdefen.utils.VibratorUtil;

/**
 * Implements the thread's position listener so InfraredEmissionThread can report which code it is
 * emitting.
 */
public class CodeSearchActivity extends Activity implements
		InfraredEmissionThread.currentPosListener {
	private TextView tv_modulename;
	private ImageButton btn_back;// 返回
	private LinearLayout lin_left, lin_allTest, lin_search, lin_right;// 上下全测,左右快退
	private int appType;// 家电类型
	private String currentTestButton;
	private ImageButton ivBtn_next;// 保存；
	private BizUtils bizUtils;
	private ImageView search;
	private InfraredEmissionThread ieRun;
	/**
	 * Holds only names that appear both in testButtons and in the received button templates, each
	 * mapped to the template's buttonId.
	 */
	private Map<String, Integer> btnMap = new HashMap<String, Integer>();
	/**
	 * One entry per brand model code for the current test button; currentPos indexes this list and
	 * the thread's copy of it.
	 */
	private List<ControlApplianceEntity> testButtonList = new ArrayList<ControlApplianceEntity>();
	/**
	 * Reset to 0 whenever a new code list arrives; the left, right and thread callbacks move it
	 * within the list bounds.
	 */
	private int currentPos = 0;
	private MyreceiverListener receiver;
	private SimpleListPop simpleListPop;
	String[] testButtons;
	private TextView testBtn;
	private Handler handler;
	private int height;
	private TextView num;
	private int brandId;
	private TextView btnBrandName;
	private String brandName;
	/**
	 * True while automatic searching is running; drives which search or stop icon is shown.
	 */
	private boolean isSerachFlag = false;
	/**
	 * Set once the emission thread has been started; after that the search button only toggles the
	 * thread's lock flag and never starts it again.
	 */
	private boolean isFristStart = false;
	/**
	 * Maps every received buttonId to its display name, including names not in testButtons; it is
	 * also published to Const.map.
	 */
	private Map<Integer, String> relationBtnId_name = new HashMap<Integer, String>();
	/**
	 * Controls and buttonStr are parallel lists: the popup row at index pos sends
	 * Controls.get(pos).
	 */
	private List<ControlApplianceEntity> Controls = new ArrayList<ControlApplianceEntity>();
	private RelativeLayout re;
	private AirEntity airEntity = new AirEntity();
	private SimpleListPop simpleListPop1;
	private List<String> buttonStr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_search);

		// Each missing extra leaves -1 for the ints and null for the brand name.
		appType = getIntent().getIntExtra("appliance_Type", -1);
		brandName = getIntent().getStringExtra("appliace_Brand");
		brandId = getIntent().getIntExtra("appliance_brandId", -1);
		// Added to the shared activity list here and removed in onDestroy.
		Const.applianceActivityList.add(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galdefen.get_appliance_buttonlist");
		filter.addAction("com.galdefen_get_test_button_code");
		filter.addAction("com.galdefen_get_search_buttons_result");
		receiver = new MyreceiverListener();
		registerReceiver(receiver, filter);
        
		WindowManager windowManager = getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		
		bizUtils = new BizUtils(this);
		ieRun = new InfraredEmissionThread();
		ieRun.setmCurrentPosListener(this);
		
		height = windowManager.getDefaultDisplay().getHeight();
		re = (RelativeLayout) findViewById(R.id.lin);
		airEntity.setMode(Const.APPLIANCE_AIRCONDITION_MODE_HOT);
		airEntity.setPower(Const.APPLIANCE_AIRCONDITION_POWER_ON);
		airEntity.setTemperature(0);
		airEntity.setWindDirection(Const.APPLIANCE_AIRCONDITION_WINDDIRECTION_SAOFEN_OFF);
		airEntity.setWindSpeed(Const.APPLIANCE_AIRCONDITION_WINDSPEED_LOW);
		// Message codes: 1 is a new test button chosen, 2 is a new code list for the thread, 3
		// refreshes the position counter, 4 shows the all-test popup.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String buttonName = (String) msg.obj;
					// Names without a matched buttonId are ignored, so no request is sent for
					// them.
					if (btnMap.get(buttonName) == null)
						return;
					currentTestButton = buttonName;
					testBtn.setText(currentTestButton);
					CodeLibraySearchEntity clsEntity = new CodeLibraySearchEntity();
					clsEntity.setBrandId(brandId);
					clsEntity.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
					clsEntity.setUserName(bizUtils.getCurrentUserName());
					// Type 53 asks for the codes of this brand, type and button, and the reply
					// arrives as the get_test_button_code broadcast.
					clsEntity.setType(53);
					clsEntity.setMachineTypeId(appType);
					clsEntity.setButtonId(btnMap.get(currentTestButton));
					Command.sendMessageToBox(clsEntity);
					break;
				case 2:
					testBtn.setText(currentTestButton);
					// If the thread is already locked the list is swapped directly. Otherwise the
					// lock is raised for the swap and then released, so the thread's running state
					// is left as it was.
					if (ieRun.isLockFlag()) {
						ieRun.setButtons(testButtonList);
					} else {
						ieRun.setLockFlag(true);
						ieRun.setButtons(testButtonList);
						ieRun.setLockFlag(false);
					}
					// The counter is shown 1-based, so currentPos 0 with 12 codes shows "1/12",
					// and an empty list shows "0/0".
					if (testButtonList.size() == 0) {
						num.setText("0/" + testButtonList.size());
					} else {
						num.setText((currentPos + 1) + "/"
								+ testButtonList.size());
					}
					break;
				case 3:
					if (testButtonList.size() == 0) {
						num.setText("0/" + testButtonList.size());
					} else {
						num.setText((currentPos + 1) + "/"
								+ testButtonList.size());
					}
					break;
				case 4:
					initAllTest();
					break;
				default:
					break;
				}
			};
		};

		// initData must run before initPopWindow because the popup lists testButtons. The
		// handler's view fields are filled by initView before any reply can be handled, since
		// broadcasts and messages run only after onCreate returns.
		initData();
		initPopWindow();
		// Type 51 requests the button templates for appType; the reply is the
		// get_appliance_buttonlist broadcast.
		GetButtonModelEntity GBM = new GetButtonModelEntity();
		GBM.setType(51);
		GBM.setMachineTypeId(appType);
		GBM.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
		GBM.setUserName(bizUtils.getCurrentUserName());
		Command.sendMessageToBox(GBM);
		initView();
		addListener();
	}

	private void addListener() {
		btn_back.setOnClickListener(new MyClickListener());
		lin_allTest.setOnClickListener(new MyClickListener());
		lin_left.setOnClickListener(new MyClickListener());
		lin_right.setOnClickListener(new MyClickListener());
		lin_search.setOnClickListener(new MyClickListener());
		ivBtn_next.setOnClickListener(new MyClickListener());
		testBtn.setOnClickListener(new MyClickListener());
	}

	private void initView() {
		tv_modulename = (TextView) findViewById(R.id.tv_modulename);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lin_left = (LinearLayout) findViewById(R.id.lin_lift);
		lin_right = (LinearLayout) findViewById(R.id.lin_right);
		lin_search = (LinearLayout) findViewById(R.id.lin_search);
		ivBtn_next = (ImageButton) findViewById(R.id.ivBtn_next);
		lin_allTest = (LinearLayout) findViewById(R.id.lin_alltest);
		testBtn = (TextView) findViewById(R.id.codeSearch_testBtn);
		num = (TextView) findViewById(R.id.codeSearch_num);
		search = (ImageView) findViewById(R.id.search);

		if (isSerachFlag) {
			search.setImageResource(R.drawable.codesearch_stop);
		} else {
			search.setImageResource(R.drawable.codesearch_search);
		}
		num.setText("0/0");
		btnBrandName = (TextView) findViewById(R.id.codeSearch_brand);
		btnBrandName.setText(brandName);
	}

	/**
	 * Chooses the test button names by appliance type: types 1 and 3 share the tv array, and types
	 * 2 and 4 share the netBox array. The first name becomes the default test button.
	 */
	private void initData() {
		switch (appType) {
		case 1:
			testButtons = getResources().getStringArray(R.array.tv);
			break;
		case 2:
			testButtons = getResources().getStringArray(R.array.netBox);
			break;
		case 3:
			testButtons = getResources().getStringArray(R.array.tv);
			break;
		case 4:
			testButtons = getResources().getStringArray(R.array.netBox);
			break;
		case 5:
			testButtons = getResources().getStringArray(R.array.airCondition);
			break;
		case 6:
			testButtons = getResources().getStringArray(R.array.DVD);
			break;
		case 7:
			testButtons = getResources().getStringArray(R.array.FenShan);
			break;
		case 9:
			testButtons = getResources().getStringArray(R.array.music);
			break;
		case 10:
			testButtons = getResources().getStringArray(R.array.touYin);
			break;
		default:
			break;
		}
		currentTestButton = testButtons[0];
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				// Stops the emission thread's loop before leaving.
				ieRun.setRunFlag(false);
				finish();
				break;
			// Steps back one code. Pressing it pauses auto-search by locking the thread and
			// showing the search icon, even when already at the start. For example, currentPos 3
			// sends code 2 and becomes 2, while at 0 nothing is sent.
			case R.id.lin_lift:
				search.setImageResource(R.drawable.codesearch_search);
				ieRun.setLockFlag(true);
				if (currentPos > 0 && ieRun.getButtons().size() > 0) {
					VibratorUtil.Vibrate(CodeSearchActivity.this, 100);
					Command.sendMessageToBox(ieRun.getButtons().get(
							currentPos - 1));
					currentPos = currentPos - 1;
					ieRun.setCurrentPos(currentPos);
					handler.sendEmptyMessage(3);
				}
				break;
			case R.id.codeSearch_testBtn:
				simpleListPop.show(re);
				break;
			// Steps forward one code while not at the last index. With 5 codes and currentPos 3,
			// code 4 is sent and currentPos becomes 4; at 4 nothing is sent.
			case R.id.lin_right:
				search.setImageResource(R.drawable.codesearch_search);
				ieRun.setLockFlag(true);
				if (currentPos < ieRun.getButtons().size() - 1
						&& ieRun.getButtons().size() > 0) {
					Command.sendMessageToBox(ieRun.getButtons().get(
							currentPos + 1));
					VibratorUtil.Vibrate(CodeSearchActivity.this, 100);
					if (currentPos < ieRun.getButtons().size() - 1)
						currentPos = currentPos + 1;
					ieRun.setCurrentPos(currentPos);
					handler.sendEmptyMessage(3);
				}
				break;
			// Sends a type 54 request with the brand model id of the code at currentPos, or of
			// code 0 when at position 0 and the list is not empty. The thread is locked first so
			// emission pauses.
			case R.id.lin_alltest:
				if (currentPos >= 1) {
					ieRun.setLockFlag(true);
					BrandModelTemp BMTemp = new BrandModelTemp();
					BMTemp.setBrandModelId(ieRun.getButtons().get(currentPos)
							.getBrandModelId());
					BMTemp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
					BMTemp.setUserName(bizUtils.getCurrentUserName());
					BMTemp.setType(54);
					Command.sendMessageToBox(BMTemp);

				} else {
					if (ieRun.getButtons() != null
							&& ieRun.getButtons().size() > 0) {
						ieRun.setLockFlag(true);
						BrandModelTemp BMTemp = new BrandModelTemp();
						BMTemp.setBrandModelId(ieRun.getButtons().get(0)
								.getBrandModelId());
						BMTemp.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
						BMTemp.setUserName(bizUtils.getCurrentUserName());
						BMTemp.setType(54);
						Command.sendMessageToBox(BMTemp);
					} 
				}
				break;
			// The first press starts the thread with the current list and position, but only if
			// codes have arrived. Later presses pause or resume it through the lock flag and swap
			// the icon.
			case R.id.lin_search:
				if (!isFristStart) {
					if (testButtonList.size() > 0) {
						ieRun.setButtons(testButtonList);
						ieRun.setCurrentPos(currentPos);
						ieRun.setRunFlag(true);
						ieRun.setLockFlag(false);
						ieRun.setCurrentPos(currentPos);
						ieRun.setActivity(CodeSearchActivity.this);
						ieRun.setHandler(handler);
						ieRun.start();
						isFristStart = true;
						isSerachFlag = true;
						search.setImageResource(R.drawable.codesearch_stop);
					}
				} else {
					if (isSerachFlag) {

						search.setImageResource(R.drawable.codesearch_search);
						ieRun.setLockFlag(true);
						
					} else {ieRun.setLockFlag(false);
						search.setImageResource(R.drawable.codesearch_stop);
					}
					
					isSerachFlag = isSerachFlag ? false : true;
				}
				break;
			case R.id.ivBtn_next:
				// Opens SaveCodeSearch only when the thread holds codes. It passes the brand
				// extras back along with the position and the chosen brand model id.
				if (ieRun != null && ieRun.getButtons().size() > 0) {
					Intent intent = new Intent(CodeSearchActivity.this,
							SaveCodeSearch.class);
					intent.putExtra("position", currentPos);
					intent.putExtra("appliace_Brand", brandName);
					intent.putExtra("appliance_Type", appType);
					intent.putExtra("appliance_brandId", brandId);
					// Both branches pick the code at currentPos, because the else branch only runs
					// when currentPos is 0.
					if (currentPos >= 1) {
						intent.putExtra("brandModelId", ieRun.getButtons()
								.get(currentPos).getBrandModelId());
					} else {
						intent.putExtra("brandModelId", ieRun.getButtons()
								.get(0).getBrandModelId());
					}
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and the thread's run flag cleared so no broadcasts or
		// emissions outlive the activity.
		unregisterReceiver(receiver);
		Const.applianceActivityList.remove(this);
		ieRun.setRunFlag(false);
	}

	/**
	 * Builds a new popup over buttonStr each time it is called. Picking row pos sends the matching
	 * Controls entry to the box so the user can try that button.
	 */
	public void initAllTest() {
		simpleListPop1 = new SimpleListPop(CodeSearchActivity.this,
				new SimpleListPop.SelectPos() {

					@Override
					public void select(int pos, int index) {
						ControlApplianceEntity applianceModel = Controls
								.get(pos);
						Command.sendMessageToBox(applianceModel);
					}
				}, buttonStr, 1000, 1);
		simpleListPop1.showAtLocation(re, Gravity.CENTER, 0, 0);
	}

	/**
	 * The popup is created only once, from the testButtons names. A selection dismisses it and
	 * posts message 1 with the chosen name.
	 */
	public void initPopWindow() {
		if (simpleListPop == null)
			simpleListPop = new SimpleListPop(CodeSearchActivity.this,
					new SimpleListPop.SelectPos() {

						@Override
						public void select(int pos, int index) {

							String BtnName = testButtons[pos];
							simpleListPop.dismiss();
							Message message = handler.obtainMessage();
							message.what = 1;
							message.obj = BtnName;
							handler.sendMessage(message);
						}
					}, Arrays.asList(testButtons), LayoutParams.WRAP_CONTENT, 0);
	}

	class MyreceiverListener extends BroadcastReceiver {

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			/** 获取按钮的回调 */
			if ("com.galdefen.get_appliance_buttonlist".equals(action)) {
				String msg = intent.getStringExtra("Button");
				// Only btnMap is cleared; relationBtnId_name keeps ids from earlier replies and is
				// overwritten per id.
				btnMap.clear();
				JSONObject btnsObj = JSON.parseObject(msg);
				JSONArray btnArr = btnsObj.getJSONArray("buttonTempleteList");
				if (btnArr.size() > 0) {
					for (int i = 0; i < btnArr.size(); i++) {
						JSONObject obj = btnArr.getJSONObject(i);
						relationBtnId_name.put(obj.getInteger("buttonId"),
								obj.getString("disCh"));
						// Matches by exact display name; if two templates share a name, the later
						// buttonId wins.
						for (int j = 0; j < testButtons.length; j++) {
							if (testButtons[j].equals(obj.getString("disCh"))) {
								btnMap.put(testButtons[j],
										obj.getIntValue("buttonId"));
							}
						}
					}
					Const.map = relationBtnId_name;
					CodeLibraySearchEntity clsEntity = new CodeLibraySearchEntity();
					clsEntity.setBrandId(brandId);
					clsEntity.setCurrentBoxCpuId(bizUtils.getCurrentBoxCpuId());
					clsEntity.setUserName(bizUtils.getCurrentUserName());
					clsEntity.setType(53);
					clsEntity.setMachineTypeId(appType);
					clsEntity.setButtonId(btnMap.get(currentTestButton));
					Command.sendMessageToBox(clsEntity);
				} else {
					// An empty template list closes the activity and shows a toast.
					finish();
					ToastUtil.ShowToastShort(CodeSearchActivity.this, "该家电类型没有按钮");
				}
			}
			/** 进行码库匹配的回调 */
			if ("com.galdefen_get_test_button_code".equals(action)) {
				// The old list and position are reset before parsing, so a null or empty code
				// array leaves an empty list and the counter shows "0/0".
				testButtonList.clear();
				currentPos = 0;
				ieRun.setCurrentPos(0);
				String message = intent.getStringExtra("codes");
				JSONObject jsonObj = JSON.parseObject(message);
				JSONArray arr = jsonObj.getJSONArray("brandModelButtonList");
				if (testButtonList.size() == 0) {// 如果testButtonList没有数据则加入数据
					if (arr != null && arr.size() > 0) {
						for (int i = 0; i < arr.size(); i++) {
							ControlApplianceEntity cEntity = new ControlApplianceEntity();
							// The control key is taken from the current time in milliseconds.
							cEntity.setControlKey(String.valueOf(System
									.currentTimeMillis()));// 以当前时间生成ControlKey
							cEntity.setControlData(arr.getJSONObject(i)
									.getString("code"));
							cEntity.setBrandModelId(arr.getJSONObject(i)
									.getIntValue("brandModelId"));
							cEntity.setCurrentBoxCpuId(bizUtils
									.getCurrentBoxCpuId());
							cEntity.setUserName(bizUtils.getCurrentUserName());
							cEntity.setMachineTypeId(appType);
							cEntity.setIsStudyType("false");
							cEntity.setType(55);
                           
							// Binding details are copied from AddAppliance.handset only when it is
							// set; otherwise those fields stay unset.
							if (AddAppliance.handset != null) {
								cEntity.setBindBoxCpuId(AddAppliance.handset
										.getBoxCpuId());
								cEntity.setBindWay(AddAppliance.handset.getWay());
								cEntity.setBindDeviceId(AddAppliance.handset
										.getDeviceId());

								cEntity.setBindDeviceNumber(AddAppliance.handset
										.getDeviceNumber());
							}

							testButtonList.add(cEntity);
						}
					}
					// The first code is sent at once so the device gets a trial code before the
					// user or the thread moves on.
					if (testButtonList.size() > 0) {// 发送第一条码库到盒子
						Command.sendMessageToBox(testButtonList.get(0));
					}
					// Message 2 hands the new list to the thread and refreshes the labels.
					handler.sendEmptyMessage(2);
				}
			}
			/** 控制型家电根据品牌和当前按钮获取型号中所有和按钮相同的码库*/
			if ("com.galdefen_get_search_buttons_result".equals(action)) {
				String msg = intent.getStringExtra("buttons");
				JSONObject jsobject = JSON.parseObject(msg);
				JSONArray arr = jsobject.getJSONArray("brandModelButtonList");
				Controls.clear();
				buttonStr.clear();
				if (arr != null) {
					for (int i = 0; i < arr.size(); i++) {
						ControlApplianceEntity cAEntity = new ControlApplianceEntity();
						JSONObject obj = arr.getJSONObject(i);
						cAEntity.setControlKey(String.valueOf(System
								.currentTimeMillis()));// 以当前时间生成ControlKey
						cAEntity.setControlData(obj.getString("code"));
						cAEntity.setType(55);
						cAEntity.setIsStudyType("false");
						cAEntity.setCurrentBoxCpuId(bizUtils
								.getCurrentBoxCpuId());
						cAEntity.setUserName(bizUtils.getCurrentUserName());
						// The button label comes from relationBtnId_name, so an id not seen in the
						// template reply gives a null name.
						cAEntity.setButtonName(relationBtnId_name.get(JsonHelper
								.optInt(obj, "buttonId")));
						cAEntity.setMachineTypeId(appType);
						cAEntity.setBrandModelId(JsonHelper.optInt(obj,
								"brandModelId"));// 按钮所属型号的id
						obj.getJSONArray("brandModelButtonList");
						// The model name is read from the top-level brandModel object, so every
						// entry in one reply gets the same model name.
						JSONObject brandModel = jsobject.getJSONObject("brandModel");
						String brandModelName = brandModel.getString("modelName");// 按钮所属型号的名字
						cAEntity.setModelName(brandModelName);
						if (AddAppliance.handset != null) {
							cAEntity.setBindBoxCpuId(AddAppliance.handset
									.getBoxCpuId());
							cAEntity.setBindWay(AddAppliance.handset.getWay());
							cAEntity.setBindDeviceId(AddAppliance.handset
									.getDeviceId());
							cAEntity.setBindDeviceNumber(AddAppliance.handset
									.getDeviceNumber());
						}
						Controls.add(cAEntity);

						buttonStr.add(cAEntity.getButtonName());
					}
					// 显示所有匹配的码库
					handler.sendEmptyMessage(4);
				}
			}
		}
	}

	// 回调码库当前位置
	@Override
	public void setCurrentpos(int pos) {
		// Called by the emission thread; the counter refresh goes through the handler so the view
		// is updated by the handler's own message processing.
		currentPos = pos;
		handler.sendEmptyMessage(3);
	}

	/**
	 * Request body for the type 54 all-button test, carrying one brand model id on top of the
	 * Basic fields.
	 */
	class BrandModelTemp extends Basic {
		private int brandModelId;

		public int getBrandModelId() {
			return brandModelId;
		}

		public void setBrandModelId(int brandModelId) {
			this.brandModelId = brandModelId;
		}

	}
}
