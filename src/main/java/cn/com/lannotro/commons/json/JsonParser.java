package cn.com.lannotro.commons.json;

import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * 序列化接口
 * 
 */
public interface JsonParser {

    /**
     * 对象序列化
     * 
     * @param obj
     * @param type
     * @return
     */
    String serialize(Object obj, Type type);

    /**
     * 反序列化
     * 
     * @param is
     * @param clazzType
     * @return
     * @throws JsonSerializeException
     */
    <T> T deSerialize(InputStream is, Class<T> clazzType) throws JsonSerializeException;

    /**
     * 反序列化
     * 
     * @param string
     * @param clazzType
     * @return
     * @throws JsonSerializeException
     */
    <T> T deSerialize(String string, Class<T> clazzType) throws JsonSerializeException;

    /**
     * 反序列化
     * 
     * @param is
     * @param clazzType
     * @return
     * @throws JsonSerializeException
     */
    <T> T deSerialize(InputStream is, Type clazzType) throws JsonSerializeException;

    /**
     * 反序列化
     * 
     * @param string
     * @param clazzType
     * @return
     * @throws JsonSerializeException
     */
    <T> T deSerialize(String string, Type clazzType) throws JsonSerializeException;

}
