/*
 * Walks a new user from the login screen through registration to the gesture screen and then the
 * main screen. Along the way it checks the account-server request, the user stored on the phone,
 * and the camera account that is created in the camera cloud, stored in preferences and uploaded
 * to the account server. The fake account server's users map and BizUtils are read after each step
 * to see where the data landed.
 */
package ufo.com.ufosmart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.sdk.AYClientSDKModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;
import ufo.com.ufosmart.galdefen.ui.start.Register_StartActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;
import ufo.com.ufosmart.way.locus.LocusPassWordView;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/** Register from the login screen (SMS code, account, camera account), then set the gesture. */
public class RegisterJobTest extends AppTestSupport {

	@Test
	public void registerThenSetTheGestureToTheMainScreen() {
		// Keeps the last eight decimal digits of the clock, zero-padded, after 137, giving eleven
		// digits, so each run registers a fresh number; for example a reading ending in 00012345
		// gives 13700012345.
		String phone = String.format("137%08d", System.nanoTime() % 100000000);
		LoginActivity login = open(launch());
		click(login.findViewById(R.id.btn_register));
		Register_StartActivity reg = open(nextScreen());
		((EditText) reg.findViewById(R.id.et_phoneNumber_register)).setText(phone);
		// Asks for the SMS code; the code typed next comes from the camera SDK's regCode for the
		// same number.
		click(reg.findViewById(R.id.button_getMessage));
		((EditText) reg.findViewById(R.id.et_vertifiycode)).setText(AYClientSDKModel.getInstance().regCode(phone));
		((EditText) reg.findViewById(R.id.et_psw_register)).setText("pass1234");
		((EditText) reg.findViewById(R.id.et_confirm_psw)).setText("pass1234");
		click(reg.findViewById(R.id.btn_next));

		// Takes the started intent before the checks, which then look at the toast and the gesture
		// screen it names.
		Intent gesture = nextScreen();
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(SetPasswordActivity03.class.getName(), gesture.getComponent().getClassName());
		// "1" marks the gesture screen as opened from registration; the user centre opens it with
		// "3".
		assertEquals("1", gesture.getStringExtra("isSetIconPsw"));
		// The last request sent to the register path, read as a map of form fields.
		Map<String, String> req = accounts.last("/user/regiestUser");
		assertEquals("pass1234", req.get("password"));
		assertEquals(phone, req.get("mobile"));
		// The fake server now holds the account under the phone number.
		assertEquals("pass1234", accounts.users.get(phone).get("password"));
		assertEquals(phone, new BizUtils(app).getCurrentUserName());
		assertEquals(phone, new UserDao(app).getByUserName(phone).getPhone());
		// the camera account: registered in the camera cloud with the code, kept on the phone, sent to the server
		String camPsw = SharePrefenceUtils.getCammaraPsw(app);
		assertEquals(phone, SharePrefenceUtils.getCammraUser(app));
		// The camera password is generated on the phone with six characters.
		assertEquals(6, camPsw.length());
		// Logging in to the camera cloud with the stored pair proves the account exists there; the
		// logout leaves no session behind for later tests.
		assertTrue(ClientModel.getClientModel().Login(phone, camPsw));
		ClientModel.getClientModel().Logout();
		// Polled because the upload to the account server finishes after the screen has moved on.
		waitFor("the camera account on the account server", () -> camPsw.equals(accounts.users.get(phone).get("cameraPassword")));
		assertEquals(phone, accounts.users.get(phone).get("cameraLoginName"));

		SetPasswordActivity03 set = open(gesture);
		LocusPassWordView pad = set.findViewById(R.id.mLocusPassWordView);
		// The same pattern is drawn twice, as a first entry and a confirmation.
		draw(pad, "2468");
		draw(pad, "2468");
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		// The pattern is stored as the string of the points drawn.
		assertEquals("2468", new BizUtils(app).getPatterPsw());
	}
}
