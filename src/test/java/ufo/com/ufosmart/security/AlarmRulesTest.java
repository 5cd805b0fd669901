/*
 * Pushes device status lists (type 6) from the fake gateway and, after each push, checks whether
 * the app raised an alarm notification and what it appended to the alarm record in shared
 * preferences. push() waits for the app's broadcast that a status list has been parsed, so
 * listen() must run before the first push or the wait never ends. A third test cancels the arming
 * countdown and checks that no arm message is sent.
 */
package ufo.com.ufosmart.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;
import ufo.com.ufosmart.galdefen.database.dao.AlarmTimeDao;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** The rules of H: which alarm devices notify, armed or not, and the record each alarm device type leaves. */
public class AlarmRulesTest extends SecurityScreens {
	/**
	 * Counts parse-finished broadcasts; it is shared between the receiver and the waitFor polls.
	 */
	private final AtomicInteger parsed = new AtomicInteger();

	/** The gateway pushes one device's new status; returns whether the phone put up an alarm notification. */
	private boolean push(String deviceId, String roomName, boolean alarmFlag) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are cleared first so that the result reflects this push alone.
		nm.cancelAll();
		// Taken before the push, so the wait ends only on a parse that happened after it.
		int before = parsed.get();
		JSONObject d = JSON.parseObject("{\"deviceNumber\":\"0100\",\"way\":\"01\",\"deviceStatus\":\"FF\",\"onlineStatus\":\"BD\"}");
		d.put("deviceId", deviceId);
		d.put("boxCpuId", gateway.cpuId());
		d.put("deviceName", "设备" + deviceId);
		d.put("roomName", roomName);
		d.put("alarmFlag", alarmFlag);
		JSONObject msg = new JSONObject();
		msg.put("type", 6);
		msg.put("list", new JSONArray(java.util.Collections.singletonList(d)));
		gateway.push(msg);
		waitFor("the status push", () -> parsed.get() > before);
		return !shadowOf(nm).getAllNotifications().isEmpty();
	}

	private void listen() {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				parsed.incrementAndGet();
			}
		}, new IntentFilter("com.galdefen.get_all_light_end"));
	}

	private static final String[] ALARM_TYPES = {"0B", "0C", "0D", "0E", "13", "14", "17"};

	@Test
	public void whichDevicesNotifyArmedAndNot() {
		// The gateway reports the system as armed, so the app starts armed, as the assertion below
		// confirms.
		gateway.find("systemValueList", "boxCpuId", gateway.cpuId()).put("value", true);
		mainScreen();
		listen();
		assertTrue(SharePrefenceUtils.getAlarmFlag(app));
		for (String id : ALARM_TYPES) {
			// While armed, only 0D, 0E and 17 notify without an alarmFlag, and device 01 does not
			// notify even with alarmFlag set.
			assertEquals(id, "0D 0E 17".contains(id), push(id, "", false));
		}
		assertFalse(push("01", "", true));
		// another phone disarms: now only the devices armed always notify
		gateway.push(JSON.parseObject("{\"type\":28,\"systemAlarmFlag\":false}"));
		waitFor("the disarm", () -> !SharePrefenceUtils.getAlarmFlag(app));
		for (String id : ALARM_TYPES) {
			assertFalse(id, push(id, "", false));
			// While disarmed, alarmFlag true is what makes the same three types notify.
			assertEquals(id, "0D 0E 17".contains(id), push(id, "", true));
		}
	}

	@Test
	public void eachAlarmTypeLeavesARecord() {
		mainScreen();
		listen();
		for (String id : ALARM_TYPES) {
			// The kitchen room name is prefixed to the device name in the record, giving "厨房设备0B".
			push(id, id.equals("0B") ? "厨房" : "", false);
		}
		push("01", "客厅", false);
		push("06", "客厅", false);
		JSONArray records = JSON.parseArray(SharePrefenceUtils.getKeyAlarmRecord(app));
		// One record per alarm type; devices 01 and 06 add none.
		assertEquals(ALARM_TYPES.length, records.size());
		assertEquals("厨房设备0B", records.getJSONObject(0).getString("deviceName"));
		for (int i = 1; i < ALARM_TYPES.length; i++) {
			assertEquals("设备" + ALARM_TYPES[i], records.getJSONObject(i).getString("deviceName"));
			assertTrue(records.getJSONObject(i).getString("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		}
	}

	@Test
	public void cancellingTheCountdownDoesNotArm() throws InterruptedException {
		AlarmTimeModel delay = new AlarmTimeModel();
		delay.setTime("1");
		// A countdown of "1" is stored so that it would end quickly.
		new AlarmTimeDao(app).add(delay);
		click(mainScreen().findViewById(R.id.ll_secutity));
		Activity security = screen(nextScreen());
		click(security.findViewById(R.id.tv_securityalarm));
		Activity countdown = screen(nextScreen());
		click(countdown.findViewById(R.id.btn_cancel_countdown));
		result(countdown, security);
		Thread.sleep(1500); // the countdown would have ended
		idle();
		// No type-28 message was sent, and the phone stays disarmed.
		assertNull(gateway.last(28));
		assertFalse(SharePrefenceUtils.getAlarmFlag(app));
	}
}
