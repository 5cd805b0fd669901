/*
 * Launches LaunchActivity under Robolectric and follows it through. It must start MyService. The
 * background copy, run on the test executor, must write the IR code database file. After 1.2 s of
 * main-looper time, the activity finishes and starts the next screen, which depends on whether the
 * LoginPsw preferences hold a userName.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/** The launcher starts the service, copies the IR code database and routes to login or unlock. */
public class LaunchActivityTest extends AppTestSupport {
	/**
	 * setUp deletes this file, so a non-empty file afterwards shows that this launch copied it.
	 */
	private static final File IR_DB = new File("/data/data/ufo.com.ufosmart/databases/tsg_temp.db");

	@Before
	public void setUp() {
		IR_DB.delete();
	}

	private Intent launchAndRoute() {
		LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		assertTrue(activity.getApplication() instanceof MyApplicatin);
		assertEquals(MyService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// runAll runs the queued background work, including the copy, before the file is checked.
		executor.runAll();
		assertTrue("IR code database copied", IR_DB.length() > 0);
		// 1200 ms of main-looper time lets the launcher's delayed routing run before finishing is
		// checked.
		ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void noSavedUserGoesToLogin() {
		Intent next = launchAndRoute();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LoginActivity.TYPE_LAUNCH, next.getIntExtra(LoginActivity.TYPE_STRING, -1));
	}

	@Test
	public void savedUserGoesToGestureUnlock() {
		MyApplicatin app = (MyApplicatin) org.robolectric.RuntimeEnvironment.getApplication();
		// commit writes the user before the launch, so the launcher's preference read finds it and
		// routes to the gesture unlock with isSetIconPsw "4".
		app.getSharedPreferences("LoginPsw", Context.MODE_PRIVATE).edit().putString("userName", "13800000000").commit();
		Intent next = launchAndRoute();
		assertEquals(SetPasswordActivity03.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("isSetIconPsw"));
	}
}
