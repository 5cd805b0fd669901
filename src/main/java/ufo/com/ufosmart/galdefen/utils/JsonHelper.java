/*
 * Reads keys from a fastjson object, giving an empty string or zero instead of null when the key
 * is absent.
 */
package ufo.com.ufosmart.galdefen.utils;

import com.alibaba.fastjson.JSONObject;

public class JsonHelper {
    public static String optString(JSONObject obj, String key){
        return obj.containsKey(key)?obj.getString(key):"";
    }

    public static int optInt(JSONObject json,String key){
        if(!json.containsKey(key)){
            return 0;
        }
        return  json.containsKey(key)?json.getInteger(key):0;
    }
}
