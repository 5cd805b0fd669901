package ufo.com.ufosmart.wizard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.galdefen.database.Model.DeviceModel;
import ufo.com.ufosmart.galdefen.database.dao.DeviceDao;
import ufo.com.ufosmart.galdefen.smart_home_control_wizardset.ControlDeviceOpenOrCloseThread;

/** What the device management and wizard tests share: rows of a list, their texts, a device joining the gateway. */
abstract class SetupScreens extends AppTestSupport {

	/** The wizard's identifying thread runs for the process until its next button stops it. */
	@After
	public void stopIdentifying() {
		ControlDeviceOpenOrCloseThread.getInstence().setRunFlag(false);
	}

	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The drawable an image view was last given. */
	static int icon(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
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

	DeviceModel stored(String deviceId, String number) {
		return new DeviceDao(app).queryByIdAndNumberAndBoxCpuId(deviceId, number, gateway.cpuId(), "01");
	}
}
