/*
 * Deprecated holder of header names, header values, a JSON content type and client-side error
 * codes, grouped into nested interfaces whose fields are implicitly public static final constants.
 */
package cn.com.lannotro.commons.http;

@Deprecated
public interface HttpConstants {

    interface CONTENT_TYPE {

        String APPLICATION_JSON_UTF8 = "application/json; charset=UTF-8";

    }

    /**
     * Codes above the standard HTTP range; JsonErrorResponseParser throws PARSE_RESPONSE_ERROR
     * when an error body cannot be deserialized.
     */
    interface CLINT_ERROR_STATUS {
        int REQUEST_ERROR = 700;
        int PARSE_RESPONSE_ERROR = 700;
    }

    interface VALUES {
        String CONNECTION_CLOSE = "Close";
        String NO_CACHE = "No-Cache";
    }

    /**
     * Mostly header names, though entries such as the octet-stream media type, Close and Basic are
     * header values or scheme names kept in the same group.
     */
    interface KEYS {
        String AUTHORIZATION = "Authorization";
        String USER_AGENT = "User-Agent";
        String CACHE = "Cache";
        String CONNECTION = "Connection";
        String CONNECTION_CLOSE = "Close";
        String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
        String CONTENT_LENGTH = "Content-Length";
        String CACHE_CONTROL = "Cache-Control";
        String REFERER = "Referer";
        String APPLICATION = "application";
        String CONTENT_DISPOSITION = "Content-Disposition";
        String RANGE = "Range";
        String BASIC = "Basic";
        String Host = "Host";
    }
}
