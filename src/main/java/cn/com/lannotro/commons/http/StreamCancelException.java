/*
 * Unchecked exception with only the standard message and cause constructors, kept apart from
 * HttpClientException so callers can catch it on its own.
 */
package cn.com.lannotro.commons.http;

public class StreamCancelException extends RuntimeException {
    public StreamCancelException() {
    }

    public StreamCancelException(String message) {
        super(message);
    }

    public StreamCancelException(String message, Throwable cause) {
        super(message, cause);
    }

    public StreamCancelException(Throwable cause) {
        super(cause);
    }
}
