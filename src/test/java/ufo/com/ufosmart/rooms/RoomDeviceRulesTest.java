package ufo.com.ufosmart.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.Step2_AddRoom_POpActivity;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.CurtainsControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControl;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ResetCurtainActivity;

/** The rules the room and device jobs rest on. */
public class RoomDeviceRulesTest extends RoomScreens {

	/**
	 * The dimmer sends a percentage as the hex of percent x 2.55 (cut, lower case), only at whole tens: 100 gives "FF",
	 * 0 gives "00" (and is stored at once); a stored level opens at its percentage ("80" is 50).
	 */
	@Test
	public void dimmingValueForAPercentage() {
		device("02", "0002").put("deviceStatus", "80");
		LightControl lights = tile(R.id.ll_light);
		GridView grid = lights.findViewById(R.id.swichgridview);
		click(row(grid, 1).findViewById(R.id.swichitemimage));
		ChangeProgress dimmer = screen(nextScreen());
		assertEquals("50", text(dimmer, R.id.tv_progressNum));
		SeekBar bar = dimmer.findViewById(R.id.sb_detail_play_progress);
		String[] level = {"19", null, "4c", "FF", "00"};
		int[] percent = {10, 35, 30, 100, 0};
		for (int i = 0; i < percent.length; i++) {
			bar.setProgress(percent[i]);
			String l = level[i];
			if (l != null) { // the gateway's answer stored before the user moves on
				waitFor("level " + l, () -> l.equals(stored("02", "0002").getDeviceStatus()));
			}
		}
		waitFor("the four levels sent", () -> gateway.received(5).size() == 4);
		List<String> sent = new ArrayList<>();
		for (JSONObject m : gateway.received(5)) {
			sent.add(m.getString("deviceStatus"));
		}
		assertEquals(Arrays.asList("19", "4c", "FF", "00"), sent);
	}

	/**
	 * A calibrated curtain moves one percent per hundredth of its travel time, so where it stops follows from how long
	 * it moved; the position is kept, and the screen opened again shows it.
	 */
	@Test
	public void curtainPositionFollowsTheCalibrationTime() {
		device("04", "0004").put("checkTime", 2000); // 20 ms a percent
		CurtainsControl screen = tile(R.id.ll_curtain);
		ListView lv = screen.findViewById(R.id.curtainslistview);
		long start = System.currentTimeMillis();
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		waitFor("the curtain to move", () -> DevicesJobTest.position(lv) >= 5);
		click(lv.getChildAt(0).findViewById(R.id.curtain_right_img));
		long moved = System.currentTimeMillis() - start;
		int at = received(74).getIntValue("processValue");
		assertTrue(at + "% in " + moved + " ms", at >= 5 && at <= moved / 20 + 1);
		close(screen);
		CurtainsControl again = screen(new Intent(app, CurtainsControl.class));
		assertEquals(at, DevicesJobTest.position(again.findViewById(R.id.curtainslistview)));
	}

	/** Runs 2 and 3 of a calibration must agree within a second; otherwise it starts over from run 1 and saves nothing. */
	@Test
	public void calibrationRunsThatDisagreeStartOver() {
		mainScreen();
		ResetCurtainActivity reset = screen(new Intent(app, ResetCurtainActivity.class).putExtra("deviceId", "04")
				.putExtra("deviceNumber", "0004").putExtra("boxCpuId", gateway.cpuId()).putExtra("way", "01").putExtra("position", 0));
		DevicesJobTest.timedRun(reset, 1);
		DevicesJobTest.timedRun(reset, 1);
		DevicesJobTest.timedRun(reset, 12);
		assertTrue(Toasts.TEXTS.contains("数据不准确,请重新设置"));
		assertFalse(reset.findViewById(R.id.resetcurtain_save).isClickable());
		assertEquals("", text(reset, R.id.tv_time_sen1));
		click(reset.findViewById(R.id.curtain_start));
		// the new run 1 moves the curtain as the first did
		waitFor("the new first run", () -> gateway.received(3).size() == 3);
		assertEquals(1, gateway.received(4).size());
		assertNull(gateway.last(22));
	}

	/** A room needs a name, not one it already has; a room that still has devices is not deleted. */
	@Test
	public void roomNamesAndRoomsWithDevices() {
		mainScreen();
		WizardSetActivity_Step2 rooms = screen(new Intent(app, WizardSetActivity_Step2.class).putExtra("roomSetting", 0));
		click(rooms.findViewById(R.id.iv_addRoom_step2));
		Step2_AddRoom_POpActivity add = screen(nextScreen());
		for (String name : new String[] {" ", "客厅"}) {
			((EditText) add.findViewById(R.id.et_roomname_pop_step2)).setText(name);
			click(add.findViewById(R.id.btn_ok_step2));
		}
		assertEquals(Arrays.asList("房间名称不能为空", "房间名称不能重复"), Toasts.TEXTS.subList(Toasts.TEXTS.size() - 2, Toasts.TEXTS.size()));
		assertFalse(add.isFinishing());

		ListView lv = rooms.findViewById(R.id.step2listview);
		assertEquals("客厅", text(row(lv, 0), R.id.item2));
		click(row(lv, 0).findViewById(R.id.item2image));
		assertEquals("房间内还有设备，不能删除", ShadowToast.getTextOfLatestToast());
		assertEquals(2, lv.getAdapter().getCount());
		assertNull(gateway.last(7));
		assertNull(gateway.last(26));
	}
}
