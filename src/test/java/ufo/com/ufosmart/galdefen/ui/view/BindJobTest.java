/*
 * Runs the first-use path end to end: log in, draw the same gesture twice, then search from the
 * main screen while ConnectHostPop is shown. The first type 29 search carries key "ufo" and an
 * empty box id. The gateway that answers becomes the current box, its LAN address is saved, and
 * the sync fills the rooms and devices. Ten seconds later the popup checks the link and closes.
 */
package ufo.com.ufosmart.galdefen.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.database.Model.BoxModel;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.database.dao.RoomDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.ui.start.LoginActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.way.locus.LocusPassWordView;
import ufo.com.ufosmart.way.locus.SetPasswordActivity03;

/** A new user logs in; the main screen searches the LAN, binds the gateway that answers and syncs with it. */
public class BindJobTest extends AppTestSupport {

	@Test
	public void findsBindsAndSyncsTheGatewayOnTheLan() {
		LoginActivity login = open(launch());
		((EditText) login.findViewById(R.id.et_username)).setText(USER);
		((EditText) login.findViewById(R.id.et_psw)).setText(PASSWORD);
		click(login.findViewById(R.id.btn_login));
		SetPasswordActivity03 gesture = open(nextScreen());
		LocusPassWordView pad = gesture.findViewById(R.id.mLocusPassWordView);
		// The pattern is drawn twice, first to set the gesture and then to confirm it, after which
		// the main screen is started.
		draw(pad, PATTERN);
		draw(pad, PATTERN);
		MainActivity main = open(nextScreen());
		// One second of idle time lets the main screen open the search popup before it is read.
		idle(1000);
		PopupWindow search = shadowOf(app).getLatestPopupWindow();
		assertTrue(search instanceof ConnectHostPop && search.isShowing());

		waitFor("the sync with the gateway", () -> syncs() >= 1);
		JSONObject probe = gateway.received(29).get(0);
		assertEquals("ufo", probe.getString("key"));
		// The first search goes out with an empty box id, and the type 1 session that follows
		// names the gateway that answered.
		assertEquals("", probe.getString("currentBoxCpuId"));
		assertEquals(gateway.cpuId(), gateway.last(1).getString("currentBoxCpuId"));
		BizUtils biz = new BizUtils(app);
		assertEquals(gateway.cpuId(), biz.getCurrentBoxCpuId());
		assertEquals(LAN, biz.getIP());
		BoxModel box = new BoxDao(app).queryByCpuId(gateway.cpuId());
		assertEquals("online", box.getStatus());
		// Two rooms come from the gateway's data, and the device count must match the gateway's
		// list exactly.
		assertEquals(2, new RoomDao(app).queryAllRooms().size());
		assertEquals(gateway.list("deviceList").size(), new DeviceDao(app).queryAllDevices().size());
		assertEquals("我的主机", ((TextView) main.findViewById(R.id.host_name)).getText().toString());

		// The popup checks the link after ten seconds, so idling that long must close it while the
		// link stays up.
		idle(10000); // the search window checks the link after ten seconds
		assertTrue(TcpManager.getInstance().isConnectHost());
		assertFalse(search.isShowing());
	}
}
