// Stand-in for the home gateway: the replies of the IR appliances. The box's IR code library is the seed's
// "irLibrary" (brands with the appliance types they make, button templates per type, models with a code per button);
// it answers brand list 49, button templates 51, model match 52, the codes of one button 53, all codes of one model 54
// and learning 56 (57 with a newly captured code); it keeps the appliances the phones add (58), delete (59), their
// buttons (60) and states (65), and passes each change on to the phones. Control (55) is only recorded. See Gateway.
package gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ApplianceReplies {
	private ApplianceReplies() {
	}

	static void register(Gateway gw) {
		gw.on(49, ApplianceReplies::brands);
		gw.on(51, ApplianceReplies::buttons);
		gw.on(52, ApplianceReplies::match);
		gw.on(53, ApplianceReplies::buttonCodes);
		gw.on(54, ApplianceReplies::modelCodes);
		gw.on(56, ApplianceReplies::learn);
		gw.on(58, ApplianceReplies::add);
		gw.on(59, ApplianceReplies::delete);
		gw.on(60, ApplianceReplies::button);
		gw.on(65, ApplianceReplies::status);
	}

	private static JSONObject library(Gateway g) {
		JSONObject l = g.state.getJSONObject("irLibrary");
		return l == null ? new JSONObject() : l;
	}

	private static JSONArray models(Gateway g) {
		JSONArray a = library(g).getJSONArray("models");
		return a == null ? new JSONArray() : a;
	}

	/** 49: the brands that make the asked appliance type, in the library's order (the phone sorts them). */
	static void brands(Gateway g, String client, JSONObject m) {
		JSONArray list = new JSONArray();
		JSONArray brands = library(g).getJSONArray("brands");
		for (int i = 0; brands != null && i < brands.size(); i++) {
			JSONObject b = brands.getJSONObject(i);
			if (b.getJSONArray("types").contains(m.getIntValue("machineTypeId"))) {
				JSONObject o = new JSONObject();
				for (String k : new String[] {"brandId", "brandCh", "brandEn", "note"}) {
					o.put(k, b.get(k));
				}
				list.add(o);
			}
		}
		g.send(client, LinkReplies.with(49, "brandList", list));
	}

	/** 51: the button templates of an appliance type (none for a type the library lacks). */
	static void buttons(Gateway g, String client, JSONObject m) {
		JSONArray list = new JSONArray();
		JSONObject all = library(g).getJSONObject("buttons");
		JSONArray type = all == null ? null : all.getJSONArray(m.getString("machineTypeId"));
		for (int i = 0; type != null && i < type.size(); i++) {
			JSONObject o = new JSONObject();
			o.put("buttonId", type.getJSONArray(i).getIntValue(0));
			o.put("disCh", type.getJSONArray(i).getString(1));
			o.put("order", String.valueOf(i + 1));
			o.put("isStudyType", true);
			o.put("machineTypeId", m.getIntValue("machineTypeId"));
			list.add(o);
		}
		JSONObject r = LinkReplies.with(51, "buttonTempleteList", list);
		r.put("machineTypeId", m.getIntValue("machineTypeId"));
		g.send(client, r);
	}

	private static boolean of(JSONObject model, JSONObject m) {
		return model.getIntValue("brandId") == m.getIntValue("brandId") && model.getIntValue("machineTypeId") == m.getIntValue("machineTypeId");
	}

	private static JSONObject code(JSONObject model, String buttonId) {
		JSONObject o = new JSONObject();
		o.put("brandModelId", model.getIntValue("brandModelId"));
		o.put("buttonId", Integer.parseInt(buttonId));
		o.put("code", model.getJSONObject("codes").getString(buttonId));
		return o;
	}

	/** 52: the brand's models of the type whose name contains the typed text, case ignored. */
	static void match(Gateway g, String client, JSONObject m) {
		String text = m.getString("modelName") == null ? "" : m.getString("modelName").toUpperCase();
		JSONArray list = new JSONArray();
		for (int i = 0; i < models(g).size(); i++) {
			JSONObject model = models(g).getJSONObject(i);
			if (of(model, m) && model.getString("modelName").toUpperCase().contains(text)) {
				JSONObject o = new JSONObject();
				o.put("brandModelId", model.getIntValue("brandModelId"));
				o.put("modelName", model.getString("modelName"));
				list.add(o);
			}
		}
		g.send(client, LinkReplies.with(52, "brandModelList", list));
	}

	/** 53: the code of one button in each of the brand's models of the type that has it, one model after another. */
	static void buttonCodes(Gateway g, String client, JSONObject m) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < models(g).size(); i++) {
			JSONObject model = models(g).getJSONObject(i);
			if (of(model, m) && model.getJSONObject("codes").containsKey(m.getString("buttonId"))) {
				list.add(code(model, m.getString("buttonId")));
			}
		}
		g.send(client, LinkReplies.with(53, "brandModelButtonList", list));
	}

	/** 54: every code of one model; an unknown model gets no answer. */
	static void modelCodes(Gateway g, String client, JSONObject m) {
		for (int i = 0; i < models(g).size(); i++) {
			JSONObject model = models(g).getJSONObject(i);
			if (model.getIntValue("brandModelId") == m.getIntValue("brandModelId")) {
				JSONArray list = new JSONArray();
				for (String id : model.getJSONObject("codes").keySet()) {
					list.add(code(model, id));
				}
				JSONObject brandModel = new JSONObject();
				for (String k : new String[] {"brandModelId", "brandId", "modelName"}) {
					brandModel.put(k, model.get(k));
				}
				JSONObject r = LinkReplies.with(54, "brandModelButtonList", list);
				r.put("brandModel", brandModel);
				g.send(client, r);
				return;
			}
		}
	}

	/** 56: the IR receiver captures the code of the remote's key pressed now and answers 57 with the study key. */
	static void learn(Gateway g, String client, JSONObject m) {
		JSONObject r = LinkReplies.with(57, "studyKey", m.getString("studyKey"));
		r.put("studyFlag", true);
		g.state.put("learned", g.state.getIntValue("learned") + 1); // codes captured by this box so far
		r.put("controlData", String.format("5A%06X", g.state.getIntValue("learned")));
		g.send(client, r);
	}


	/** 58: keeps the appliance (replacing one of the same name) and passes it on to the user's other phones. */
	static void add(Gateway g, String client, JSONObject m) {
		JSONObject a = new JSONObject();
		for (String k : new String[] {"boxCpuId", "machineTypeId", "machineName", "roomName", "addType", "brandName", "modelName",
				"bindBoxCpuId", "bindDeviceId", "bindDeviceNumber", "bindWay"}) {
			if (m.get(k) != null) {
				a.put(k, m.get(k));
			}
		}
		a.put("status", m.getString("applianceStatus"));
		a.put("buttonList", new JSONArray());
		g.list("userMachineList").remove(g.find("userMachineList", "machineName", m.getString("machineName")));
		g.list("userMachineList").add(a);
		JSONObject push = (JSONObject) a.clone();
		push.remove("buttonList");
		push.put("type", 58);
		g.others(client, push);
	}

	/** 59: drops the appliance and tells every phone. */
	static void delete(Gateway g, String client, JSONObject m) {
		g.list("userMachineList").remove(g.find("userMachineList", "machineName", m.getString("machineName")));
		g.push(LinkReplies.with(59, "machineName", m.getString("machineName")));
	}

	/** 60: keeps a button of a stored appliance and passes it on to the user's other phones. */
	static void button(Gateway g, String client, JSONObject m) {
		JSONObject a = g.find("userMachineList", "machineName", m.getString("machineName"));
		if (a == null) {
			return;
		}
		JSONObject b = new JSONObject();
		b.put("buttonId", m.getIntValue("buttonId"));
		b.put("buttonName", m.getString("buttonName"));
		b.put("code", m.getString("code"));
		b.put("studyFlag", "true".equals(m.getString("studyFlag")));
		a.getJSONArray("buttonList").add(b);
		g.others(client, m);
	}

	/** 65: keeps the appliance's state and sends it to every phone, whose screens then show it. */
	static void status(Gateway g, String client, JSONObject m) {
		JSONObject a = g.find("userMachineList", "machineName", m.getString("machineName"));
		if (a == null || m.getJSONObject("status") == null) {
			return;
		}
		a.put("status", m.getJSONObject("status").toJSONString());
		JSONObject r = LinkReplies.with(65, "machineName", m.getString("machineName"));
		r.put("status", m.getJSONObject("status"));
		g.push(r);
	}
}
