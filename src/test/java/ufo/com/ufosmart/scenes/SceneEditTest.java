/*
 * Builds scenes through the real scene screens, then checks what reached the fake gateway, what it
 * stored, what the local database holds and what the scene list shows. The first test makes a new
 * scene from sensing, state and timing conditions plus six actions on five tabs, names it, picks
 * an icon and saves it. The second test binds the seeded scene to a panel key, adds an action,
 * renames it, and checks that the delete message comes before the add, followed by a rebind
 * message. Each screen opened on top of the editor must be closed and followed by back(), which
 * resumes the kept editor controller so it reloads its rows.
 */
package ufo.com.ufosmart.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.ConditionModel;
import ufo.com.ufosmart.galdefen.database.dao.ConditionModelDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.AddScene;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.SceneSet;
import widget.WheelView;

/** A scene is made and edited from the settings: conditions, actions, then name and icon; the gateway gets 31 (32 first when editing). */
public class SceneEditTest extends SceneScreens {
	/**
	 * Joins five action fields with spaces so that one assertEquals checks them all, for example
	 * "01 0 FF 5000 0". fastjson's getIntValue gives 0 for an absent field.
	 */
	static String action(JSONObject a) {
		return a.getString("deviceId") + " " + a.getIntValue("actionType") + " " + a.getString("dimmingValue") + " "
				+ a.getIntValue("delayTime") + " " + a.getIntValue("actionDeviceOrder");
	}

	@Test
	public void makeASceneWithConditionsAndActions() {
		// Kept because the last step looks for the saved scene in this screen's list.
		SceneSet set = sceneSet();
		click(set.findViewById(R.id.addscene));
		// editor() builds the editor from the intent the click queued and keeps its controller,
		// which every later back() needs.
		AddScene add = editor();

		// sensing: temperature above 26 from the temperature/humidity popup, PM2.5 below 76 from the wheel window
		click(add.findViewById(R.id.add_condition));
		// The condition screen that the add-condition click started.
		FragmentActivity cond = open(nextScreen());
		click(cond.findViewById(R.id.sensing_condition));
		ListView sensors = cond.findViewById(R.id.listView_SenceCondition);
		// tapRow clicks the row whose name contains the word; that click is expected to show the
		// popup that popup() reads next.
		tapRow(sensors, R.id.deviceName, "温湿度");
		// popup() returns the content of the latest PopupWindow, so it has to be read straight
		// after the tap that showed it.
		View th = popup();
		// select_temp is chosen before the wheel is turned, so the wheel value is taken as the
		// temperature that the assertion below reads back.
		click(th.findViewById(R.id.select_temp));
		((WheelView) th.findViewById(R.id.data03)).setCurrentItem(66);
		click(th.findViewById(R.id.temp_humi_addbutton));
		// The PM2.5 row opens the library's wheel window, whose views use that library's own R
		// ids.
		tapRow(sensors, R.id.deviceName, "PM2.5");
		View wheels = popup();
		((WheelView) wheels.findViewById(com.wwyuchen.whellviewlibrary.R.id.wv_two)).setCurrentItem(2);
		((WheelView) wheels.findViewById(com.wwyuchen.whellviewlibrary.R.id.wv_three)).setCurrentItem(2);
		// Submitting adds the second sensing condition; the message later carries exactly two.
		click(wheels.findViewById(com.wwyuchen.whellviewlibrary.R.id.tv_submit));
		// The row is found again so that its text reflects the value chosen in the popup.
		assertEquals("温度大于26度", ((TextView) row(sensors, R.id.deviceName, "温湿度").findViewById(R.id.sensing_con)).getText().toString());
		click(cond.findViewById(R.id.sence_finish));
		// The finish button must close the condition screen before back() can bring the editor
		// forward.
		assertTrue(cond.isFinishing());
		// back() returns the same editor instance after resuming it; add is reassigned only to
		// keep one name for it throughout.
		add = back();

		// state: the door lock opened
		click(add.findViewById(R.id.add_condition));
		cond = open(nextScreen());
		click(cond.findViewById(R.id.state_condition));
		ListView states = cond.findViewById(R.id.android_list);
		// Found by a word of its shown name; row() throws an AssertionError if no row contains it.
		View lock = row(states, R.id.state_name, "门锁");
		click(lock.findViewById(R.id.lin_sence_state));
		// The picker popup sets the lock state that the message carries as the lock's status
		// value.
		View picker = popup();
		((WheelView) picker.findViewById(com.wwyuchen.whellviewlibrary.R.id.wv_two)).setCurrentItem(1);
		click(picker.findViewById(com.wwyuchen.whellviewlibrary.R.id.tv_submit));
		// Ticking the row is a separate step from choosing its state; only ticked rows are added.
		click(row(states, R.id.state_name, "门锁").findViewById(R.id.state_select));
		click(cond.findViewById(R.id.state_addbutton));
		add = back();

		// timing: 7:30 on Mondays and Wednesdays
		click(add.findViewById(R.id.add_condition));
		cond = open(nextScreen());
		click(cond.findViewById(R.id.time_condition));
		click(cond.findViewById(R.id.btn_timing));
		// The timing editor opens over the condition screen, and both must close together.
		Activity timing = open(nextScreen());
		click(timing.findViewById(R.id.lin_day));
		// child() opens the repeat-days screen, runs the lambda on it, then hands its result code
		// and intent to the timing screen.
		child(timing, (Activity days) -> {
			ExpandableListView ev = days.findViewById(R.id.expandlistView);
			ev.expandGroup(1);
			for (int day : new int[] {0, 2}) {
				// getChildView with a null convertView builds the row straight from the adapter.
				// Child positions 0 and 2 become the days "1｜3｜" in the message.
				View v = ev.getExpandableListAdapter().getChildView(1, day, false, null, ev);
				click(v.findViewById(R.id.ivChild));
			}
			click(days.findViewById(R.id.btn_ok));
		});
		assertEquals("每周重复一次", ((TextView) timing.findViewById(R.id.iv_everyday)).getText().toString());
		set(timing.findViewById(R.id.hour), 7);
		set(timing.findViewById(R.id.min), 30);
		click(timing.findViewById(R.id.add_timing_condition));
		// Adding a timing closes both the timing editor and the condition screen beneath it.
		assertTrue(timing.isFinishing() && cond.isFinishing());
		add = back();
		assertEquals("定时条件：7小时30分钟", ((TextView) add.findViewById(R.id.tv)).getText().toString());

		// actions: the ceiling light, 5 s later the dimmer at 60 %, the socket, the TV power button, the lock and the curtain
		click(add.findViewById(R.id.add_action));
		FragmentActivity act = open(nextScreen());
		ListView lightRows = act.findViewById(R.id.android_list);
		// Opens the level screen for the desk lamp; the SeekBar value 60 reaches the message as a
		// dimmingValue of 60 with actionType 2.
		click(row(lightRows, R.id.state_name, "台灯").findViewById(R.id.lin_sence_state));
		child(act, (Activity level) -> {
			((SeekBar) level.findViewById(R.id.sb_detail_play_progress)).setProgress(60);
			click(level.findViewById(R.id.ok));
		});
		click(row(lightRows, R.id.state_name, "台灯").findViewById(R.id.state_select));
		click(row(lightRows, R.id.state_name, "吊灯").findViewById(R.id.state_select));
		click(act.findViewById(R.id.state_addbutton));
		RecyclerView chosen = act.findViewById(R.id.lv_delayDevice);
		// A RecyclerView creates its rows only during layout, so it is measured and laid out by
		// hand before getChildAt(0) can return a row.
		chosen.measure(0, 0);
		chosen.layout(0, 0, 1000, 2000);
		// The first chosen row gets the delay. The 5 typed on the delay screen, in seconds,
		// reaches the message as a delayTime of 5000.
		click(chosen.getChildAt(0).findViewById(R.id.delay_icon));
		child(act, (Activity delay) -> {
			((EditText) delay.findViewById(R.id.et_delaytime)).setText("5");
			click(delay.findViewById(R.id.ok));
		});
		tab(act, 1);
		// getView(0, null, null) builds the first row directly, and clicking its checkbox marks
		// that row in the adapter.
		click(((ListView) act.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.socket_select));
		click(act.findViewById(R.id.socket_addbutton));
		tab(act, 2);
		ListView machines = act.findViewById(R.id.listview_tv);
		// Choosing the TV loads its buttons, and idle() lets that list fill before it is searched.
		machines.performItemClick(row(machines, 0), 0, 0);
		idle();
		ListView buttons = act.findViewById(R.id.listView_button);
		click(row(buttons, R.id.buttonName, "电源").findViewById(R.id.select));
		click(act.findViewById(R.id.addButton));
		tab(act, 3);
		click(((ListView) act.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.socket_select));
		click(act.findViewById(R.id.socket_addbutton));
		tab(act, 4);
		click(((ListView) act.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.curtain_select));
		click(act.findViewById(R.id.curtain_addbutton));
		// The light tab's add button closes the whole action screen, including the actions already
		// added on the other tabs.
		click(act.findViewById(R.id.light_addbutton));
		assertTrue(act.isFinishing());
		add = back();
		String shown = rows(add);
		// Only some rows are checked, with contains(), and the full text serves as the failure
		// message.
		assertTrue(shown, shown.contains("卧室台灯;") && shown.contains("客厅电视 电源;") && shown.contains("客厅窗帘;"));

		// name and icon, then save
		click(add.findViewById(R.id.btn_save_sence));
		Activity end = open(nextScreen());
		click(end.findViewById(R.id.iv_sence_icon));
		child(end, (Activity icons) -> {
			// The icon screen's content holds the GridView as its first child; item 2 is sent as
			// "qj3.png".
			GridView g = (GridView) ((ViewGroup) icons.findViewById(android.R.id.content)).getChildAt(0);
			g.performItemClick(g.getAdapter().getView(2, null, g), 2, 2);
		});
		((EditText) end.findViewById(R.id.et_senceName)).setText("早安");
		// Choosing a single condition to be met makes the message carry chooseAll "false".
		click(end.findViewById(R.id.manzu_single));
		click(end.findViewById(R.id.btn_submit));
		// Submitting closes the end screen and the editor together.
		assertTrue(end.isFinishing() && add.isFinishing());

		// data holds the whole scene the editor sent in the type-31 message.
		JSONObject data = received(31).getJSONObject("data");
		assertEquals("早安", data.getString("sceneName"));
		assertEquals("qj3.png", data.getString("sceneIcon"));
		assertEquals("false", data.getString("chooseAll"));
		// A scene with conditions is sent with triggerType 1; the click-triggered scene in the
		// next test is sent with 0.
		assertEquals(1, data.getIntValue("triggerType"));
		JSONObject time = data.getJSONArray("conditionTimeList").getJSONObject(0);
		// Expected: timeType 2 for a timing, 7 and 30 as hour and minute, timingModel 1 for weekly
		// repeats, and days 1 and 3.
		assertEquals("2 7 30 1 1｜3｜", time.getIntValue("timeType") + " " + time.getString("timingHour") + " "
				+ time.getString("timingMinute") + " " + time.getIntValue("timingModel") + " " + time.getString("timingList"));
		JSONArray sensing = data.getJSONArray("conditionSensingList");
		assertEquals(2, sensing.size());
		JSONObject state = data.getJSONArray("conditionStateList").getJSONObject(0);
		assertEquals("0E FF", state.getString("deviceId") + " " + state.getString("deviceStatus"));
		JSONArray actions = data.getJSONArray("actionList");
		// Five device actions: the ceiling light, the dimmer, the socket, the lock and the
		// curtain. The TV button goes into actionInfraredList instead.
		assertEquals(5, actions.size());
		assertEquals("01 0 FF 5000 0", action(actions.getJSONObject(0)));
		assertEquals("02 2 60 0 1", action(actions.getJSONObject(1)));
		JSONObject ir = data.getJSONArray("actionInfraredList").getJSONObject(0);
		assertEquals("客厅电视 电源 4", ir.getString("machineName") + " " + ir.getString("buttonName") + " " + ir.getIntValue("actionType"));

		// stored by the gateway, stored here and listed
		waitFor("the gateway to keep it", () -> gateway.find("sceneList", "sceneName", "早安") != null);
		assertEquals(5, gateway.find("sceneList", "sceneName", "早安").getJSONArray("actionModelList").size());
		assertNotNull(new SenceDao(app).queryBySenceName("早安"));
		List<ConditionModel> stored = new ConditionModelDao(app).queryForAllBySenceName("早安");
		// Ten rows: four conditions (two sensing, one state, one timing) plus six actions (five
		// device actions and one infrared action).
		assertEquals(10, stored.size());
		ListView scenes = set.findViewById(R.id.scenelist);
		// row() fails the test by throwing if the saved scene is missing from the list.
		row(scenes, R.id.scene_name, "早安");
	}

	@Test
	public void editASceneBoundToAWallKey() {
		// The seeded scene is edited in the gateway's data before the scene screen loads, so the
		// list shows the binding. Device 0008 is the scene panel that the setup adds.
		JSONObject home = gateway.find("sceneList", "sceneName", "回家");
		home.put("sceneBindKey", "01");
		home.put("deviceNumber", "0008");
		home.put("boxCpuId", gateway.cpuId());
		SceneSet set = sceneSet();
		ListView scenes = set.findViewById(R.id.scenelist);
		// The binding label names the panel key that the scene is bound to.
		assertEquals("情景面板按钮1", ((TextView) row(scenes, R.id.scene_name, "回家").findViewById(R.id.binddevice)).getText().toString());
		// Tapping an existing scene opens the editor in edit mode, loaded with that scene's rows.
		tapRow(scenes, R.id.scene_name, "回家");
		AddScene add = editor();
		assertEquals("点击触发", ((TextView) add.findViewById(R.id.tv)).getText().toString());
		assertEquals("吊灯;", rows(add));

		// one more action: the socket
		click(add.findViewById(R.id.add_action));
		FragmentActivity act = open(nextScreen());
		tab(act, 1);
		click(((ListView) act.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).findViewById(R.id.socket_select));
		click(act.findViewById(R.id.socket_addbutton));
		click(act.findViewById(R.id.light_addbutton));
		add = back();
		// The new action is appended after the stored one.
		assertEquals("吊灯;客厅插座;", rows(add));

		click(add.findViewById(R.id.btn_save_sence));
		Activity end = open(nextScreen());
		// The end screen is prefilled with the old name; renaming it forces a delete and a re-add.
		assertEquals("回家", ((EditText) end.findViewById(R.id.et_senceName)).getText().toString());
		((EditText) end.findViewById(R.id.et_senceName)).setText("到家");
		click(end.findViewById(R.id.btn_submit));

		// the old scene goes first, then the new one; the key is bound to it again
		JSONObject bind = received(71).getJSONObject("data");
		assertEquals("到家 01 0008", bind.getString("sceneName") + " " + bind.getString("sceneBindKey") + " " + bind.getString("deviceNumber"));
		List<JSONObject> sent = gateway.received;
		// The delete (32) must come before the add (31), or the gateway would remove the scene
		// that had just been added.
		assertTrue(sent.indexOf(gateway.last(32)) < sent.indexOf(gateway.last(31)));
		assertEquals("回家", gateway.last(32).getString("sceneName"));
		JSONObject data = gateway.last(31).getJSONObject("data");
		assertEquals("到家 0 ", data.getString("sceneName") + " " + data.getIntValue("triggerType") + " " + data.getString("openFlag"));
		// Two actions: the ceiling light that was stored and the socket just added.
		assertEquals(2, data.getJSONArray("actionList").size());
		waitFor("the gateway's binding", () -> gateway.find("sceneList", "sceneName", "到家") != null
				&& "01".equals(gateway.find("sceneList", "sceneName", "到家").getString("sceneBindKey")));
		// After the rename, the old name is gone from both the gateway and the local database.
		assertNull(gateway.find("sceneList", "sceneName", "回家"));
		assertNull(new SenceDao(app).queryBySenceName("回家"));
		assertEquals(2, new ConditionModelDao(app).queryForAllBySenceName("到家").size());
		// Two scenes remain: the renamed one and the 离家 scene added in setup.
		waitFor("the list", () -> scenes.getAdapter().getCount() == 2);
		assertEquals("情景面板按钮1", ((TextView) row(scenes, R.id.scene_name, "到家").findViewById(R.id.binddevice)).getText().toString());
	}
}
