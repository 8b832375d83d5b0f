/*
 * Implements JsonParser on a Jackson ObjectMapper. The no-argument constructor turns off failure
 * on unknown properties, so JSON fields with no matching Java property are skipped. Strings are
 * encoded to UTF-8 bytes before reading, and streams go to the mapper directly. The Type variants
 * wrap the runtime type in JacksonTypeReference so Jackson can resolve generic types such as a
 * List of a bean. Read failures become JsonSerializeException, while write failures become the
 * unchecked IORuntimeException.
 */
package cn.com.lannotro.commons.json.impl;

import cn.com.lannotro.commons.io.IORuntimeException;
import cn.com.lannotro.commons.json.JacksonTypeReference;
import cn.com.lannotro.commons.json.JsonParser;
import cn.com.lannotro.commons.json.JsonSerializeException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.commons.io.IOUtils;

/**
 * <p>
 * Jackson json parser util <br>
 * </p>
 * 
 */
public class JacksonParser implements JsonParser {

    private ObjectMapper mapper;

    /**
     * Creates a parser that ignores unknown properties.
     */
    public JacksonParser() {
        this.mapper = new ObjectMapper();
        this.mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    /**
     * The supplied mapper is used as it is, so its own unknown-property setting applies.
     */
    public JacksonParser(ObjectMapper mapper) {
        this.mapper = mapper;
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
        try {
            // Jackson serializes by the runtime class of obj.
            return mapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        }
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
        Reader reader = null;
        try {
            reader = new InputStreamReader(is, "UTF-8");
            // The mapper reads the bytes straight from the stream and detects the JSON encoding
            // itself; closing the reader in finally also closes this stream.
            return mapper.readValue(is, clazzType);
        } catch (IOException e) {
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
            // The string is encoded to UTF-8 bytes for the mapper; a null string fails with
            // NullPointerException rather than JsonSerializeException.
            return mapper.readValue(string.getBytes("UTF-8"), clazzType);
        } catch (IOException e) {
            throw new JsonSerializeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T deSerialize(InputStream is, Type clazzType) throws JsonSerializeException {
        try {
            // The raw JacksonTypeReference hands clazzType to the mapper through getType, and the
            // result is cast unchecked to T; the stream is closed afterwards.
            return (T) mapper.readValue(is, new JacksonTypeReference(clazzType));
        } catch (IOException e) {
            throw new JsonSerializeException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T deSerialize(String string, Type clazzType) throws JsonSerializeException {
        try {
            return (T) mapper.readValue(string.getBytes("UTF-8"), new JacksonTypeReference(clazzType));
        } catch (IOException e) {
            throw new JsonSerializeException(e);
        }
    }

    /**
     * @return the mapper
     */
    public ObjectMapper getMapper() {
        // Returns the live mapper, so changes to its configuration affect this parser's later
        // calls.
        return mapper;
    }

}
