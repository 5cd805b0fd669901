package ufo.com.ufosmart.cameras;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.devicenetconfig.AudioConnect;
import com.tallanor.client.sdk.AYClientSDKModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** Test helper: fresh accounts and cameras in the camera SDK stand-in (its cloud lives as long as the JVM). */
final class CameraCloud {
	private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

	private CameraCloud() {
	}

	static String newPhone() {
		return String.format("139%08d", NEXT.incrementAndGet());
	}

	/** A registered camera account, stored in the app's prefs as the camera account; returns the user. */
	static String account() {
		String user = newPhone();
		ClientModel cm = ClientModel.getClientModel();
		assertTrue(cm.GetRegistRegCode(user) && cm.Register(user, "cpw", AYClientSDKModel.getInstance().regCode(user)));
		Context app = RuntimeEnvironment.getApplication();
		SharePrefenceUtils.setCammraUser(app, user);
		SharePrefenceUtils.setCammraPsw(app, "cpw");
		return user;
	}

	/** Adds a camera to the account; online when it has been given the Wi-Fi settings. */
	static String camera(String user, String name, boolean online) {
		String sn = "SN" + NEXT.incrementAndGet();
		ClientModel cm = ClientModel.getClientModel();
		assertTrue(cm.Login(user, "cpw") && cm.AddDevice(sn, name));
		if (online) {
			AudioConnect.getInstance().sendAudioData("home", "wifipw");
		}
		cm.Logout();
		return sn;
	}

	/** What the stand-in player holds (private state of ClientModel). */
	static Object player(String field) {
		return ReflectionHelpers.getField(ClientModel.getClientModel(), field);
	}

	static void touch(View v, int action, float x, float y, long time) {
		MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Runs the main looper until the condition holds (at most 3 s). */
	static void await(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 300 && !cond.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(cond.call());
	}

	/** Picks a provider in the picker the app shows (萤石 0, 安眼 1). */
	static void pick(int pos) {
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		shadowOf((ListView) pop.getContentView().findViewById(R.id.select_room_lv)).performItemClick(pos);
	}
}
