package ufo.com.ufosmart.yinshi.ui.util;

import com.videogo.openapi.bean.EZDeviceInfo;

public class EZUtils {

	/**
	 * 设备的第 cameraIndex 路摄像头; 这里每台设备只有一路(下标 0), 即设备本身, 其余返回 null
	 */
	public static EZDeviceInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int cameraIndex) {
		return cameraIndex == 0 ? deviceInfo : null;
	}
}
