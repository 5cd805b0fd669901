package ufo.com.ufosmart.galdefen.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.consts.Const;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.smart_home_control.MainActivity;

/** The service connects to the saved gateway on the LAN, and to the cloud relay when the LAN one is silent. */
public class ConnectJobTest extends AppTestSupport {

	@Test
	public void connectsToTheSavedGatewayOnTheLan() throws InterruptedException {
		MainActivity main = mainScreenOnWifi();
		JSONObject probe = gateway.received(29).get(0);
		assertEquals(gateway.cpuId(), probe.getString("currentBoxCpuId"));
		assertEquals(Const.UDP_SERVER_PORT, probe.getIntValue("port"));
		JSONObject hello = gateway.last(1);
		assertEquals(USER, hello.getString("userName"));
		assertEquals(PASSWORD, hello.getString("password"));
		assertEquals(LAN, TcpManager.getInstance().getIpString());
		assertEquals("我的主机", ((TextView) main.findViewById(R.id.host_name)).getText().toString());
		assertEquals(gateway.list("deviceList").size(), new DeviceDao(app).queryAllDevices().size());
		// the service searches three times, 1.5 s apart; answers while linked to the box leave the link alone
		waitFor("the three searches", () -> gateway.received(29).size() == 3);
		Thread.sleep(300);
		idle();
		assertTrue(TcpManager.getInstance().isConnectHost());
		assertEquals(1, gateway.received(1).size());
	}

	@Test
	public void fallsBackToTheCloudWhenTheLanDoesNotAnswer() {
		gateway.setAnswerDiscovery(false);
		openMain();
		waitFor("the sync through the cloud", () -> syncs() >= 1);
		assertEquals(Const.OUT_SIDE_NET, TcpManager.getInstance().getIpString());
		assertTrue(gateway.received(29).size() >= 3);
		assertEquals(gateway.cpuId(), gateway.last(1).getString("currentBoxCpuId"));
	}
}
