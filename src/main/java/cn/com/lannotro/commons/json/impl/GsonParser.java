/*
 * Implements JsonParser on a Gson instance, either a default one or one the caller configures.
 * Serialization passes the given type to Gson, so a generic declared type is honored. The four
 * deserialize variants take a string or a stream plus a Class or a Type, and wrap parse errors in
 * JsonSerializeException.
 */
package cn.com.lannotro.commons.json.impl;

import cn.com.lannotro.commons.json.JsonParser;
import cn.com.lannotro.commons.json.JsonSerializeException;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * Gson json parser util <br>
 * </p>
 * 
 */
public class GsonParser implements JsonParser {

    private Gson gson;

    public GsonParser() {
        this.gson = new Gson();
    }

    public GsonParser(Gson gson) {
        this.gson = gson;
    }

    /**
     * 对象序列化
     * 
     * @param obj 待序列化的对象
     * @param type 对象类型
     * @return 序列化的字符串
     * @see cn.com.lannotro.commons.json.JsonParser#serialize(java.lang.Object, java.lang.reflect.Type)
     */
    public String serialize(Object obj, Type type) {
        return gson.toJson(obj, type);
    }

    /**
     * 反序列化
     * 
     * @param is json字符流
     * @param clazzType 待反序列化的对象类型
     * @return 反序列化后的对象
     * @see cn.com.lannotro.commons.json.JsonParser#deSerialize(java.io.InputStream, java.lang.Class)
     */
    public <T> T deSerialize(InputStream is, Class<T> clazzType) throws JsonSerializeException {
        // The stream is decoded with the platform default charset, and closing the reader in
        // finally also closes the caller's stream, even when parsing fails.
        Reader reader = new InputStreamReader(is);
        try {
            // Any exception is wrapped here, not only syntax errors; the string variants catch
            // only JsonSyntaxException.
            return gson.fromJson(reader, clazzType);
        } catch (Exception e) {
            throw new JsonSerializeException(e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    /**
     * 反序列化
     * 
     * @param string json字符串
     * @param clazzType 待反序列化的对象类型
     * @return 反序列化后的对象
     * @see cn.com.lannotro.commons.json.JsonParser#deSerialize(String, java.lang.Class)
     */
    public <T> T deSerialize(String string, Class<T> clazzType) throws JsonSerializeException {
        try {
            // A null string makes Gson return null rather than throw.
            return gson.fromJson(string, clazzType);
        } catch (JsonSyntaxException e) {
            throw new JsonSerializeException(e);
        }
    }

    public <T> T deSerialize(InputStream is, Type clazzType) throws JsonSerializeException {
        Reader reader = new InputStreamReader(is);
        try {
            return gson.fromJson(reader, clazzType);
        } catch (Exception e) {
            throw new JsonSerializeException(e);
        } finally {
            // The stream passed in is closed in finally whether parsing succeeds or not.
            IOUtils.closeQuietly(is);
        }
    }

    public <T> T deSerialize(String string, Type clazzType) throws JsonSerializeException {
        try {
            return gson.fromJson(string, clazzType);
        } catch (JsonSyntaxException e) {
            throw new JsonSerializeException(e);
        }
    }

}
