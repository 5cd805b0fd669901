/*
 * Exercises the main screen against the simulated gateway. The title popup switches the current
 * box. Type 336 and 335 pushes flip the link icon and the stored box status. A dialog lists
 * devices whose power is FF, and it shows again on a new day. Each grid tile opens its own
 * activity, and the ticker follows the chosen sensor and a type 6 push. The remote pad sends key,
 * tap and swipe messages built by touch, and spoken commands fed to RecognizerDialog by say. The
 * shop tab loads Const.BASE_URL.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.ui.RecognizerDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine.RoomControl;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.SercurityAlarmActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.ApplianceControlActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.consumption.PowerMonitorActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.curtain.CurtainsControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.LightControl;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SenceNineActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.socket.PowerControl;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** The jobs started from the main screen: switch gateway, gateway status, device grid, remote pad, shop. */
public class MainScreenJobTest extends AppTestSupport {
	/**
	 * Id of the second bound box, which the switch test expects to become current.
	 */
	private static final String OTHER_BOX = "444155163231573501000136d1940008";

	@Test
	public void switchesToAnotherGatewayFromTheTitle() {
		MainActivity main = mainScreen();
		click(main.findViewById(R.id.host_name));
		// Clicking the title shows a popup whose list holds one row per box.
		ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview_pop);
		// The adapter builds row 1, the second box, directly, so the list needs no layout pass.
		View other = rows.getAdapter().getView(1, null, rows);
		assertEquals("离线", ((TextView) other.findViewById(R.id.tv_hoststatus)).getText().toString());
		click(other.findViewById(R.id.lin_item));
		assertEquals("老家主机", ((TextView) main.findViewById(R.id.host_name)).getText().toString());
		// The switch must open a type 1 session naming the other box, and the next lines show that
		// it went through the cloud address.
		waitFor("a session with the other gateway", () -> OTHER_BOX.equals(gateway.last(1).getString("currentBoxCpuId")));
		assertEquals(OTHER_BOX, new BizUtils(app).getCurrentBoxCpuId());
		assertEquals(Const.OUT_SIDE_NET, TcpManager.getInstance().getIpString());
	}

	@Test
	public void showsTheGatewayStatusAndTheDevicesLowOnBattery() {
		// Setting power to FF on sensor 0D/0006 before the screen opens makes the dialog list that
		// device's name, followed by a newline.
		gateway.device(JSONObject.parseObject("{deviceId:'0D',deviceNumber:'0006'}")).put("power", "FF");
		MainActivity main = mainScreen();
		Dialog lowBattery = ShadowDialog.getLatestDialog();
		assertEquals("卧室人体感应\n", ((TextView) lowBattery.findViewById(R.id.tv_content)).getText().toString());
		ImageView link = main.findViewById(R.id.imageView1);
		assertEquals(R.drawable.logo_isconnect, shadowOf(link.getDrawable()).getCreatedFromResId());

		// A type 336 push for the current box must set the offline icon and store status
		// "offline", and the type 335 push below reverses both.
		gateway.push(JSONObject.parseObject("{type:336,boxCpuId:'" + gateway.cpuId() + "'}"));
		waitFor("the offline icon", () -> shadowOf(link.getDrawable()).getCreatedFromResId() == R.drawable.logo_notconnect);
		assertEquals("offline", new BoxDao(app).queryByCpuId(gateway.cpuId()).getStatus());
		gateway.push(JSONObject.parseObject("{type:335,boxCpuId:'" + gateway.cpuId() + "'}"));
		waitFor("the online icon", () -> shadowOf(link.getDrawable()).getCreatedFromResId() == R.drawable.logo_isconnect);
		assertEquals("online", new BoxDao(app).queryByCpuId(gateway.cpuId()).getStatus());
	}

	@Test
	public void theLowBatteryWarningComesBackTheNextDay() {
		gateway.device(JSONObject.parseObject("{deviceId:'0D',deviceNumber:'0006'}")).put("power", "FF");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -1);
		// The preference stores the date as month-day with a 0-based month plus one, so a stored
		// date of 5 March is written as "3-5".
		String shown = (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		// The key is deviceId, deviceNumber and box id joined, and marking the warning as shown
		// yesterday must not stop today's dialog.
		SharePrefenceUtils.setStringValue(app, "{\"date\":\"" + shown + "\",\"hasShowLowerToDay\":true}", "0D0006" + gateway.cpuId());
		mainScreen();
		assertEquals("卧室人体感应\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void theDeviceGridOpensEachScreenAndTheTickerFollowsTheSensor() {
		// The camera type is set before the screen opens, and the camera tile is then expected to
		// start CammeraListActivity.
		SharePrefenceUtils.setCameraType(app, 1);
		MainActivity main = mainScreen();
		int[] tiles = {R.id.ll_light, R.id.ll_buttery, R.id.ll_curtain, R.id.ll_sence, R.id.ll_secutity, R.id.ll_consumepower,
				R.id.ll_room_nine, R.id.ll_appliance_nine, R.id.ll_camera};
		Class<?>[] screens = {LightControl.class, PowerControl.class, CurtainsControl.class, SenceNineActivity.class,
				SercurityAlarmActivity.class, PowerMonitorActivity.class, RoomControl.class, ApplianceControlActivity.class,
				CammeraListActivity.class};
		// Tiles and screens are paired by index, and each click must start the activity at the
		// same index.
		for (int i = 0; i < tiles.length; i++) {
			click(main.findViewById(tiles[i]));
			assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
		}

		TextView ticker = main.findViewById(R.id.Paomadeng);
		// The ticker shows this placeholder until a sensor is picked.
		assertEquals("----暂无数据----", ticker.getText().toString());
		click(main.findViewById(R.id.re_click_temp));
		PopupWindow sensors = shadowOf(app).getLatestPopupWindow();
		ListView rows = sensors.getContentView().findViewById(R.id.listview);
		assertEquals(5, rows.getAdapter().getCount()); // PM2.5, light, temperature, humidity, air
		// Row 0 picks PM2.5, and the ticker must end with the gateway's reading of 35.
		click(rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_item));
		assertTrue(ticker.getText().toString(), ticker.getText().toString().endsWith(" 35μg/m³"));

		// The sensor's gateway entry is cloned, given pm25 80 and sent as the only item of a type
		// 6 push's list.
		JSONObject sensor = (JSONObject) gateway.device(JSONObject.parseObject("{deviceId:'06',deviceNumber:'0005'}")).clone();
		sensor.put("pm25", "80");
		JSONArray list = new JSONArray();
		list.add(sensor);
		JSONObject push = new JSONObject();
		push.put("type", 6);
		push.put("list", list);
		gateway.push(push);
		waitFor("the ticker to show the new reading", () -> ticker.getText().toString().endsWith(" 80μg/m³"));
	}

	@Test
	public void theRemotePadSendsKeysAndSpokenCommands() {
		MainActivity main = mainScreen();
		// Tab child 1 is the remote pad, whose keys are checked below.
		click(((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(1));
		int[] keys = {R.id.home, R.id.controlBack, R.id.setting_control, R.id.iv_add, R.id.plusVoice};
		// Keys and types are paired by index, and each click must make the gateway receive that
		// type with the user's name.
		int[] types = {43, 45, 44, 35, 36};
		for (int i = 0; i < keys.length; i++) {
			click(main.findViewById(keys[i]));
			assertEquals(USER, received(types[i]).getString("userName"));
		}
		View pad = main.findViewById(R.id.relative_touch);
		// A zero-length touch at one point is a tap, which must send type 46, while the 20 ms move
		// to the right must send type 42.
		touch(pad, 100, 100, 100, 100, 0);
		received(46);
		touch(pad, 50, 100, 300, 100, 20); // a swipe to the right
		received(42);

		// Saying the words for open and the lamp must send a type 3 command for device 01, and the
		// table then shows the lamp's status as FF.
		say(pad, "打开", "吊灯");
		assertEquals("01", received(3).getString("deviceId"));
		waitFor("the light's new state", () -> "FF".equals(
				new DeviceDao(app).queryByIdAndNumberAndBoxCpuId("01", "0001", gateway.cpuId(), "01").getDeviceStatus()));
		say(pad, "打开", "回家");
		assertEquals("回家", received(33).getString("sceneName"));
		say(pad, "打开", "窗帘");
		waitFor("the curtain command", () -> "04".equals(gateway.last(3).getString("deviceId")));
		say(pad, "打开", "新闻");
		assertEquals("新闻", received(70).getString("channelName"));
		// Exactly one type 70 message shows that the curtain command sent no channel change.
		assertEquals(1, gateway.received(70).size()); // the curtain sent no channel
	}

	@Test
	public void theShopTabShowsTheShopPage() {
		MainActivity main = mainScreen();
		click(((ViewGroup) main.findViewById(R.id.tabView)).getChildAt(2));
		assertEquals(Const.BASE_URL, shadowOf(VedioFragment.getWebView()).getLastLoadedUrl());
		// BASE_URL must point at localhost on the port given by the ufosmart.web.port system
		// property.
		assertEquals("http://localhost:" + System.getProperty("ufosmart.web.port"), Const.BASE_URL);
	}

	/** A finger down at (x1, y1) and up at (x2, y2) `millis` later. */
	private static void touch(View v, float x1, float y1, float x2, float y2, long millis) {
		// The down, move and up events all share down time t, and the move goes halfway in both
		// place and time only when millis is positive; for example, (50,100) to (300,100) over 20
		// ms adds a move at (175,100) at t+10.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		if (millis > 0) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	/** A long press on the pad; the speech stand-in hears the words. */
	private static void say(View pad, String... words) {
		// Builds one ws item per word, comma separated, so two words give
		// {"ws":[{"cw":[{"w":…}]},{"cw":[{"w":…}]}]} for the recognizer to return.
		StringBuilder ws = new StringBuilder();
		for (String w : words) {
			ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":\"").append(w).append("\"}]}");
		}
		RecognizerDialog.setNextResult("{\"ws\":[" + ws + "]}");
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Holding the finger down for 1000 ms of looper time before the up event makes the touch a
		// long press.
		idle(1000);
		pad.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
		idle();
	}
}
