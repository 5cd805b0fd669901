/*
 * Base for JSON parsers; parseType5 does nothing unless a subclass overrides it.
 */
package ufo.com.ufosmart.galdefen.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * json解析类的基类
 */
public class CommonParse {
    public void parseType5(JSONObject jsonObject){
    }


}
