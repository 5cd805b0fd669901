/*
 * Tests the gesture lock through SetPasswordActivity03. Opened with isSetIconPsw "2", it takes a
 * pattern drawn twice, goes on to MainActivity and keeps the pattern in BizUtils. The launch
 * intent then asks for that pattern before MainActivity.
 */
package ufo.com.ufosmart.way.locus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/** The gesture lock set after logging in, then the unlock at the next start. */
public class GestureJobTest extends AppTestSupport {

	@Test
	public void setTheGestureThenUnlockToTheMainScreen() {
		// The login is written to the LoginPsw preferences first, as it would be after logging in.
		app.getSharedPreferences("LoginPsw", Context.MODE_PRIVATE).edit().putString("userName", USER).putString("password", PASSWORD).commit();
		SetPasswordActivity03 set = open(new Intent(app, SetPasswordActivity03.class).putExtra("isSetIconPsw", "2"));
		LocusPassWordView pad = set.findViewById(R.id.mLocusPassWordView);
		// draw() traces the pad's points in the order of the digits, here five points.
		draw(pad, "03678");
		assertEquals("请再次输入手势密码", ((TextView) set.findViewById(R.id.title)).getText().toString());
		draw(pad, "03678");
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("03678", new BizUtils(app).getPatterPsw());

		// A fresh launch opens the unlock pad, which checks the pattern saved above.
		SetPasswordActivity03 unlock = open(launch());
		pad = unlock.findViewById(R.id.mLocusPassWordView);
		draw(pad, "0124");
		assertEquals("密码错误请重新输入", ShadowToast.getTextOfLatestToast());
		// A wrong pattern gives a toast and starts no screen.
		assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
		draw(pad, "03678");
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
	}

	@Test
	public void aSecondDrawingThatDiffersStartsTheSettingAgain() {
		SetPasswordActivity03 set = open(new Intent(app, SetPasswordActivity03.class).putExtra("isSetIconPsw", "2"));
		LocusPassWordView pad = set.findViewById(R.id.mLocusPassWordView);
		draw(pad, "01");
		// Two points are rejected as too short. Four points are accepted, but a different second
		// drawing restarts the setting and nothing is saved.
		assertEquals("手势密码太短", ShadowToast.getTextOfLatestToast());
		draw(pad, "0124");
		draw(pad, "0125");
		assertEquals("两次输入密码不同，重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(new BizUtils(app).getPatterPsw());
	}
}
