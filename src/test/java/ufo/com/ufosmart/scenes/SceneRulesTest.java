/*
 * Checks scene rules through the editor screens and a raw socket: a scene keeps a single time
 * condition, invalid picker values are refused with a toast, and an edited timing survives its
 * screen being covered. It also checks that a lock picked twice counts as one action, that click
 * scenes are sent with triggerType 0 and have their names checked, and that scenes sent from
 * another phone are stored and removed locally. newScene, timeEditor and save wrap the repeated
 * editor steps, and fromOtherPhone writes length-prefixed JSON to the app's port.
 */
package ufo.com.ufosmart.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.AddScene;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.timeCondition.timingCondition.Scene_Timing_Con_Set_Fragment;

/** The rules under the scene screen and the scene editor: time conditions and their values, the trigger type, the scene name, scenes changed on another phone. */
public class SceneRulesTest extends SceneScreens {

	/** A new scene, opened as the scene screens open it. */
	AddScene newScene() {
		mainScreen();
		// The static value is reset before the editor starts, as the scene screens do before
		// opening it.
		Const.click = -1;
		// "Modify" false with an empty name starts a new scene. FLAG_ACTIVITY_NEW_TASK is required
		// because the activity is started from the application context rather than from an
		// activity.
		app.startActivity(new Intent(app, AddScene.class).putExtra("Modify", false).putExtra("senceName", "")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return editor();
	}

	/** The time tab of the condition screen, then one of its editors. */
	Activity timeEditor(AddScene add, int button) {
		// button picks which editor opens: delay, timing or aging.
		click(add.findViewById(R.id.add_condition));
		Activity cond = open(nextScreen());
		click(cond.findViewById(R.id.time_condition));
		click(cond.findViewById(button));
		return open(nextScreen());
	}

	String header(AddScene add) {
		// The editor header shows a summary of the current condition.
		return ((TextView) add.findViewById(R.id.tv)).getText().toString();
	}

	/** Names and saves the scene; returns the end screen. */
	Activity save(AddScene add, String... names) {
		click(add.findViewById(R.id.btn_save_sence));
		Activity end = open(nextScreen());
		// Each name is typed and submitted in turn, so one call can walk through several rejected
		// names before the accepted one.
		for (String name : names) {
			((EditText) end.findViewById(R.id.et_senceName)).setText(name);
			click(end.findViewById(R.id.btn_submit));
		}
		// Returned so the caller can check whether the end screen closed.
		return end;
	}

	@Test
	public void aSceneHasOneTimeConditionWithItsValues() {
		AddScene add = newScene();
		Activity delay = timeEditor(add, R.id.btn_delay);
		set(delay.findViewById(R.id.delay_hour), 1);
		set(delay.findViewById(R.id.delay_min), 2);
		set(delay.findViewById(R.id.delay_sen), 3);
		click(delay.findViewById(R.id.delay_addbutton));
		add = back();
		// Delay pickers set to 1, 2 and 3 show as hours, minutes and seconds.
		assertEquals("延时条件：1时2分3秒", header(add));

		// a timing at 0:00 is refused
		Activity timing = timeEditor(add, R.id.btn_timing);
		set(timing.findViewById(R.id.hour), 0);
		set(timing.findViewById(R.id.min), 0);
		click(timing.findViewById(R.id.add_timing_condition));
		// The refused timing keeps its editor open.
		assertFalse(timing.isFinishing());
		assertTrue(Toasts.TEXTS.contains("请不要选择0小时0s"));

		// an end before the start is refused; the accepted period replaces the delay
		Activity aging = timeEditor(add, R.id.btn_aging);
		int[] ids = {R.id.aging_from_month, R.id.aging_from_day, R.id.aging_from_hour, R.id.aging_from_min,
				R.id.aging_to_month, R.id.aging_to_day, R.id.aging_to_hour, R.id.aging_to_min};
		// From 6/10 8:00 to 6/9 8:00 ends a day before it starts, so this first attempt is
		// refused.
		int[] values = {6, 10, 8, 0, 6, 9, 8, 0};
		for (int i = 0; i < ids.length; i++) {
			set(aging.findViewById(ids[i]), values[i]);
		}
		click(aging.findViewById(R.id.btn_aging_condition));
		assertFalse(aging.isFinishing());
		assertTrue(Toasts.TEXTS.contains("开始时间不能大于结束时间"));
		set(aging.findViewById(R.id.aging_to_day), 11);
		click(aging.findViewById(R.id.btn_aging_condition));
		assertTrue(aging.isFinishing());
		add = back();
		// The period replaced the earlier delay in the header.
		assertEquals("时效条件：6月10日8时0分至6月11日8时0分", header(add));

		save(add, "限时");
		List<JSONObject> times = received(31).getJSONObject("data").getJSONArray("conditionTimeList").toJavaList(JSONObject.class);
		// Only one time condition is sent, the accepted period, with timeType 1.
		assertEquals(1, times.size());
		assertEquals(1, times.get(0).getIntValue("timeType"));
		// One day is 24 × 3600 × 1000 = 86,400,000 ms between the two sent times.
		assertEquals(24 * 3600 * 1000L, times.get(0).getLongValue("agingTimeMillsTo") - times.get(0).getLongValue("agingTimeMillsFrom"));
		assertEquals(1, received(31).getJSONObject("data").getIntValue("triggerType"));
	}

	@Test
	public void aChangedTimingKeepsItsTimeWhenTheDaysArePicked() {
		AddScene add = newScene();
		Activity timing = timeEditor(add, R.id.btn_timing);
		set(timing.findViewById(R.id.hour), 7);
		set(timing.findViewById(R.id.min), 30);
		click(timing.findViewById(R.id.add_timing_condition));
		add = back();
		// the stored 7:30 is changed to 8:45, then the repeat-days screen covers the editor and closes
		click(add.findViewById(R.id.add_condition));
		Activity cond = open(nextScreen());
		click(cond.findViewById(R.id.time_condition));
		click(cond.findViewById(R.id.btn_timing));
		// Built with its own controller so that the test can drive its lifecycle.
		ActivityController<Scene_Timing_Con_Set_Fragment> c = Robolectric.buildActivity(Scene_Timing_Con_Set_Fragment.class, nextScreen()).setup();
		set(c.get().findViewById(R.id.hour), 8);
		set(c.get().findViewById(R.id.min), 45);
		// Pausing, stopping, restarting and resuming copies what happens when the repeat-days
		// screen covers the editor and then closes. The header must still show 8:45, not the
		// stored 7:30.
		c.pause().stop().restart().resume();
		click(c.get().findViewById(R.id.add_timing_condition));
		add = back();
		assertEquals("定时条件：8小时45分钟", header(add));
	}

	@Test
	public void aLockAddedTwiceIsOneAction() {
		AddScene add = newScene();
		click(add.findViewById(R.id.add_condition));
		// A click condition is added first because the editor refuses actions until a condition
		// exists.
		click(((Activity) open(nextScreen())).findViewById(R.id.click_condition));
		add = back();
		click(add.findViewById(R.id.add_action));
		FragmentActivity act = open(nextScreen());
		// The same lock row is ticked and added twice, yet only one row appears.
		for (int i = 0; i < 2; i++) {
			tab(act, 3);
			click(((ListView) act.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.socket_select));
			click(act.findViewById(R.id.socket_addbutton));
		}
		click(act.findViewById(R.id.light_addbutton));
		assertEquals("客厅门锁;", rows(back()));
	}

	@Test
	public void aClickSceneIsManualAndItsNameIsChecked() {
		AddScene add = newScene();
		click(add.findViewById(R.id.add_action));
		assertTrue(Toasts.TEXTS.contains("请先设置情景条件"));
		click(add.findViewById(R.id.add_condition));
		Activity cond = open(nextScreen());
		click(cond.findViewById(R.id.click_condition));
		assertTrue(cond.isFinishing());
		add = back();
		assertEquals("点击触发", header(add));

		// The empty name, the seven-character name and the existing 回家 are each refused in turn,
		// leaving the end screen open.
		Activity end = save(add, "", "一二三四五六七", "回家");
		assertTrue(Toasts.TEXTS.contains("情景名称必须(1~6个字)"));
		assertTrue(Toasts.TEXTS.contains("情景回家已存在"));
		assertFalse(end.isFinishing());
		((EditText) end.findViewById(R.id.et_senceName)).setText("看电视");
		click(end.findViewById(R.id.btn_submit));
		JSONObject data = received(31).getJSONObject("data");
		// A click scene is sent with triggerType 0 and chooseAll "true".
		assertEquals("看电视 0  true", data.getString("sceneName") + " " + data.getIntValue("triggerType") + " "
				+ data.getString("openFlag") + " " + data.getString("chooseAll"));
		assertEquals(0, new SenceDao(app).queryBySenceName("看电视").getTriggerType());
		// the scene screen offers it to run by hand
		Intent grid = new Intent(app, ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SenceNineActivity.class);
		ListView lv = ((Activity) open(grid)).findViewById(R.id.lv_sence_nine);
		// The new scene is expected at position 2 of the nine-grid list.
		TextView name = row(lv, 2).findViewById(R.id.senceName);
		assertEquals("看电视", name.getText().toString());
	}

	/** Sends a message to the gateway as the family's other phone does. */
	void fromOtherPhone(Socket phone, String json) throws Exception {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		DataOutputStream out = new DataOutputStream(phone.getOutputStream());
		// Each frame is written as a big-endian int of 20, then the body's byte length, then the
		// UTF-8 body.
		out.writeInt(20);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
	}

	@Test
	public void scenesChangedOnAnotherPhoneShowHere() throws Exception {
		ListView scenes = sceneSet().findViewById(R.id.scenelist);
		// Connects to the app's port on this machine; try-with-resources closes the socket.
		try (Socket other = new Socket("127.0.0.1", Const.PORT)) {
			// fastjson reads the relaxed syntax (unquoted keys, single quotes), and toJSONString
			// sends it as strict JSON.
			fromOtherPhone(other, JSONObject.parseObject("{type: 31, data: {sceneName: '午睡', sceneIcon: 'qj4.png', openFlag: 'true', "
					+ "chooseAll: 'true', triggerType: 1, conditionTimeList: [{timeType: 2, timingHour: '13', timingMinute: '0', "
					+ "timingModel: 1, timingList: '6｜7｜'}], conditionStateList: [], conditionSensingList: [], actionList: [{boxCpuId: '"
					+ gateway.cpuId() + "', deviceId: '04', deviceNumber: '0004', way: '01', deviceName: '窗帘', actionType: 1, "
					+ "deviceStatus: '00', delayTime: 3000, actionDeviceOrder: 0}]}}").toJSONString());
			// Three scenes: the seeded 回家, 離家 from setup, and 午睡 from the other phone.
			waitFor("the scene from the other phone", () -> scenes.getAdapter().getCount() == 3);
			// Two rows are stored locally: one time condition and one action.
			waitFor("its conditions", () -> new ConditionModelDao(app).queryForAllBySenceName("午睡").size() == 2);
			List<ConditionModel> stored = new ConditionModelDao(app).queryForAllBySenceName("午睡");
			// The row order is not assumed; senceType 0 marks the time row and 4 the action row.
			ConditionModel time = stored.get(0).getSenceType() == 0 ? stored.get(0) : stored.get(1);
			ConditionModel action = stored.get(0).getSenceType() == 4 ? stored.get(0) : stored.get(1);
			// The timingMinute '0' is stored as the number 0, so the text reads "13:0".
			assertEquals("13:0 1 6｜7｜", time.getFromHour() + ":" + time.getFromMin() + " " + time.getDimingModelType() + " "
					+ time.getSence_Condition_Timing_Val());
			// The 3000 ms delay is stored as 3 seconds.
			assertEquals(3, action.getDelayTime());

			// A type-32 message that names the scene deletes it on this phone as well.
			fromOtherPhone(other, "{\"type\":32,\"sceneName\":\"午睡\"}");
			waitFor("the scene deleted", () -> scenes.getAdapter().getCount() == 2);
			assertNull(new SenceDao(app).queryBySenceName("午睡"));
			assertTrue(new ConditionModelDao(app).queryForAllBySenceName("午睡").isEmpty());
		}
	}

	@Test
	public void anInfraredDelayFromAnotherPhoneIsStoredInSeconds() throws Exception {
		mainScreen();
		try (Socket other = new Socket("127.0.0.1", Const.PORT)) {
			fromOtherPhone(other, JSONObject.parseObject("{type: 31, data: {sceneName: '观影', sceneIcon: 'qj4.png', openFlag: 'true', "
					+ "chooseAll: 'true', triggerType: 1, conditionTimeList: [], conditionStateList: [], conditionSensingList: [], "
					+ "actionList: [], actionInfraredList: [{buttonId: 7, buttonName: '开关', machineName: '客厅电视', actionType: 4, "
					+ "delayTime: 3000, actionInfraredOrder: 0}]}}").toJSONString());
			waitFor("its infrared action", () -> new ConditionModelDao(app).queryForAllBySenceName("观影").size() == 1);
			// As with device actions, the infrared delay of 3000 ms is stored as 3.
			assertEquals(3, new ConditionModelDao(app).queryForAllBySenceName("观影").get(0).getDelayTime());
		}
	}
}
