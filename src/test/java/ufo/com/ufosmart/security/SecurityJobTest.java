/*
 * Exercises the security features: arming with a countdown and disarming with the password, alarms
 * pushed by the gateway, alarm records, always-armed devices and the arming delay. security()
 * opens the alarm screen from the main screen, and state() reads its status text, which is also
 * the arm/disarm button. The checks cover request 28 sent to the fake gateway, the alarm flag in
 * shared preferences, the sounds collected by played(), and the notifications read through
 * notices(). A screen that finishes hands its result back through result() before the opener's
 * state is asserted.
 */
package ufo.com.ufosmart.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.List;

import gateway.SecurityEnergyReplies;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.AlarmTimeModel;
import ufo.com.ufosmart.galdefen.database.dao.AlarmTimeDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.SercurityAlarmActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting.AlwaysSecurityActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting.SecuritySettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmRecord;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.securitySetting.AlarmRecordActivity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** H: arming and disarming, alarms and their records, always-armed devices and the arming delay. */
public class SecurityJobTest extends SecurityScreens {

	/**
	 * Each call clicks the main screen's security tile and returns the newly started alarm screen.
	 */
	private SercurityAlarmActivity security() {
		click(mainScreen().findViewById(R.id.ll_secutity));
		return screen(nextScreen());
	}

	/**
	 * Reads tv_securityalarm, the same view the tests click to arm or disarm.
	 */
	private static String state(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_securityalarm)).getText().toString();
	}

	@Test
	public void armWithCountdownThenDisarmWithThePassword() {
		// A delay of 2 is stored before the screen opens, so the countdown starts at 2 and showing
		// "1" proves it ticked.
		AlarmTimeModel delay = new AlarmTimeModel(); // the arming delay, as the security settings keep it
		delay.setTime("2");
		new AlarmTimeDao(app).add(delay);
		SercurityAlarmActivity screen = security();
		assertEquals("撤防状态", state(screen));
		click(screen.findViewById(R.id.tv_securityalarm));
		Activity countdown = screen(nextScreen());
		TextView seconds = countdown.findViewById(R.id.tv_countDown);
		waitFor("the countdown", () -> "1".equals(seconds.getText().toString()));
		// By the time the countdown shows 1, request 28 with systemAlarmFlag true has gone out,
		// and the countdown sound has played.
		assertTrue(received(28).getBooleanValue("systemAlarmFlag"));
		assertTrue(played().contains(R.raw.calculate));
		// The screen reads as armed only after the countdown's result reaches it.
		result(countdown, screen);
		waitFor("the armed state", () -> "布防状态".equals(state(screen)));
		assertTrue(SharePrefenceUtils.getAlarmFlag(app));
		assertTrue(played().contains(R.raw.defencesuccess));
		// The gateway keeps the armed state in its systemValueList entry for this box.
		assertTrue(gateway.find("systemValueList", "boxCpuId", gateway.cpuId()).getBooleanValue("value"));

		click(screen.findViewById(R.id.tv_securityalarm));
		Activity psw = screen(nextScreen());
		((EditText) psw.findViewById(R.id.et_roomname_pop_step2)).setText("000000");
		// A wrong password brings up a toast and leaves the password screen open.
		click(psw.findViewById(R.id.btn_ok_step2));
		assertTrue(Toasts.TEXTS.contains("密码不正确"));
		assertFalse(psw.isFinishing());
		((EditText) psw.findViewById(R.id.et_roomname_pop_step2)).setText(PASSWORD);
		click(psw.findViewById(R.id.btn_ok_step2));
		// Two messages with code 28 mean the arm and then the disarm, so the last one must carry
		// false.
		waitFor("the disarm", () -> gateway.received(28).size() == 2);
		assertFalse(gateway.last(28).getBooleanValue("systemAlarmFlag"));
		result(psw, screen);
		// The preference flag clears only after the password screen's result is delivered.
		waitFor("the disarmed state", () -> !SharePrefenceUtils.getAlarmFlag(app));
		assertEquals("撤防状态", state(screen));
		assertTrue(played().contains(R.raw.undefencesuccess));
	}

	/**
	 * Reads the state text of the list row at that position.
	 */
	private static String rowState(ListView lv, int position) {
		return ((TextView) row(lv, position).findViewById(R.id.tv_alaryState)).getText().toString();
	}

	@Test
	public void anAlarmPushedByTheGatewayIsNotifiedAndRecorded() {
		// The gateway reports the system as armed before the screen opens.
		gateway.find("systemValueList", "boxCpuId", gateway.cpuId()).put("value", true); // armed before
		SercurityAlarmActivity screen = security();
		ListView lv = screen.findViewById(R.id.scu_listview);
		assertEquals("卧室人体感应", ((TextView) row(lv, 0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("无人", rowState(lv, 0));
		// The gas sensor is added only to the gateway's device list, so its alarm comes from a
		// device the app learns of from the gateway.
		JSONObject gas = JSONObject.parseObject("{deviceId:'17',deviceNumber:'0009',way:'01',deviceName:'燃气',roomName:'厨房'}");
		gateway.list("deviceList").add(gas);
		// Pushes status FF for device 17/0009; one notification must follow.
		SecurityEnergyReplies.alarm(gateway, "17", "0009", "FF");
		waitFor("the gas alarm's notification", () -> notices().size() == 1);
		SecurityEnergyReplies.alarm(gateway, "0D", "0006", "FF"); // its notice replaces the gas alarm's
		waitFor("the row to show it", () -> "有人".equals(rowState(lv, 0)));
		// Only one notice is still showing, and its text must switch to the sensor's name.
		waitFor("the sensor's notice", () -> "卧室人体感应".equals(shadowOf(notices().get(0)).getContentText().toString()));
		// The pushed status is also written to the sensor's local record.
		assertEquals("FF", new DeviceDao(app).queryByIdAndNumber("0D", "0006").getDeviceStatus());
		Notification n = notices().get(0);
		assertEquals("卧室人体感应", shadowOf(n).getContentText().toString());
		// The notice's intent carries deviceId 0D, and opening it builds a fresh alarm screen.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("0D", opens.getStringExtra("deviceId"));
		SercurityAlarmActivity fromNotice = screen(opens);
		assertEquals("有人", rowState((ListView) fromNotice.findViewById(R.id.scu_listview), 0));
		// Two records, one for the gas alarm and one for the sensor's alarm.
		assertEquals("2条", ((TextView) fromNotice.findViewById(R.id.tv_securitynum)).getText().toString());

		click(fromNotice.findViewById(R.id.rl_securityRecord));
		AlarmRecordActivity records = screen(nextScreen());
		ListView rl = records.findViewById(R.id.lv_security);
		assertEquals(2, rl.getAdapter().getCount());
		// The sensor alarmed second, so its record sits at position 1.
		assertEquals("卧室人体感应", ((AlarmRecord) rl.getAdapter().getItem(1)).getDeviceName());
		// Clearing empties the list and sets the stored record string to "".
		click(records.findViewById(R.id.tv_clear));
		assertEquals(0, rl.getAdapter().getCount());
		assertEquals("", SharePrefenceUtils.getKeyAlarmRecord(app));
	}

	private List<Notification> notices() {
		// Robolectric's notification manager shadow keeps every posted notification; a notice that
		// replaces another is not counted twice.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void alwaysArmedDevicesAndTheArmingDelay() {
		click(mainScreen().findViewById(R.id.setting));
		click(screen(nextScreen()).findViewById(R.id.rl_smartSetting));
		ListView menu = screen(nextScreen()).findViewById(R.id.lv_smart_setting);
		// Item 6 of the smart settings menu opens the security settings.
		menu.performItemClick(row(menu, 6), 6, 6);
		SecuritySettingActivity settings = screen(nextScreen());
		ListView armed = settings.findViewById(R.id.xListview);
		assertEquals(0, armed.getAdapter().getCount());
		// No delay is stored in this test, so the field shows 30.
		assertEquals("30", ((EditText) settings.findViewById(R.id.et_time)).getText().toString());

		click(settings.findViewById(R.id.btn_alwarys_set));
		AlwaysSecurityActivity always = screen(nextScreen());
		ListView lv = always.findViewById(R.id.lv_always_dev);
		// Only the motion sensor is offered as a candidate for always-armed.
		assertEquals(1, lv.getAdapter().getCount());
		View r = row(lv, 0);
		assertEquals("卧室人体感应", ((TextView) r.findViewById(R.id.tv_name_device)).getText().toString());
		click(r.findViewById(R.id.iv_select_devicemanager));
		click(always.findViewById(R.id.btn_ok_always));
		// Request 25 lists the chosen devices with alarmFlag true.
		JSONObject sent = received(25).getJSONArray("list").getJSONObject(0);
		assertEquals("0D", sent.getString("deviceId"));
		assertTrue(sent.getBooleanValue("alarmFlag"));
		// Polls the gateway's copy of the device until its alarmFlag is set.
		waitFor("the gateway to keep it", () -> gateway.device(sent).getBooleanValue("alarmFlag"));
		assertTrue(always.isFinishing());
		// The settings list, already open behind, shows the new always-armed device without being
		// reopened.
		assertEquals(1, armed.getAdapter().getCount());
		assertEquals(1, new DeviceDao(app).queryDeviceIdAndAlarmFlag("0D").size());
		// disarmed, the sensor armed always still raises the alarm
		SecurityEnergyReplies.alarm(gateway, "0D", "0006", "FF");
		// No arming happened in this test, yet the alarm is still notified.
		waitFor("the alarm's notification", () -> notices().size() == 1);

		((EditText) settings.findViewById(R.id.et_time)).setText(" ");
		// A delay of only a space is refused with a toast, and the screen stays open.
		click(settings.findViewById(R.id.btn_submit));
		assertTrue(Toasts.TEXTS.contains("请选择设备"));
		assertFalse(settings.isFinishing());
		((EditText) settings.findViewById(R.id.et_time)).setText("5");
		click(settings.findViewById(R.id.btn_submit));
		// A valid delay is saved as the first AlarmTimeModel row, and the screen then closes with
		// a success toast.
		assertEquals("5", new AlarmTimeDao(app).queryForFirst().getTime());
		assertTrue(settings.isFinishing());
		assertTrue(Toasts.TEXTS.contains("设置布防延时间成功"));
	}
}
