/*
 * Turns a response body, given as stream or string, into an object of the requested Class or
 * generic Type.
 */
package cn.com.lannotro.commons.http;

import java.io.InputStream;
import java.lang.reflect.Type;

public interface ResponseParser {
    <T> T parse(Type type, InputStream response);

    <T> T parse(Type type, String response);

    <T> T parse(Class<T> clazz, InputStream response);

    <T> T parse(Class<T> clazz, String response);
}
