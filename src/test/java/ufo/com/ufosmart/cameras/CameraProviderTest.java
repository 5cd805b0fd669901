/*
 * Checks the provider choice on the monitor settings screen. Picking position 0 stores camera type
 * 0 and opens the EZOpenSDK login page. A later tap opens that page again, with no picker and no
 * new activity. Login pages are counted from EZOpenSDK log lines that start with openLoginPage, so
 * this test depends on that log text.
 */
package ufo.com.ufosmart.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.SmartSettingActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.monitorcity.MonitorActivity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.yinshi.EzvizApplication;

/** The provider choice and the cloud camera login page, from the smart settings' "监控设置". */
@RunWith(RobolectricTestRunner.class)
public class CameraProviderTest {

	static MonitorActivity openMonitor() {
		SmartSettingActivity settings = Robolectric.buildActivity(SmartSettingActivity.class).setup().get();
		// Item 1 of the smart settings list starts the monitor screen.
		shadowOf((ListView) settings.findViewById(R.id.lv_smart_setting)).performItemClick(1);
		Intent next = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(MonitorActivity.class, next).setup().get();
	}

	private static int loginPages() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EZOpenSDK")) {
			n += item.msg.startsWith("openLoginPage") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void cloudChoiceOpensTheLoginPage() {
		// The SDK singleton must already hold the app key from EzvizApplication.
		assertEquals(EzvizApplication.APP_KEY, ReflectionHelpers.getField(EZOpenSDK.getInstance(), "appKey"));
		MonitorActivity monitor = openMonitor();
		monitor.findViewById(R.id.addCammra).performClick();
		CameraCloud.pick(0);
		assertEquals(0, SharePrefenceUtils.getCameraType(monitor));
		assertEquals(1, loginPages());
		// the choice is kept: the next tap opens the login page without asking
		monitor.findViewById(R.id.register).performClick();
		assertEquals(2, loginPages());
		// The login page opens without starting an activity.
		assertNull(shadowOf(monitor).getNextStartedActivity());
	}
}
