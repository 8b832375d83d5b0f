/*
 * Implements ResponseParser by handing each of its four parse variants straight to the injected
 * JsonParser, which picks the overload for a stream or string body and a Class or Type target.
 */
package cn.com.lannotro.commons.http.adaptor;

import cn.com.lannotro.commons.http.ResponseParser;
import cn.com.lannotro.commons.json.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Type;

public class JsonResponseParser implements ResponseParser {

    /**
     * Protected so subclasses can reuse it; it must be non-null, since every parse call
     * dereferences it.
     */
    protected JsonParser jsonParser;

    public JsonResponseParser(final JsonParser parser) {
        this.jsonParser = parser;
    }

    @Override
    public <T> T parse(Type type, InputStream response) {
        return jsonParser.deSerialize(response, type);
    }

    @Override
    public <T> T parse(Type type, String response) {
        return jsonParser.deSerialize(response, type);
    }

    @Override
    public <T> T parse(Class<T> clazz, InputStream response) {
        return jsonParser.deSerialize(response, clazz);
    }

    @Override
    public <T> T parse(Class<T> clazz, String response) {
        return jsonParser.deSerialize(response, clazz);
    }

}
