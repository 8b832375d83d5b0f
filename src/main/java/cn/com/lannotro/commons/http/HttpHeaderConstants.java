/*
 * Header names and values for the HTTP helpers, grouped into nested interfaces: standard keys,
 * non-standard X- headers and common values. It repeats the header groups of HttpConstants and
 * adds proxy forwarding, language and X-Accel-Redirect keys; HttpHelper reads CONTENT_LENGTH from
 * here.
 */
package cn.com.lannotro.commons.http;

public interface HttpHeaderConstants {
    interface EXTENDED_KEYS {
        String X_USER_AGENT = "X-User-Agent";
        String X_USER_TYPE = "X-User-Type";
        String X_AUTH_TOKEN = "X-Auth-Token";
    }

    interface VALUES {
        String CONNECTION_CLOSE = "Close";
        String NO_CACHE = "No-Cache";
    }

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
        /**
         * X-Real-IP and X-Forwarded-For carry the client address as set by a reverse proxy in
         * front of the server.
         */
        String X_REAL_IP = "X-Real-IP";
        String ACCEPT_LANGUAGE = "Accept-Language";
        String X_FORWARDED_FOR = "X-Forwarded-For";

        /**
         * nginx 静态文件Content-Disposition配置
         * add_header Content-Disposition $arg_filename;
         * add_header Accept-Ranges bytes;
         * add_header Content-Type 'application/octet-stream;charset=utf-8';
         */
        String X_ACCEL_REDIRECT = "X-Accel-Redirect";
    }
}
