/*
 * Sends the account requests (login, registration, password change, SMS code request and SMS-based
 * reset) plus camera user registration. Each is one doRequest call with a fixed path. A single
 * lazily created instance is shared by all callers.
 */
package ufo.com.ufosmart.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public class CommonRestClient extends AbstractUfoHttpClient {

	private final String URL_SET_CAMMRA_USER = "/user/registCameraUser";
	
	private final String URL_LOGIN="/user/userLogin?";
	
	private final String URL_CHANGE_PSW="/user/updatePasswd?";
	private final String URL_REGISTER="/user/regiestUser?";
	private final String URL_RESET_PSW="/sms/requestSmsCode";
	private final String URL_RESET_BYMSG="/user/updatePasswdWithSmsCode";
	
	private CommonRestClient() {
		
	}
	private static CommonRestClient instance;
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static CommonRestClient getInstance(){
		if(instance==null) {
			instance = new CommonRestClient();
		}
		return instance;
	}

	public void setCammraUserInfo(Context mContext,RequestParams params,ResponseCallBack callBack){
		// Adds the stored user name and password to the caller's params object, changing it,
		// before posting.
		params.put("userName",getUserName(mContext));
		params.put("password",getPsw(mContext));
		doRequest(METHOD_POST,URL_SET_CAMMRA_USER,params,callBack);
	}
	/**
	 * 登录
	 * */
	public void Login(RequestParams params,ResponseCallBack callBack){
		doRequest(METHOD_POST,URL_LOGIN,params,callBack);
	}
	public void ChangeUserPassword(RequestParams params,ResponseCallBack callBack){
		// Password change and registration go as GET, while login, SMS and camera requests use
		// POST.
		doRequest(METHOD_GET,URL_CHANGE_PSW,params,callBack);
	}
	/**
	 * 注册
	 * */
	public void Register(RequestParams params,ResponseCallBack callBack){
		doRequest(METHOD_GET,URL_REGISTER,params,callBack);
	}

	/**
	 * 获取短信验证码
	 * */
	public void resetPassword(RequestParams params,ResponseCallBack callBack){
		doRequest(METHOD_POST,URL_RESET_PSW,params,callBack);
	}
	/**
	 * 通过手机短信验证码重置密码
	 * */
	public void resetByMsg(RequestParams params,ResponseCallBack callBack){
		doRequest(METHOD_POST,URL_RESET_BYMSG,params,callBack);
	}


}
