// Stand-in for the home gateway: the replies of the rooms and the devices in them. It keeps the rooms a phone adds and
// the room and name it gives a device (7), keeping that room too when it is new, and forgets a deleted room (26),
// passing these on to the user's other phones (the sender has stored them already); it keeps a curtain's position
// (stop 14, percentage 74) and travel time (calibration 22), passing the last two on to the phones; a door lock told
// to open (3) reports itself unlocked. The messages passed on have the shape ReceiverMesage / MyService read.
// See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


final class RoomDeviceReplies {
	/** lockKeyStatus of a lock opened from outside (SercurityAlarmActivity.lock_open_one) */
	static final String LOCK_OPENED = "73";

	private RoomDeviceReplies() {
	}

	static void register(Gateway gw) {
		gw.on(7, RoomDeviceReplies::relation);
		gw.on(26, RoomDeviceReplies::deleteRoom);
		gw.on(14, (g, c, m) -> keep(g, m, "processValue", false));
		gw.on(74, (g, c, m) -> keep(g, m, "processValue", true));
		gw.on(22, (g, c, m) -> keep(g, m, "checkTime", true));
		gw.on(3, (g, c, m) -> {
			JSONObject d = g.device(m);
			if (d != null && "0E".equalsIgnoreCase(d.getString("deviceId"))) {
				d.put("lockKeyStatus", LOCK_OPENED);
			}
			LinkReplies.command(g, c, m);
		});
	}

	/** 7: a device entry moves the device to its room under its new name; an entry without a device adds a room. */
	static void relation(Gateway g, String client, JSONObject m) {
		JSONArray out = new JSONArray();
		JSONArray list = m.getJSONArray("list");
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject e = list.getJSONObject(i);
			JSONObject room = e.getJSONObject("room");
			String roomName = room != null ? room.getString("roomName") : e.getString("roomName");
			if (e.getString("deviceId") == null) {
				if (roomName == null || roomName.isEmpty()) {
					continue;
				}
				keepRoom(g, m, roomName);
				JSONObject o = new JSONObject();
				o.put("room", roomOf(roomName));
				out.add(o);
				continue;
			}
			JSONObject d = g.device(e);
			if (d == null) {
				continue;
			}
			keepRoom(g, m, roomName);
			d.put("roomName", roomName);
			d.put("deviceName", e.getString("deviceName"));
			JSONObject o = (JSONObject) d.clone();
			o.put("room", roomOf(roomName));
			out.add(o);
		}
		g.others(client, LinkReplies.with(7, "list", out));
	}


	/** Adds a room the gateway does not have yet. */
	private static void keepRoom(Gateway g, JSONObject m, String roomName) {
		if (roomName != null && !roomName.isEmpty() && g.find("roomList", "roomName", roomName) == null) {
			JSONObject r = new JSONObject();
			r.put("roomName", roomName);
			r.put("userName", m.getString("userName"));
			g.list("roomList").add(r);
		}
	}

	private static JSONObject roomOf(String roomName) {
		JSONObject r = new JSONObject();
		r.put("roomName", roomName);
		return r;
	}

	/** 26: forgets the room (the phone deletes only a room without devices). */
	static void deleteRoom(Gateway g, String client, JSONObject m) {
		String name = m.getString("roomName");
		JSONObject room = g.find("roomList", "roomName", name);
		if (room == null) {
			return;
		}
		g.list("roomList").remove(room);
		g.others(client, LinkReplies.with(26, "roomName", name));
	}

	/** Keeps one value of a curtain; when `tell`, passes it on to the phones as the same message type. */
	static void keep(Gateway g, JSONObject m, String key, boolean tell) {
		JSONObject d = g.device(m);
		if (d == null || !m.containsKey(key)) {
			return;
		}
		d.put(key, m.getIntValue(key));
		if (tell) {
			JSONObject o = LinkReplies.with(m.getIntValue("type"), key, d.getIntValue(key));
			for (String k : new String[] {"boxCpuId", "deviceId", "deviceNumber", "way"}) {
				o.put(k, d.getString(k));
			}
			g.push(o);
		}
	}
}
