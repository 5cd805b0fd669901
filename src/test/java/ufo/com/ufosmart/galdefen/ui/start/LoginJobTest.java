/*
 * Types into the LoginActivity opened from the launcher and checks what the account server
 * recorded. A good login toasts, saves the user in the preferences and the user table, and opens
 * gesture setup with isSetIconPsw "2". An empty form is refused before any request. A wrong
 * password is refused by the server, and no screen follows.
 */
package ufo.com.ufosmart.galdefen.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/** Log in from the launcher against the account server. */
public class LoginJobTest extends AppTestSupport {

	@Test
	public void logInSavesTheUserAndOpensGestureSetup() {
		LoginActivity login = open(launch());
		((EditText) login.findViewById(R.id.et_username)).setText(USER);
		((EditText) login.findViewById(R.id.et_psw)).setText(PASSWORD);
		click(login.findViewById(R.id.btn_login));
		Intent next = nextScreen();
		assertEquals(SetPasswordActivity03.class.getName(), next.getComponent().getClassName());
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", next.getStringExtra("isSetIconPsw"));
		// accounts.last returns the last body posted to /user/userLogin, so the password sent must
		// equal the one typed.
		assertEquals(PASSWORD, accounts.last("/user/userLogin").get("password"));
		assertEquals(USER, new BizUtils(app).getCurrentUserName());
		assertNotNull(new UserDao(app).getByUserName(USER));
	}

	@Test
	public void aRefusedOrIncompleteLoginStaysOnTheLoginScreen() {
		LoginActivity login = open(launch());
		EditText user = login.findViewById(R.id.et_username), password = login.findViewById(R.id.et_psw);
		click(login.findViewById(R.id.btn_login));
		assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());
		// A null record shows that the empty form was rejected before any request left the app.
		assertNull(accounts.last("/user/userLogin"));
		user.setText(USER);
		password.setText("654321");
		click(login.findViewById(R.id.btn_login));
		waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(app).getNextStartedActivity());
		// No next activity and an empty current user name show that a refused login leaves no
		// saved state.
		assertEquals("", new BizUtils(app).getCurrentUserName());
	}
}
