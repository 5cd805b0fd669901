/*
 * Walks each way of adding an appliance through the real screens, with the test gateway on the
 * other end. It checks three places the result lands: the messages the gateway received, the
 * gateway's stored userMachineList, and the phone's ApplianceModelDao and ApplianceButtonDao
 * tables. The helpers open the entry screens, pick rooms, and wait for gateway messages or for the
 * background save. Saving finishes the screen before its writes run on the test executor, so
 * saved() is needed before stored data is read. Later tests edit, move and delete the one
 * appliance the fixture starts with, and the last test injects changes as a second phone over a
 * raw socket.
 */
package ufo.com.ufosmart.appliances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceButton;
import ufo.com.ufosmart.galdefen.database.Model.ApplianceModel;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceButtonDao;
import ufo.com.ufosmart.galdefen.database.dao.ApplianceModelDao;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.ApplianceBrandActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.ChooseAddStyle;

/** Adding an appliance (type, brand, then code search, model match, learning or custom keys), editing and deleting it. */
public class AddApplianceTest extends AppTestSupport {

	/**
	 * Casts without a check, so the view must be a TextView or a subclass of it, such as a Button.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The appliance list, opened with the "+" of the appliance screen of the home grid. */
	private AddAppliance list() {
		// The appliance tile of the home grid opens the control screen, and the right button of
		// that screen's title opens the list.
		click(mainScreen().findViewById(R.id.ll_appliance_nine));
		click(open(nextScreen()).findViewById(R.id.rl_title_right));
		return open(nextScreen());
	}

	/** The way to add a 海信 TV, as the brand screen opens it. */
	private ChooseAddStyle styles() {
		mainScreen();
		// The extras are the ones the brand screen passes: brand name, type 1, the type's display
		// name and brandId 12, the same brand the code-search test picks from the list.
		Intent in = new Intent(app, ChooseAddStyle.class).putExtra("appliace_Brand", "海信").putExtra("appliance_Type", 1)
				.putExtra("app_Name_Type", "电视").putExtra("appliance_brandId", 12);
		return open(in);
	}

	/** Picks a room on the room screen the save screen opens. */
	private void room(Activity save, int id, int room) {
		// The room button starts a room screen; tapping row `room` there sets the choice on the
		// save screen (row 0 gives 客厅, row 1 gives 卧室).
		click(save.findViewById(id));
		tap(open(nextScreen()).findViewById(R.id.roomselect_list), room);
	}

	/** The messages of one type the gateway received, once there are `count` of them. */
	private List<JSONObject> sent(int type, int count) {
		// Waits for at least `count` messages, not exactly that many, so extra messages do not
		// stall the wait.
		waitFor(count + " messages of type " + type, () -> gateway.received(type).size() >= count);
		return gateway.received(type);
	}

	/** Saving finishes the screen and leaves the writes to a background task. */
	private void saved(Activity save) {
		// The writes are queued only after the screen finishes, so runAll must follow this wait;
		// idle then delivers what those writes posted to the main thread.
		waitFor("the save screen to close", save::isFinishing);
		executor.runAll();
		idle();
	}

	private List<String> buttons(String appliance) {
		List<String> l = new ArrayList<>();
		// Each entry is name=code, so one string checks a key and its code together, e.g.
		// 电源=03EE0010.
		for (ApplianceButton b : new ApplianceButtonDao(app).queryByAppName(appliance)) {
			l.add(b.getButtonName() + "=" + b.getControlData());
		}
		return l;
	}

	@Test
	public void addATvByCodeSearch() {
		AddAppliance screen = list();
		click(screen.findViewById(R.id.btn_addAppliance));
		// The add button shows a popup of senders rather than a new screen; its row 0 is the
		// current host.
		PopupWindow senders = shadowOf(app).getLatestPopupWindow();
		ListView where = senders.getContentView().findViewById(R.id.select_room_lv);
		assertEquals("当前主机", text(row(where, 0)));
		tap(where, 0);
		Activity types = open(nextScreen());
		click(types.findViewById(R.id.ivBtn_tv_appliance));
		ApplianceBrandActivity brands = open(nextScreen());
		// Opening the brand screen asks the gateway, in a type 49 message, for the brands of
		// machine type 1.
		assertEquals(1, received(49).getIntValue("machineTypeId"));
		ListView brandList = brands.findViewById(R.id.listView);
		// The fixture holds seven brands for type 1; this test taps the second of them, which is
		// brandId 12.
		waitFor("the brands", () -> brandList.getAdapter().getCount() == 7);
		tap(brandList, 1);
		ChooseAddStyle styles = open(nextScreen());
		tap(styles.findViewById(R.id.add_style_listView), 0);
		Activity search = open(nextScreen());

		// the first key to try (电源) is tested in each of the brand's models, one after another
		JSONObject first = sent(55, 1).get(0);
		// The type 53 request names buttonId 2283, the 电源 key, and brand 12.
		assertEquals(2283, received(53).getIntValue("buttonId"));
		assertEquals(12, received(53).getIntValue("brandId"));
		assertEquals("03E90010", first.getString("controlData"));
		assertEquals(101, first.getIntValue("brandModelId"));
		TextView count = search.findViewById(R.id.codeSearch_num);
		// The counter reads position/total: 1/2 is the first of the brand's two models that hold
		// this key.
		waitFor("the models to try", () -> "1/2".equals(text(count)));
		// Steps to the next model, which sends that model's code for the same key and moves the
		// counter to 2/2.
		click(search.findViewById(R.id.lin_right));
		assertEquals("03EE0010", sent(55, 2).get(1).getString("controlData"));
		assertEquals("2/2", text(count));

		click(search.findViewById(R.id.ivBtn_next));
		Activity save = open(nextScreen());
		((EditText) save.findViewById(R.id.et_appliace_name)).setText("卧室电视");
		room(save, R.id.btn_selectRoom, 1);
		assertEquals("卧室", text(save.findViewById(R.id.btn_selectRoom)));
		click(save.findViewById(R.id.btn_save));
		// Saving asks for the keys (type 54) of the model reached last, 102, not the first one
		// tried.
		assertEquals(102, received(54).getIntValue("brandModelId"));
		saved(save);

		// The add message (58) carries model 102's name TV-150 and addType 1; model match sends 2
		// and learning sends 3 in the tests below.
		JSONObject added = received(58);
		assertEquals("卧室电视", added.getString("machineName"));
		assertEquals(1, added.getIntValue("machineTypeId"));
		assertEquals("TV-150", added.getString("modelName"));
		assertEquals("海信", added.getString("brandName"));
		assertEquals("卧室", added.getString("roomName"));
		assertEquals(1, added.getIntValue("addType"));
		// One type 60 message per key of the model: three for TV-150, matching the three buttons
		// stored on both sides.
		assertEquals(3, sent(60, 3).size());
		JSONArray kept = gateway.find("userMachineList", "machineName", "卧室电视").getJSONArray("buttonList");
		assertEquals(3, kept.size());
		assertTrue(buttons("卧室电视").containsAll(java.util.Arrays.asList("电源=03EE0010", "音量+=03EE0020", "音量-=03EE0030")));
		// Once the save completes, the earlier screens of the flow are finished too.
		assertTrue(brands.isFinishing() && styles.isFinishing() && search.isFinishing());
		ListView added2 = screen.findViewById(R.id.applianceList);
		waitFor("the new row", () -> added2.getAdapter().getCount() == 2);
		// A row shows the room followed by the appliance name, so 卧室 plus 卧室电视 reads 卧室卧室电视.
		assertEquals("卧室卧室电视", text(row(added2, 1).findViewById(R.id.scene_name)));
	}

	/** Another key to try brings a new list of models, counted again from its first. */
	@Test
	public void anotherKeyToTryStartsAtItsFirstModel() {
		// Row 0 of the add styles is code search.
		tap(styles().findViewById(R.id.add_style_listView), 0);
		Activity search = open(nextScreen());
		TextView count = search.findViewById(R.id.codeSearch_num);
		waitFor("the models to try", () -> "1/2".equals(text(count)));
		click(search.findViewById(R.id.lin_right));
		click(search.findViewById(R.id.codeSearch_testBtn));
		// The test button opens a popup of keys; row 3 is a key only TV-100 holds, so the counter
		// restarts at 1/1 instead of staying on the second model.
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_room_lv), 3); // 静音: TV-100 only
		waitFor("the one model with that key", () -> "1/1".equals(text(count)));
		click(search.findViewById(R.id.ivBtn_next));
		// Next passes the current model, 101, although 102 was showing before the key changed.
		assertEquals(101, nextScreen().getIntExtra("brandModelId", -1));
	}

	/** The brands come sorted by the first letter of their pinyin (a name not starting with a letter goes under # at the
	 * end), in the gateway's order within a letter, with the letter shown on each group's first row. */
	@Test
	public void theBrandListIsSortedByPinyin() {
		mainScreen();
		// Opened directly with type 1, skipping the type screen.
		ApplianceBrandActivity brands = open(new Intent(app, ApplianceBrandActivity.class).putExtra("appliance_Type", 1));
		ListView lv = brands.findViewById(R.id.listView);
		waitFor("the brands", () -> lv.getAdapter().getCount() == 7);
		String[] names = {"创维", "海信", "海尔", "康佳", "TCL", "夏普", "3M"};
		// A null letter marks a row whose letter is hidden because it follows a row of the same
		// letter, as 海尔 after 海信.
		String[] letters = {"C", "H", null, "K", "T", "X", "#"};
		for (int i = 0; i < names.length; i++) {
			View r = row(lv, i);
			assertEquals(names[i], text(r.findViewById(R.id.title)));
			TextView letter = r.findViewById(R.id.catalog);
			// A hidden letter is GONE, not INVISIBLE, so the row takes no space for it.
			assertEquals(letters[i] == null ? View.GONE : View.VISIBLE, letter.getVisibility());
			if (letters[i] != null) {
				assertEquals(letters[i], text(letter));
			}
		}
		((EditText) brands.findViewById(R.id.filter_edit)).setText("hai");
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("海尔", text(row(lv, 1).findViewById(R.id.title)));
	}

	@Test
	public void addATvByModelMatch() {
		ChooseAddStyle styles = styles();
		// Row 1 of the add styles is model match.
		tap(styles.findViewById(R.id.add_style_listView), 1);
		Activity match = open(nextScreen());
		((EditText) match.findViewById(R.id.et_model)).setText("tv-1");
		click(match.findViewById(R.id.btn_search));
		// The type 52 query carries the model text as typed, in lower case, together with the
		// brand.
		JSONObject asked = received(52);
		assertEquals("tv-1", asked.getString("modelName"));
		assertEquals(12, asked.getIntValue("brandId"));
		ListView models = match.findViewById(R.id.model);
		waitFor("the matching models", () -> models.getAdapter().getCount() == 2);
		// Each row's first child shows the brand and the model joined by a space.
		assertEquals("海信 TV-150", text(((ViewGroup) row(models, 1)).getChildAt(0)));
		gateway.push(JSONObject.parseObject("{type:52}")); // a reply with no models empties the list
		// Waits on the ListView's own count, which follows the adapter once the empty reply is
		// handled.
		waitFor("the list emptied", () -> models.getCount() == 0);
		click(match.findViewById(R.id.btn_search));
		waitFor("the matching models again", () -> models.getCount() == 2);
		tap(models, 1);
		TextView ok = match.findViewById(R.id.btn_search);
		assertEquals("确定", text(ok));
		// Once a model is chosen, the search button reads 确定 and confirms the choice, finishing
		// the match screen.
		click(ok);
		assertTrue(match.isFinishing());

		Activity save = open(nextScreen());
		((EditText) save.findViewById(R.id.et_appliace_name)).setText("书房电视");
		click(save.findViewById(R.id.btn_selectRoom));
		// This save screen picks the room from a popup list instead of a room screen; row 1 of
		// that list is 卧室.
		ListView rooms = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView_select);
		click(row(rooms, 1));
		assertEquals("卧室", text(save.findViewById(R.id.btn_selectRoom)));
		click(save.findViewById(R.id.btn_save));
		assertEquals(102, received(54).getIntValue("brandModelId"));
		saved(save);
		JSONObject added = received(58);
		assertEquals("书房电视", added.getString("machineName"));
		assertEquals("TV-150", added.getString("modelName"));
		// addType 2 marks an appliance added by model match.
		assertEquals(2, added.getIntValue("addType"));
		assertEquals(3, sent(60, 3).size());
		ApplianceModel stored = new ApplianceModelDao(app).queryByAppName("书房电视");
		assertEquals("卧室", stored.getRoomName());
		// getIsStatyFlag is false for an appliance built from a model and true for the learned
		// ones in the tests below.
		assertFalse(stored.getIsStatyFlag());
		assertTrue(buttons("书房电视").contains("音量-=03EE0030"));
		assertTrue(styles.isFinishing());
	}

	@Test
	public void addATvByLearningItsKeys() {
		ChooseAddStyle styles = styles();
		// Row 2 of the add styles is learning.
		tap(styles.findViewById(R.id.add_style_listView), 2);
		Activity study = open(nextScreen());
		ListView keys = study.findViewById(R.id.study_listView);
		// A TV has 14 keys to learn, and all 14 are later sent as type 60 messages, whether
		// learned or not.
		waitFor("the keys to learn", () -> keys.getAdapter().getCount() == 14);
		assertEquals("电源", text(row(keys, 0).findViewById(R.id.tv_button_name)));
		click(row(keys, 0).findViewById(R.id.btn_study));
		// The learn request is a type 56 message; the test only checks that its studyKey is
		// positive.
		long key = received(56).getLongValue("studyKey");
		// Toasts.TEXTS collects every toast shown, so this wait passes once the learned-code reply
		// has been handled.
		waitFor("the learned code", () -> Toasts.TEXTS.contains("学习成功"));
		assertEquals(View.VISIBLE, row(keys, 0).findViewById(R.id.iv_isAlreadystudy).getVisibility());
		assertTrue(key > 0);
		// the learned key can be tried at once; a key not learned yet cannot
		click(row(keys, 0).findViewById(R.id.lin_checkiswork));
		JSONObject tried = sent(55, 1).get(0);
		// A learned key goes out with machineTypeId 48 and isStudyType "true" instead of the TV's
		// type 1; its code is checked again when the keys are saved.
		assertEquals(48, tried.getIntValue("machineTypeId"));
		assertEquals("true", tried.getString("isStudyType"));
		String code = tried.getString("controlData");
		assertNotNull(code);
		click(row(keys, 1).findViewById(R.id.lin_checkiswork));
		assertTrue(Toasts.TEXTS.contains("按钮未学习"));
		// There is still only one control message, so the key that was not learned sent nothing.
		assertEquals(1, gateway.received(55).size());

		click(study.findViewById(R.id.btn_next));
		Activity save = open(nextScreen());
		assertEquals("电视", text(save.findViewById(R.id.tv_appliance_type)));
		((EditText) save.findViewById(R.id.et_appliace_name)).setText("卧室电视");
		((EditText) save.findViewById(R.id.et_appliacee_style)).setText("老式");
		click(save.findViewById(R.id.btn_save));
		assertTrue(Toasts.TEXTS.contains("输入不能为空")); // no room yet
		room(save, R.id.btn_selectRoom, 1);
		click(save.findViewById(R.id.btn_save));
		saved(save);
		JSONObject added = received(58);
		assertEquals("老式", added.getString("modelName"));
		assertEquals(3, added.getIntValue("addType"));
		// The key messages arrive in list order; only the first is learned, and it carries the
		// code tried above.
		List<JSONObject> keysSent = sent(60, 14);
		assertEquals("电源", keysSent.get(0).getString("buttonName"));
		assertEquals("true", keysSent.get(0).getString("studyFlag"));
		assertEquals(code, keysSent.get(0).getString("code"));
		assertEquals("false", keysSent.get(1).getString("studyFlag"));
		assertTrue(new ApplianceModelDao(app).queryByAppName("卧室电视").getIsStatyFlag());
		assertTrue(buttons("卧室电视").contains("电源=" + code));
		assertTrue(study.isFinishing() && styles.isFinishing());
	}

	@Test
	public void addAnApplianceOfCustomKeys() {
		mainScreen();
		// The type screen is opened directly; its other-appliance button leads to a screen whose
		// myAppliance entry opens ten blank custom keys.
		Activity types = open(new Intent(app, ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.ChooseApplianceType.class));
		click(types.findViewById(R.id.ivBtn_other_appliance));
		Activity other = open(nextScreen());
		click(other.findViewById(R.id.myAppliance));
		Activity custom = open(nextScreen());
		ListView keys = custom.findViewById(R.id.study_listView);
		assertEquals(10, keys.getAdapter().getCount());
		View first = row(keys, 0);
		((EditText) first.findViewById(R.id.study_zidingyi)).setText("开灯");
		// A custom key is named in its row, then learned through the same type 56 request.
		click(first.findViewById(R.id.btn_study_zidingyi));
		received(56);
		waitFor("the learned code", () -> Toasts.TEXTS.contains("学习成功"));
		// The row's label switches to 已学习 once the code is learned.
		assertEquals("已学习", text(row(keys, 0).findViewById(R.id.tv_nostudy_my)));

		click(custom.findViewById(R.id.btn_next));
		Activity save = open(nextScreen());
		((EditText) save.findViewById(R.id.et_appliace_name)).setText("我的遥控");
		room(save, R.id.btn_selectRoom, 0);
		click(save.findViewById(R.id.btn_save));
		saved(save);
		JSONObject added = received(58);
		// Custom appliances are stored under machine type 11.
		assertEquals(11, added.getIntValue("machineTypeId"));
		assertEquals("客厅", added.getString("roomName"));
		List<JSONObject> keysSent = sent(60, 10);
		assertEquals("开灯", keysSent.get(0).getString("buttonName"));
		assertEquals("true", keysSent.get(0).getString("studyFlag"));
		// A row left unnamed is sent under the default name 自定.
		assertEquals("自定", keysSent.get(1).getString("buttonName"));
		assertTrue(new ApplianceModelDao(app).queryByAppName("我的遥控").getIsStatyFlag());
		assertTrue(other.isFinishing() && custom.isFinishing());
	}

	@Test
	public void editThenDeleteAnAppliance() {
		AddAppliance screen = list();
		ListView lv = screen.findViewById(R.id.applianceList);
		// The row's delete_scene button opens a menu popup with edit and delete; it does not
		// delete at once.
		click(row(lv, 0).findViewById(R.id.delete_scene));
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		click(menu.getContentView().findViewById(R.id.ll_edit));
		Activity edit = open(nextScreen());
		EditText name = edit.findViewById(R.id.et_appliace_name);
		assertEquals("客厅电视", name.getText().toString());
		assertEquals("客厅", text(edit.findViewById(R.id.btn_selectRoom)));
		name.setText("大电视");
		click(edit.findViewById(R.id.btn_save));
		// An edit is a delete (59) under the old name followed by an add (58) under the new one,
		// then the appliance's two keys are sent again as type 60 messages.
		assertEquals("客厅电视", received(59).getString("machineName"));
		assertEquals("大电视", received(58).getString("machineName"));
		assertEquals(2, sent(60, 2).size());
		// 客厅 plus 大电视 gives the row text 客厅大电视.
		waitFor("the renamed row", () -> lv.getAdapter().getCount() == 1 && "客厅大电视".equals(text(row(lv, 0).findViewById(R.id.scene_name))));
		assertNull(gateway.find("userMachineList", "machineName", "客厅电视"));
		waitFor("the gateway to keep both keys", () -> gateway.find("userMachineList", "machineName", "大电视").getJSONArray("buttonList").size() == 2);
		assertEquals(2, buttons("大电视").size());
		assertTrue(buttons("客厅电视").isEmpty());

		click(row(lv, 0).findViewById(R.id.delete_scene));
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete));
		// This is the second type 59 message in total; the first came from the rename.
		assertEquals("大电视", sent(59, 2).get(1).getString("machineName"));
		// The row is gone at once, while the gateway drops its copy later, which is why that is
		// waited for below.
		assertEquals(0, lv.getAdapter().getCount());
		assertNull(new ApplianceModelDao(app).queryByAppName("大电视"));
		assertTrue(buttons("大电视").isEmpty());
		waitFor("the gateway to drop it", () -> gateway.list("userMachineList").isEmpty());
	}

	/** An appliance edited under its own name, only moved to another room, is saved. */
	@Test
	public void editAnApplianceKeepingItsName() {
		ListView lv = list().findViewById(R.id.applianceList);
		click(row(lv, 0).findViewById(R.id.delete_scene));
		click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_edit));
		Activity edit = open(nextScreen());
		// Row 1 of the room screen moves the appliance to 卧室 and keeps its name.
		room(edit, R.id.btn_selectRoom, 1);
		click(edit.findViewById(R.id.btn_save));
		assertEquals("卧室", received(58).getString("roomName"));
		// The row now reads 卧室 plus 客厅电视.
		waitFor("the moved row", () -> lv.getAdapter().getCount() == 1 && "卧室客厅电视".equals(text(row(lv, 0).findViewById(R.id.scene_name))));
	}

	/** Another phone of the user, on a plain TLV socket (frame type 20), sends the gateway these messages. */
	private void fromAnotherPhone(String... messages) throws Exception {
		// The baseline is taken before connecting, so the wait counts only these messages.
		int before = gateway.received.size();
		try (Socket s = new Socket("127.0.0.1", Const.PORT)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			for (String m : messages) {
				byte[] b = m.getBytes(StandardCharsets.UTF_8);
				// Each frame is a 4-byte big-endian type, then a 4-byte big-endian length, then
				// the UTF-8 bytes. The length counts bytes, not characters, which differ for the
				// Chinese names.
				out.writeInt(20);
				out.writeInt(b.length);
				out.write(b);
			}
			out.flush();
			// Waiting inside the try keeps the socket open until the gateway has read every frame.
			waitFor("the gateway to get them", () -> gateway.received.size() >= before + messages.length);
		}
	}

	/** What another phone adds or deletes, the gateway passes on: this phone stores it and its list shows it. */
	@Test
	public void anotherPhonesChangesReachThisPhone() throws Exception {
		AddAppliance screen = list();
		ListView lv = screen.findViewById(R.id.applianceList);
		// An add (58) followed by its single key (60), in the order the phone itself sends them;
		// the gateway passes both on to this phone.
		fromAnotherPhone("{'type':58,'machineName':'书房空调','machineTypeId':5,'roomName':'书房','addType':1,'brandName':'格力','modelName':'KFR-35'}",
				"{'type':60,'machineName':'书房空调','buttonId':3001,'buttonName':'电源开','code':'1F410010','studyFlag':'false'}");
		waitFor("the other phone's appliance", () -> lv.getAdapter().getCount() == 2);
		assertEquals("书房书房空调", text(row(lv, 1).findViewById(R.id.scene_name)));
		// The machineTypeId 5 from the message becomes the stored appliance type.
		assertEquals(5, new ApplianceModelDao(app).queryByAppName("书房空调").getApplianceTypeId());
		waitFor("its key", () -> buttons("书房空调").contains("电源开=1F410010"));

		// A type 59 message carrying only the name is enough to remove the appliance here.
		fromAnotherPhone("{'type':59,'machineName':'书房空调'}");
		waitFor("the appliance to go", () -> lv.getAdapter().getCount() == 1);
		assertNull(new ApplianceModelDao(app).queryByAppName("书房空调"));
	}
}
