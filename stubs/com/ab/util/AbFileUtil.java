// Stand-in for AndBase's AbFileUtil (com.ab): the folder for downloaded images on the storage card.
package com.ab.util;

import android.content.Context;

import java.io.File;

public class AbFileUtil {
	/** The app's image download folder on external storage (created), or null when there is no storage. */
	public static String getImageDownloadDir(Context context) {
		File dir = context.getExternalFilesDir("download/image");
		if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
			return null;
		}
		return dir.getAbsolutePath();
	}
}
