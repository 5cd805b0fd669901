package ufo.com.ufosmart.rooms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.galdefen.consts.Const;

/** What the room and device tests do: open a tile of the home grid, tap rows, hand results back, read the state. */
abstract class RoomScreens extends AppTestSupport {
	/** The screen a tile of the home grid opens. */
	<T extends Activity> T tile(int tileId) {
		click(mainScreen().findViewById(tileId));
		return screen(nextScreen());
	}

	/** The taps' times the light and socket lists keep for the process: a fresh start of the app. */
	@Before
	public void freshTapTimes() {
		Const.fristClickTime = 0;
		Const.secondClickTime = 0;
	}

	/**
	 * Opens the screen the opener started for a result, lets the user act on it and hands its result back at once, as
	 * the phone does when the screen closes (before the gateway's answer to what it sent).
	 */
	<T extends Activity> T child(Activity opener, java.util.function.Consumer<T> user) {
		Intent request = nextScreen();
		T screen = screen(request);
		user.accept(screen);
		shadowOf(opener).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		return screen;
	}

	/** The gateway's own record of one of its devices. */
	JSONObject device(String deviceId, String number) {
		return gateway.device(JSONObject.parseObject("{deviceId:'" + deviceId + "',deviceNumber:'" + number + "'}"));
	}

	/** The device reports a new state itself (a wall switch, a key in the lock): the gateway's status push 6. */
	void report(String deviceId, String number, String key, String value) {
		JSONObject d = device(deviceId, number);
		d.put(key, value);
		JSONArray list = new JSONArray();
		list.add(d);
		JSONObject push = new JSONObject();
		push.put("type", 6);
		push.put("list", list);
		gateway.push(push);
	}

	/** The n-th (from 1) message of a type the gateway received, once it has arrived. */
	JSONObject received(int type, int n) {
		waitFor(n + " messages of type " + type, () -> gateway.received(type).size() >= n);
		return gateway.received(type).get(n - 1);
	}

	void assertSent(JSONObject msg, int type, String deviceId, String number) {
		assertEquals(type, msg.getIntValue("type"));
		assertEquals(deviceId, msg.getString("deviceId"));
		assertEquals(number, msg.getString("deviceNumber"));
		assertEquals(gateway.cpuId(), msg.getString("currentBoxCpuId"));
	}
}
