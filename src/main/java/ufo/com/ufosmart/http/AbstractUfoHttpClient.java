package ufo.com.ufosmart.http;

import android.content.Context;

import ufo.com.ufosmart.galdefen.utils.BizUtils;

public class AbstractUfoHttpClient extends AbstractHttpClient {
	
	@Override
	protected String getBaseUrl() {
		return "http://203.0.113.10";
	}
	
	public String getUserName(Context mContext) {
		return new BizUtils(mContext).getCurrentUserName();
	}
	
	public String getPsw(Context mContext) {
		return new BizUtils(mContext).getPsw();
	}

}
