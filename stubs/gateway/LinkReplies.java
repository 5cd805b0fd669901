// Stand-in for the home gateway: the replies of the link between phone and box (session and data sync 1 / 76,
// device list 2 of the box named, device commands 3 / 4 / 5, rename 15, unbind 66 passed on, user info 47). See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class LinkReplies {
	private LinkReplies() {
	}

	static void register(Gateway gw) {
		gw.on(1, LinkReplies::session);
		gw.on(76, LinkReplies::session);
		gw.on(2, (g, c, m) -> g.send(c, with(2, "deviceList", ofBox(g.list("deviceList"), m.getString("currentBoxCpuId")))));
		gw.on(3, LinkReplies::command);
		gw.on(4, LinkReplies::command);
		gw.on(5, LinkReplies::command);
		gw.on(15, LinkReplies::rename);
		gw.on(66, LinkReplies::unbind);
		gw.on(47, LinkReplies::userInfo);
	}

	static JSONObject with(int type, String key, Object value) {
		JSONObject o = new JSONObject();
		o.put("type", type);
		o.put(key, value);
		return o;
	}

	static JSONObject error(int error, String text) {
		JSONObject o = with(19, "error", error);
		o.put("msg", text);
		return o;
	}

	/**
	 * 1 (on the LAN) / 76 (through the cloud): checks the box and the user, binds this box and a user seen for the
	 * first time, and answers with the lists, the devices and appliances of the box asked for. Another box that is not
	 * bound gets error 1, a wrong password error 3.
	 */
	static void session(Gateway g, String client, JSONObject m) {
		String box = m.getString("currentBoxCpuId");
		if (g.cpuId().equals(box) && g.find("boxList", "boxCpuId", box) == null) {
			g.list("boxList").add(0, g.box().clone());
		} else if (box != null && !box.isEmpty() && g.find("boxList", "boxCpuId", box) == null) {
			g.send(client, error(1, "主机已解除绑定"));
			return;
		}
		JSONObject user = g.find("users", "userName", m.getString("userName"));
		if (user == null) {
			user = new JSONObject();
			for (String k : new String[] {"userName", "password", "phone", "nickName", "email", "idCard"}) {
				user.put(k, m.getString(k));
			}
			g.list("users").add(user);
		} else if (!user.getString("password").equals(m.getString("password"))) {
			g.send(client, error(3, "密码已修改，请重新登录"));
			return;
		}
		JSONObject sync = with(m.getIntValue("type"), "userInfo", user);
		for (String k : new String[] {"boxList", "roomList", "sceneList", "systemValueList"}) {
			sync.put(k, g.list(k));
		}
		String of = box == null || box.isEmpty() ? g.cpuId() : box;
		sync.put("deviceList", ofBox(g.list("deviceList"), of));
		sync.put("userMachineList", ofBox(g.list("userMachineList"), of));
		g.send(client, sync);
	}

	/** The entries of a list that belong to a box (or to no box in particular). */
	static JSONArray ofBox(JSONArray list, String box) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			String b = list.getJSONObject(i).getString("boxCpuId");
			if (b == null || b.equals(box)) {
				a.add(list.get(i));
			}
		}
		return a;
	}

	/** 3 on, 4 off, 5 level: sets the device's state, answers 5 and pushes the status 6; an unknown device gets 27. */
	static void command(Gateway g, String client, JSONObject m) {
		JSONObject d = g.device(m);
		if (d == null) {
			g.send(client, with(27, "deviceModel", m));
			return;
		}
		if (m.getString("deviceStatus") != null) {
			d.put("deviceStatus", m.getString("deviceStatus"));
		}
		if (m.containsKey("processValue")) {
			d.put("processValue", m.getIntValue("processValue"));
		}
		JSONObject state = (JSONObject) d.clone();
		state.put("type", 5);
		g.send(client, state);
		JSONArray list = new JSONArray();
		list.add(d);
		g.push(with(6, "list", list));
	}

	/** 15: renames the box and tells every phone. */
	static void rename(Gateway g, String client, JSONObject m) {
		JSONObject box = g.find("boxList", "boxCpuId", m.getString("boxCpuId"));
		if (box != null) {
			box.put("boxName", m.getString("newBoxName"));
			if (box.getString("boxCpuId").equals(g.cpuId())) {
				g.box().put("boxName", m.getString("newBoxName"));
			}
			JSONObject r = with(15, "boxCpuId", m.getString("boxCpuId"));
			r.put("newBoxName", m.getString("newBoxName"));
			g.push(r);
		}
	}

	/** 66: forgets the box and tells the user's other phones, which log out of it. */
	static void unbind(Gateway g, String client, JSONObject m) {
		if (g.list("boxList").remove(g.find("boxList", "boxCpuId", m.getString("boxCpuId")))) {
			g.others(client, m);
		}
	}

	/** 47: keeps the user's new details and sends them back to the user's phones. */
	static void userInfo(Gateway g, String client, JSONObject m) {
		JSONObject user = g.find("users", "userName", m.getString("userName"));
		if (user == null) {
			return;
		}
		JSONObject r = with(47, "userName", m.getString("userName"));
		for (String k : new String[] {"logo", "phone", "nickName", "email", "idCard", "password"}) {
			if (m.getString(k) != null) {
				user.put(k, m.getString(k));
				r.put(k, m.getString(k));
			}
		}
		g.push(r);
	}
}
