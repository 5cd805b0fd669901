/*
 * Drives the app against a simulated gateway and checks the link rules. With mobile data, no type
 * 29 message reaches the gateway and TcpManager holds the cloud address. On Wi-Fi, a settings sync
 * opens a new type 1 session and sends no type 76 request. A changed password, an unknown box or a
 * pushed unbind each open PopExitActivity with a message and drop the link. A command for a device
 * the gateway lacks must come back as an EXE_FAIL broadcast.
 */
package ufo.com.ufosmart.galdefen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.activity.PopExitActivity;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.BoxDao;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.net.socket.TcpManager;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.SettingCenterActivity;
import ufo.com.ufosmart.galdefen.smart_home_control.connecthost.ConnectHostActivity;
import ufo.com.ufosmart.galdefen.utils.BizUtils;

/** The rules of the link to the gateway: where the service connects, the gateway's error replies, the sync request. */
public class LinkRulesTest extends AppTestSupport {

	@Test
	public void onMobileDataTheServiceGoesStraightToTheCloud() {
		// mainScreen opens without Wi-Fi, so the zero count of type 29 messages shows the LAN
		// search was skipped.
		MainActivity main = mainScreen();
		assertEquals(0, gateway.received(29).size());
		assertEquals(Const.OUT_SIDE_NET, TcpManager.getInstance().getIpString());
		click(main.findViewById(R.id.setting));
		SettingCenterActivity settings = open(nextScreen());
		click(settings.findViewById(R.id.ll_connectHost));
		ConnectHostActivity status = open(nextScreen());
		// Both status icons are compared by the resource id their drawable was built from, through
		// image below.
		assertEquals(R.drawable.hostconned_ok, image(status, R.id.host_server_flag));
		assertEquals(R.drawable.hostconned_ok, image(status, R.id.iv_hostconnect_out));
	}

	@Test
	public void onTheLanTheDataSyncAsksWithType1() {
		MainActivity main = mainScreenOnWifi();
		// The type 1 count before the click is the baseline, and the sync must add exactly one to
		// it.
		int sessions = gateway.received(1).size();
		click(main.findViewById(R.id.setting));
		SettingCenterActivity settings = open(nextScreen());
		click(settings.findViewById(R.id.rl_dataTongbu));
		waitFor("the sync request", () -> gateway.received(1).size() == sessions + 1);
		// A null last type 76 message shows the LAN sync did not go out as the cloud request.
		assertNull(gateway.last(76));
	}

	@Test
	public void aPasswordChangedElsewhereEndsTheSession() {
		// The gateway's copy of the account now holds a different password, so the hello the app
		// sends no longer matches it.
		gateway.find("users", "userName", USER).put("password", "654321");
		// Mobile data is set before openMain, so the app links straight to the cloud.
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		openMain();
		Intent notice = nextScreen();
		assertEquals(PopExitActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("密码已修改，请重新登录", notice.getStringExtra("msg"));
		waitFor("the link to drop", () -> !TcpManager.getInstance().isConnectHost());
		assertTrue(MyService.isForceExitFlag);
		// Zero syncs show that no data was pulled for the refused session.
		assertEquals(0, syncs());
	}

	@Test
	public void aBoxTheGatewayNoLongerKnowsIsUnbound() {
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		// openMain is given an explicit box id to use as the current box, and the gateway answers
		// with an unbind notice instead of a session.
		openMain("00000000000000000000000000000000");
		Intent notice = nextScreen();
		assertEquals(PopExitActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("主机已解除绑定", notice.getStringExtra("msg"));
		waitFor("the link to drop", () -> !TcpManager.getInstance().isConnectHost());
	}

	@Test
	public void aPushedUnbindRemovesTheBoxAndMovesToTheNextOne() {
		MainActivity main = mainScreen();
		String box = gateway.cpuId();
		gateway.list("boxList").remove(gateway.find("boxList", "boxCpuId", box)); // unbound on the gateway
		// The type 66 push names the box, and the app must delete it and its devices, then make
		// the remaining box current and show its name in the title.
		gateway.push(JSONObject.parseObject("{type:66,boxCpuId:'" + box + "'}"));
		Intent notice = nextScreen();
		assertEquals("我的主机已解除绑定", notice.getStringExtra("msg"));
		assertNull(new BoxDao(app).queryByCpuId(box));
		assertEquals(0, new DeviceDao(app).queryAllDevices().size());
		assertEquals("444155163231573501000136d1940008", new BizUtils(app).getCurrentBoxCpuId());
		assertEquals("老家主机", ((TextView) main.findViewById(R.id.host_name)).getText().toString());
	}

	@Test
	public void aCommandForADeviceTheGatewayLacksIsReportedAsFailed() {
		mainScreen();
		// The type 4 command names device 01/0009, which the gateway's device list lacks, and
		// boxCpuId is added after parsing because the literal cannot hold the runtime id.
		JSONObject lost = JSONObject.parseObject("{type:4,deviceId:'01',deviceNumber:'0009',way:'01',deviceStatus:'00'}");
		lost.put("boxCpuId", gateway.cpuId());
		ufo.com.ufosmart.galdefen.commod.Command.sendJSONString(lost);
		// The wait ends on the first recorded broadcast whose action is EXE_FAIL and whose
		// deviceNumber is 0009; every other broadcast is skipped.
		waitFor("the failure broadcast", () -> {
			for (Intent i : shadowOf(app).getBroadcastIntents()) {
				if (Const.EXE_FAIL.equals(i.getAction()) && "0009".equals(i.getStringExtra("deviceNumber"))) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Returns the resource id the ImageView's current drawable was created from, read through the
	 * Robolectric shadow.
	 */
	private static int image(android.app.Activity a, int id) {
		return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
