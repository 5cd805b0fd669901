/*
 * Reads a whole assets file into a string in a given charset, turning any read failure into an
 * empty string.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FucUtil {

	/**
	 * 读取 assets 中的文件内容(语音识别的用户词表); 读不到时返回 ""
	 */
	public static String readFile(Context context, String file, String code) {
		try (InputStream in = context.getAssets().open(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int len;
			while ((len = in.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			// code is a charset name; an unknown name throws UnsupportedEncodingException, which
			// is an IOException, so it also yields "".
			return out.toString(code);
		} catch (IOException e) {
			Log.v("FucUtil", "读取 " + file + " 失败:" + e.getMessage());
			return "";
		}
	}
}
