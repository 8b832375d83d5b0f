/*
 * Static helpers for servlet responses and request URLs: setting a Content-Length that may exceed
 * the int range, appending a query string to a URL, and building an encoded query string from
 * name-value pairs.
 */
package cn.com.lannotro.commons.http;

import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    public static void setResponseContentLength(HttpServletResponse response, long contentLength) {
        if (response == null) return;

        // setContentLength takes an int, so a length above Integer.MAX_VALUE, such as 3000000000,
        // is written as a header string instead of being cut by the cast.
        if (contentLength <= Integer.MAX_VALUE) {
            response.setContentLength((int) contentLength);
        } else {
            response.setHeader(HttpHeaderConstants.KEYS.CONTENT_LENGTH, Long.toString(contentLength));
        }
    }

    public static String appendParams(String url, String params) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(params))
            return url;
        // Picks the joiner: "a" plus "y=2" gives "a?y=2", "a?x=1" gives "a?x=1&y=2", and a url
        // already ending in '?' or '&' gets nothing extra.
        if (url.indexOf('?') < 0) url += "?";
        else if (!url.endsWith("?") && !url.endsWith("&")) url += "&";
        return url += params;
    }

    /**
     * Returns "" for null or empty input. Pairs with an empty name are left out. Names and values
     * are URL-encoded, and pairs are joined with "&".
     */
    public static String mapToQueryString(List<BasicNameValuePair> params) {
        if (params == null || params.size() <= 0)
            return "";

        StringBuilder builder = new StringBuilder();
        for (BasicNameValuePair pair : params) {
            String key = pair.getName();
            String value = pair.getValue();
            if (StringUtils.isNotEmpty(key)) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                // URLEncoder.encode without a charset uses the platform default encoding, and
                // spaces become '+'.
                key = URLEncoder.encode(key);
                value = URLEncoder.encode(value);
                builder.append(key).append("=").append(value);
            }
        }
        return builder.toString();
    }

}
