// Stand-in for the home gateway: the replies of the scenes (add 31, delete 32, run 33, switch on / off 34, bind to a
// wall key 71, all on 8 / all off 9). The box keeps its scenes in sceneList in the shape the sync reply carries them
// (see ReceiverMesage.getUserInfo), runs a scene's device actions, and tells the phones. See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class SceneReplies {
	/** the lights and sockets, which all on / all off switch */
	private static final List<String> SWITCHED = Arrays.asList("01", "02", "03", "19", "1A", "1B", "1C", "1D", "1E", "1F");

	private SceneReplies() {
	}

	static void register(Gateway gw) {
		gw.on(31, SceneReplies::add);
		gw.on(32, SceneReplies::delete);
		gw.on(33, (g, c, m) -> {
			JSONObject s = g.find("sceneList", "sceneName", m.getString("sceneName"));
			if (s != null) {
				run(g, s.getJSONArray("actionModelList"));
			}
		});
		gw.on(34, SceneReplies::openFlag);
		gw.on(71, SceneReplies::bind);
		gw.on(8, (g, c, m) -> all(g, "FF"));
		gw.on(9, (g, c, m) -> all(g, "00"));
	}


	/** 31: stores the scene (a scene of the same name is replaced) and passes it on. */
	static void add(Gateway g, String client, JSONObject m) {
		JSONObject d = m.getJSONObject("data");
		// passed on as sent, with the repeat of its timing (a scene has one time condition) at the scene level, where
		// the phones read it
		JSONObject relay = (JSONObject) d.clone();
		JSONObject s = new JSONObject();
		String name = d.getString("sceneName");
		s.put("sceneName", name);
		s.put("iconName", d.getString("sceneIcon"));
		s.put("openFlag", d.getString("openFlag"));
		s.put("checkModel", "true".equals(d.getString("chooseAll")));
		s.put("sceneType", d.getIntValue("triggerType"));
		JSONArray times = new JSONArray();
		for (JSONObject t : items(d, "conditionTimeList")) {
			JSONObject o = new JSONObject();
			int model = t.getIntValue("timingModel");
			o.put("conditionSubType", t.getIntValue("timeType"));
			o.put("delayDelayTime", t.getLongValue("delayTimeMills"));
			o.put("agingStartTime", t.getLongValue("agingTimeMillsFrom"));
			o.put("agingStopTime", t.getLongValue("agingTimeMillsTo"));
			o.put("hours", t.getString("timingHour"));
			o.put("minutes", t.getString("timingMinute"));
			o.put("seconds", t.getString("timingSecond"));
			o.put("dimingModelType", model);
			o.put(model == 2 ? "monthDays" : "weekDays", t.getString("timingList"));
			times.add(o);
			if (t.getIntValue("timeType") == 2) {
				relay.put("timingModel", model);
				relay.put("timingList", t.getString("timingList"));
			}
		}
		JSONArray states = new JSONArray();
		for (JSONObject t : items(d, "conditionStateList")) {
			JSONObject o = device(t);
			o.put("conditionSubType", t.getIntValue("actionType"));
			o.put("deviceStatus", t.getString("deviceStatus"));
			o.put("dimmingValue", t.getString("deviceStatus"));
			states.add(o);
		}
		JSONArray sensors = new JSONArray();
		String[] valueKeys = {null, "checkAirValue", "checkPM25Value", "checkLightValue"};
		for (JSONObject t : items(d, "conditionSensingList")) {
			JSONObject o = device(t);
			int kind = t.getIntValue("sensingDeviceType");
			String value = t.getString("checkValue");
			o.put("conditionSubType", String.valueOf(kind));
			o.put("conditionCheckModel", t.getString("checkModel"));
			if (kind == 4 && value != null) {
				String[] th = value.split("\\|");
				o.put("checkTemperatureValue", th[0]);
				o.put("checkHumidityValue", th.length > 1 ? th[1] : null);
			} else if (kind > 0 && kind < 4) {
				o.put(valueKeys[kind], value);
			}
			sensors.add(o);
		}
		JSONArray actions = new JSONArray();
		for (JSONObject t : items(d, "actionList")) {
			JSONObject o = device(t);
			o.put("sceneName", name);
			o.put("actionType", t.getIntValue("actionType"));
			o.put("orderNumber", t.getIntValue("actionDeviceOrder"));
			o.put("delayActionTime", t.getIntValue("delayTime"));
			o.put("dimmingValue", t.getString("dimmingValue"));
			actions.add(o);
		}
		JSONArray infrared = new JSONArray();
		for (JSONObject t : items(d, "actionInfraredList")) {
			JSONObject o = new JSONObject();
			o.put("sceneName", name);
			o.put("buttonId", t.getIntValue("buttonId"));
			o.put("buttonName", t.getString("buttonName"));
			o.put("machineName", t.getString("machineName"));
			o.put("delayActionTime", t.getIntValue("delayTime"));
			o.put("actionInfraredOrder", t.getIntValue("actionInfraredOrder"));
			infrared.add(o);
		}
		s.put("timeModelList", times);
		s.put("statusModelList", states);
		s.put("sensorModelList", sensors);
		s.put("actionModelList", actions);
		s.put("actionInfraredModelList", infrared);
		g.list("sceneList").remove(g.find("sceneList", "sceneName", name));
		g.list("sceneList").add(s);
		g.others(client, LinkReplies.with(31, "data", relay));
	}

	private static List<JSONObject> items(JSONObject d, String key) {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = d.getJSONArray(key);
		for (int i = 0; a != null && i < a.size(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static JSONObject device(JSONObject t) {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"boxCpuId", "deviceId", "deviceNumber", "deviceName", "way"}) {
			o.put(k, t.getString(k));
		}
		return o;
	}

	/** 32: forgets the scene and tells the other phones. */
	static void delete(Gateway g, String client, JSONObject m) {
		String name = m.getString("sceneName");
		if (g.list("sceneList").remove(g.find("sceneList", "sceneName", name))) {
			g.others(client, LinkReplies.with(32, "sceneName", name));
		}
	}

	/** 33: each device action of the scene sets its device (0 on, 1 off, otherwise the level); the phones get status 6. */
	static void run(Gateway g, JSONArray actions) {
		JSONArray changed = new JSONArray();
		for (int i = 0; actions != null && i < actions.size(); i++) {
			JSONObject a = actions.getJSONObject(i);
			JSONObject d = g.device(a);
			if (d != null) {
				int t = a.getIntValue("actionType");
				if (t == 2) {
					level(d, a.getIntValue("dimmingValue"));
				} else {
					d.put("deviceStatus", t == 0 ? "FF" : "00");
				}
				changed.add(d);
			}
		}
		if (!changed.isEmpty()) {
			g.push(LinkReplies.with(6, "list", changed));
		}
	}

	/** A level in percent: the position of a curtain, the brightness of a dimmer as hex (100 is "FF"). */
	private static void level(JSONObject d, int percent) {
		if ("04".equals(d.getString("deviceId")) || "16".equals(d.getString("deviceId"))) {
			d.put("processValue", percent);
		} else {
			d.put("deviceStatus", percent >= 100 ? "FF" : String.format("%02X", (int) (percent * 2.55)));
		}
	}

	/** 34: switches an automatic scene on or off and tells every phone. */
	static void openFlag(Gateway g, String client, JSONObject m) {
		JSONObject s = g.find("sceneList", "sceneName", m.getString("sceneName"));
		if (s != null) {
			s.put("openFlag", m.getString("openFlag"));
			JSONObject r = LinkReplies.with(34, "sceneName", m.getString("sceneName"));
			r.put("openFlag", m.getString("openFlag"));
			g.push(r);
		}
	}

	/** 71: binds the scene to a key of a scene panel (a key serves one scene) and tells every phone. */
	static void bind(Gateway g, String client, JSONObject m) {
		JSONObject k = m.getJSONObject("data");
		JSONObject s = g.find("sceneList", "sceneName", k.getString("sceneName"));
		if (s == null) {
			return;
		}
		for (int i = 0; i < g.list("sceneList").size(); i++) {
			JSONObject o = g.list("sceneList").getJSONObject(i);
			if (k.getString("sceneBindKey").equals(o.getString("sceneBindKey")) && k.getString("deviceNumber").equals(o.getString("deviceNumber"))) {
				o.remove("sceneBindKey");
				o.remove("deviceNumber");
				o.remove("boxCpuId");
			}
		}
		s.put("sceneBindKey", k.getString("sceneBindKey"));
		s.put("deviceNumber", k.getString("deviceNumber"));
		s.put("boxCpuId", k.getString("boxCpuId"));
		g.push(LinkReplies.with(71, "data", k));
	}

	/** 8 all on / 9 all off: every light and socket of the box; the phones get status 6. */
	static void all(Gateway g, String status) {
		JSONArray changed = new JSONArray();
		for (int i = 0; i < g.list("deviceList").size(); i++) {
			JSONObject d = g.list("deviceList").getJSONObject(i);
			if (SWITCHED.contains(d.getString("deviceId"))) {
				d.put("deviceStatus", status);
				changed.add(d);
			}
		}
		g.push(LinkReplies.with(6, "list", changed));
	}
}
