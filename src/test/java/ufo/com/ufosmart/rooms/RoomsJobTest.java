/*
 * Exercises the room screens against the fake gateway. It covers the dashboard showing one room's
 * lights, curtain, appliances and sensors, the room list where rooms are added and deleted, the
 * device manager that moves and renames a device, and the room picker that posts its choice on the
 * event bus. Edits go through child, which hands a screen's result back to its opener. Changes are
 * checked in the message sent, the local RoomDao or device store, and the gateway's own lists.
 * Extra devices are appended to the gateway's deviceList before the screen that lists them opens.
 */
package ufo.com.ufosmart.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.robolectric.shadows.ShadowDialog;

import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.Entity.EventBusEntity;
import ufo.com.ufosmart.galdefen.Entity.RoomSelectActivity;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control.roomcontrol_nine.RoomControl;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.Step2_AddRoom_POpActivity;
import ufo.com.ufosmart.galdefen.ui.guideSetting.WizardSetActivity_Step2;
import ufo.com.ufosmart.galdefen.ui.nineGrid.applianceSetting.ApplianceControlActivity;
import ufo.com.ufosmart.galdefen.ui.nineGrid.light.ChangeProgress;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.DeceiveSettingManagerActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.Top_setRoom;
import ufo.com.ufosmart.widget.HorizontalListView;

/** The room dashboard, adding and deleting rooms, and moving a device to a room under a new name. */
public class RoomsJobTest extends RoomScreens {

	@Test
	public void roomDashboard() {
		// the bedroom has a PM2.5 sensor as well
		JSONObject pm = JSONObject.parseObject("{deviceId:'08',deviceNumber:'0009',way:'01',deviceName:'PM2.5',roomName:'卧室',onlineStatus:'BD',pm25:'35'}");
		// The cpu id ties the sensor to this gateway, as with the fixture's devices.
		pm.put("boxCpuId", gateway.cpuId());
		gateway.list("deviceList").add(pm);
		RoomControl room = tile(R.id.ll_room_nine);
		// The dashboard opens on 客厅.
		assertEquals("客厅", text(room, R.id.iv_roomlist));

		// the living room's light: on, off
		HorizontalListView lights = room.findViewById(R.id.horizontalListview);
		// Only the living room's light is in the strip; the dimmable lamp belongs to the bedroom.
		assertEquals(1, lights.getChildCount());
		assertEquals("客厅吊灯", text(lights.getChildAt(0), R.id.tv_deviceName));
		// An item click toggles the light: first type 3, then type 4 once the stored status is
		// "FF".
		lights.performItemClick(lights.getChildAt(0), 0, 0);
		assertSent(received(3), 3, "01", "0001");
		waitFor("the light on", () -> "FF".equals(stored("01", "0001").getDeviceStatus()));
		lights.performItemClick(lights.getChildAt(0), 0, 0);
		assertSent(received(4), 4, "01", "0001");
		waitFor("the light off", () -> "00".equals(stored("01", "0001").getDeviceStatus()));

		// its curtain: one way, stop where it is (the position is sent), the other way
		View curtain = ((ViewPager) room.findViewById(R.id.curtain_room)).getChildAt(0);
		assertEquals("客厅窗帘", text(curtain, R.id.curtain_left_text));
		click(curtain.findViewById(R.id.curtain_right_img));
		// The second type 3 is read because the light's tap already sent the first.
		assertSent(received(3, 2), 3, "04", "0004");
		waitFor("the curtain to move", () -> !"0".equals(text(curtain, R.id.curtain_right_text)));
		click(curtain.findViewById(R.id.curtain_right_img));
		assertSent(received(14), 14, "04", "0004");
		int at = received(74).getIntValue("processValue");
		// The curtain's text shows the same position that the type 74 sent.
		assertEquals(String.valueOf(at), text(curtain, R.id.curtain_right_text));
		waitFor("the position stored", () -> stored("04", "0004").getProcessValue() == at);
		waitFor("the gateway to keep the position", () -> device("04", "0004").getIntValue("processValue") == at);
		click(curtain.findViewById(R.id.curtain_left_img));
		// This type 4 is the second one, after the light's.
		assertSent(received(4, 2), 4, "04", "0004");

		// the TV of the living room opens its remote
		RadioGroup appliances = room.findViewById(R.id.radioGroup);
		assertEquals(1, appliances.getChildCount());
		// The single appliance opens ApplianceControlActivity with its name and appType 1 as
		// extras, read here from the intent without opening the screen.
		click(appliances.getChildAt(0));
		Intent remote = nextScreen();
		assertEquals(ApplianceControlActivity.class.getName(), remote.getComponent().getClassName());
		assertEquals("客厅电视", remote.getStringExtra("applianceName"));
		assertEquals(1, remote.getIntExtra("appType", 0));

		// another room: the bedroom, its dimmable lamp and its sensor
		click(room.findViewById(R.id.iv_roomlist));
		// The room title opens a popup list. Row 1 is 卧室, and picking it refills the same views.
		tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_room_lv), 1);
		assertEquals("卧室", text(room, R.id.iv_roomlist));
		// The strip view is reused, so its first child is now the bedroom lamp.
		assertEquals("卧室台灯", text(lights.getChildAt(0), R.id.tv_deviceName));
		LinearLayout sensors = room.findViewById(R.id.lin_sence);
		assertEquals(1, sensors.getChildCount());
		assertEquals("卧室PM2.5", text(sensors.getChildAt(0), R.id.tv_senceName));
		// The PM2.5 reading 35 is shown as "优" rather than as a number. The sensor panel shows,
		// while the curtain panel is hidden for this room.
		assertEquals("优", text(sensors.getChildAt(0), R.id.tv_senceVal));
		assertEquals(View.VISIBLE, room.findViewById(R.id.rl_sence).getVisibility());
		assertEquals(View.GONE, room.findViewById(R.id.ll_curtain).getVisibility());
		// The dimmable lamp opens ChangeProgress and passes the device as a JSON string extra.
		lights.performItemClick(lights.getChildAt(0), 0, 0);
		Intent dimmer = nextScreen();
		assertEquals(ChangeProgress.class.getName(), dimmer.getComponent().getClassName());
		assertEquals("0002", JSONObject.parseObject(dimmer.getStringExtra("device")).getString("deviceNumber"));
	}

	@Test
	public void addAndDeleteARoom() {
		RoomControl dashboard = tile(R.id.ll_room_nine);
		// The dashboard's right title button opens the room list, which starts with the fixture's
		// two rooms.
		click(dashboard.findViewById(R.id.rl_title_right));
		WizardSetActivity_Step2 rooms = screen(nextScreen());
		ListView lv = rooms.findViewById(R.id.step2listview);
		assertEquals(2, lv.getAdapter().getCount());

		click(rooms.findViewById(R.id.iv_addRoom_step2));
		// child hands the add screen's result back at once, so the list grows before the gateway's
		// answer arrives.
		child(rooms, (Step2_AddRoom_POpActivity add) -> {
			((EditText) add.findViewById(R.id.et_roomname_pop_step2)).setText("书房");
			add.findViewById(R.id.btn_ok_step2).performClick();
		});
		JSONObject sent = received(7);
		// The type 7 nests the room as list[0].room.
		assertEquals("书房", sent.getJSONArray("list").getJSONObject(0).getJSONObject("room").getString("roomName"));
		assertEquals(gateway.cpuId(), sent.getString("currentBoxCpuId"));
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("书房", text(row(lv, 2), R.id.item2));
		assertNotNull(new RoomDao(app).queryByName("书房"));
		waitFor("the gateway to keep the room", () -> gateway.find("roomList", "roomName", "书房") != null);

		// The row's image deletes only after the confirm dialog, then sends type 26 with the room
		// name.
		click(row(lv, 2).findViewById(R.id.item2image));
		click(confirm());
		assertEquals("书房", received(26).getString("roomName"));
		// idle lets the list refresh before it is counted.
		idle();
		assertEquals(2, lv.getAdapter().getCount());
		assertNull(new RoomDao(app).queryByName("书房"));
		waitFor("the gateway to forget the room", () -> gateway.find("roomList", "roomName", "书房") == null);

		// a room added on another phone shows up here
		JSONObject other = JSONObject.parseObject("{type:7,list:[{room:{roomName:'厨房'}}]}");
		// A type 7 pushed by the gateway adds the room as a new last row.
		gateway.push(other);
		waitFor("the other phone's room", () -> lv.getAdapter().getCount() == 3);
		assertEquals("厨房", text(row(lv, 2), R.id.item2));
	}

	/** The right-hand ("确定") button of the confirm dialog. */
	static View confirm() {
		// Walks the latest dialog's layout: the content frame's first child, then that layout's
		// second child, then its second child. This depends on that exact nesting; a different
		// dialog layout gives a ClassCastException or a null.
		LinearLayout root = (LinearLayout) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		return ((LinearLayout) root.getChildAt(1)).getChildAt(1);
	}

	@Test
	public void moveALightToAnotherRoomUnderANewName() {
		JSONObject lamp = JSONObject.parseObject("{deviceId:'01',deviceNumber:'0009',way:'01',deviceName:'阳台灯',roomName:'阳台',onlineStatus:'BD'}");
		lamp.put("boxCpuId", gateway.cpuId());
		// The lamp's room 阳台 is not among the phone's rooms.
		gateway.list("deviceList").add(lamp); // in a room this phone has no record of
		mainScreen();
		DeceiveSettingManagerActivity manager = screen(new Intent(app, DeceiveSettingManagerActivity.class));
		ListView lv = manager.findViewById(R.id.lv_devicemanager);
		int p = rowNamed(lv, "客厅吊灯");
		// The long click goes straight to the listener, with p as both position and id, and opens
		// Top_setRoom.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, p), p, p);
		int at = p;
		child(manager, (Top_setRoom set) -> {
			assertEquals("客厅", ((TextView) set.findViewById(R.id.btn_selectRoom)).getText().toString());
			// The curtain reset button is hidden for a light.
			assertEquals(View.GONE, set.findViewById(R.id.btn_resetCurtain).getVisibility());
			click(set.findViewById(R.id.btn_selectRoom));
			// The room button opens a popup list in which row 1 is 卧室.
			ListView pick = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView_select);
			click(row(pick, 1));
			assertEquals("卧室", ((TextView) set.findViewById(R.id.btn_selectRoom)).getText().toString());
			((EditText) set.findViewById(R.id.et_deviceName)).setText("主灯");
			set.findViewById(R.id.btn_ok_mana).performClick();
		});
		// Saving sends type 7 whose first list entry is the device with its new name and room,
		// keeping deviceNumber 0001.
		JSONObject d = received(7).getJSONArray("list").getJSONObject(0);
		assertEquals("0001", d.getString("deviceNumber"));
		assertEquals("主灯", d.getString("deviceName"));
		assertEquals("卧室", d.getJSONObject("room").getString("roomName"));
		assertEquals("卧室", stored("01", "0001").getRoomName());
		assertEquals("主灯", stored("01", "0001").getDeviceName());
		// The row joins room and device name: "卧室" + "主灯".
		assertEquals("卧室主灯", text(row(lv, at), R.id.tv_name_device));
		waitFor("the gateway to move it", () -> "卧室".equals(device("01", "0001").getString("roomName")));
		assertEquals("主灯", device("01", "0001").getString("deviceName"));

		int q = rowNamed(lv, "阳台灯");
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, q), q, q);
		child(manager, (Top_setRoom set) -> {
			((EditText) set.findViewById(R.id.et_deviceName)).setText("露台灯");
			set.findViewById(R.id.btn_ok_mana).performClick();
		});
		// The balcony lamp is only renamed. Its row shows the new name alone, and the stored room
		// stays 阳台.
		assertEquals("露台灯", text(row(lv, q), R.id.tv_name_device));
		assertEquals("阳台", stored("01", "0009").getRoomName());
	}

	private static int rowNamed(ListView lv, String name) {
		// Returns the first row whose device-name text equals name, or -1. The p < 0 test ends the
		// loop at the first match, and rows without that text view count as misses.
		int p = -1;
		for (int i = 0; i < lv.getAdapter().getCount() && p < 0; i++) {
			TextView t = row(lv, i).findViewById(R.id.tv_name_device);
			p = t != null && t.getText().toString().equals(name) ? i : -1;
		}
		return p;
	}

	/** The room picker of the appliance screens: a room added there is sent to the gateway, and the pick is posted. */
	@Test
	public void pickARoomAddedOnThePicker() {
		mainScreen();
		RoomSelectActivity select = screen(new Intent(app, RoomSelectActivity.class));
		ListView lv = select.findViewById(R.id.roomselect_list);
		assertEquals(2, lv.getAdapter().getCount());
		((EditText) select.findViewById(R.id.et_roomname)).setText("书房");
		// Adding from the picker sends type 7, appends a third row, clears the name field and
		// stores the room locally.
		click(select.findViewById(R.id.add_room));
		assertEquals("书房", received(7).getJSONArray("list").getJSONObject(0).getJSONObject("room").getString("roomName"));
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("", text(select, R.id.et_roomname));
		assertNotNull(new RoomDao(app).queryByName("书房"));
		Picked picked = new Picked();
		// Registered before the tap so that it receives the post the tap makes.
		EventBus.getDefault().register(picked);
		// Tapping row 2 posts the room name under the tag and finishes the picker.
		tap(lv, 2);
		assertEquals("书房", picked.room);
		assertTrue(select.isFinishing());
	}

	/**
	 * Keeps the last room name posted under the tag, which must match the picker's exactly, space
	 * included; room stays null until a post arrives.
	 */
	public static class Picked {
		String room;

		@Subscriber(tag = "SELECT _ROOM")
		public void on(EventBusEntity e) {
			room = (String) e.getObject();
		}
	}
}
