/*
 * Checks that downloading an appliance's codes from the appliance list sends a request to the
 * handset remote only while a wired headset is reported, and that what goes into that request
 * depends on the appliance type and on how it was added. plugIn clears the recorded requests,
 * copies the code database and drains the executor before any screen opens. It also gives the
 * living-room TV a model name. list and download drive the screens: grid tile, the title button,
 * then a row's button and the download entry of its popup. appliance clones the TV record to add
 * more rows.
 */
package ufo.com.ufosmart.appliances;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.tasogo.RemoteLib.Remote_obj;

import org.junit.Before;
import org.junit.Test;

import ufo.com.ufosmart.AppTestSupport;
import ufo.com.ufosmart.R;
import ufo.com.ufosmart.galdefen.ui.setttingcenter.smartSetting.appliancesetting.AddAppliance;
import ufo.com.ufosmart.galdefen.utils.DataBaseManager;

/** A stored appliance's codes, read from the handset code database (tsg_temp), go to a handset remote on the earphone jack. */
public class DownloadToHandsetTest extends AppTestSupport {
	private AudioManager audio;

	@Before
	public void plugIn() {
		// REQUESTS is static, so requests recorded by an earlier test would otherwise be counted
		// here.
		Remote_obj.REQUESTS.clear();
		new DataBaseManager(app).copy(); // as the launcher does when the app starts
		// Drains the test executor right after the copy, so any work handed to it finishes before
		// the tests read codes.
		executor.runAll();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		gateway.find("userMachineList", "machineName", "客厅电视").put("modelName", "TV-100");
	}

	private void appliance(String name, int type, int addType, String model) {
		// Cloning the TV keeps all its other fields, so a new row differs only in the four values
		// set below; without the clone the TV record itself would be edited.
		JSONObject a = (JSONObject) gateway.find("userMachineList", "machineName", "客厅电视").clone();
		a.put("machineName", name);
		a.put("machineTypeId", type);
		a.put("addType", addType);
		a.put("modelName", model);
		gateway.list("userMachineList").add(a);
	}

	/** The appliance list, opened with the "+" of the appliance screen. */
	private AddAppliance list() {
		click(mainScreen().findViewById(R.id.ll_appliance_nine));
		click(open(nextScreen()).findViewById(R.id.rl_title_right));
		return open(nextScreen());
	}

	private void download(AddAppliance screen, int row) {
		ListView lv = screen.findViewById(R.id.applianceList);
		// getView builds a fresh row for the position; clicking its button shows the popup that
		// the next line takes from the shadow application.
		click(lv.getAdapter().getView(row, null, lv).findViewById(R.id.delete_scene));
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		click(pop.getContentView().findViewById(R.id.ll_download));
	}

	@Test
	public void downloadTheTvCodes() {
		AddAppliance screen = list();
		download(screen, 0);
		// Without a headset the download stops at a toast, and nothing is sent.
		assertTrue(Toasts.TEXTS.contains("未检测到设备!"));
		assertTrue(Remote_obj.REQUESTS.isEmpty());

		audio.setWiredHeadsetOn(true);
		download(screen, 0);
		assertEquals(1, Remote_obj.REQUESTS.size());
		Remote_obj.Request sent = Remote_obj.REQUESTS.get(0);
		// A TV added with a model sends the codes looked up for TV-100, with type 1 and no model
		// name.
		assertArrayEquals(new String[] {"03E90010", "03E90020", "03E90030", "03E90040"}, sent.codes);
		assertEquals(1, sent.type);
		assertNull(sent.modelName);
		// A download also turns the music stream up to its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(Toasts.TEXTS.contains("遥控器灯闪烁两下说明下载成功"));
	}

	/** An air conditioner goes by its model name; a model the database lacks and a learned appliance send nothing. */
	@Test
	public void whatEachApplianceSends() {
		// Added after the TV, these become rows 1 to 3, which the downloads below address by
		// index.
		appliance("卧室空调", 5, 1, "KFR-35");
		appliance("卧室电视", 1, 1, "TV-150");
		appliance("学习电视", 1, 3, "TV-100");
		audio.setWiredHeadsetOn(true);
		AddAppliance screen = list();
		download(screen, 1);
		assertEquals(1, Remote_obj.REQUESTS.size());
		// The air conditioner sends no codes; it sends its type and model name instead.
		assertNull(Remote_obj.REQUESTS.get(0).codes);
		assertEquals(5, Remote_obj.REQUESTS.get(0).type);
		assertEquals("KFR-35", Remote_obj.REQUESTS.get(0).modelName);
		download(screen, 2);
		download(screen, 3);
		// The count is still one, so neither the model the database lacks (row 2) nor the learned
		// TV (row 3) sent anything.
		assertEquals(1, Remote_obj.REQUESTS.size());
	}
}
