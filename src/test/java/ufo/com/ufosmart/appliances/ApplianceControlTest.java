/*
 * Seeds appliances into the gateway's userMachineList before the home screen syncs, then opens the
 * appliance control screen from the home grid. It presses keys and checks the control (55) and
 * state (65) messages the gateway receives, and the state the screen shows back. The appliance
 * helper builds each record from one template, so every added appliance sits in 卧室 with brand 格力
 * and model KFR-35. The press and states helpers count status broadcasts, so a test can wait for
 * the state's round trip before reading the screen.
 */
package ufo.com.ufosmart.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.ApplianceControlActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.TVPopOfActivity;
import ufo.com.ufosmart.galdefen.utils.CommonUtils;

/** The appliance tile of the home grid shows each stored appliance by its type, sends its buttons' codes (55) and the state (65). */
public class ApplianceControlTest extends AppTestSupport {

	/** An appliance of the gateway, as the sync hands it to the phone; buttons are {buttonId, name, code, learned}. */
	private void appliance(String name, int type, int addType, String status, Object[]... buttons) {
		JSONObject a = JSON.parseObject("{'roomName':'卧室','brandName':'格力','modelName':'KFR-35','buttonList':[]}");
		// boxCpuId ties the record to this gateway, the same id the control messages carry as
		// currentBoxCpuId.
		a.put("boxCpuId", gateway.cpuId());
		a.put("machineName", name);
		a.put("machineTypeId", type);
		a.put("addType", addType);
		a.put("status", status);
		for (Object[] b : buttons) {
			// Each button array fills the four %s in order, so its elements must be id, name, code
			// and learned. The name and code are quoted in the JSON, while learned is written
			// bare, as a JSON boolean.
			a.getJSONArray("buttonList").add(JSON.parseObject(String.format("{'buttonId':%s,'buttonName':'%s','code':'%s','studyFlag':%s}", b)));
		}
		gateway.list("userMachineList").add(a);
	}

	private ApplianceControlActivity appliances() {
		click(mainScreen().findViewById(R.id.ll_appliance_nine));
		return open(nextScreen());
	}

	private static void select(ApplianceControlActivity screen, String name) {
		// The radio buttons are tagged with the appliance name, so a screen is chosen by name.
		click(((RadioGroup) screen.findViewById(R.id.radioGroup)).findViewWithTag(name));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Presses an air conditioner key and waits until the state it sends (65) has come back from the gateway. */
	private void press(ApplianceControlActivity screen, int key) {
		// Both counts are taken before the click, so the wait needs exactly one new 65 at the
		// gateway and one new status broadcast on the phone, which shows the round trip finished.
		int sent = gateway.received(65).size();
		long back = states();
		click(screen.findViewById(key));
		waitFor("the state to come back", () -> gateway.received(65).size() == sent + 1 && states() == back + 1);
		idle();
	}

	private long states() {
		// Counts every broadcast with this action sent so far; the count only grows, so
		// differences between two calls measure new arrivals.
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.galdefen_update_appliance_status_Action".equals(i.getAction())).count();
	}

	/** The last control message, once the gateway has received the given number of them. */
	private JSONObject control(int count) {
		waitFor(count + " control messages", () -> gateway.received(55).size() >= count);
		// count - 1 turns the 1-based count into the index of the last message wanted.
		return gateway.received(55).get(count - 1);
	}

	@Test
	public void controlTheTvFromHomeAndItsNumberPad() {
		// Gives the fixture TV a key 1 with buttonId 2297, so the number pad has a code to send.
		gateway.find("userMachineList", "machineName", "客厅电视").getJSONArray("buttonList")
				.add(JSON.parseObject("{'buttonId':2297,'buttonName':'1','code':'0111','studyFlag':false}"));
		ApplianceControlActivity screen = appliances();
		RadioGroup group = screen.findViewById(R.id.radioGroup);
		// Only the fixture TV exists here, so there is one radio button, checked from the start,
		// and the add image stays hidden.
		assertEquals(1, group.getChildCount());
		assertEquals("客厅电视", text(group.getChildAt(0)));
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		assertEquals(View.GONE, screen.findViewById(R.id.iv_addapp).getVisibility());

		View power = screen.findViewById(R.id.iv_tv_power);
		assertEquals(R.drawable.app_power, icon(power));
		click(power);
		JSONObject on = control(1);
		assertEquals("0101", on.getString("controlData"));
		// The fixture TV was not learned, so the control goes out under its own type 1 with
		// isStudyType "false".
		assertEquals(1, on.getIntValue("machineTypeId"));
		assertEquals("false", on.getString("isStudyType"));
		assertEquals(gateway.cpuId(), on.getString("currentBoxCpuId"));
		// The power press also sends the state (65) with power true.
		assertTrue(received(65).getJSONObject("status").getBooleanValue("power"));
		// the gateway keeps the state and sends it back: the power key lights up
		waitFor("the power key to light up", () -> icon(power) == R.drawable.app_power_select);
		assertTrue(gateway.find("userMachineList", "machineName", "客厅电视").getString("status").contains("\"power\":true"));

		click(screen.findViewById(R.id.lin_pop_tv));
		TVPopOfActivity pad = open(nextScreen());
		click(pad.findViewById(R.id.tv_one));
		assertEquals("0111", control(2).getString("controlData"));
	}

	/** Each type has its own remote, whose power key sends that appliance's code. */
	@Test
	public void eachTypeShowsItsRemote() {
		// The arrays run in parallel: an appliance of types[i] is controlled through the power
		// button keys[i] and stores buttonId ids[i]. Its code, C plus the type, tells the sends
		// apart; type 2 reuses the TV's iv_tv_power id.
		int[] types = {2, 3, 4, 6, 7, 9, 10};
		int[] keys = {R.id.iv_tv_power, R.id.iv_satalite_power, R.id.iv_netBox_power, R.id.iv_dvd_power, R.id.fenshan_power,
				R.id.music_power, R.id.touyin_power};
		int[] ids = {2365, 2466, 2589, 2709, 2751, 2785, 3063};
		for (int i = 0; i < types.length; i++) {
			appliance("家电" + types[i], types[i], 1, null, new Object[] {ids[i], "电源", "C" + types[i], false});
		}
		ApplianceControlActivity screen = appliances();
		// The seven seeded appliances plus the fixture TV.
		assertEquals(types.length + 1, ((RadioGroup) screen.findViewById(R.id.radioGroup)).getChildCount());
		for (int i = 0; i < types.length; i++) {
			select(screen, "家电" + types[i]);
			// Each remote is a fragment, so the key is looked up in the visible fragment's view
			// after the selection.
			View remote = CommonUtils.getVisibleFragment(screen.getSupportFragmentManager()).getView();
			click(remote.findViewById(keys[i]));
			// One control message per loop pass, so pass i reads message i + 1.
			assertEquals("C" + types[i], control(i + 1).getString("controlData"));
			assertEquals(types[i], control(i + 1).getIntValue("machineTypeId"));
		}
	}

	/** A satellite box stored as on opens with its power key lit. */
	@Test
	public void theSatelliteOpensWithItsStoredPower() {
		appliance("卫星", 3, 1, "{\"power\":true}", new Object[] {2466, "电源", "C3", false});
		ApplianceControlActivity screen = appliances();
		select(screen, "卫星");
		// The stored status {"power":true} alone lights the key; nothing is pressed.
		assertEquals(R.drawable.app_power_select, icon(screen.findViewById(R.id.iv_satalite_power)));
	}

	/** Not-learned appliances send the code stored for the key's button id, learned ones the code learned under its name. */
	@Test
	public void theCodeEachKeySends() {
		// Both are learned appliances (addType 3); each has one key learned with a code and one
		// not learned with an empty code.
		appliance("卧室电视", 1, 3, null, new Object[] {2283, "电源", "5A000001", true}, new Object[] {2292, "音量+", "", false});
		appliance("我的遥控", 11, 3, null, new Object[] {1, "开灯", "5A000002", true}, new Object[] {2, "自定", "", false});
		ApplianceControlActivity screen = appliances();
		// Pressed before any selection, on an appliance with no code for this key, so a toast
		// shows and nothing is sent.
		click(screen.findViewById(R.id.iv_tv_voicePlus));
		assertTrue(Toasts.TEXTS.contains("该按钮无红外码"));

		select(screen, "卧室电视");
		click(screen.findViewById(R.id.iv_tv_power));
		JSONObject learned = control(1);
		assertEquals("5A000001", learned.getString("controlData"));
		// Learned codes go out under machineTypeId 48 and isStudyType "true" instead of the
		// appliance's own type.
		assertEquals(48, learned.getIntValue("machineTypeId"));
		assertEquals("true", learned.getString("isStudyType"));
		click(screen.findViewById(R.id.iv_tv_voiceAdd));
		// A key that is not learned, on a learned appliance, shows 按钮未学习 and sends nothing, as the
		// final count of two confirms.
		assertTrue(Toasts.TEXTS.contains("按钮未学习"));

		// a custom appliance shows its learned buttons only
		select(screen, "我的遥控");
		GridView grid = screen.findViewById(R.id.myappliance_gridview);
		// Only the learned one of the two custom buttons is shown.
		assertEquals(1, grid.getAdapter().getCount());
		View key = grid.getAdapter().getView(0, null, grid).findViewById(R.id.myappliance_ziding);
		assertEquals("开灯", text(key));
		click(key);
		assertEquals("5A000002", control(2).getString("controlData"));
		assertEquals(48, control(2).getIntValue("machineTypeId"));
		assertEquals(2, gateway.received(55).size());
	}

	/** The air conditioner's messages carry its whole state: 55 the remote's state with the key pressed, 65 the screen's. */
	@Test
	public void theAirConditionerCarriesItsState() {
		// Seeded with no buttons: the air conditioner sends its state object, not stored codes.
		appliance("卧室空调", 5, 1, "{\"tempretrue\":26,\"power\":true,\"windSpeed\":1,\"airConditionerModelType\":0}");
		ApplianceControlActivity screen = appliances();
		select(screen, "卧室空调");
		assertEquals("26", text(screen.findViewById(R.id.kongtiao_wendu)));
		assertEquals("开", text(screen.findViewById(R.id.tv_power)));
		assertTrue(((RadioButton) screen.findViewById(R.id.kongtiao_code)).isChecked());
		assertEquals("环境 :25.00度", text(screen.findViewById(R.id.tv_temp)));

		press(screen, R.id.kongtiao_Add);
		JSONObject warmer = control(1);
		assertNull(warmer.getString("controlData"));
		JSONObject air = warmer.getJSONObject("controlObj");
		// The control carries the temperature before the press, 26 - 16 = 10, while the state sent
		// after it already has 27.
		assertEquals(10, air.getIntValue("temperature")); // 26, less the 16 degrees the remote starts from
		// Each key sets its own type: 3 for temperature up, 5 for wind, 2 for mode and 1 for
		// power, as the checks below show.
		assertEquals(3, air.getIntValue("type"));
		assertEquals(1, air.getIntValue("power"));
		assertEquals(0, air.getIntValue("mode"));
		assertEquals("卧室空调", air.getString("machineName"));
		assertEquals("KFR-35", air.getString("modelName"));
		assertEquals(27, received(65).getJSONObject("status").getIntValue("tempretrue"));
		assertEquals("27", text(screen.findViewById(R.id.kongtiao_wendu)));

		press(screen, R.id.lower);
		air = control(2).getJSONObject("controlObj");
		assertEquals(5, air.getIntValue("type"));
		// Wind speed goes from the stored 1 to 2.
		assertEquals(2, air.getIntValue("windSpeed"));
		press(screen, R.id.kongtiao_hot);
		air = control(3).getJSONObject("controlObj");
		assertEquals(2, air.getIntValue("type"));
		// Heating is mode 3, which the state keeps as airConditionerModelType 3.
		assertEquals(3, air.getIntValue("mode"));
		press(screen, R.id.kongtiao_power);
		air = control(4).getJSONObject("controlObj");
		assertEquals(1, air.getIntValue("type"));
		// Power off sends power 0, and the state that follows has power false with the earlier
		// mode and wind kept.
		assertEquals(0, air.getIntValue("power"));
		JSONObject state = gateway.last(65).getJSONObject("status");
		assertFalse(state.getBooleanValue("power"));
		assertEquals(3, state.getIntValue("airConditionerModelType"));
		assertEquals(2, state.getIntValue("windSpeed"));
		assertEquals("关", text(screen.findViewById(R.id.tv_power)));

		// so is the room sensor shown beside it
		long back = states();
		// A long press on the ambient reading opens a list of sensors; choosing the first one
		// sends a fifth 65 with the sensor under status.tempDevice.
		assertTrue(screen.findViewById(R.id.tv_temp).performLongClick());
		ListView sensors = (ListView) ((ViewGroup) open(nextScreen()).findViewById(android.R.id.content)).getChildAt(0);
		sensors.performItemClick(sensors.getAdapter().getView(0, null, sensors), 0, 0);
		waitFor("the sensor's state to come back", () -> gateway.received(65).size() == 5 && states() == back + 1);
		JSONObject sensor = gateway.last(65).getJSONObject("status").getJSONObject("tempDevice");
		assertEquals("06", sensor.getString("deviceId"));
		assertEquals("0005", sensor.getString("deviceNumber"));

		// a change made on another phone reaches this screen through the gateway
		JSONObject other = JSON.parseObject("{'type':65,'machineName':'卧室空调','status':{'tempretrue':20,'power':true,'windSpeed':0,'airConditionerModelType':3}}");
		// A 65 pushed by the gateway, as from another phone, replaces the shown temperature with
		// 20.
		gateway.push(other);
		waitFor("the other phone's temperature", () -> "20".equals(text(screen.findViewById(R.id.kongtiao_wendu))));
		assertEquals("开", text(screen.findViewById(R.id.tv_power)));
	}
}
