/*
 * Static helpers converting a Bitmap to PNG bytes encoded as Base64 and back, using an in-memory
 * stream and Android's Base64 with default flags.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 头像图片与 Base64 字符串互转
 */
public class Base64Utils {

	public static Bitmap stringtoBitmap(String string) {
		byte[] bytes = Base64.decode(string, Base64.DEFAULT);
		// BitmapFactory returns null when the decoded bytes are not an image it can read.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
