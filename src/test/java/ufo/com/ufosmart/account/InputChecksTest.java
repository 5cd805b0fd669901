/*
 * Feeds each account screen bad input and checks that it refuses with a toast while the fake
 * account server and gateway receive nothing. Fields are filled through type, buttons are pressed
 * with the shared click helper, and ShadowToast gives the latest toast. The QR case borrows the
 * camera and frame helpers from SettingsJobTest to show the scanner a picture.
 */
package ufo.com.ufosmart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.scan.MipcaActivityCapture;
import ufo.com.ufosmart.galdefen.smart_home_control.ConfirmPswActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.usercenter.Pop_userCenter;
import ufo.com.ufosmart.galdefen.ui.start.Register_StartActivity;
import ufo.com.ufosmart.galdefen.ui.start.ResetPasswordActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/** The input checks of the account screens: each refuses with a toast and sends nothing. */
public class InputChecksTest extends AppTestSupport {

	/**
	 * Looks the field up in the given screen's own view tree, so the id must belong to that
	 * screen's layout or the cast fails on null.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void badInputIsRefusedBeforeAnythingIsSent() {
		// an empty field: no phone number for the reset code
		ResetPasswordActivity reset = open(new Intent(app, ResetPasswordActivity.class));
		// The phone field is left untouched, so the check fires before any code is requested.
		click(reset.findViewById(R.id.button_getMessage));
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

		// passwords that differ, at registration
		Register_StartActivity reg = open(new Intent(app, Register_StartActivity.class));
		type(reg, R.id.et_phoneNumber_register, "13712345678");
		type(reg, R.id.et_vertifiycode, "1234");
		type(reg, R.id.et_psw_register, "pass1234");
		// The confirmation differs only in its last four characters, so the refusal comes from the
		// equality check and not from an empty field.
		type(reg, R.id.et_confirm_psw, "pass4321");
		click(reg.findViewById(R.id.btn_next));
		assertEquals("密码不能重复或不能为空", ShadowToast.getTextOfLatestToast());
		// No request of any path reached the fake account server, so the check runs before
		// anything is sent.
		assertEquals(0, accounts.requests.size());

		// a bad phone number in the user centre
		app.getSharedPreferences("LoginPsw", Context.MODE_PRIVATE).edit().putString("userName", USER).commit();
		Pop_userCenter pop = open(new Intent(app, Pop_userCenter.class).putExtra("USERCENTER", 114));
		// Ten digits, one short of the eleven-digit number used at registration, so the pop-up has
		// to reject the number on its format and not because it is empty.
		type(pop, R.id.et_roomname_pop_step2, "1391111222");
		click(pop.findViewById(R.id.btn_ok_step2));
		assertEquals("电话号码不能为空或格式不对", ShadowToast.getTextOfLatestToast());
		// The pop-up stays open so the user can correct the number.
		assertFalse(pop.isFinishing());
		// No command 47 reached the gateway.
		assertNull(gateway.last(47));
	}

	@Test
	public void theNewLoginPasswordMustBeTypedTwiceAlike() {
		ConfirmPswActivity confirm = open(new Intent(app, ConfirmPswActivity.class));
		type(confirm, R.id.old_psw, PASSWORD);
		// The two new passwords differ in their last character only.
		type(confirm, R.id.et_roomname_pop_step2, "abc7890");
		type(confirm, R.id.et_roomname_pop_step21, "abc7891");
		click(confirm.findViewById(R.id.btn_ok_step2));
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertEquals(0, accounts.requests.size());
	}

	@Test
	public void aCodeThatNamesNoGatewayIsRefused() throws Exception {
		// The extra "3" is the one the smart settings menu passes when it opens the scanner.
		MipcaActivityCapture scan = open(new Intent(app, MipcaActivityCapture.class).putExtra("type_activity", "3"));
		Camera camera = SettingsJobTest.camera(scan);
		// A plain URL carries neither boxCpuId nor boxInsideIp, the fields a gateway code holds in
		// SettingsJobTest.
		shadowOf(camera).invokePreviewCallback(SettingsJobTest.frame(camera, "http://example.com/"));
		assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
		// Unlike a blank frame, a decoded but useless code closes the scanner, and the stored box
		// CPU id stays the empty string.
		assertTrue(scan.isFinishing());
		assertEquals("", new BizUtils(app).getCurrentBoxCpuId());
	}
}
