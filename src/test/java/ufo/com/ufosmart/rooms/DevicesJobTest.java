/*
 * Drives the device screens opened from the home grid's tiles and checks each step in up to three
 * places: the message the fake gateway received, the device row kept on the phone, and the
 * gateway's own record. Taps go through the helpers of RoomScreens. The gateway answers
 * asynchronously, so the tests wait for the stored state before reading icons that follow from it.
 * A first tap sends type 3 and the opposite action sends type 4; a curtain also sends 14 on a stop
 * and 74 for its position, and calibration saves with 22.
 */
package ufo.com.ufosmart.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.LockDoorActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.SercurityAlarmActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.CurtainsControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.socket.PowerControl;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;

/** Lights and dimming, sockets, curtains, curtain calibration, the door lock. */
public class DevicesJobTest extends RoomScreens {

	@Test
	public void lightsOnOffAndDimming() {
		// The grid holds two lights: row 0 is a plain switch, and row 1 is a dimmable lamp that
		// opens the dimmer instead of toggling.
		LightControl screen = tile(R.id.ll_light);
		GridView grid = screen.findViewById(R.id.swichgridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("客厅吊灯", text(row(grid, 0), R.id.swichitemtext));
		assertEquals(R.drawable.light_down, icon(row(grid, 0).findViewById(R.id.swichitemimage)));
		click(row(grid, 0).findViewById(R.id.swichitemimage));
		// The light-on command carries deviceStatus "FF".
		JSONObject on = received(3);
		assertSent(on, 3, "01", "0001");
		assertEquals("FF", on.getString("deviceStatus"));
		// The icon follows the stored row, so the gateway's answer must reach the local store
		// before the icon is read.
		waitFor("the gateway's answer", () -> "FF".equals(stored("01", "0001").getDeviceStatus()));
		assertEquals(R.drawable.light_up, icon(row(grid, 0).findViewById(R.id.swichitemimage)));

		// switched off at the wall: the gateway's status push shows on the list
		report("01", "0001", "deviceStatus", "00");
		// The push sets "00" in the gateway's record and sends it as type 6 (see report). The list
		// redraws without a tap, so the test can only wait for the icon.
		waitFor("the light shown off", () -> icon(row(grid, 0).findViewById(R.id.swichitemimage)) == R.drawable.light_down);

		// the dimmable lamp opens the dimmer; full brightness
		assertEquals(R.drawable.changelight, icon(row(grid, 1).findViewById(R.id.swichitemimage)));
		click(row(grid, 1).findViewById(R.id.swichitemimage));
		// The tap opens ChangeProgress rather than sending a command.
		ChangeProgress dimmer = screen(nextScreen());
		((SeekBar) dimmer.findViewById(R.id.sb_detail_play_progress)).setProgress(100);
		// Moving the bar to 100 sends a type 5 whose level is "FF": 100 × 2.55 = 255 = 0xFF.
		JSONObject level = received(5);
		assertSent(level, 5, "02", "0002");
		assertEquals("FF", level.getString("deviceStatus"));
		// The dimmer shows the percentage, not the hex level.
		assertEquals("100", text(dimmer, R.id.tv_progressNum));
		close(dimmer);
		assertEquals(R.drawable.changelight_select, icon(row(grid, 1).findViewById(R.id.swichitemimage)));
		// The comparison ignores case because levels below full are written in lower-case hex
		// ("4c" for 30 %).
		waitFor("the gateway's answer", () -> "FF".equalsIgnoreCase(stored("02", "0002").getDeviceStatus()));
	}

	@Test
	public void socketOnAndOff() {
		// The socket screen lists a single socket, and each tap on its icon flips it, first on and
		// then off.
		PowerControl screen = tile(R.id.ll_buttery);
		GridView grid = screen.findViewById(R.id.swichgridview);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("客厅插座", text(row(grid, 0), R.id.swichitemtext));
		assertEquals(R.drawable.power_down, icon(row(grid, 0).findViewById(R.id.swichitemimage)));
		click(row(grid, 0).findViewById(R.id.swichitemimage));
		assertSent(received(3), 3, "19", "0003");
		waitFor("the socket on", () -> "FF".equals(stored("19", "0003").getDeviceStatus()));
		assertEquals(R.drawable.power_up, icon(row(grid, 0).findViewById(R.id.swichitemimage)));
		click(row(grid, 0).findViewById(R.id.swichitemimage));
		// The second tap sends type 4. The icon returns to power_down only after the stored status
		// reads "00".
		assertSent(received(4), 4, "19", "0003");
		waitFor("the socket off", () -> "00".equals(stored("19", "0003").getDeviceStatus()));
		assertEquals("00", device("19", "0003").getString("deviceStatus"));
		assertEquals(R.drawable.power_down, icon(row(grid, 0).findViewById(R.id.swichitemimage)));
	}

	/** The shown position of the first curtain. */
	static int position(ListView lv) {
		// Reads the percentage text of the first curtain row; parseInt throws if that text is not
		// a whole number.
		return Integer.parseInt(text(lv.getChildAt(0), R.id.curtain_right_text));
	}

	@Test
	public void curtainCloseStopOpen() {
		// A non-zero checkTime makes a tap move the curtain; with 0 it opens calibration instead,
		// as calibrateACurtain shows.
		device("04", "0004").put("checkTime", 1000); // calibrated: 10 s from end to end
		CurtainsControl screen = tile(R.id.ll_curtain);
		ListView lv = screen.findViewById(R.id.curtainslistview);
		assertEquals("客厅窗帘", text(lv.getChildAt(0), R.id.curtain_left_text));
		assertEquals(0, position(lv));
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		assertSent(received(3), 3, "04", "0004");
		// Waiting for at least 10 leaves the curtain mid-travel when it is stopped.
		waitFor("the curtain to move", () -> position(lv) >= 10);
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		// A second tap on the same button while moving stops the curtain with type 14, followed by
		// a type 74 whose processValue is the stopped position.
		assertSent(received(14), 14, "04", "0004");
		int at = received(74).getIntValue("processValue");
		// The stop came after the screen showed at least 10 and before the end, so the sent
		// position lies in 10..99.
		assertTrue(at >= 10 && at < 100);
		// The phone's row and the gateway's record both update after the answer, so each is waited
		// for separately.
		waitFor("the position stored", () -> stored("04", "0004").getProcessValue() == at);
		waitFor("the gateway to keep the position", () -> device("04", "0004").getIntValue("processValue") == at);

		// The opposite button sends type 4 and a second type 74 carrying 0, and the row shows 0
		// straight away.
		click(lv.getChildAt(0).findViewById(R.id.curtain_left_img));
		assertSent(received(4), 4, "04", "0004");
		assertEquals(0, received(74, 2).getIntValue("processValue"));
		assertEquals(0, position(lv));
		waitFor("the stored position", () -> stored("04", "0004").getProcessValue() == 0);
	}

	@Test
	public void calibrateACurtain() {
		device("04", "0004").put("checkTime", 0); // never calibrated: the first tap asks for it
		CurtainsControl screen = tile(R.id.ll_curtain);
		ListView lv = screen.findViewById(R.id.curtainslistview);
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		// The tap opens ResetCurtainActivity and sends no type 3; save stays unclickable until
		// three runs are done.
		ResetCurtainActivity reset = screen(nextScreen());
		assertNull(gateway.last(3));
		assertFalse(reset.findViewById(R.id.resetcurtain_save).isClickable());
		int[] runs = new int[3];
		for (int i = 0; i < 3; i++) {
			// The runs stop once the clock reads at least 200, 300 and 400 ms. Runs 2 and 3
			// therefore differ by about 100 ms and agree within the one-second limit.
			runs[i] = timedRun(reset, 2 + i);
		}
		// runs 1 and 3 move the curtain one way, run 2 the other; each stop stops it
		waitFor("the runs' commands", () -> gateway.received(3).size() == 2 && gateway.received(4).size() == 1 && gateway.received(14).size() == 3);
		assertTrue(reset.findViewById(R.id.resetcurtain_save).isClickable());
		click(reset.findViewById(R.id.resetcurtain_save));
		// The saved time is the mean of runs 2 and 3 in ms. For runs read as 200, 300 and 400 it
		// is (300 + 400) / 2 = 350, with integer division dropping any half.
		int time = (runs[1] + runs[2]) / 2;
		// Saving sends type 22 with that checkTime, closes the screen and stores the time in the
		// phone's row.
		JSONObject sent = received(22);
		assertSent(sent, 22, "04", "0004");
		assertEquals(time, sent.getIntValue("checkTime"));
		assertTrue(reset.isFinishing());
		assertEquals(time, stored("04", "0004").getCheckTime());
		waitFor("the gateway to keep it", () -> device("04", "0004").getIntValue("checkTime") == time);

		// calibrated now: the tap moves the curtain
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		// This third type 3 follows the two sent by runs 1 and 3.
		assertSent(received(3, 3), 3, "04", "0004");
	}

	/** A curtain the gateway deletes leaves the open curtain list. */
	@Test
	public void aDeletedCurtainLeavesTheList() {
		CurtainsControl screen = tile(R.id.ll_curtain);
		ListView lv = screen.findViewById(R.id.curtainslistview);
		assertEquals(1, lv.getAdapter().getCount());
		// fastjson accepts the unquoted keys. A type 13 push whose list holds the gateway's record
		// of the curtain removes that device.
		JSONObject delete = JSONObject.parseObject("{type:13,list:[]}");
		delete.getJSONArray("list").add(device("04", "0004"));
		gateway.push(delete);
		waitFor("the curtain to leave the list", () -> lv.getAdapter().getCount() == 0);
	}

	/** One start / stop of the calibration, stopped once the clock shows at least `tenths`; returns the ms it read. */
	static int timedRun(ResetCurtainActivity reset, int tenths) {
		// The clock is read before the stop, so the returned value is the time shown just before
		// stopping.
		click(reset.findViewById(R.id.curtain_start));
		waitFor("the clock", () -> clock(reset) >= tenths * 100);
		int ms = clock(reset);
		click(reset.findViewById(R.id.curtain_stop));
		return ms;
	}

	static int clock(ResetCurtainActivity reset) {
		// Combines the seconds field and the tenths field into ms: "1" and "2" give 1 × 1000 + 2 ×
		// 100 = 1200. parseInt throws if either text is empty.
		return Integer.parseInt(text(reset, R.id.tv_time_sen)) * 1000 + Integer.parseInt(text(reset, R.id.tv_time_msen)) * 100;
	}

	@Test
	public void doorLockShowsItsStateAndOpensWithThePassword() {
		SercurityAlarmActivity security = tile(R.id.ll_secutity);
		// The screen starts at "门已锁", and a type 6 push with lockKeyStatus "77" changes it to
		// "门已反锁".
		assertEquals("门已锁", text(security, R.id.tv_unlock));
		report("0E", "0007", "lockKeyStatus", "77");
		waitFor("the double lock shown", () -> "门已反锁".equals(text(security, R.id.tv_unlock)));

		click(security.findViewById(R.id.tv_unlock));
		// child opens LockDoorActivity from the tap, runs these steps and hands its result back to
		// the security screen before any gateway answer.
		child(security, (LockDoorActivity lock) -> {
			((EditText) lock.findViewById(R.id.et_doorpsw)).setText("000000");
			click(lock.findViewById(R.id.btn_ok_lock));
			// A wrong password sends nothing and leaves the screen open.
			assertEquals(0, gateway.received(3).size());
			((EditText) lock.findViewById(R.id.et_doorpsw)).setText(PASSWORD);
			click(lock.findViewById(R.id.btn_ok_lock));
			assertTrue(lock.isFinishing());
		});
		// Once the result reaches the security screen, it shows the toast, sends type 3 and shows
		// "门未锁".
		assertTrue(Toasts.TEXTS.contains("门已开 请进"));
		assertSent(received(3), 3, "0E", "0007");
		assertEquals("门未锁", text(security, R.id.tv_unlock));
		// the lock reports itself open
		waitFor("the lock's own report", () -> "73".equals(stored("0E", "0007").getLockKeyStatus()));
		// After the lock's own "73" report is stored, the text still reads "门未锁".
		assertEquals("门未锁", text(security, R.id.tv_unlock));
	}
}
