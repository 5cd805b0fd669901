package ufo.com.ufosmart.scenes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.Consumer;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.AddScene;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.SceneSet;
import ufo.com.ufosmart.net.simonvt.numberpicker.NumberPicker;

/** What the scene tests do on the scene screens. */
abstract class SceneScreens extends AppTestSupport {
	ActivityController<AddScene> editor;

	/** Beside the seed's 回家 (run by hand): a scene panel (a wall switch with four scene keys) and 离家, an automatic scene, on. */
	@Before
	public void panelAndAutomaticScene() {
		String box = "boxCpuId: '" + gateway.cpuId() + "', ";
		gateway.list("deviceList").add(JSON.parseObject("{" + box + "deviceId: '10', deviceNumber: '0008', way: '01', deviceName: '情景面板', "
				+ "roomName: '客厅', deviceStatus: '00', onlineStatus: 'BD', power: '64'}"));
		gateway.list("sceneList").add(JSON.parseObject("{sceneName: '离家', iconName: 'qj2.png', openFlag: 'true', checkModel: true, sceneType: 1, "
				+ "timeModelList: [{conditionSubType: 2, hours: '8', minutes: '30', seconds: '0', dimingModelType: 1, weekDays: '1｜2｜3｜4｜5｜'}], "
				+ "actionModelList: [{sceneName: '离家', " + box + "deviceId: '19', deviceNumber: '0003', way: '01', deviceName: '插座', "
				+ "actionType: 1, orderNumber: 0, delayActionTime: 0}]}"));
	}

	SceneSet sceneSet() {
		click(mainScreen().findViewById(R.id.setting));
		Activity hub = open(nextScreen());
		click(hub.findViewById(R.id.rl_senceSetting));
		return open(nextScreen());
	}

	/** Opens the scene editor the click started, keeping its lifecycle at hand. */
	AddScene editor() {
		editor = Robolectric.buildActivity(AddScene.class, nextScreen()).setup();
		idle();
		return editor.get();
	}

	/** Back to the editor after a screen on top of it closed. */
	AddScene back() {
		editor.pause().resume();
		idle();
		return editor.get();
	}

	/** Opens the screen the last click started, lets the user act on it, then hands its result to the opener. */
	<T extends Activity> T child(Activity opener, Consumer<T> user) {
		Intent request = nextScreen();
		T screen = open(request);
		user.accept(screen);
		idle();
		shadowOf(opener).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		return screen;
	}

	/** The row of a list whose text (in the given view) contains a word. */
	static View row(ListView lv, int textId, String word) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = row(lv, i);
			if (((TextView) r.findViewById(textId)).getText().toString().contains(word)) {
				return r;
			}
		}
		throw new AssertionError("no row " + word);
	}

	static void tapRow(ListView lv, int textId, String word) {
		View r = row(lv, textId, word);
		int p = -1;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (((TextView) row(lv, i).findViewById(textId)).getText().toString().contains(word)) {
				p = i;
			}
		}
		lv.performItemClick(r, p, p);
		idle();
	}

	View popup() {
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		return pop.getContentView();
	}

	static void tab(FragmentActivity a, int index) {
		click(((ViewGroup) a.findViewById(R.id.tabView_sence)).getChildAt(index));
	}

	/** The editor's rows (conditions, then actions) as shown. */
	static String rows(AddScene a) {
		RecyclerView rv = a.findViewById(R.id.recyclerview);
		rv.measure(0, 0);
		rv.layout(0, 0, 1000, 4000);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rv.getChildCount(); i++) {
			b.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_deviceName)).getText()).append(';');
		}
		return b.toString();
	}

	/** Presses a picker's "+" until it shows the value (at least once, so the picker reports it). */
	static void set(NumberPicker p, int value) {
		for (int i = 0; i < 100; i++) {
			p.getChildAt(0).performClick();
			if (((TextView) p.getChildAt(1)).getText().toString().equals(String.valueOf(value))) {
				idle();
				return;
			}
		}
		throw new AssertionError("picker cannot show " + value);
	}

	/** Long-presses a row and picks an entry of the menu that pops up. */
	void menu(ListView lv, int position, int entry) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, position);
		idle();
		pick(entry);
	}

	/** Picks an entry of the list popup on top. */
	void pick(int entry) {
		ListView items = popup().findViewById(R.id.select_room_lv);
		items.performItemClick(row(items, entry), entry, entry);
		idle();
	}
}
