/*
 * Drives the scene screen opened from the home grid tile. After each action it checks the gateway
 * messages, the local DAO rows and the gateway's sceneList. The fixture has two scenes: 回家 in row
 * 0, run by a tap, and 离家 in row 1, switched off or on by a tap. Answers arrive asynchronously, so
 * stored values are waited for.
 */
package ufo.com.ufosmart.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.SenceDao;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SenceNineActivity;

/** The scene screen of the home grid runs, switches, deletes and binds scenes, and switches everything on or off. */
public class SceneControlTest extends SceneScreens {

	/** The scene tile of the home grid. */
	private SenceNineActivity scenes() {
		click(mainScreen().findViewById(R.id.ll_sence));
		return open(nextScreen());
	}

	static void tap(ListView lv, int position) {
		// The row view is passed and the position is used as both position and id; idle then runs
		// what the click posted.
		lv.performItemClick(row(lv, position), position, position);
		idle();
	}

	private String status(String deviceId, String number) {
		// Reads the device row stored on the phone for this gateway with way "01". The device must
		// be stored, since the result is dereferenced.
		return new DeviceDao(app).queryByIdAndNumberAndBoxCpuId(deviceId, number, gateway.cpuId(), "01").getDeviceStatus();
	}

	@Test
	public void runAManualScene() {
		SenceNineActivity screen = scenes();
		ListView lv = screen.findViewById(R.id.lv_sence_nine);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("回家", ((TextView) row(lv, 0).findViewById(R.id.senceName)).getText().toString());
		tap(lv, 0);
		// Tapping the manual scene sends type 33 with its name, and the gateway then switches the
		// scene's light on.
		assertEquals("回家", received(33).getString("sceneName"));
		assertEquals(gateway.cpuId(), received(33).getString("currentBoxCpuId"));
		assertTrue(Toasts.TEXTS.contains("回家已执行"));
		// the gateway switched the scene's light on and told the phone
		waitFor("the light's new state", () -> "FF".equals(status("01", "0001")));
	}

	@Test
	public void switchAnAutomaticSceneOffAndOn() {
		SenceNineActivity screen = scenes();
		ListView lv = screen.findViewById(R.id.lv_sence_nine);
		tap(lv, 1);
		// 离家 starts on, so the first tap sends type 34 with openFlag "false" and the second brings
		// "true".
		assertEquals("false", received(34).getString("openFlag"));
		assertEquals("离家", received(34).getString("sceneName"));
		waitFor("the stored flag off", () -> "false".equals(new SenceDao(app).queryBySenceName("离家").getOpenFlag()));
		assertEquals("false", gateway.find("sceneList", "sceneName", "离家").getString("openFlag"));
		assertTrue(Toasts.TEXTS.contains("离家情景已关闭"));
		tap(lv, 1);
		waitFor("the scene on again", () -> "true".equals(gateway.find("sceneList", "sceneName", "离家").getString("openFlag")));
		assertTrue(Toasts.TEXTS.contains("离家情景已打开"));
		// another phone switches it off: the gateway's 34 reaches this screen
		gateway.push(JSONObject.parseObject("{\"type\":34,\"sceneName\":\"离家\",\"openFlag\":\"false\"}"));
		waitFor("the stored flag", () -> "false".equals(new SenceDao(app).queryBySenceName("离家").getOpenFlag()));
	}

	@Test
	public void everythingOnThenOff() {
		SenceNineActivity screen = scenes();
		// lin3 sends type 8 to switch everything on, and lin04 sends type 9 to switch everything
		// off; the 0D/0006 device reads "00" afterwards as well.
		click(screen.findViewById(R.id.lin3));
		assertEquals(gateway.cpuId(), received(8).getString("currentBoxCpuId"));
		waitFor("lights and socket on", () -> "FF".equals(status("01", "0001")) && "FF".equals(status("19", "0003")));
		click(screen.findViewById(R.id.lin04));
		received(9);
		waitFor("lights and socket off", () -> "00".equals(status("02", "0002")) && "00".equals(status("19", "0003")));
		assertEquals("00", status("0D", "0006"));
	}

	@Test
	public void deleteAScene() {
		SenceNineActivity screen = scenes();
		ListView lv = screen.findViewById(R.id.lv_sence_nine);
		menu(lv, 1, 0);
		// The menu action on row 1 sends type 32 naming 离家, and the scene leaves the gateway, the
		// local store and the list.
		assertEquals("离家", received(32).getString("sceneName"));
		waitFor("the gateway to forget it", () -> gateway.find("sceneList", "sceneName", "离家") == null);
		assertNull(new SenceDao(app).queryBySenceName("离家"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void bindASceneToAWallKey() {
		SenceNineActivity screen = scenes();
		ListView lv = screen.findViewById(R.id.lv_sence_nine);
		menu(lv, 0, 2);
		// four keys of the scene panel 情景面板; the second is key "02"
		pick(1);
		// Binding sends type 71 with the details nested under data: the scene name, key "02" and
		// the panel's deviceNumber "0008".
		JSONObject data = received(71).getJSONObject("data");
		assertEquals("回家", data.getString("sceneName"));
		assertEquals("02", data.getString("sceneBindKey"));
		assertEquals("0008", data.getString("deviceNumber"));
		waitFor("the gateway's binding", () -> "02".equals(gateway.find("sceneList", "sceneName", "回家").getString("sceneBindKey")));
		// idle lets the list redraw before its bind label is read.
		idle();
		assertEquals("情景面板按钮2", ((TextView) row(lv, 0).findViewById(R.id.binddevice)).getText().toString());
		assertEquals("02", new SenceDao(app).queryBySenceName("回家").getSenceBindKey());
	}
}
