/*
 * Covers the camera screens that open from the list. The list logs in with the account that
 * CameraCloud stored and shows each camera's name and online state. The live view drives play,
 * sound, snapshots, swipes, push-to-talk and flip. The history entry plays back from a time set on
 * the ruler, and the row menu leads to renaming and deleting. The player state that ClientModel
 * keeps privately is read through CameraCloud.player, to see what each control sent.
 */
package ufo.com.ufosmart.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ufo.com.ufosmart.cameras.CameraCloud.player;
import static ufo.com.ufosmart.cameras.CameraCloud.touch;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.RecordRenderer;
import com.tallanor.client.sdk.AYClientSDKModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.smart_home_control.usercenter.Pop_userCenter;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CameraSettingActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammeraListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.CammraActivity;
import ufo.com.ufosmart.galdefen.utils.SharePrefenceUtils;

/** The camera list logs in with the stored camera account; the live view's controls reach the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

	/**
	 * The entry extra tells the list which flow opened it; the tests use entry_nine or
	 * entry_setting.
	 */
	static CammeraListActivity openList(int entry) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CammeraListActivity.class).putExtra(CammeraListActivity.key, entry);
		return Robolectric.buildActivity(CammeraListActivity.class, i).setup().get();
	}

	/**
	 * Builds the row view straight from the adapter, without laying out the ListView.
	 */
	static View row(CammeraListActivity list, int pos) {
		ListView lv = (ListView) list.findViewById(R.id.listview);
		return lv.getAdapter().getView(pos, null, lv);
	}

	@Test
	public void listThenLiveViewControls() throws Exception {
		String user = CameraCloud.account();
		String sn = CameraCloud.camera(user, "门口", true);
		CammeraListActivity list = openList(CammeraListActivity.entry_nine);
		View r = row(list, 0);
		assertEquals("门口", ((TextView) r.findViewById(R.id.txt_devicename)).getText().toString());
		assertEquals("在线", ((TextView) r.findViewById(R.id.txt_devicesonline)).getText().toString());

		ListView lv = (ListView) list.findViewById(R.id.listview);
		shadowOf(lv).performItemClick(0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(sn, next.getStringExtra("deviceSn"));
		CammraActivity cam = Robolectric.buildActivity(CammraActivity.class, next).setup().get();
		// Opening the live view makes this serial the SDK's current device.
		assertEquals(sn, ClientModel.getClientModel().mCurDevice.getDeviceSN());
		// quality: the first rate is chosen, the picker lists the camera's rates
		assertEquals(0, player("rate"));
		// The first rate is chosen, and the picker lists two rates.
		assertEquals(2, ((Spinner) cam.findViewById(R.id.tbtn_control_resolution)).getAdapter().getCount());

		// Storage must be mounted, or the thumbnail and the snapshot below have nowhere to go.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		cam.findViewById(R.id.tbtn_control_play).performClick();
		assertEquals(true, player("playing"));
		// the camera reports the stream and its memory card: live mode hides the ruler, the list row gets a thumbnail
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, cam.findViewById(R.id.ruler_view).getVisibility());
		String thumb = SharePrefenceUtils.getCammPicPath(cam, sn);
		assertEquals("file://" + cam.getListShotPicPath(sn), thumb);
		assertTrue(new File(thumb.substring("file://".length())).isFile());
		cam.findViewById(R.id.tbtn_control_voice).performClick();
		// The voice button turns the audio off.
		assertEquals(false, player("audio"));

		cam.findViewById(R.id.btn_catpic).performClick();
		File pics = new File(Environment.getExternalStorageDirectory(), "ufosmart/pic");
		// Expects exactly one file, so the pic folder must be empty when the test starts.
		assertEquals(1, pics.list().length);

		View surface = cam.findViewById(R.id.surfaceView);
		// A horizontal swipe from x 20 to x 300 within 40 ms moves the camera right, and no action
		// stays set afterwards.
		touch(surface, MotionEvent.ACTION_DOWN, 20, 200, 0);
		touch(surface, MotionEvent.ACTION_MOVE, 150, 200, 20);
		touch(surface, MotionEvent.ACTION_UP, 300, 200, 40);
		assertEquals("right", player("lastMove"));
		assertNull(player("action"));

		View mic = cam.findViewById(R.id.iv_voice);
		touch(mic, MotionEvent.ACTION_DOWN, 5, 5, 0);
		// The press lasts 100 ms in real time as well as in event time.
		Thread.sleep(100);
		touch(mic, MotionEvent.ACTION_UP, 5, 5, 100);
		// Polls the looper until the spoken count is above zero, for at most 3 s.
		CameraCloud.await(() -> (long) player("spoken") > 0);
		assertEquals("发送语音成功", ShadowToast.getTextOfLatestToast());

		cam.findViewById(R.id.tv_rotate).performClick();
		assertEquals("翻转成功", ShadowToast.getTextOfLatestToast());
	}

	/** The row's "more" menu, as DeviceAdapter opens it. */
	static View menu(CammeraListActivity list) {
		// The more button of row 0 opens the popup; its content view is returned so its entries
		// can be clicked.
		row(list, 0).findViewById(R.id.rl_more).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void playbackByTimeFromTheRuler() throws Exception {
		String sn = CameraCloud.camera(CameraCloud.account(), "后院", true);
		CammeraListActivity list = openList(CammeraListActivity.entry_nine);
		menu(list).findViewById(R.id.ll_history).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		// The history entry starts the camera screen with KEY_HISTORY set, which shows the ruler.
		assertTrue(next.getBooleanExtra(CammraActivity.KEY_HISTORY, false));
		CammraActivity cam = Robolectric.buildActivity(CammraActivity.class, next).setup().get();
		View ruler = cam.findViewById(R.id.ruler_view);
		assertEquals(View.VISIBLE, ruler.getVisibility());
		// dragging the scale far right goes back to 00:00; the camera plays today's recording from 00:00:59
		touch(ruler, MotionEvent.ACTION_DOWN, 10, 5, 0);
		// Drags 4990 px to the right, far past the start of the scale.
		touch(ruler, MotionEvent.ACTION_MOVE, 5000, 5, 50);
		touch(ruler, MotionEvent.ACTION_UP, 5000, 5, 60);
		// The expected seek is 00:00:59 of today in local time, in epoch seconds cast to int.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 59);
		assertEquals((int) (day.getTimeInMillis() / 1000), player("seekTime"));
		ShadowLooper.idleMainLooper();
		// A card was reported, so the ruler stays visible during playback.
		assertEquals("TF存在", ShadowToast.getTextOfLatestToast()); // the camera has a card: the ruler stays
		assertEquals(View.VISIBLE, ruler.getVisibility());
		assertEquals(true, player("playing"));
		assertEquals(sn, ClientModel.getClientModel().mCurDevice.getDeviceSN());
	}

	@Test
	public void settingsRenameThenRemove() {
		// An offline camera shows the offline label in the settings list.
		String sn = CameraCloud.camera(CameraCloud.account(), "车库", false);
		CammeraListActivity list = openList(CammeraListActivity.entry_setting);
		assertEquals("离线", ((TextView) row(list, 0).findViewById(R.id.txt_devicesonline)).getText().toString());
		menu(list).findViewById(R.id.setting).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		// The camera's current name goes to the settings screen as an extra.
		assertEquals("车库", next.getStringExtra(CameraSettingActivity.CAMERA_NAME));
		CameraSettingActivity set = Robolectric.buildActivity(CameraSettingActivity.class, next).setup().get();
		set.findViewById(R.id.rl_name).performClick();
		Intent ask = shadowOf(set).getNextStartedActivity();
		Pop_userCenter pop = Robolectric.buildActivity(Pop_userCenter.class, ask).setup().get();
		((EditText) pop.findViewById(R.id.et_roomname_pop_step2)).setText("大门");
		pop.findViewById(R.id.btn_ok_step2).performClick();
		assertTrue(pop.isFinishing());
		// The rename result is handed back by hand, so the screen shows the new name and the SDK
		// device has it.
		shadowOf(set).receiveResult(ask, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
		assertEquals("大门", ((TextView) set.findViewById(R.id.camera_name)).getText().toString());
		assertEquals("大门", AYClientSDKModel.getInstance().GetDevice(sn).getDeviceName());

		// Deleting from the row menu removes the device from the SDK and empties the list.
		menu(list).findViewById(R.id.ll_deletedev).performClick();
		assertEquals("成功删除设备", ShadowToast.getTextOfLatestToast());
		assertNull(AYClientSDKModel.getInstance().GetDevice(sn));
		assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void noLoginOrOfflineCameraOpensNothing() {
		// no camera account in prefs: the account in the code is not in the cloud
		CammeraListActivity list = openList(CammeraListActivity.entry_nine);
		assertEquals("摄像头登录失败", ShadowToast.getTextOfLatestToast());
		// After the login fails, no adapter is set on the list.
		assertNull(((ListView) list.findViewById(R.id.listview)).getAdapter());

		CameraCloud.camera(CameraCloud.account(), "阳台", false);
		list = openList(CammeraListActivity.entry_nine);
		shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(0);
		// Tapping an offline camera shows a toast and starts no activity.
		assertEquals("摄像头不在线", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void talkCancelledBySlidingUpAndShotNeedsStorage() throws Exception {
		CameraCloud.camera(CameraCloud.account(), "书房", true);
		CammeraListActivity list = openList(CammeraListActivity.entry_nine);
		shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(0);
		CammraActivity cam = Robolectric.buildActivity(CammraActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		long spoken = (long) player("spoken");
		View mic = cam.findViewById(R.id.iv_voice);
		touch(mic, MotionEvent.ACTION_DOWN, 5, 5, 0);
		Thread.sleep(100);
		// Releasing 150 px above the button cancels the talk, so nothing is sent.
		touch(mic, MotionEvent.ACTION_UP, 5, -150, 100);
		RecordRenderer rec = ReflectionHelpers.getField(cam, "mRecordrender");
		// Waits until the recorder has really stopped, then checks that the spoken count did not
		// change.
		CameraCloud.await(rec::isRealExit);
		ShadowLooper.idleMainLooper();
		assertEquals(spoken, (long) player("spoken"));

		cam.findViewById(R.id.tbtn_control_play).performClick();
		// Once the storage is removed, a snapshot only shows the no-card toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		cam.findViewById(R.id.btn_catpic).performClick();
		assertEquals("未找到存储卡", ShadowToast.getTextOfLatestToast());
	}
}
