/*
 * Drives the user centre, opened from the settings hub, and checks that each change reaches the
 * gateway as command 47 and reappears in the list afterwards. row clicks a list row and opens the
 * screen it started for a result without removing that request, and back later removes it and
 * hands the child's result to the user centre. This is the order each edit follows: row, edit,
 * click, back, then detail reads the row as shown.
 */
package ufo.com.ufosmart.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.UserModel;
import ufo.com.ufosmart.galdefen.database.dao.UserDao;
import ufo.com.ufosmart.galdefen.smart_home_control.SettingCenterActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.UserCenterActivity;
import ufo.com.ufosmart.galdefen.utils.Base64Utils;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.way.locus.LocusPassWordView;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/** The user centre, opened from the settings hub; each change goes to the gateway (47) and shows on return. */
public class UserCenterJobTest extends AppTestSupport {

	private UserCenterActivity userCenter() {
		click(mainScreen().findViewById(R.id.setting));
		SettingCenterActivity hub = open(nextScreen());
		click(hub.findViewById(R.id.rl_usercerter));
		return open(nextScreen());
	}

	/** Clicks a row and returns the screen it opens for a result. */
	private <T extends Activity> T row(UserCenterActivity uc, int position) {
		ListView lv = uc.findViewById(R.id.listview_usercenter);
		lv.performItemClick(lv.getChildAt(position), position, position);
		idle();
		return open(shadowOf(uc).peekNextStartedActivityForResult().intent);
	}

	/** Hands the result a finished sub-screen set back to the screen that opened it. */
	private static void back(Activity parent, Activity child) {
		// Takes the request that row only peeked at, so each back must follow exactly one
		// started-for-result screen.
		shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
				shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private static String detail(UserCenterActivity uc, int position) {
		ListView lv = uc.findViewById(R.id.listview_usercenter);
		// Builds the row afresh from the adapter, so it shows the data as it is now, not a stale
		// child.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_old_content)).getText().toString();
	}

	@Test
	public void nicknamePhoneEmailAndIdCardGoToTheGateway() {
		UserCenterActivity uc = userCenter();
		// Position 1 is the nickname, which starts from the fixture's value.
		assertEquals("小王", detail(uc, 1));
		// Each row gives the list position, the field name on the gateway's user record, and the
		// new value.
		String[][] rows = {{"1", "nickName", "阿明"}, {"4", "phone", "13911112222"}, {"5", "email", "ming@example.cn"},
				{"6", "idCard", "11010119900101123X"}};
		for (String[] r : rows) {
			int position = Integer.parseInt(r[0]);
			Activity pop = row(uc, position);
			((EditText) pop.findViewById(R.id.et_roomname_pop_step2)).setText(r[2]);
			click(pop.findViewById(R.id.btn_ok_step2));
			back(uc, pop);
			// The gateway's user record is polled until the field holds the new value.
			waitFor("the gateway to keep the " + r[1], () -> r[2].equals(gateway.find("users", "userName", USER).getString(r[1])));
			assertEquals(USER, gateway.last(47).getString("userName"));
			// Values longer than five characters lose their last five, replaced by four asterisks:
			// "13911112222" is shown as "139111****", while "阿明" is shown whole.
			assertEquals(r[2].length() > 5 ? r[2].substring(0, r[2].length() - 5) + "****" : r[2], detail(uc, position));
		}
		UserModel u = new UserDao(app).getByUserName(USER);
		// The phone's own database keeps the nickname in fName.
		assertEquals("阿明", u.getfName());
		assertEquals("11010119900101123X", u.getIdCard());
	}

	@Test
	public void changeTheLoginPasswordAndTheGesture() {
		UserCenterActivity uc = userCenter();
		Activity confirm = row(uc, 2);
		((EditText) confirm.findViewById(R.id.old_psw)).setText(PASSWORD);
		((EditText) confirm.findViewById(R.id.et_roomname_pop_step2)).setText("abc7890");
		((EditText) confirm.findViewById(R.id.et_roomname_pop_step21)).setText("abc7890");
		click(confirm.findViewById(R.id.btn_ok_step2));
		// The screen closes only after the password change succeeds.
		waitFor("the password change", confirm::isFinishing);
		assertEquals("abc7890", accounts.users.get(USER).get("password"));
		// The new password is also sent to the gateway in command 47 and kept locally.
		assertEquals("abc7890", received(47).getString("password"));
		assertEquals("abc7890", new BizUtils(app).getPsw());
		back(uc, confirm);
		// "abc7890" has seven characters, so the masking rule keeps the first two: "ab****".
		assertEquals("ab****", detail(uc, 2));

		ListView lv = uc.findViewById(R.id.listview_usercenter);
		lv.performItemClick(lv.getChildAt(3), 3, 3);
		// The gesture row starts its screen without asking for a result, so the plain queue is
		// read here.
		Intent in = shadowOf(uc).getNextStartedActivity();
		assertEquals("3", in.getStringExtra("isSetIconPsw"));
		SetPasswordActivity03 set = open(in);
		LocusPassWordView pad = set.findViewById(R.id.mLocusPassWordView);
		draw(pad, "8765");
		draw(pad, "8765");
		assertEquals("8765", new BizUtils(app).getPatterPsw());
		// Opened with "3", the gesture screen closes itself after the confirmation instead of
		// going to the main screen.
		assertTrue(set.isFinishing());
	}

	@Test
	public void pickAndCropANewAvatar() throws Exception {
		UserCenterActivity uc = userCenter();
		ListView lv = uc.findViewById(R.id.listview_usercenter);
		// Position 0 is the avatar; clicking it shows a dialog to choose a source.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.choose_album));
		Intent pick = shadowOf(uc).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 300 by 200 picture written to the cache stands in for what the gallery returns.
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the file's URI as if the user had picked it from the gallery.
		shadowOf(uc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
		// The picked picture is passed to a crop screen, again started for a result and only
		// peeked at.
		Activity crop = open(shadowOf(uc).peekNextStartedActivityForResult().intent);
		// The confirm button is found by its text.
		click(withText(crop.getWindow().getDecorView(), "确定"));
		back(uc, crop);
		assertEquals("用户头像更换成功", ShadowToast.getTextOfLatestToast());
		String logo = new UserDao(app).getByUserName(USER).getLogo();
		assertNotNull(logo);
		assertEquals(logo, received(47).getString("logo"));
		// The avatar kept locally and sent to the gateway decodes to a picture 128 pixels wide,
		// not the 300 of the source.
		assertEquals(128, Base64Utils.stringtoBitmap(logo).getWidth());
	}

	/**
	 * Depth-first search that returns the first TextView, or subclass such as a Button, whose text
	 * matches exactly, or null; views that are not groups end the loop at once.
	 */
	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
