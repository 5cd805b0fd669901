/*
 * Subclasses supply a base URL and call doRequest with a relative path; one shared client sends a
 * GET or POST and adapts the library's raw byte callbacks to ResponseCallBack, converting the body
 * to a JSONObject before handing it to Response.fromJson.
 */
package ufo.com.ufosmart.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 访问服务器的基类: 回复为 JSON {flag, exp}, 回调在发起请求的线程(主线程)上执行
 */
public abstract class AbstractHttpClient {
	public static final int METHOD_GET = 0;
	public static final int METHOD_POST = 1;

	/**
	 * Static, so every subclass shares one client and its connection settings.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public interface ResponseCallBack {
		void onSuccess(Response resp);

		void onFailure(Response resp, Throwable e);
	}

	protected abstract String getBaseUrl();

	protected void doRequest(int method, String url, RequestParams params, final ResponseCallBack callBack) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				callBack.onSuccess(Response.fromJson(toJson(body)));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
				callBack.onFailure(Response.fromJson(toJson(body)), e);
			}
		};
		// Any method value other than METHOD_GET, not only METHOD_POST, is sent as a POST.
		if (method == METHOD_GET) {
			client.get(getBaseUrl() + url, params, handler);
		} else {
			client.post(getBaseUrl() + url, params, handler);
		}
	}

	/** 回复正文转为 JSON; 没有正文或不是 JSON 时为 null */
	private static JSONObject toJson(byte[] body) {
		try {
			// The body is decoded as UTF-8 regardless of any charset the server declares.
			return body == null ? null : new JSONObject(new String(body, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
