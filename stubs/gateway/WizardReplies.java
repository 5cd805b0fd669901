// Stand-in for the home gateway: the replies of device management (delete the chosen devices 13, clear all the devices
// of a box 16), each passed on to the phones in the shape ReceiverMesage reads it. See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class WizardReplies {
	private WizardReplies() {
	}

	static void register(Gateway gw) {
		gw.on(13, WizardReplies::delete);
		gw.on(16, WizardReplies::clear);
	}

	/** 13: forgets the listed devices it knows and tells the phones which ones went. */
	static void delete(Gateway g, String client, JSONObject m) {
		JSONArray gone = new JSONArray();
		JSONArray list = m.getJSONArray("list");
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject d = g.device(list.getJSONObject(i));
			if (d != null) {
				g.list("deviceList").remove(d);
				gone.add(d);
			}
		}
		g.push(LinkReplies.with(13, "list", gone));
	}

	/** 16: forgets every device of the box named, or of the phone's current box when none is named. */
	static void clear(Gateway g, String client, JSONObject m) {
		String box = m.getString("boxCpuId") != null ? m.getString("boxCpuId") : m.getString("currentBoxCpuId");
		if (box == null) {
			return;
		}
		g.list("deviceList").removeIf(o -> box.equals(((JSONObject) o).getString("boxCpuId")));
		g.push(LinkReplies.with(16, "boxCpuId", box));
	}
}
