/*
 * Drives adding a camera under Robolectric. The flow runs from the camera list into the first add
 * step, then a QR scan that fills the serial, then the add call to the camera SDK, and ends on the
 * Wi-Fi screen, which sends the SSID and password and brings the camera online. Each activity is
 * built from the intent that the previous screen started, and its state is read back through
 * shadows, so the tests follow the app's own navigation. CameraCloud supplies new accounts and
 * serials for each test. Further tests cover empty fields, a serial bound to another account, a
 * camera already on the network, and saved Wi-Fi settings.
 */
package ufo.com.ufosmart.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.AYClientSDKModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.SetWifiInfoToCamera;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorStep1Activity;

/** Add a camera by a scanned serial and a name, then give it the Wi-Fi settings by sound. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {

	/**
	 * Makes the connectivity service report a connected Wi-Fi network and the Wi-Fi service a
	 * connection with this SSID, which the Wi-Fi screen then shows in its name field.
	 */
	private static void onWifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** The scanner's camera sees a QR code holding text. */
	private static void scan(MipcaActivityCapture scanner, String text) throws Exception {
		// Takes the content view's first child as the scanner layout and its first child as the
		// preview SurfaceView, so this depends on the layout's order.
		ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		SurfaceView view = (SurfaceView) root.getChildAt(0);
		// Robolectric creates no real surface, so the callbacks are called by hand; this lets the
		// scanner reach the state in which its camera field is set.
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(view.getHolder());
		}
		// Reads the scanner's private camera field by reflection, so renaming that field breaks
		// this helper.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Encodes the QR at exactly the preview size, so each cell of the matrix maps to one
		// preview pixel.
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds width*height luma bytes and then half as many chroma bytes; for example,
		// 640x480 gives 307200 + 153600 = 460800 bytes. Only the luma part is filled below, and
		// the chroma bytes stay zero.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark QR cells become luma 0 and light cells become luma 255, so the frame holds
				// a black-on-white code.
				nv21[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		// Hands the frame to the preview callback, as the camera would with a new preview image.
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	@Test
	public void scanAddThenWifi() throws Exception {
		// Stores a new camera account in prefs, so the list can log in when it is created.
		CameraCloud.account();
		ActivityController<CammeraListActivity> lc = Robolectric.buildActivity(CammeraListActivity.class,
				new Intent().putExtra(CammeraListActivity.key, CammeraListActivity.entry_setting)).setup();
		CammeraListActivity list = lc.get();
		list.findViewById(R.id.btn_add_monitor).performClick();
		// The list starts the add step for a result; the step is then built from that intent.
		Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
		MonitorStep1Activity step1 = Robolectric.buildActivity(MonitorStep1Activity.class, add).setup().get();

		step1.findViewById(R.id.scan).performClick();
		Intent scanIntent = shadowOf(step1).getNextStartedActivity();
		// The scanner is told by this extra which screen asked for the scan.
		assertEquals("4", scanIntent.getStringExtra("type_activity"));
		MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scanIntent).setup().get();
		String sn = "QR" + CameraCloud.newPhone();
		// The spaces around the serial check that the scanned text is trimmed before it reaches
		// the key field.
		scan(scanner, " " + sn + " ");
		// Runs the posted main-looper work, so the scan result gets to step1 and the scanner
		// finishes.
		ShadowLooper.idleMainLooper();
		assertTrue(scanner.isFinishing());
		assertEquals(sn, ((EditText) step1.findViewById(R.id.et_key)).getText().toString());

		((EditText) step1.findViewById(R.id.cc_name)).setText("客厅");
		// A successful add shows a toast and leaves the device at status 0 until it gets the Wi-Fi
		// settings.
		step1.findViewById(R.id.add).performClick();
		assertEquals("添加摄像头成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AYClientSDKModel.getInstance().GetDevice(sn).getDeviceStatus());
		Intent wifi = shadowOf(step1).getNextStartedActivity();

		// This is set before the Wi-Fi screen is built, so its setup already sees the SSID.
		onWifi("home");
		SetWifiInfoToCamera set = Robolectric.buildActivity(SetWifiInfoToCamera.class, wifi).setup().get();
		assertEquals("home", ((EditText) set.findViewById(R.id.tv_wifiname)).getText().toString());
		((EditText) set.findViewById(R.id.et_wifipsw)).setText("wifipw");
		set.findViewById(R.id.sendpsw).performClick();
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AYClientSDKModel.getInstance().GetDevice(sn).getDeviceStatus());

		// back on the list, it is reloaded and shows the camera online
		lc.pause().stop().restart().resume();
		ListView lv = (ListView) list.findViewById(R.id.listview);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("客厅", ((TextView) row.findViewById(R.id.txt_devicename)).getText().toString());
		assertEquals("在线", ((TextView) row.findViewById(R.id.txt_devicesonline)).getText().toString());
	}

	/**
	 * Builds the add step without an intent, fills both fields and presses add; the activity is
	 * returned so the caller can check what it started.
	 */
	private static MonitorStep1Activity step1(String sn, String name) {
		MonitorStep1Activity step1 = Robolectric.buildActivity(MonitorStep1Activity.class).setup().get();
		((EditText) step1.findViewById(R.id.et_key)).setText(sn);
		((EditText) step1.findViewById(R.id.cc_name)).setText(name);
		step1.findViewById(R.id.add).performClick();
		return step1;
	}

	@Test
	public void addNeedsBothFieldsAndAFreeSerial() {
		// The serial is bound under one account, and the login below uses a second account that
		// account() has just created, so the serial counts as taken.
		String taken = CameraCloud.camera(CameraCloud.account(), "别人的", false);
		assertTrue(ClientModel.getClientModel().Login(CameraCloud.account(), "cpw"));
		step1("SN1", "");
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		MonitorStep1Activity s = step1(taken, "我的");
		assertEquals("添加摄像头失败", ShadowToast.getTextOfLatestToast());
		// A failed add starts no Wi-Fi screen.
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void cameraAlreadyOnTheNetworkGoesBackToTheList() {
		// a camera that joined the Wi-Fi, unbound and then bound again, is online at once
		String user = CameraCloud.account();
		String sn = CameraCloud.camera(user, "旧名", true);
		ClientModel cm = ClientModel.getClientModel();
		// Removing the device unbinds it while it stays on the network, which is the case this
		// test sets up.
		assertTrue(cm.Login(user, "cpw") && cm.SetCurDevice(0, sn) && cm.RemoveDevice());
		CammeraListActivity list = Robolectric.buildActivity(CammeraListActivity.class,
				new Intent().putExtra(CammeraListActivity.key, CammeraListActivity.entry_setting)).setup().get();
		list.findViewById(R.id.btn_add_monitor).performClick();
		ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
		MonitorStep1Activity step1 = Robolectric.buildActivity(MonitorStep1Activity.class, add.intent).setup().get();
		((EditText) step1.findViewById(R.id.et_key)).setText(sn);
		((EditText) step1.findViewById(R.id.cc_name)).setText("新名");
		step1.findViewById(R.id.add).performClick();
		// For a camera that is already online, the add step finishes with a result instead of
		// opening the Wi-Fi screen.
		assertTrue(step1.isFinishing());
		// The result is passed to the list by hand, because Robolectric does not route results
		// between activities built separately.
		shadowOf(list).receiveResult(add.intent, shadowOf(step1).getResultCode(), shadowOf(step1).getResultIntent());
		ListView lv = (ListView) list.findViewById(R.id.listview);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("新名", ((TextView) row.findViewById(R.id.txt_devicename)).getText().toString());
		assertEquals("在线", ((TextView) row.findViewById(R.id.txt_devicesonline)).getText().toString());
	}

	@Test
	public void wifiSettingsNeedBothFieldsAndAreKeptWhenTicked() {
		SetWifiInfoToCamera set = Robolectric.buildActivity(SetWifiInfoToCamera.class).setup().get();
		((EditText) set.findViewById(R.id.tv_wifiname)).setText("office");
		// A name without a password is refused with the empty-input toast.
		set.findViewById(R.id.sendpsw).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.et_wifipsw)).setText("pw2");
		((CheckBox) set.findViewById(R.id.radio_savepsw)).setChecked(true);
		set.findViewById(R.id.sendpsw).performClick();
		// A new instance must restore the saved name and password, because the box was ticked
		// before the send.
		set = Robolectric.buildActivity(SetWifiInfoToCamera.class).setup().get();
		assertTrue(((CheckBox) set.findViewById(R.id.radio_savepsw)).isChecked());
		assertEquals("office", ((EditText) set.findViewById(R.id.tv_wifiname)).getText().toString());
		assertEquals("pw2", ((EditText) set.findViewById(R.id.et_wifipsw)).getText().toString());
	}
}
