/*
 * Static helper that flattens a dictation JSON result into plain text using fastjson.
 */
package ufo.com.ufosmart.galdefen.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * 解析语音听写结果 {"ws":[{"cw":[{"w":"词"}]}]}: 依次取每段的第一个候选词
 */
public class FeiJsonParser {

	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = JSON.parseObject(json).getJSONArray("ws");
			for (int i = 0; i < words.size(); i++) {
				JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
				text.append(cw.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so malformed input returns the words gathered so
			// far, possibly empty, never null.
			e.printStackTrace();
		}
		return text.toString();
	}
}
