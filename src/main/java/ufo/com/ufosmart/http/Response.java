/*
 * Wraps the common server reply: a success flag and an error text, plus server time and session
 * fields filled only through setters.
 */
package ufo.com.ufosmart.http;

import org.json.JSONObject;

public class Response {
    /** 错误内容 */
    private String exp;
    /** 是否成功 */
    private boolean flag;

    /**服务器时间 */
    private String serverTime;

    /**session*/
    private String session;

    public static Response fromJson(JSONObject object) {
        Response response = new Response();
        // A null object means no reply was parsed, so flag stays false and exp gets a network
        // error text. Otherwise missing keys give false and an empty string, per optBoolean and
        // optString.
        if (object != null){
            response.flag = object.optBoolean("flag");
            response.exp = object.optString("exp");
        }
        else {
            response.exp="网路异常";
        }
        return response;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
