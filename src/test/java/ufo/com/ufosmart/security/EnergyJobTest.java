/*
 * Drives the energy screens against the fake gateway and checks what the app sends, shows and
 * stores. The first test marks socket 19/0003 as monitored in the gateway's data and opens the
 * consumption tile. It then checks the day total and the single row, and switches to the month and
 * then the week through the period popup. The second test walks settings, smart settings, menu
 * item 3 to the electricity settings. There it ticks the socket with a power of 60, unticks the
 * light and saves. It then checks request 23's list, the closing screen and the toast, and the
 * device records kept by both the gateway and the local database.
 */
package ufo.com.ufosmart.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.ElectrictyEntity;
import ufo.com.ufosmart.galdefen.adaper.ElectricitySettingAdapter;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.consumption.PowerMonitorActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.electricity.ElectricitySettingActivity;

/** I: the consumption of the monitored sockets, and choosing them. */
public class EnergyJobTest extends SecurityScreens {

	@Test
	public void consumptionByDayWeekAndMonth() {
		// The flag is set in the gateway's own record before the tile is clicked, so the
		// consumption screen's first load already sees the socket as monitored.
		gateway.device(JSONObject.parseObject("{\"deviceId\":\"19\",\"deviceNumber\":\"0003\"}")).put("monitorState", "true");
		click(mainScreen().findViewById(R.id.ll_consumepower));
		PowerMonitorActivity screen = screen(nextScreen());
		// Request 24 is the consumption query, and it must name this gateway by its cpu id.
		assertEquals(gateway.cpuId(), received(24).getString("currentBoxCpuId"));
		TextView total = screen.findViewById(R.id.tv_content);
		// The total arrives with the gateway's reply rather than on the click, so the test polls
		// the text until it reads the day figure.
		waitFor("the consumption", () -> total.getText().toString().equals("最近一天耗电量：2.0度"));
		ListView lv = screen.findViewById(R.id.lv_power_monitor);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("客厅插座", text(row(lv, 0), R.id.tv_lightname_powerMonitor));
		assertEquals("2.0度", text(row(lv, 0), R.id.tv_power_powerMonitor));
		String[] periods = {"本月", "本周"};
		String[] shown = {"最近一月耗电量：10.5度", "最近一周耗电量：8.5度"};
		// Each pass reopens the popup and picks row i + 1: pass 0 picks row 1, "本月", and expects
		// 10.5; pass 1 picks row 2, "本周", and expects 8.5.
		for (int i = 0; i < 2; i++) {
			click(screen.findViewById(R.id.iv_powerlist));
			// The popup is not a view of the screen, so its list is reached through Robolectric's
			// latest popup window.
			ListView pick = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_room_lv);
			assertEquals(periods[i], ((TextView) row(pick, i + 1)).getText().toString());
			pick.performItemClick(row(pick, i + 1), i + 1, i + 1);
			// idle() lets the work queued by the pick finish before the total is compared.
			idle();
			assertEquals(shown[i], total.getText().toString());
		}
		// The week was picked last, so the row now carries the week's 8.5 rather than the day's
		// 2.0; the list view is looked up again and its row rebuilt.
		assertEquals("8.5度", text(row((ListView) screen.findViewById(R.id.lv_power_monitor), 0), R.id.tv_power_powerMonitor));
	}

	/**
	 * Returns the adapter position of the first item with this deviceId, so rows are found by id
	 * and not by an assumed order; a missing id fails the test with the id in the message.
	 */
	private static int find(List<ElectrictyEntity> items, String deviceId) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getDeviceId().equals(deviceId)) {
				return i;
			}
		}
		throw new AssertionError("no device " + deviceId);
	}

	@Test
	public void chooseTheMonitoredSockets() {
		click(mainScreen().findViewById(R.id.setting));
		click(screen(nextScreen()).findViewById(R.id.rl_smartSetting));
		ListView menu = screen(nextScreen()).findViewById(R.id.lv_smart_setting);
		menu.performItemClick(row(menu, 3), 3, 3);
		ElectricitySettingActivity screen = screen(nextScreen());
		ListView lv = screen.findViewById(R.id.lv_ele);
		List<ElectrictyEntity> items = ((ElectricitySettingAdapter) lv.getAdapter()).getItems();
		// l is the light's position and k the socket's; both serve again as indexes into the list
		// that is sent.
		int l = find(items, "01"), k = find(items, "19");
		android.view.View light = row(lv, l), socket = row(lv, k);
		assertEquals("客厅吊灯", text(light, R.id.tv_devicename_electricity_item));
		assertEquals("客厅插座", text(socket, R.id.tv_devicename_electricity_item));
		// a device whose monitorState the gateway never gave shows as monitored
		assertTrue(((CheckBox) light.findViewById(R.id.cb_isStart)).isChecked());
		assertFalse(((CheckBox) socket.findViewById(R.id.cb_isStart)).isChecked());
		// The socket is ticked and given 60, and the light, which starts ticked, is unticked; both
		// changes travel in one save.
		click(socket.findViewById(R.id.cb_isStart));
		((EditText) socket.findViewById(R.id.et_content_electricity_item)).setText("60");
		click(light.findViewById(R.id.cb_isStart));
		click(screen.findViewById(R.id.btn_add));
		// Request 23 carries every adapter item, checked or not, in adapter order, which is why
		// positions k and l index it directly.
		JSONArray sent = received(23).getJSONArray("list");
		assertEquals(items.size(), sent.size());
		assertEquals("19", sent.getJSONObject(k).getString("deviceId"));
		assertTrue(sent.getJSONObject(k).getBooleanValue("monitorState"));
		assertEquals("60", sent.getJSONObject(k).getString("power"));
		// Unticking sends monitorState false for the light rather than leaving the light out of
		// the list.
		assertFalse(sent.getJSONObject(l).getBooleanValue("monitorState"));
		assertTrue(screen.isFinishing());
		assertTrue(Toasts.TEXTS.contains("电流设置完成"));
		DeviceDao dao = new DeviceDao(app);
		// the unchecked light is stored as the gateway answers
		waitFor("the gateway's answer", () -> "false".equals(dao.queryByIdAndNumber("01", "0001").getMonitorState()));
		// The gateway's stored copy is looked up by the sent entry's id and number, so this checks
		// what the gateway kept, not what was sent.
		JSONObject kept = gateway.device(sent.getJSONObject(k));
		assertEquals("true", kept.getString("monitorState"));
		assertEquals("60", kept.getString("power"));
		// The socket's local record is asserted after the wait above, which has already seen the
		// gateway's answer reach the database.
		DeviceModel s = dao.queryByIdAndNumber("19", "0003");
		assertEquals("true", s.getMonitorState());
		assertEquals("60", s.getPower());
	}
}
