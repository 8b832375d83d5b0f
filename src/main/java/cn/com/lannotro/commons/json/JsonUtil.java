/*
 * Thin wrappers over org.json that parse a string into a JSONObject and read typed values from it,
 * turning JSONException into the checked JsonSerializeException.
 */
package cn.com.lannotro.commons.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Util
 * 
 */
public class JsonUtil {

    /**
     * 将字符串反序列化为JSONObject对象.
     * 
     * @param string
     * @return
     * @throws JsonSerializeException
     */
    public static JSONObject deSerialize(String string) throws JsonSerializeException {
        // Malformed JSON text is reported as a JsonSerializeException wrapping the parser's error.
        try {
            return new JSONObject(string);
        } catch (JSONException e) {
            throw new JsonSerializeException(e);
        }
    }

    public static String getString(JSONObject jsonObject, final String key) throws JsonSerializeException {

        // A null object yields an empty string here, and 0 in getInt and getLong, instead of an
        // error.
        if (jsonObject == null) {
            return "";
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            // A missing key, or a value that cannot be read as the requested type, lands here with
            // the key named in the message.
            throw new JsonSerializeException("Failed to get json value by key " + key, e);
        }
    }

    public static int getInt(JSONObject jsonObject, final String key) throws JsonSerializeException {
        if (jsonObject == null) {
            return 0;
        }
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            throw new JsonSerializeException("Failed to get json value by key " + key, e);
        }
    }

    public static long getLong(JSONObject jsonObject, final String key) throws JsonSerializeException {
        if (jsonObject == null) {
            return 0;
        }
        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            throw new JsonSerializeException("Failed to get json value by key " + key, e);
        }
    }


}
