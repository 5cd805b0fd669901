/*
 * Starts activities and popups on their own with Robolectric, without going through the app's own
 * flow. setUp seeds two rooms so the room lists have known contents. start() builds and resumes an
 * activity, then drains the main looper. tap() clicks a list row, and assertResult() checks that
 * the screen finished with the expected result code and extra. rows() reads adapter items as
 * strings.
 */
package ufo.com.ufosmart.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.custon_view.MyCustomViewActivity;
import ufo.com.ufosmart.galdefen.custon_view.NinePointLineView;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control.accountsafty.accountsaftyActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine.RoomListActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.securityalarm.BuFangActivity;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.Step4_selectRoom_PopActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.Activity_modify_cameraname;
import ufo.com.ufosmart.galdefen.ui.nineGrid.cammera.MyPopWindow;
import ufo.com.ufosmart.galdefen.ui.nineGrid.consumption.PowerListActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.Pop_SelectRoom;
import ufo.com.ufosmart.galdefen.ui.nineGrid.sence.SenceDetailActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DropList;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.senceSetting.condition.statusCondition.AddSensing_LivingRoom_Temp_Humi_Fragment;

import widget.WheelView;

/** The screens and popups no code opens, each started directly as the manifest allows. */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

	@Before
	public void setUp() {
		// The database directory is made before the DAO opens its database there.
		new File("/data/data/ufo.com.ufosmart/databases").mkdirs();
		RoomDao rooms = new RoomDao(RuntimeEnvironment.getApplication());
		// The rooms are cleared and re-added in this order, which is the order the pickers list
		// them.
		rooms.clear();
		for (String n : new String[] { "客厅", "卧室" }) {
			RoomModel r = new RoomModel();
			r.setRoomName(n);
			rooms.add(r);
		}
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume; draining the looper then
		// runs anything posted during startup.
		T a = Robolectric.buildActivity(c, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	private static void tap(Activity a, int listId, int pos) {
		// The click goes through the shadow ListView at the given position.
		shadowOf((ListView) a.findViewById(listId)).performItemClick(pos);
	}

	/**
	 * The screen must be finishing, with the expected result code and a string extra holding the
	 * expected value.
	 */
	private static void assertResult(Activity a, int code, String key, String value) {
		assertTrue(a.isFinishing());
		assertEquals(code, shadowOf(a).getResultCode());
		assertEquals(value, shadowOf(a).getResultIntent().getStringExtra(key));
	}

	private static List<String> rows(ListView lv) {
		List<String> l = new ArrayList<String>();
		// The rows are taken from each adapter item's String.valueOf, not from the views.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add(String.valueOf(lv.getAdapter().getItem(i)));
		return l;
	}

	@Test
	public void roomPickersReturnTheTappedRoom() {
		RoomListActivity list = start(RoomListActivity.class);
		assertEquals("[客厅, 卧室]", rows((ListView) list.findViewById(R.id.lv_roomlist)).toString());
		tap(list, R.id.lv_roomlist, 1);
		assertResult(list, Activity.RESULT_OK, "roomName", "卧室");

		Pop_SelectRoom pop = start(Pop_SelectRoom.class);
		// This picker puts "全部" before the stored rooms and returns code 5555.
		assertEquals("[全部, 客厅, 卧室]", rows((ListView) pop.findViewById(R.id.select_room_lv)).toString());
		tap(pop, R.id.select_room_lv, 0);
		assertResult(pop, 5555, "room", "全部");
	}

	@Test
	public void step4RoomPopupAddsRoomsAndReturnsThePick() {
		// The position extra passes through unchanged into the result.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Step4_selectRoom_PopActivity.class).putExtra("position", 3);
		Step4_selectRoom_PopActivity a = start(Step4_selectRoom_PopActivity.class, i);
		ListView lv = a.findViewById(R.id.lv_pop_step4);
		EditText et = a.findViewById(R.id.et_addRoomName);
		Button add = a.findViewById(R.id.Btn_addRoom);
		et.setText("   ");
		add.performClick(); // a blank name is ignored
		assertEquals(2, lv.getAdapter().getCount());
		// The surrounding spaces are trimmed, the field is cleared and the room is stored, giving
		// three rooms.
		et.setText(" 书房 ");
		add.performClick();
		assertEquals("", et.getText().toString());
		assertEquals("[客厅, 卧室, 书房]", rows(lv).toString());
		assertEquals(3, new RoomDao(a).queryAllRooms().size());
		// The looper is drained before row 2, the new room, is tapped.
		ShadowLooper.idleMainLooper();
		tap(a, R.id.lv_pop_step4, 2);
		assertResult(a, 1234, "roomresult", "书房");
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("position", -1));
	}

	@Test
	public void choiceListsReturnTheirCaption() {
		PowerListActivity power = start(PowerListActivity.class);
		assertEquals("[昨天, 本月, 本周]", rows((ListView) power.findViewById(R.id.lv_powerlist)).toString());
		tap(power, R.id.lv_powerlist, 2);
		// Tapping row 2, "本周", returns a longer caption than the row text, with code 1001.
		assertResult(power, 1001, "powerlist", "本周耗电总量:");

		BuFangActivity bufang = start(BuFangActivity.class);
		tap(bufang, R.id.lv_bufang, 1);
		assertResult(bufang, 1001, "alarmstate", "撤防状态");
	}

	@Test
	public void detailAndBareScreensOpen() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SenceDetailActivity.class).putExtra("sencename", "回家");
		SenceDetailActivity d = start(SenceDetailActivity.class, i);
		assertEquals("回家", ((TextView) d.findViewById(R.id.tv_detail)).getText().toString());

		Activity_modify_cameraname cam = start(Activity_modify_cameraname.class);
		assertFalse(cam.isFinishing());
	}

	@Test
	public void temperatureHumidityPickerFillsItsWheelsAndLeavesWithoutAChoice() {
		AddSensing_LivingRoom_Temp_Humi_Fragment a = start(AddSensing_LivingRoom_Temp_Humi_Fragment.class);
		assertEquals("温度", middleRow(a, R.id.data01));
		assertEquals("0", middleRow(a, R.id.data03));
		assertEquals("湿度", middleRow(a, R.id.data011));
		assertEquals("20", middleRow(a, R.id.data031));
		a.findViewById(R.id.temp_humi_addbutton).performClick();
		assertTrue(a.isFinishing());
		assertNull(shadowOf(a).getResultIntent());

		// the temperature ticked: its wheels' values come back
		AddSensing_LivingRoom_Temp_Humi_Fragment b = start(AddSensing_LivingRoom_Temp_Humi_Fragment.class);
		// Ticking temperature makes the wheels count. data02 at item 2 gives "小于", and data03,
		// whose row 0 reads "0", gives "26" at item 26; type comes back as 2.
		b.findViewById(R.id.select_temp).performClick();
		((WheelView) b.findViewById(R.id.data02)).setCurrentItem(2);
		((WheelView) b.findViewById(R.id.data03)).setCurrentItem(26);
		b.findViewById(R.id.temp_humi_addbutton).performClick();
		Intent r = shadowOf(b).getResultIntent();
		assertEquals(2, r.getIntExtra("type", 0));
		assertEquals("小于", r.getStringExtra("tempType"));
		assertEquals("26", r.getStringExtra("tempValue"));
	}

	@Test
	public void aDropListShowsItsBoxAndTakesTheListStyleBeforeItsValues() {
		// A DropList built on a live activity gets a box wider than zero. Setting the drop-down
		// list style fills in its prompt text.
		DropList drop = new DropList(start(Activity_modify_cameraname.class));
		assertTrue(drop.mEditText.getLayoutParams().width > 0);
		drop.setDropStyle(DropList.DROP_STYLE_DROP_DOWN_LIST);
		assertEquals("选择你需要的内容", drop.mEditText.getText().toString());
	}

	private static String middleRow(Activity a, int wheelId) {
		LinearLayout wheel = a.findViewById(wheelId);
		// Reads the child at index 2 of the wheel's layout.
		return ((TextView) wheel.getChildAt(2)).getText().toString();
	}

	@Test
	public void accountSafetyListsItsRowsAndOpensTheLoginPattern() {
		accountsaftyActivity a = start(accountsaftyActivity.class);
		ListView lv = a.findViewById(R.id.lv_user_center);
		// The screen lists 8 rows. Row 5 starts MyCustomViewActivity, whose content is a
		// NinePointLineView, and the back button finishes the screen.
		assertEquals(8, lv.getAdapter().getCount());
		assertEquals(a.getString(R.string.account_safty_title), ((TextView) a.findViewById(R.id.tv_title_text)).getText().toString());
		tap(a, R.id.lv_user_center, 5);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCustomViewActivity.class.getName(), next.getComponent().getClassName());
		MyCustomViewActivity pattern = start(MyCustomViewActivity.class, next);
		View content = ((android.view.ViewGroup) pattern.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof NinePointLineView);
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void dropDownReportsTheTappedIndex() {
		Activity host = start(PowerListActivity.class);
		MyPopWindow pop = new MyPopWindow(host, new String[] { "高清", "标清" });
		// A one-element array lets the anonymous listener record the picked index.
		final int[] picked = { -1 };
		pop.setListener(new MyPopWindow.UserSelectListener() {
			@Override
			public void selectItem(int position) {
				picked[0] = position;
			}
		});
		pop.ShowBottom(host.findViewById(R.id.lv_powerlist));
		ShadowLooper.idleMainLooper();
		assertTrue(pop.isShowing());
		ListView lv = pop.getContentView().findViewById(R.id.select_room_lv);
		// Tapping row 1 reports index 1 to the listener, and the popup stays open.
		shadowOf(lv).performItemClick(1);
		assertEquals(1, picked[0]);
		assertTrue("stays open after a pick", pop.isShowing());
	}
}
