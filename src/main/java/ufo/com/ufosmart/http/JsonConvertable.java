/*
 * Lets a type build an instance from a fastjson object and a Context. Parse errors surface as
 * JSONException.
 */
package ufo.com.ufosmart.http;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public interface JsonConvertable<T extends JsonConvertable> {

    T fromJson(Context context, JSONObject jsonObject) throws JSONException;

}
