/*
 * Checks device model strings split on hyphens: with at least three parts, the second and third
 * parts decide wired and wireless support, and null, empty or shorter strings give false.
 */
package ufo.com.ufosmart.yinshi.ui.devicelist;

import android.text.TextUtils;

public class DeviceUtil {
	
	/**判断是否支持无线 */
	public static boolean isSupportWifi(String type) {
		boolean bool = false;
		if (!TextUtils.isEmpty(type)) {
			String[] arryString = type.split("-");
			if (arryString != null && arryString.length >= 3) {
				if (arryString[2].contains("W")) {
					// Wireless needs W in the third part and none of D, R or N in the second;
					// "A-B-W" gives true, "A-D-W" false.
					if (!arryString[1].contains("D")&&!arryString[1].contains("R")&&!arryString[1].contains("N")) {
						bool = true;
					}
				} else {
					bool = false;
				}
			} else {
				bool = false;
			}
		}
		return bool;
	}

	/**判断设备是否支持有线*/
	public static boolean isSupportNetWork(String type) {
		boolean bool = false;
		if (!TextUtils.isEmpty(type)) {
			String[] arryString = type.split("-");
			if (arryString != null && arryString.length >= 3) {
				// An F or A in the second part gives false; "X-F-Y" is false, "X-C-Y" true.
				if (arryString[1].contains("F")||arryString[1].contains("A")) {
					bool = false;
				} else {
					bool = true;
				}
			} else {
				bool = false;
			}
		}
		return bool;
	}
}
