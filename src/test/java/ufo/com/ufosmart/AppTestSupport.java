package ufo.com.ufosmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.simple.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.AccountServer;
import com.talvalia.netty.tcp.client.TLVClient;
import gateway.Gateway;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.DataBaseHelper;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.net.socket.HostConnectManager;
import ufo.com.ufosmart.galdefen.net.socket.SendUdpThread;
import ufo.com.ufosmart.galdefen.net.socket.SocketClient;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.ui.start.LaunchActivity;
import ufo.com.ufosmart.way.locus.LocusPassWordView;

/**
 * Base of the app's tests. Each test gets a fresh stand-in gateway (stubs/gateway, announcing LAN address 127.0.0.1;
 * it also plays the cloud relay) and account server (stubs/account, with the user USER / PASSWORD), on the loopback
 * ports the build passes as the ufosmart.* properties that Const reads; the cloud relay, web server and discovery
 * address are "localhost". The phone starts on Wi-Fi. Afterwards it stops the service and the stand-ins and resets
 * the app's singletons, the event bus and the database, which Robolectric keeps from test to test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.Toasts.class)
public abstract class AppTestSupport {
	public static final String USER = "13800000000";
	public static final String PASSWORD = "123456";
	/** the gesture pattern (points 0..8) saved by mainScreen() */
	public static final String PATTERN = "0124";
	/** the address the gateway announces on the LAN; the cloud relay is Const.OUT_SIDE_NET ("localhost") */
	public static final String LAN = "127.0.0.1";
	private static final File DB_DIR = new File("/data/data/ufo.com.ufosmart/databases");

	static {
		// the build sets these for the test JVM (pom.xml); this is for runs outside Maven, and only works if it runs
		// before anything loads Const (Robolectric keeps one Const for all test classes)
		for (String key : new String[] {"ufosmart.port", "ufosmart.web.port", "ufosmart.udp.port", "ufosmart.udp.reply.port"}) {
			if (System.getProperty(key) == null) {
				System.setProperty(key, String.valueOf(freePort()));
			}
		}
		if (System.getProperty("ufosmart.host") == null) {
			System.setProperty("ufosmart.host", "localhost");
		}
	}

	protected Application app;
	protected Gateway gateway;
	protected AccountServer accounts;
	protected MyService service;
	protected final PausedExecutorService executor = new PausedExecutorService();
	private ServiceController<MyService> serviceController;
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public final void startStandIns() throws Exception {
		assertEquals("Const was loaded before AppTestSupport set ufosmart.*", System.getProperty("ufosmart.host"), Const.OUT_SIDE_NET);
		assertEquals(Integer.getInteger("ufosmart.udp.reply.port").intValue(), Const.UDP_SERVER_PORT);
		app = RuntimeEnvironment.getApplication();
		resetApp();
		DB_DIR.mkdirs();
		new File(DB_DIR, "smartHomeMobile.db").delete();
		new File(DB_DIR, "smartHomeMobile.db-journal").delete();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		network(ConnectivityManager.TYPE_WIFI);
		gateway = new Gateway(Const.PORT, Const.UDP_PORT, LAN, new File(Gateway.SEED)).start();
		accounts = new AccountServer(Integer.getInteger("ufosmart.web.port")).start();
		accounts.addUser(USER, PASSWORD);
	}

	@After
	public final void stopStandIns() throws Exception {
		try {
			for (ActivityController<?> c : opened) { // the screens opened with screen()
				if (!c.get().isDestroyed()) {
					c.pause().stop().destroy();
				}
			}
			MyService.isManaualHandStop = true; // no reconnect when the socket closes now
			SocketClient.getInstance().setRestartFlag(false);
			if (serviceController != null) {
				serviceController.destroy();
			}
		} finally {
			try {
				TcpManager.getInstance().stopSocket();
				if (gateway != null) {
					gateway.stop(); // closes every link, also one a second start of the client opened
				}
				for (int i = 0; i < 300 && busy(); i++) {
					Thread.sleep(10);
				}
			} finally {
				if (accounts != null) {
					accounts.stop();
				}
				resetApp();
			}
		}
	}

	/**
	 * Whether a thread the test started is still at work, which would reach into the next test: the socket client's
	 * start (or its restart pause), an event bus thread in the app's code (a reply being stored), or the host
	 * connection loop (woken from its pauses here, so that it sees it is stopped).
	 */
	private static boolean busy() {
		boolean busy = false;
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			boolean bus = t.getKey().getName().startsWith("EventBus");
			for (StackTraceElement e : t.getValue()) {
				if (e.getClassName().equals(HostConnectManager.class.getName()) && "run".equals(e.getMethodName())) {
					t.getKey().interrupt();
					busy = true;
				} else if (e.getClassName().equals(TLVClient.class.getName()) && !"stop".equals(e.getMethodName())
						|| bus && e.getClassName().startsWith("ufo.com.ufosmart.")) {
					busy = true;
				}
			}
		}
		return busy;
	}

	/** Static state the app keeps for the process and Robolectric keeps across tests. */
	private static void resetApp() throws Exception {
		HostConnectManager hcm = (HostConnectManager) field(HostConnectManager.class, "instance").get(null);
		if (hcm != null) {
			hcm.setFlag(false);
			hcm.setLockFlag(false);
			field(HostConnectManager.class, "instance").set(null, null);
		}
		SendUdpThread.instence = null;
		TcpManager.instance = null;
		DataBaseHelper db = (DataBaseHelper) field(DataBaseHelper.class, "instance").get(null);
		if (db != null) {
			db.close();
			field(DataBaseHelper.class, "instance").set(null, null);
		}
		((List<?>) field(EventBus.class, "subs").get(EventBus.getDefault())).clear();
		SocketClient.getInstance().setRestartFlag(true);
		MyService.isManaualHandStop = false;
		MyService.isForceExitFlag = false;
		MyService.isCanSendMsg = false;
		Const.isSearchHost = false;
		Const.myservice = null;
		Const.ListAllActivity.clear();
		MyApplicatin.list_act.clear();
		MyApplicatin.main_this = null;
		MyApplicatin.service = null;
		Toasts.TEXTS.clear();
	}

	// ---------------------------------------------------------------- starting the app

	/** The launcher, as the phone starts it: creates the service it starts and returns the screen it opens next. */
	protected Intent launch() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		startService(shadowOf(launch).getNextStartedService());
		executor.runAll();
		idle(1200);
		return shadowOf(launch).getNextStartedActivity();
	}

	/** Starts MyService as Android does: created once, a later start reaches the running one. */
	protected MyService startService(Intent intent) {
		if (serviceController == null) {
			serviceController = Robolectric.buildService(MyService.class, intent).create();
		}
		return service = serviceController.get();
	}

	/** Opens the screen an Intent names (as the system would after startActivity). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		assertNotNull("no screen was opened", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a screen as open() does, and closes it after the test (some screens run a thread until they close). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T screen(Intent intent) {
		try {
			ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
			opened.add(c);
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A screen opened with screen() pauses, stops and is destroyed, as when the phone closes it. */
	protected void destroy(Activity a) {
		for (ActivityController<?> c : opened) {
			if (c.get() == a) {
				c.pause().stop().destroy();
			}
		}
	}

	/** The user leaves a screen (back). */
	protected void close(Activity a) {
		destroy(a);
		idle();
	}

	/**
	 * A user who logged in before, with the gateway bound and the gesture set, away from home: the phone is on mobile
	 * data, so the service goes straight to the cloud relay (the stand-in gateway) and syncs; the main screen is open.
	 */
	protected MainActivity mainScreen() {
		network(ConnectivityManager.TYPE_MOBILE);
		MainActivity main = openMain();
		waitFor("the sync with the gateway", () -> syncs() >= 1);
		idle(1000);
		return main;
	}

	/** The same user at home on Wi-Fi: the service finds the gateway on the LAN, links to it there and syncs. */
	protected MainActivity mainScreenOnWifi() {
		MainActivity main = openMain();
		waitFor("the LAN link and its sync", () -> TcpManager.getInstance().isConnectHost() && LAN.equals(TcpManager.getInstance().getIpString())
				&& syncs() >= 1 && syncs() == gateway.received(1).size());
		idle(1000);
		return main;
	}

	/** Saves the user, the bound gateway and the gesture, opens the main screen and starts the service. */
	protected MainActivity openMain() {
		return openMain(gateway.cpuId());
	}

	protected MainActivity openMain(String boxCpuId) {
		app.getSharedPreferences("LoginPsw", Context.MODE_PRIVATE).edit().putString("userName", USER)
				.putString("password", PASSWORD).putString("cupId", boxCpuId).putString("ip", LAN).commit();
		app.getSharedPreferences("setpsw_icon", Context.MODE_PRIVATE).edit().putString("password", PATTERN).commit();
		// the screen first: Robolectric hands a sticky broadcast (the link state) to a receiver while it registers,
		// before MainActivity.onCreate has made its handler; Android delivers it afterwards
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		startService(new Intent(app, MyService.class));
		return main;
	}

	/** How many syncs (replies 1 / 76) the app has stored: each ends with the toast "同步数据成功". */
	protected static int syncs() {
		return java.util.Collections.frequency(Toasts.TEXTS, "同步数据成功");
	}

	// ---------------------------------------------------------------- the phone

	/** The active network: ConnectivityManager.TYPE_WIFI (home LAN) or TYPE_MOBILE (cloud only). */
	protected void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** Draws a gesture through the points (0..8, row by row) of the pattern view. */
	protected static void draw(LocusPassWordView v, String points) {
		float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
		float left = (v.getWidth() - 3 * size) / 2, top = (v.getHeight() - 3 * size) / 2;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length(); i++) {
			int p = points.charAt(i) - '0';
			float x = left + size * (p % 3 + 0.5f), y = top + size * (p / 3 + 0.5f);
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == points.length() - 1) {
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		idle();
	}

	protected static void click(View v) {
		assertNotNull("no such view", v);
		v.performClick();
		idle();
	}

	/** The phone's record of one of the gateway's devices (way 01). */
	protected DeviceModel stored(String deviceId, String number) {
		return new DeviceDao(app).queryByIdAndNumberAndBoxCpuId(deviceId, number, gateway.cpuId(), "01");
	}

	/** A row of a list, as its adapter makes it. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void tap(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The drawable an image view was last given. */
	protected static int icon(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	// ---------------------------------------------------------------- waiting

	/** Runs what is due on the main looper now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on (delayed posts, timers). */
	protected static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** Waits (up to 10 s) for a condition that other threads bring about, running the main looper meanwhile. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The last message of a type the gateway received, once it has arrived. */
	protected JSONObject received(int type) {
		waitFor("the gateway to receive type " + type, () -> gateway.last(type) != null);
		return gateway.last(type);
	}

	/** The next screen the app starts (from any context), once it has been started. */
	protected Intent nextScreen() {
		Intent[] next = new Intent[1];
		waitFor("a screen to open", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	// ---------------------------------------------------------------- plumbing

	/** Toasts as on the app's target (28), where null text shows empty (Robolectric's shadow throws); keeps their texts. */
	@Implements(Toast.class)
	public static class Toasts extends ShadowToast {
		public static final List<String> TEXTS = new java.util.concurrent.CopyOnWriteArrayList<>();

		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			TEXTS.add(String.valueOf(text));
			return ShadowToast.makeText(context, text == null ? "" : text, duration);
		}
	}

	private static int freePort() {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
