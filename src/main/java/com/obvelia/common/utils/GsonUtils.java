/*
 * Wraps one shared Gson instance for object-to-JSON conversion in both directions. It also checks
 * whether text parses as JSON and pulls one field out of a JSON object with org.json. The field
 * readers return an empty string on any failure.
 */
package com.obvelia.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson工具类, 完全解析json字符串到bean中
 */
public class GsonUtils {

    /**
     * A Gson instance is thread-safe, so one static instance serves every caller.
     */
    private static Gson gson = new Gson();

    /**
     * 返回gson创建的对象
     *
     * @return Gson返回
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * object转换成json字符串
     */
    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }

    /**
     * 将json的string转换成bean
     */
    public static <T> T loadAs(String bean, Class<T> classes) throws Exception {
        // Malformed JSON makes Gson throw JsonSyntaxException, while null input returns null.
        return gson.fromJson(bean, classes);
    }

    /**
     * 将json的string转化成bean，第二个参数为list类型，如果new TypeToken<>
     */
    public static <T> T loadAs(String bean, Type tClass) throws Exception {
        return gson.fromJson(bean, tClass);
    }

    /**
     * json格式检查
     *
     * @param json 待检查的json字符串
     * @return true表示json字符串格式正确
     */
    public static boolean isGoodJson(String json) {
        // Null and empty strings are rejected before parsing is attempted.
        if (TextUtils.isEmpty(json))
            return false;
        boolean isGoodJson = false;

        try {
            // Only success matters here; the parsed tree is discarded.
            new JsonParser().parse(json);
            isGoodJson = true;
        } catch (Exception e) {
            Log.e("JsonParseException", "JSON 格式错误", e);
        }
        return isGoodJson;
    }

    public static String getResult(String result) {
        String r = "";
        try {
            JSONObject j = new JSONObject(result);
            // getString coerces non-string values, so {"result":5} returns "5". A missing key or
            // invalid JSON throws and leaves r as "".
            r = j.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){

        }

        return r;
    }

    public static String getResult(String result, String key) {
        String r = "";
        try {
            JSONObject j = new JSONObject(result);
            // Same as above but with a caller-chosen key. Errors other than JSONException are
            // swallowed silently, also returning "".
            r = j.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){

        }

        return r;
    }
}
