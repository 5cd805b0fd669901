package ufo.com.ufosmart.wizard;



import com.alibaba.fastjson.JSONObject;

import org.junit.After;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.ControlDeviceOpenOrCloseThread;

/** What the device management and wizard tests share: rows of a list, their texts, a device joining the gateway. */
abstract class SetupScreens extends AppTestSupport {

	/** The wizard's identifying thread runs for the process until its next button stops it. */
	@After
	public void stopIdentifying() {
		ControlDeviceOpenOrCloseThread.getInstence().setRunFlag(false);
	}

	/** A device paired with the gateway since the phone last synced (no room yet). */
	JSONObject joins(String deviceId, String number, String name) {
		JSONObject d = JSONObject.parseObject("{way:'01',onlineStatus:'BD',deviceStatus:'00',signal:'3F'}");
		d.put("boxCpuId", gateway.cpuId());
		d.put("deviceId", deviceId);
		d.put("deviceNumber", number);
		d.put("deviceName", name);
		gateway.list("deviceList").add(d);
		return d;
	}
}
