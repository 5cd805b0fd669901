/*
 * Runs camera flows inside the whole app through AppTestSupport. One flow opens a camera from the
 * home grid and switches gateway devices from the device panel of the video screen. The other
 * registers a camera account from the settings hub. The provider is picked with CameraCloud.pick,
 * and each later screen is opened from the intent the previous one started. Changes at the gateway
 * and at the account server are checked with waitFor, not at once.
 */
package ufo.com.ufosmart.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallanor.client.sdk.AYClientSDKModel;

import org.junit.Test;

import java.util.Map;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control.SettingCenterActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammraActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.SmartSettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.CammraRegister;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorActivity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** The cameras from the home grid with the gateway (devices switched during the video); the camera account. */
public class CameraJobsTest extends AppTestSupport {

	/**
	 * Reads the name label from a row built by row() for that position.
	 */
	private static String name(ListView lv, int pos) {
		return ((TextView) row(lv, pos).findViewById(R.id.tv_devicename)).getText().toString();
	}

	@Test
	public void devicesSwitchedDuringTheVideo() {
		// An online camera under a new account gives the list exactly one row that can be opened.
		CameraCloud.camera(CameraCloud.account(), "门厅", true);
		click(mainScreen().findViewById(R.id.ll_camera));
		CameraCloud.pick(1);
		// Picking position 1 stores camera type 1, which decides which list opens next.
		assertEquals(1, SharePrefenceUtils.getCameraType(app));
		CammeraListActivity list = open(nextScreen());
		shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(0);
		CammraActivity cam = open(nextScreen());

		// The device panel's list sits inside the container view of the video screen.
		ListView devices = (ListView) cam.findViewById(R.id.container).findViewById(R.id.listview);
		assertEquals(2, devices.getAdapter().getCount());
		assertEquals("客厅吊灯", name(devices, 0));
		click(row(devices, 0).findViewById(R.id.rl_rootview));
		// Tapping the light row sends a message to the gateway that carries the light's device
		// number.
		assertEquals("0001", received(3).getString("deviceNumber"));
		waitFor("the light on at the gateway", () -> "FF".equals(gateway.find("deviceList", "deviceNumber", "0001").getString("deviceStatus")));
		// A row rebuilt after the change shows its switch as selected.
		assertTrue(row(devices, 0).findViewById(R.id.iv_switchTag).isSelected());

		// The category buttons swap the panel to a single curtain, then to a single socket.
		click(cam.findViewById(R.id.btn_curtain));
		waitFor("the curtains", () -> devices.getAdapter().getCount() == 1 && "客厅窗帘".equals(name(devices, 0)));
		click(cam.findViewById(R.id.btn_socket));
		waitFor("the sockets", () -> devices.getAdapter().getCount() == 1 && "客厅插座".equals(name(devices, 0)));
		click(row(devices, 0).findViewById(R.id.rl_rootview));
		waitFor("the socket on at the gateway", () -> "FF".equals(gateway.find("deviceList", "deviceNumber", "0003").getString("deviceStatus")));
	}

	@Test
	public void registerCameraAccountThenItsList() {
		click(mainScreen().findViewById(R.id.setting));
		SettingCenterActivity hub = open(nextScreen());
		click(hub.findViewById(R.id.rl_smartSetting));
		ListView menu = ((SmartSettingActivity) open(nextScreen())).findViewById(R.id.lv_smart_setting);
		shadowOf(menu).performItemClick(1);
		MonitorActivity monitor = open(nextScreen());
		click(monitor.findViewById(R.id.register));
		CameraCloud.pick(1);
		CammraRegister reg = open(nextScreen());
		String phone = CameraCloud.newPhone();
		((EditText) reg.findViewById(R.id.username)).setText(phone);
		click(reg.findViewById(R.id.button_getMessage));
		// Once a code has been requested, the request button stops taking clicks.
		assertFalse(reg.findViewById(R.id.button_getMessage).isClickable());
		((EditText) reg.findViewById(R.id.psw)).setText("cam123");
		String code = AYClientSDKModel.getInstance().regCode(phone); // the code the cloud printed
		((EditText) reg.findViewById(R.id.et_vertifiycode)).setText(code.equals("000000") ? "000001" : "000000");
		click(reg.findViewById(R.id.ok));
		assertEquals("手机号码不正确或已经被注册", Toasts.TEXTS.get(Toasts.TEXTS.size() - 1));
		// A wrong code keeps the screen open.
		assertFalse(reg.isFinishing());
		((EditText) reg.findViewById(R.id.et_vertifiycode)).setText(code);
		click(reg.findViewById(R.id.ok));
		assertTrue(reg.isFinishing());
		assertEquals(phone, SharePrefenceUtils.getCammraUser(app));
		// The registration is posted to the account server; that post is awaited before the sent
		// fields are checked.
		waitFor("the account server", () -> accounts.last("/user/registCameraUser") != null);
		Map<String, String> sent = accounts.last("/user/registCameraUser");
		assertEquals(phone, sent.get("cameraLoginName"));
		assertEquals("cam123", sent.get("cameraPassword"));
		assertEquals(USER, sent.get("userName"));

		// the camera list now logs in with the new account (it has no cameras yet)
		click(monitor.findViewById(R.id.addCammra));
		CammeraListActivity list = open(nextScreen());
		// The new account has no cameras, so the list is empty and the add prompt shows.
		assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.rl_addcammra).getVisibility());
	}

	@Test
	public void registerNeedsAPhoneNumberAndARequestedCode() {
		CammraRegister reg = open(new android.content.Intent(app, CammraRegister.class));
		((EditText) reg.findViewById(R.id.username)).setText("1390000");
		click(reg.findViewById(R.id.button_getMessage));
		// A number of only seven digits is refused before any code is requested.
		assertEquals("手机号码格式不正确", Toasts.TEXTS.get(Toasts.TEXTS.size() - 1));
		((EditText) reg.findViewById(R.id.username)).setText(CameraCloud.newPhone());
		((EditText) reg.findViewById(R.id.psw)).setText("cam123");
		((EditText) reg.findViewById(R.id.et_vertifiycode)).setText("8888");
		click(reg.findViewById(R.id.ok));
		// A code that was never requested is refused: nothing is stored in prefs and nothing is
		// posted.
		assertEquals("手机号码不正确或已经被注册", Toasts.TEXTS.get(Toasts.TEXTS.size() - 1));
		assertFalse(reg.isFinishing());
		assertEquals("", SharePrefenceUtils.getCammraUser(app));
		assertNull(accounts.last("/user/registCameraUser"));
	}
}
