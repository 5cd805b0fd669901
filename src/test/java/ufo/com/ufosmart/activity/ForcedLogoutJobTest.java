/*
 * Drives two forced-exit paths end to end against the test gateway. In the first, a pushed message
 * of type 19 leads through PopExitActivity to LoginActivity with TYPE_FORCE, and a login with the
 * changed password then links again. In the second, the Const.receive_ForceExit broadcast finishes
 * MainActivity and stops MyService. Each test starts on the home screen reached by mainScreen().
 */
package ufo.com.ufosmart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.application.MyApplicatin;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.service.MyService;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;

/** The gateway pushes a forced logout; the app drops the link and asks the user to log in again. A force-exit broadcast closes the app. */
public class ForcedLogoutJobTest extends AppTestSupport {

	@Test
	public void aForcedLogoutShowsTheExitNoticeThenTheLogin() {
		// Opened first so the pushed message has a running home screen to reach.
		mainScreen();
		JSONObject kick = new JSONObject();
		// Type 19 with error 3 is the pair the test expects to trigger the forced logout; msg is
		// the text the notice must show word for word.
		kick.put("type", 19);
		kick.put("error", 3);
		kick.put("msg", "您的账号已在另一台手机登录");
		gateway.push(kick);

		Intent notice = nextScreen();
		assertEquals(PopExitActivity.class.getName(), notice.getComponent().getClassName());
		// The link drops after the notice is started, so it is polled rather than asserted at
		// once.
		waitFor("the link to drop", () -> !TcpManager.getInstance().isConnectHost());
		assertTrue(MyService.isForceExitFlag);
		PopExitActivity pop = open(notice);
		// The notice's views have no ids, so they are reached by position: the content root's
		// first child holds the text at index 0 and the button at index 1.
		ViewGroup root = (ViewGroup) pop.findViewById(android.R.id.content);
		ViewGroup box = (ViewGroup) root.getChildAt(0);
		assertEquals("您的账号已在另一台手机登录", ((TextView) box.getChildAt(0)).getText().toString());
		click((Button) box.getChildAt(1));
		Intent login = nextScreen();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The -1 default makes a missing extra fail the check instead of matching by chance.
		assertEquals(LoginActivity.TYPE_FORCE, login.getIntExtra(LoginActivity.TYPE_STRING, -1));
		assertFalse(TcpManager.getInstance().isConnectHost());

		// the password was changed on another phone: logging in with the new one links again and syncs
		accounts.users.get(USER).put("password", "654321");
		// The new password goes into both the account store and the gateway's user record, so both
		// sides accept the new login.
		gateway.find("users", "userName", USER).put("password", "654321");
		// Taken before the login so the wait below only passes on a sync this login started.
		int synced = syncs();
		LoginActivity again = open(login);
		((EditText) again.findViewById(R.id.et_username)).setText(USER);
		((EditText) again.findViewById(R.id.et_psw)).setText("654321");
		click(again.findViewById(R.id.btn_login));
		waitFor("the link and its sync", () -> TcpManager.getInstance().isConnectHost() && syncs() > synced);
		// The last message of type 1 the gateway received must carry the new password.
		assertEquals("654321", gateway.last(1).getString("password"));
	}

	@Test
	public void theForceExitBroadcastClosesTheMainScreen() {
		MainActivity main = mainScreen();
		// Gives the force-exit handling an intent to stop; the stopped-service check below reads
		// its component back.
		MyApplicatin.service = new Intent(app, MyService.class); // as the launcher keeps it
		app.sendBroadcast(new Intent(Const.receive_ForceExit));
		// Runs two seconds of scheduled work so the broadcast's delayed handling can finish the
		// screen.
		idle(2000);
		assertTrue(main.isFinishing());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
