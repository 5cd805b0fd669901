/*
 * Points the shared HTTP client at Const.BASE_URL and reads the current user's name and password
 * through a new BizUtils on each call.
 */
package ufo.com.ufosmart.http;

import android.content.Context;

import ufo.com.ufosmart.galdefen.utils.BizUtils;
import ufo.com.ufosmart.galdefen.consts.Const;

public class AbstractUfoHttpClient extends AbstractHttpClient {
	
	@Override
	protected String getBaseUrl() {
		return Const.BASE_URL;
	}
	
	public String getUserName(Context mContext) {
		return new BizUtils(mContext).getCurrentUserName();
	}
	
	public String getPsw(Context mContext) {
		return new BizUtils(mContext).getPsw();
	}

}
