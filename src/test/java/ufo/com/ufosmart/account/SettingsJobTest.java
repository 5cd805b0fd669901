/*
 * Reaches the settings hub and the smart settings menu from the main screen, opens each of their
 * screens, logs out, and scans a gateway QR code. hub and menu chain clicks and nextScreen, and
 * item clicks a menu row and returns the intent it started or null. The static camera and frame
 * helpers, shared with InputChecksTest, make the scanner open its camera and feed it a preview
 * frame holding a QR code built with ZXing.
 */
package ufo.com.ufosmart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;
import ufo.com.ufosmart.galdefen.smart_home_control.SettingCenterActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.UserCenterActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.connecthost.ConnectHostActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.smartsetting.securitysetting.SecuritySettingActivity;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_step1;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.SmartSettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DeceiveSettingManagerActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.electricity.ElectricitySettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.SceneSet;
import ufo.com.ufosmart.galdefen.ui.start.LaunchActivity;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;
import ufo.com.ufosmart.galdefen.ui.start.Register_erweima;
import ufo.com.ufosmart.galdefen.utils.Base64Utils;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/** The settings hub, the smart settings menu, log out and the QR verify, from the main screen. */
public class SettingsJobTest extends AppTestSupport {

	/**
	 * Each call starts again from the main screen, so every test gets a fresh hub.
	 */
	private SettingCenterActivity hub() {
		click(mainScreen().findViewById(R.id.setting));
		return open(nextScreen());
	}

	private SmartSettingActivity menu() {
		click(hub().findViewById(R.id.rl_smartSetting));
		return open(nextScreen());
	}

	/**
	 * Builds the row view through the adapter rather than taking a laid-out child, then lets the
	 * main looper run so the click's effects settle; returns null when the row started no
	 * activity.
	 */
	private static Intent item(SmartSettingActivity menu, int position) {
		ListView lv = menu.findViewById(R.id.lv_smart_setting);
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void theHubShowsTheUserAndOpensItsScreens() {
		// A 6 by 6 bitmap is stored in the gateway's user record so the hub's avatar can be traced
		// back to it by width.
		Bitmap logo = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
		gateway.find("users", "userName", USER).put("logo", Base64Utils.bitmaptoString(logo));
		SettingCenterActivity hub = hub();
		assertEquals("1.0.8.3", ((TextView) hub.findViewById(R.id.tv_versionname)).getText().toString());
		assertEquals(USER, ((TextView) hub.findViewById(R.id.username_setting_center)).getText().toString());
		ImageView avatar = hub.findViewById(R.id.userlogo_setting_center);
		assertEquals(6, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		// The two arrays run in parallel: clicking items[i] must start screens[i].
		int[] items = {R.id.rl_smartSetting, R.id.rl_senceSetting, R.id.ll_connectHost, R.id.rl_usercerter};
		Class<?>[] screens = {SmartSettingActivity.class, SceneSet.class, ConnectHostActivity.class, UserCenterActivity.class};
		for (int i = 0; i < items.length; i++) {
			click(hub.findViewById(items[i]));
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		click(hub.findViewById(R.id.rl_search_host));
		// The search-host row opens a popup window instead of a screen.
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		SmartSettingActivity menu = menu();
		// Positions 0 to 7 of the menu, in order; position 8 is log out.
		Class<?>[] screens = {WizardSetActivity_step1.class, MonitorActivity.class, WizardSetActivity_Step2.class,
				ElectricitySettingActivity.class, AddAppliance.class, DeceiveSettingManagerActivity.class,
				SecuritySettingActivity.class, MipcaActivityCapture.class};
		for (int i = 0; i < screens.length; i++) {
			Intent in = item(menu, i);
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			if (i == 2) {
				// Position 2 opens the second wizard step with roomSetting set to 0.
				assertEquals(0, in.getIntExtra("roomSetting", -1));
			} else if (i == 7) {
				// Position 7 opens the scanner with type_activity "3", the value InputChecksTest
				// also uses.
				assertEquals("3", in.getStringExtra("type_activity"));
			}
			// Each screen stays open once created.
			assertFalse(open(in).isFinishing());
		}
	}

	@Test
	public void logOutStopsTheSocketAndGoesBackToTheLogin() {
		SmartSettingActivity menu = menu();
		// The socket to the gateway is connected before logging out, so the later false is a
		// change.
		assertTrue(TcpManager.getInstance().isConnectHost());
		// Log out starts nothing at once; it asks for confirmation in a dialog.
		assertNull(item(menu, 8));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent start = nextScreen();
		assertEquals(LaunchActivity.class.getName(), start.getComponent().getClassName());
		// The launch screen is started with FLAG_ACTIVITY_CLEAR_TASK, which clears the existing
		// task.
		assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// The fake gateway counts connected clients; zero means the phone closed its socket.
		waitFor("the gateway to see the phone go", () -> gateway.clients() == 0);
		assertFalse(TcpManager.getInstance().isConnectHost());
		assertEquals("", new BizUtils(app).getUserName());
		// The user name and box CPU id are both cleared to the empty string.
		assertEquals("", new BizUtils(app).getCurrentBoxCpuId());
		open(start);
		// Runs the launch screen long enough for it to move on to the login screen.
		idle(1300);
		assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void scanTheGatewayCodeFromTheMenu() throws Exception {
		MipcaActivityCapture scan = open(item(menu(), 7));
		Camera camera = camera(scan);
		// A frame with no code keeps the scanner open.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(scan.isFinishing());
		// Clearing the IP first means the later check can only pass if the scan set it.
		new BizUtils(app).setIp("");
		shadowOf(camera).invokePreviewCallback(frame(camera, "{\"boxCpuId\":\"" + gateway.cpuId() + "\",\"boxInsideIp\":\"" + LAN + "\"}"));
		assertTrue(scan.isFinishing());
		assertEquals("扫码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LAN, new BizUtils(app).getIP());
		// The gateway receives command 12 some time after the scan, so it is polled for.
		waitFor("the gateway to be told to close its code", () -> gateway.last(12) != null);
		assertTrue(gateway.last(12).getBooleanValue("udp"));
	}

	@Test
	public void registerByTheGatewayCodeConnectsToIt() throws Exception {
		// launch() runs first for the setup it performs before the QR registration screen is
		// opened.
		launch();
		Register_erweima reg = open(new Intent(app, Register_erweima.class));
		click(reg.findViewById(R.id.btn_startScan));
		Intent in = nextScreen();
		// The QR registration screen opens the scanner with "1", unlike the menu's "3".
		assertEquals("1", in.getStringExtra("type_activity"));
		MipcaActivityCapture scan = open(in);
		Camera camera = camera(scan);
		shadowOf(camera).invokePreviewCallback(frame(camera, "{\"boxCpuId\":\"" + gateway.cpuId() + "\",\"boxInsideIp\":\"" + LAN + "\"}"));
		assertEquals(gateway.cpuId(), new BizUtils(app).getCurrentBoxCpuId());
		waitFor("the gateway to be told to close its code", () -> gateway.last(12) != null);
		// Storing the gateway's id is followed by a connection, seen as a client on the fake
		// gateway.
		waitFor("the phone to connect", () -> gateway.clients() > 0);
	}

	/** The camera the scanner opens once its preview surface exists. */
	static Camera camera(MipcaActivityCapture scan) throws Exception {
		// The SurfaceView is taken as the first child of the first child of the content view, so
		// this depends on the scanner's layout keeping it there.
		SurfaceView sv = (SurfaceView) ((ViewGroup) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Calling surfaceCreated on every registered callback is what makes the scanner open its
		// camera.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		// The camera is read from the private field only after the callbacks, once the scanner has
		// opened it.
		java.lang.reflect.Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(scan);
	}

	/** A preview frame (NV21) showing a QR code with this text, or nothing. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 holds a full-size luma plane and a half-size interleaved chroma plane; at 640 by
		// 480 that is 307200 plus 153600, 460800 bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// 128 is the neutral chroma value, so the frame has no colour once the luma plane is
		// written.
		java.util.Arrays.fill(nv21, (byte) 128);
		// The QR code is scaled to the whole preview size; with no text there is no matrix.
		BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Only the luma plane is written: dark modules become 0 and everything else 255,
				// so a null text gives an all-white frame.
				nv21[y * w + x] = (byte) (m != null && m.get(x, y) ? 0 : 255);
			}
		}
		return nv21;
	}
}
