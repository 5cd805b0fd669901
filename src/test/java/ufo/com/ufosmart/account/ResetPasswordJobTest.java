/*
 * Resets a password from the login screen with the SMS code the fake account server issued, then
 * shows that a wrong code changes nothing. Both tests watch ShadowToast and the fake server's
 * users map to see the result.
 */
package ufo.com.ufosmart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;
import ufo.com.ufosmart.galdefen.ui.start.ResetPasswordActivity;

/** From the login screen, reset the password with the code the account server sends by SMS. */
public class ResetPasswordJobTest extends AppTestSupport {

	@Test
	public void resetThePasswordWithTheSmsCode() {
		LoginActivity login = open(launch());
		click(login.findViewById(R.id.reset_psw));
		ResetPasswordActivity reset = open(nextScreen());
		((EditText) reset.findViewById(R.id.et_phone)).setText(USER);
		click(reset.findViewById(R.id.button_getMessage));
		// Waited for because the code request answers asynchronously.
		waitFor("the code toast", () -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		// The request names the reset purpose, as opposed to registration.
		assertEquals("resetPassword", accounts.last("/sms/requestSmsCode").get("smsCodeTypeName"));

		((EditText) reset.findViewById(R.id.et_phonemsg)).setText(accounts.smsCode(USER));
		((EditText) reset.findViewById(R.id.et_newpassword)).setText("newpass9");
		// The code typed is read back from the fake server for the user, so it matches what was
		// sent.
		click(reset.findViewById(R.id.btn_submit));
		// The screen closes itself only after the server accepts the reset.
		waitFor("the screen to close", reset::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newpass9", accounts.users.get(USER).get("password"));
	}

	@Test
	public void aWrongCodeIsRefusedAndTheScreenStays() {
		// Opened directly, without requesting a code, so the server has no matching code for
		// "123456".
		ResetPasswordActivity reset = open(new android.content.Intent(app, ResetPasswordActivity.class));
		((EditText) reset.findViewById(R.id.et_phone)).setText(USER);
		((EditText) reset.findViewById(R.id.et_phonemsg)).setText("123456");
		((EditText) reset.findViewById(R.id.et_newpassword)).setText("newpass9");
		click(reset.findViewById(R.id.btn_submit));
		waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The submit button is clickable again, so the user can retry without leaving the screen.
		assertTrue(!reset.isFinishing() && reset.findViewById(R.id.btn_submit).isClickable());
		// The stored password is still the fixture one.
		assertEquals(PASSWORD, accounts.users.get(USER).get("password"));
	}
}
