package cn.com.lannotro.commons.net;

import org.apache.commons.lang.StringUtils;

/**
 * URL工具类。
 */
public class URLUtil {

    /**
     * Joins the base URL and the request path with exactly one "/" between them. Where either is
     * empty, the other is returned.
     */
    public static String joinRequestURI(String url, String uri) {
        if (StringUtils.isEmpty(uri)) {
            return url;
        }
        if (StringUtils.isEmpty(url)) {
            return uri;
        }
        return StringUtils.removeEnd(url, "/") + "/" + StringUtils.removeStart(uri, "/");
    }
}
