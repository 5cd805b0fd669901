/*
 * Tests the device management screen against two seeded gateways and seven devices. rows()
 * flattens the list into gateway names and device names, with "+" marking chosen devices, so
 * whole-list states can be compared as strings. The tests cover a scan that adds only this
 * gateway's new device and deleting one chosen device (request 13). They also cover clearing every
 * device with one request 16 per gateway while a 20-second countdown screen runs. Long presses
 * open device and gateway settings, and deleting with nothing chosen sends an empty request 13.
 */
package ufo.com.ufosmart.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ChangeBoxNameActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DeceiveSettingManagerActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DevManager_20;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.Top_setRoom;

/** Device management lists the devices by gateway, scans (2), deletes the chosen ones (13) or all (16). */
public class DeviceManagerJobTest extends SetupScreens {
	/**
	 * The two gateway rows come first, so positions 2 to 8 are the seven devices; the device count
	 * shown includes the gateway rows, 2 + 7 = 9.
	 */
	private static final String SEEDED = "[我的主机, 老家主机, 卧室人体感应, 卧室台灯, 客厅吊灯, 客厅插座, 客厅环境, 客厅窗帘, 客厅门锁]";
	private DeceiveSettingManagerActivity manager;
	private ListView lv;

	/** The smart settings menu's item 5 opens the screen with a plain Intent. */
	private void openManager() {
		// The main screen is reached first, and the manager is then opened directly rather than
		// through the menu.
		mainScreen();
		manager = open(new Intent(app, DeceiveSettingManagerActivity.class));
		lv = manager.findViewById(R.id.lv_devicemanager);
	}

	/** Each row: a gateway's name, or a device's room and name, "+" when it is chosen. */
	private List<String> rows() {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = row(lv, i);
			// Only gateway rows have tv_boxName, so a null lookup means the row is a device.
			l.add(r.findViewById(R.id.tv_boxName) != null ? text(r, R.id.tv_boxName)
					: text(r, R.id.tv_name_device) + (icon(r.findViewById(R.id.iv_select_devicemanager)) == R.drawable.selected ? "+" : ""));
		}
		return l;
	}

	@Test
	public void scanFindsANewDeviceAndDeleteRemovesTheChosenOne() {
		openManager();
		assertEquals(SEEDED, rows().toString());
		assertEquals("共9个子设备", text(manager, R.id.deviceSize));

		joins("19", "0008", "新插座");
		// The second new device is registered on the other gateway, so scanning from this
		// gateway's row must not list it.
		joins("01", "0009", "老家吊灯").put("boxCpuId", "444155163231573501000136d1940008"); // the other gateway's
		click(row(lv, 0).findViewById(R.id.btn_Scan));
		assertEquals(gateway.cpuId(), received(2).getString("boxCpuId"));
		// The progress dialog is taken right after the scan click and must be hidden once the new
		// socket appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("the new socket in the list", () -> rows().contains("新插座"));
		assertFalse(progress.isShowing());
		assertFalse(rows().contains("老家吊灯"));
		// One new device raises the count from 9 to 10.
		assertEquals("共10个子设备", text(manager, R.id.deviceSize));
		assertEquals("新插座", stored("19", "0008").getDeviceName());

		int p = rows().indexOf("新插座");
		click(row(lv, p).findViewById(R.id.iv_select_devicemanager));
		assertEquals("新插座+", rows().get(p));
		click(manager.findViewById(R.id.btn_delete));
		// Delete opens the DevManager_20 countdown and sends request 13 holding only the chosen
		// device.
		assertEquals(DevManager_20.class.getName(), nextScreen().getComponent().getClassName());
		JSONObject sent = received(13);
		assertEquals(1, sent.getJSONArray("list").size());
		assertEquals("0008", sent.getJSONArray("list").getJSONObject(0).getString("deviceNumber"));
		// The list returns to the seeded rows, and the local record is gone.
		assertEquals(SEEDED, rows().toString());
		assertNull(stored("19", "0008"));
		waitFor("the gateway to forget it", () -> gateway.device(JSONObject.parseObject("{deviceId:'19',deviceNumber:'0008'}")) == null);
	}

	@Test
	public void clearAllEmptiesEveryGatewayWhileTheCountdownRuns() {
		openManager();
		click(manager.findViewById(R.id.iv_choiceAll));
		// After choose-all, rows 2 to 8 all end with "+".
		assertTrue(rows().subList(2, 9).stream().allMatch(s -> s.endsWith("+")));
		click(manager.findViewById(R.id.btn_delete));
		Intent countdown = nextScreen();
		assertEquals(DevManager_20.class.getName(), countdown.getComponent().getClassName());
		// With every device chosen, delete sends request 16 once per gateway; two distinct
		// boxCpuIds prove both gateways were cleared.
		waitFor("a clear for each gateway", () -> gateway.received(16).size() == 2);
		HashSet<String> boxes = new HashSet<>();
		for (JSONObject m : gateway.received(16)) {
			boxes.add(m.getString("boxCpuId"));
		}
		assertEquals(2, boxes.size());
		assertTrue(boxes.contains(gateway.cpuId()));
		assertEquals("[我的主机, 老家主机]", rows().toString());
		// Only the two gateway rows remain, so the count drops to 2.
		assertEquals("共2个子设备", text(manager, R.id.deviceSize));
		assertEquals(0, new DeviceDao(app).queryAllDevices().size());
		waitFor("the gateway to forget its devices", () -> gateway.list("deviceList").isEmpty());

		DevManager_20 wait = open(countdown);
		// The countdown starts at 20 s. It ignores back and finishes only after 19000 + 1000 ms of
		// idle time.
		waitFor("the countdown", () -> text(wait, R.id.tv_sen).equals("删除设备中..20s"));
		wait.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("back does not leave it", wait.isFinishing());
		idle(19000);
		assertFalse(wait.isFinishing());
		idle(1000);
		assertTrue(wait.isFinishing());
	}

	@Test
	public void aLongPressedRowOpensItsSettings() {
		openManager();
		int light = rows().indexOf("客厅吊灯");
		// The listener is called directly with the light's row and position, which opens
		// Top_setRoom with the device as JSON.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, light), light, light);
		Intent device = nextScreen();
		assertEquals(Top_setRoom.class.getName(), device.getComponent().getClassName());
		JSONObject info = JSONObject.parseObject(device.getStringExtra("deviceinfo"));
		assertEquals("0001", info.getString("deviceNumber"));
		assertEquals("客厅", info.getJSONObject("room").getString("roomName"));

		// Row 1 is the second gateway, whose name and cpu id must match the second stored box.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		Intent box = nextScreen();
		assertEquals(ChangeBoxNameActivity.class.getName(), box.getComponent().getClassName());
		String old = new BoxDao(app).queryForAll().get(1).getBoxCpuId();
		assertEquals("老家主机", box.getStringExtra("boxName"));
		assertEquals(old, box.getStringExtra("boxCpuId"));
		// "choose all" there chooses this gateway's devices: the old home has none
		Activity edit = open(box);
		click(edit.findViewById(R.id.btn_choiceAll));
		// The rename screen's result is handed to the manager by hand with the intent that started
		// it.
		shadowOf(manager).receiveResult(box, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		idle();
		assertEquals(SEEDED, rows().toString());

		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
		Intent mine = nextScreen();
		Activity edit2 = open(mine);
		// Choose-all on this gateway's rename screen chooses all seven devices back in the
		// manager.
		click(edit2.findViewById(R.id.btn_choiceAll));
		shadowOf(manager).receiveResult(mine, shadowOf(edit2).getResultCode(), shadowOf(edit2).getResultIntent());
		idle();
		assertTrue(rows().subList(2, 9).stream().allMatch(s -> s.endsWith("+")));
		// choose all, choose none, then delete: nothing is chosen, so nothing goes
		click(manager.findViewById(R.id.iv_choiceAll));
		// The second click unticks everything, so delete sends an empty request 13 and no request
		// 16.
		click(manager.findViewById(R.id.iv_choiceAll));
		click(manager.findViewById(R.id.btn_delete));
		assertEquals(0, received(13).getJSONArray("list").size());
		assertEquals(SEEDED, rows().toString());
		assertTrue(gateway.received(16).isEmpty());
	}

	@Test
	public void deletingDevicesChosenOneByOneLeavesNothingChosen() {
		openManager();
		// Ticking each device row in turn also selects every device, so delete clears both
		// gateways as choose-all does.
		for (int i = 2; i < 9; i++) {
			click(row(lv, i).findViewById(R.id.iv_select_devicemanager));
		}
		click(manager.findViewById(R.id.btn_delete));
		waitFor("a clear for each gateway", () -> gateway.received(16).size() == 2);
		assertEquals("[我的主机, 老家主机]", rows().toString());

		joins("19", "0008", "新插座");
		click(row(lv, 0).findViewById(R.id.btn_Scan));
		waitFor("the new socket in the list", () -> rows().contains("新插座"));
		// The rescanned socket arrives unchosen, so delete sends an empty request 13 and keeps it.
		click(manager.findViewById(R.id.btn_delete));
		assertEquals(0, received(13).getJSONArray("list").size());
		assertEquals("[我的主机, 老家主机, 新插座]", rows().toString());
		assertEquals("新插座", stored("19", "0008").getDeviceName());
	}
}
