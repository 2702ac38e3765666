/*
 * Only a syntax error is swallowed: well-formed JSON of another shape, such as {}, still yields an
 * object with default fields.
 */
package com.app.juzhenip.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON解析工具类
 **/
public class JsonUtil {
    // 服务器返回的不是JSON（如错误页面）或为空时返回null
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
