/*
 * Copies an input stream into a file under a directory, creating the directory first and deleting
 * the partial file when copying fails.
 */
package ufo.com.ufosmart.galdefen.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 把输入流写到 dir/fileName(目录不存在时创建), 并关闭输入流
	 */
	public static void saveFile(InputStream in, String dir, String fileName) {
		new File(dir).mkdirs();
		// try-with-resources closes both streams, the caller's input included, even when copying
		// throws.
		try (InputStream input = in; OutputStream out = new FileOutputStream(new File(dir, fileName))) {
			byte[] buff = new byte[8192];
			int len;
			while ((len = input.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} catch (IOException e) {
			Log.v("FileUtils", "保存文件失败:" + e.getMessage());
			new File(dir, fileName).delete();
		}
	}
}
