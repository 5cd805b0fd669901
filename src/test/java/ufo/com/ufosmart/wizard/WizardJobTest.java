/*
 * Drives the four set-up wizard activities in order against the test gateway, checking the
 * messages it receives by type and what the phone's database keeps. Each step's next button starts
 * an Intent that nextScreen() returns and open() turns into the following step, so the steps can
 * only run in this order. sent, rooms and pick count one device's messages and work step 4's room
 * popup. The second test shows that a blank gateway name stops step 1.
 */
package ufo.com.ufosmart.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.ControlDeviceOpenOrCloseThread;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step3;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step4;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_step1;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;

/** The set-up wizard names the gateway (15), shows the rooms, scans (2), identifies and places each device (7). */
public class WizardJobTest extends SetupScreens {

	/** Messages of one type the gateway received for one device. */
	private int sent(int type, String number) {
		// Counts by deviceNumber, and a message without one never matches: with two type 3
		// messages for 0001 and one for 0004, sent(3, "0001") gives 2.
		int n = 0;
		for (JSONObject m : gateway.received(type)) {
			n += number.equals(m.getString("deviceNumber")) ? 1 : 0;
		}
		return n;
	}

	/** Taps a row's room label and returns the room popup it opens. */
	private ListView rooms(WizardSetActivity_Step4 step4, int row) {
		// In step 4, tv_device_name_step4 holds the room label ("选择房间" until a room is picked) and
		// tv_room_name_step4 holds the editable device name, as the first test's assertions show.
		click(row((ListView) step4.findViewById(R.id.step4listview), row).findViewById(R.id.tv_device_name_step4));
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		// If the tap opened no popup, the latest one is step 3's dismissed countdown, so this
		// check fails instead of reading it.
		assertTrue(pop.isShowing());
		return pop.getContentView().findViewById(R.id.lv_pop_step4);
	}

	private static void pick(ListView rooms, int position) {
		// idle() follows so that what the pick sets off is done before the caller checks.
		rooms.performItemClick(row(rooms, position), position, position);
		idle();
	}

	@Test
	public void wizardFromNamingTheGatewayToTheMainScreen() {
		MainActivity main = mainScreen();
		// The same object sits in the gateway's list, so its roomName later shows what the gateway
		// applied.
		JSONObject holder = joins("03", "0008", "灯座");
		// step 1 (the smart settings menu's item 0): name and bind the gateway
		WizardSetActivity_step1 step1 = open(new Intent(app, WizardSetActivity_step1.class));
		EditText name = step1.findViewById(R.id.et_hostname_step1);
		assertEquals("我的主机", name.getText().toString());
		name.setText("新家主机");
		click(step1.findViewById(R.id.step1_next));
		// Type 15 carries the new name and the gateway's CPU id; the gateway and BoxDao take the
		// name only afterwards, hence the wait.
		JSONObject bind = received(15);
		assertEquals("新家主机", bind.getString("newBoxName"));
		assertEquals(gateway.cpuId(), bind.getString("boxCpuId"));
		waitFor("the gateway's new name", () -> "新家主机".equals(gateway.box().getString("boxName")));
		assertEquals("新家主机", new BoxDao(app).queryByCpuId(gateway.cpuId()).getBoxName());

		// step 2: the rooms
		Intent toStep2 = nextScreen();
		assertEquals("新家主机", toStep2.getStringExtra("host_name_step"));
		WizardSetActivity_Step2 step2 = open(toStep2);
		assertEquals(2, ((ListView) step2.findViewById(R.id.step2listview)).getAdapter().getCount());
		click(step2.findViewById(R.id.step2_next));

		// step 3: the scan, under its countdown
		gateway.setReplyDelay(300);
		WizardSetActivity_Step3 step3 = open(nextScreen());
		assertEquals(1, gateway.received(2).size());
		idle(1000);
		PopupWindow countdown = shadowOf(app).getLatestPopupWindow();
		assertTrue(countdown.isShowing());
		waitFor("the devices found", () -> text(step3, R.id.device_num).equals("子设备个数：8"));
		assertFalse(countdown.isShowing());
		ListView found = step3.findViewById(R.id.step3listview);
		// Row 2 is the joined lamp holder, and it is also entry 2 of the type 7 list at the end.
		assertEquals("灯座", ((android.widget.TextView) ((android.view.ViewGroup) row(found, 2)).getChildAt(0)).getText().toString());
		gateway.setReplyDelay(0);
		click(step3.findViewById(R.id.btn_scanagain));
		waitFor("the second scan", () -> gateway.received(2).size() == 2);
		click(step3.findViewById(R.id.step3_next));

		// step 4: the first device blinks; a room for the new lamp holder moves the blinking on to the curtain
		WizardSetActivity_Step4 step4 = open(nextScreen());
		ListView lv = step4.findViewById(R.id.step4listview);
		assertEquals("选择房间", text(row(lv, 2), R.id.tv_device_name_step4));
		waitFor("the first light blinking", () -> sent(3, "0001") >= 1 && sent(4, "0001") >= 1);
		ListView rooms = rooms(step4, 2);
		EditText newRoom = (EditText) ((android.view.View) rooms.getParent()).findViewById(R.id.et_addRoomName);
		// A blank name adds no room, so the count stays 2; "过道" makes 3 and lands at position 2,
		// which pick chooses.
		newRoom.setText(" ");
		click(((android.view.View) rooms.getParent()).findViewById(R.id.Btn_addRoom));
		assertEquals(2, rooms.getAdapter().getCount());
		newRoom.setText("过道");
		click(((android.view.View) rooms.getParent()).findViewById(R.id.Btn_addRoom));
		assertEquals(3, rooms.getAdapter().getCount());
		pick(rooms, 2);
		assertEquals("过道", text(row(lv, 2), R.id.tv_device_name_step4));
		((EditText) row(lv, 2).findViewById(R.id.tv_room_name_step4)).setText("过道灯");
		// Picking its room sends exactly one type 4 for 0008, and identifying moves on to the
		// curtain 0004 in row 3.
		waitFor("the lamp holder off, the curtain blinking", () -> sent(4, "0008") == 1 && sent(3, "0004") >= 1);

		// a curtain's room opens its calibration
		pick(rooms(step4, 3), 0);
		Intent calibrate = nextScreen();
		assertEquals(ResetCurtainActivity.class.getName(), calibrate.getComponent().getClassName());
		assertEquals("0004", calibrate.getStringExtra("deviceNumber"));
		assertEquals(gateway.cpuId(), calibrate.getStringExtra("boxCpuId"));

		// Next finishes all four steps, turns the identifying thread's run flag off and sends type
		// 7 with all 8 devices.
		click(step4.findViewById(R.id.step4_next));
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing() && step4.isFinishing());
		assertFalse(ControlDeviceOpenOrCloseThread.getInstence().isRunFlag());
		JSONArray placed = received(7).getJSONArray("list");
		assertEquals(8, placed.size());
		assertEquals("过道", placed.getJSONObject(2).getJSONObject("room").getString("roomName"));
		assertEquals("过道", stored("03", "0008").getRoomName());
		assertEquals("过道灯", stored("03", "0008").getDeviceName());
		waitFor("the gateway to place it", () -> "过道".equals(holder.getString("roomName")));
		assertEquals("过道灯", holder.getString("deviceName"));

		// a data sync rebuilds the phone's rooms from the gateway's: the new room stays
		click(main.findViewById(R.id.setting));
		// The count is read before the tap so that the wait sees a new sync.
		int synced = syncs();
		click(((android.app.Activity) open(nextScreen())).findViewById(R.id.rl_dataTongbu));
		waitFor("the data sync", () -> syncs() > synced);
		assertEquals("过道", new RoomDao(app).queryByName("过道").getRoomName());
	}

	@Test
	public void aGatewayNeedsAName() {
		WizardSetActivity_step1 step1 = open(new Intent(app, WizardSetActivity_step1.class));
		EditText name = step1.findViewById(R.id.et_hostname_step1);
		assertEquals("主机", name.getText().toString()); // no gateway stored yet
		name.setText("  ");
		click(step1.findViewById(R.id.step1_next));
		// Two spaces count as empty: the last toast is the refusal, no screen starts and no
		// gateway row is stored.
		assertEquals("主机名称不能为空", Toasts.TEXTS.get(Toasts.TEXTS.size() - 1));
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertEquals(0, new BoxDao(app).queryForAll().size());
	}
}
