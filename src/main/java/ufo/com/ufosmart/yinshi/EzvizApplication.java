package ufo.com.ufosmart.yinshi;

import com.videogo.openapi.EZOpenSDK;

/**
 * 萤石云 SDK: MyApplicatin 用 APP_KEY 初始化, 其余页面从这里取
 */
public class EzvizApplication {
	public static final String APP_KEY = "YOUR_EZVIZ_APP_KEY";

	public static EZOpenSDK getOpenSDK() {
		return EZOpenSDK.getInstance();
	}
}
