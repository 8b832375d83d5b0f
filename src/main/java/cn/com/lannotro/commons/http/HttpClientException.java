/*
 * Runtime exception for HTTP client failures that can carry an integer status code alongside the
 * usual message and cause.
 */
package cn.com.lannotro.commons.http;

public class HttpClientException extends RuntimeException {
    /**
     * Left at 0 when a constructor without a status code is used, so callers reading getStatusCode
     * see 0 in that case.
     */
    private int statusCode;

    public HttpClientException() {
    }

    public HttpClientException(int statusCode) {
        this.statusCode = statusCode;
    }

    public HttpClientException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public HttpClientException(int statusCode, String message, Throwable t) {
        super(message, t);
        this.statusCode = statusCode;
    }

    public HttpClientException(int statusCode, Throwable object) {
        super(object);
        this.statusCode = statusCode;
    }

    public HttpClientException(String message) {
        super(message);
    }

    public HttpClientException(String message, Throwable t) {
        super(message, t);
    }

    public HttpClientException(Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
