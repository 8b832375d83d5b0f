/*
 * Checks how HttpHelper builds a query string and appends it to a URL, and how it sets
 * Content-Length on a servlet response for lengths inside and beyond the int range.
 */
package cn.com.lannotro.commons.http;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class HttpHelperTest {

    @Test
    public void queryStringIsEncodedAndAppended() {
        String query = HttpHelper.mapToQueryString(Arrays.asList(new BasicNameValuePair("a b", "c&d"),
                new BasicNameValuePair("x", "1")));
        // Names and values are form-encoded, so a space becomes + and & becomes %26, and pairs are
        // joined with &.
        assertEquals("a+b=c%26d&x=1", query);
        assertEquals("http://h/p?" + query, HttpHelper.appendParams("http://h/p", query));
        // A URL that already has a query gets & instead of ?.
        assertEquals("http://h/p?s=1&" + query, HttpHelper.appendParams("http://h/p?s=1", query));
        // A null list gives an empty string.
        assertEquals("", HttpHelper.mapToQueryString(null));
    }

    @Test
    public void contentLengthAboveIntRangeGoesToHeader() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        HttpHelper.setResponseContentLength(response, 10);
        assertEquals(10, response.getContentLength());

        // The mock parses Content-Length as an int, so the header is caught before it gets there.
        final String[] header = new String[1];
        response = new MockHttpServletResponse() {
            @Override
            public void setHeader(String name, String value) {
                header[0] = name + ": " + value;
            }
        };
        // 3221225472 is larger than Integer.MAX_VALUE, 2147483647, so the length goes through
        // setHeader as text and the int content length stays 0.
        HttpHelper.setResponseContentLength(response, 3221225472L);
        assertEquals("Content-Length: 3221225472", header[0]);
        assertEquals(0, response.getContentLength());
    }
}
