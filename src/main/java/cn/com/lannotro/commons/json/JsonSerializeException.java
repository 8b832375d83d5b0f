package cn.com.lannotro.commons.json;

/**
 * Unchecked, so parser calls can pass it through without declaring it.
 */
public class JsonSerializeException extends RuntimeException {

    public JsonSerializeException(Throwable cause) {
        super(cause);
    }

    public JsonSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
