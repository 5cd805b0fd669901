// Stand-in for the home gateway: the replies of security and energy (arm / disarm 28, always-armed devices 25,
// monitored sockets 23, consumption 24) and the alarm a sensor raises (a status push 6). The armed state is the box's
// entry in systemValueList, as the sync reply carries it; a device's daily consumption (kWh, oldest first) is its
// "meter" list. See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class SecurityEnergyReplies {
	private SecurityEnergyReplies() {
	}

	static void register(Gateway gw) {
		gw.on(28, SecurityEnergyReplies::arm);
		gw.on(25, (g, c, m) -> g.send(c, update(g, m, "alarmFlag")));
		gw.on(23, (g, c, m) -> g.send(c, update(g, m, "monitorState", "power")));
		gw.on(24, SecurityEnergyReplies::consumption);
	}

	/** 28: arms or disarms the box and tells every phone. */
	static void arm(Gateway g, String client, JSONObject m) {
		boolean on = m.getBooleanValue("systemAlarmFlag");
		JSONObject v = g.find("systemValueList", "boxCpuId", g.cpuId());
		if (v == null) {
			g.list("systemValueList").add(v = new JSONObject());
			v.put("boxCpuId", g.cpuId());
		}
		v.put("value", on);
		JSONObject r = LinkReplies.with(28, "boxCpuId", g.cpuId());
		r.put("systemAlarmFlag", on);
		g.push(r);
	}

	/** 25 / 23: keeps the given fields of each listed device and answers with the devices as now stored. */
	static JSONObject update(Gateway g, JSONObject m, String... fields) {
		JSONArray done = new JSONArray();
		JSONArray list = m.getJSONArray("list");
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject d = g.device(list.getJSONObject(i));
			if (d != null) {
				for (String f : fields) {
					d.put(f, "alarmFlag".equals(f) ? list.getJSONObject(i).getBooleanValue(f) : list.getJSONObject(i).getString(f));
				}
				done.add(d);
			}
		}
		return LinkReplies.with(m.getIntValue("type"), "list", done);
	}

	/** 24: yesterday's, the last 7 days' and the last 30 days' consumption of every monitored device. */
	static void consumption(Gateway g, String client, JSONObject m) {
		JSONObject r = LinkReplies.with(24, "boxCpuId", g.cpuId());
		String[] keys = {"lastDayPowerConsumption", "lastWeekPowerConsumption", "lastMonthPowerConsumption"};
		int[] days = {1, 7, 30};
		for (int k = 0; k < 3; k++) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < g.list("deviceList").size(); i++) {
				JSONObject d = g.list("deviceList").getJSONObject(i);
				if (!"true".equals(d.getString("monitorState"))) {
					continue;
				}
				JSONArray meter = d.getJSONArray("meter");
				double sum = 0;
				for (int j = meter == null ? 0 : Math.max(0, meter.size() - days[k]); meter != null && j < meter.size(); j++) {
					sum += meter.getDoubleValue(j);
				}
				JSONObject e = new JSONObject();
				for (String f : new String[] {"boxCpuId", "deviceId", "deviceNumber", "way", "deviceName", "roomName"}) {
					e.put(f, d.getString(f));
				}
				e.put("powerConsumption", String.valueOf(Math.round(sum * 1000) / 1000.0));
				a.add(e);
			}
			r.put(keys[k], a);
		}
		g.send(client, r);
	}

	/** A sensor's alarm: the device takes the new status and the box pushes it to every phone (6). */
	public static void alarm(Gateway g, String deviceId, String deviceNumber, String deviceStatus) {
		JSONObject key = LinkReplies.with(6, "deviceId", deviceId);
		key.put("deviceNumber", deviceNumber);
		JSONObject d;
		synchronized (g) {
			d = g.device(key);
			d.put("deviceStatus", deviceStatus);
		}
		JSONArray list = new JSONArray();
		list.add(d);
		g.push(LinkReplies.with(6, "list", list));
	}
}
