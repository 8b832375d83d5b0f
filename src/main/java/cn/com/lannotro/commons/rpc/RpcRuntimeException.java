/*
 * Unchecked exception that carries a numeric status code and a message key next to the usual
 * message and cause. Each constructor passes message, cause and flags to the matching
 * RuntimeException constructor, then fills both fields.
 */
package cn.com.lannotro.commons.rpc;

public class RpcRuntimeException extends RuntimeException {
    private int statusCode;
    private String messageKey;

    public RpcRuntimeException(int statusCode, String messageKey) {
        // No message or cause, so getMessage returns null.
        super();
        this.statusCode = statusCode;
        this.messageKey = messageKey;
    }

    public RpcRuntimeException(int statusCode, String messageKey, String message) {
        super(message);
        this.statusCode = statusCode;
        this.messageKey = messageKey;
    }

    public RpcRuntimeException(int statusCode, String messageKey, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
        this.messageKey = messageKey;
    }

    public RpcRuntimeException(int statusCode, String messageKey, Throwable cause) {
        // With only a cause, RuntimeException derives the message from the cause's toString.
        super(cause);
        this.statusCode = statusCode;
        this.messageKey = messageKey;
    }

    public RpcRuntimeException(boolean enableSuppression, boolean writableStackTrace, int statusCode,
            String messageKey, String message, Throwable cause) {
        // Passes through the flags that turn off suppressed exceptions or stack trace capture.
        super(message, cause, enableSuppression, writableStackTrace);
        this.statusCode = statusCode;
        this.messageKey = messageKey;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessageKey() {
        return messageKey;
    }
}
