/*
 * Works the gateway items of the settings screens against the simulated gateway. A rename sends a
 * type 15 message, and the new name must reach both the main title and the box table. An unbind
 * sends type 66, which the gateway relays to a second phone linked by a raw socket, and the box
 * and its devices are then gone. The sync test edits the gateway's rooms and devices, then checks
 * that the local tables match after two syncs. fromGateway reads the framed messages from that raw
 * socket.
 */
package ufo.com.ufosmart.galdefen.smart_home_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.talvalia.netty.message.UserMsg;

import org.junit.Test;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.activity.PopExitActivity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.Model.RoomModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.smart_home_control.connecthost.ConnectHostActivity;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.deviceManagerment.ChangeBoxNameActivity;

/** The gateway jobs of the settings: connection status, rename and unbind, data sync. */
public class GatewaySettingsJobTest extends AppTestSupport {

	@Test
	public void theConnectionScreenShowsTheLanLink() {
		// settings clicks the gear on the main screen and opens the settings activity that was
		// started.
		SettingCenterActivity settings = settings(mainScreenOnWifi());
		click(settings.findViewById(R.id.ll_connectHost));
		ConnectHostActivity status = open(nextScreen());
		assertEquals(LAN, ((TextView) status.findViewById(R.id.tv_ip)).getText().toString());
		assertEquals(R.drawable.hostconned_ok, image(status, R.id.iv_innet_flag));
	}

	@Test
	public void renamesThenUnbindsTheGateway() throws Exception {
		MainActivity main = mainScreen();
		String box = gateway.cpuId();
		// The intent carries boxName, boxCpuId and ip, and it is reused for the unbind with only
		// boxName replaced.
		Intent edit = new Intent(app, ChangeBoxNameActivity.class).putExtra("boxName", "我的主机").putExtra("boxCpuId", box)
				.putExtra("ip", LAN); // as the device list's host row opens it
		ChangeBoxNameActivity rename = open(edit);
		((EditText) rename.findViewById(R.id.et_changeBoxName)).setText("客厅主机");
		click(rename.findViewById(R.id.btn_ok));
		// received(15) gives the gateway's type 15 message, and its newBoxName must equal the text
		// typed.
		assertEquals("客厅主机", received(15).getString("newBoxName"));
		TextView title = main.findViewById(R.id.host_name);
		waitFor("the new name on the main screen", () -> "客厅主机".equals(title.getText().toString()));
		assertEquals("客厅主机", new BoxDao(app).queryByCpuId(box).getBoxName());

		// The client count is taken before the second socket opens, so the wait below passes once
		// the gateway has accepted that socket.
		int linked = gateway.clients();
		// Try-with-resources keeps the second phone linked until both unbind messages have been
		// read, then closes it.
		try (Socket other = new Socket(LAN, Const.PORT)) { // the family's other phone
			waitFor("the other phone linked", () -> gateway.clients() > linked);
			ChangeBoxNameActivity unbind = open(edit.putExtra("boxName", "客厅主机"));
			click(unbind.findViewById(R.id.removeBindhost));
			click(unbind.findViewById(R.id.btn_ok));
			assertEquals(box, received(66).getString("boxCpuId"));
			// The gateway must relay the unbind to the other linked phone, and this blocking read
			// is bounded by a ten-second socket timeout.
			assertEquals(box, fromGateway(other, 66).getString("boxCpuId"));
		}
		Intent notice = nextScreen();
		assertEquals(PopExitActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("客厅主机已解除绑定", notice.getStringExtra("msg"));
		// After the unbind, the box row is gone and the device table is empty.
		assertNull(new BoxDao(app).queryByCpuId(box));
		assertEquals(0, new DeviceDao(app).queryAllDevices().size());
	}

	@Test
	public void dataSyncRebuildsTheTablesFromTheGateway() {
		MainActivity main = mainScreen();
		// meanwhile, on the gateway: the bedroom became a study, its lamp with it, and the door lock was removed
		gateway.find("roomList", "roomName", "卧室").put("roomName", "书房");
		gateway.device(JSONObject.parseObject("{deviceId:'02',deviceNumber:'0002'}")).put("roomName", "书房");
		gateway.list("deviceList").remove(gateway.device(JSONObject.parseObject("{deviceId:'0E',deviceNumber:'0007'}")));
		gateway.setReplyDelay(100); // the screen empties the device table just after asking: let the answer take a while
		click(settings(main).findViewById(R.id.rl_dataTongbu));
		assertEquals(USER, received(76).getString("userName")); // through the cloud
		// The count must reach exactly two before the tables are read, so the rebuild that follows
		// the click has finished.
		waitFor("the second sync", () -> syncs() == 2);
		List<String> rooms = new ArrayList<>();
		for (RoomModel r : new RoomDao(app).queryAllRooms()) {
			rooms.add(r.getRoomName());
		}
		// Rooms come back in table order, with the living room kept and the bedroom renamed to the
		// study.
		assertEquals("[客厅, 书房]", rooms.toString());
		assertEquals(gateway.list("deviceList").size(), new DeviceDao(app).queryAllDevices().size());
		// The lamp 02/0002 on way 01 must now belong to the study, as set on the gateway.
		assertEquals("书房", new DeviceDao(app).queryByIdAndNumberAndBoxCpuId("02", "0002", gateway.cpuId(), "01").getRoomName());
	}

	private SettingCenterActivity settings(MainActivity main) {
		click(main.findViewById(R.id.setting));
		return open(nextScreen());
	}

	/** The next message of one type that the gateway sends to a phone linked by a plain socket. */
	private static JSONObject fromGateway(Socket phone, int type) throws Exception {
		// The ten-second read timeout turns a missing message into a SocketTimeoutException
		// instead of a hung test.
		phone.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(phone.getInputStream());
		while (true) {
			if (in.readInt() != UserMsg.type) {
				continue; // a ping or pong has no body
			}
			// A UserMsg frame continues with a length int and then exactly that many bytes, which
			// readFully waits for.
			byte[] body = new byte[in.readInt()];
			in.readFully(body);
			String text = new String(body, StandardCharsets.UTF_8);
			// Bodies that are not JSON objects, or whose type differs, are dropped, and the loop
			// reads the next frame.
			if (text.startsWith("{") && JSONObject.parseObject(text).getIntValue("type") == type) {
				return JSONObject.parseObject(text);
			}
		}
	}

	/**
	 * Resource id of the drawable shown by the ImageView with this id, read through the shadow.
	 */
	static int image(android.app.Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
