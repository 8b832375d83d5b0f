/*
 * Wraps a runtime reflection Type as a Jackson TypeReference, so getType returns that type instead
 * of the subclass's generic argument.
 */
package cn.com.lannotro.commons.json;

import com.fasterxml.jackson.core.type.TypeReference;

import java.lang.reflect.Type;

public class JacksonTypeReference<T> extends TypeReference<T> {

    protected Type type;

    public JacksonTypeReference(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

}
