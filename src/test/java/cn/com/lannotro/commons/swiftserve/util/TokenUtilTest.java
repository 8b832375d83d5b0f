/*
 * Signs URLs with a window argument of 5 and parses the result with a regex. The original URL
 * stays as the prefix. stime and etime are GMT yyyyMMddHHmmss stamps. The encoded token, a 0
 * followed by 20 hex digits, changes with the secret.
 */
package cn.com.lannotro.commons.swiftserve.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TokenUtilTest {

    /**
     * "[?&]" matches both URLs, the one without a query and the one that already has "?x=1".
     */
    private static final Pattern SIGNED = Pattern.compile("(.*)[?&]stime=(\\d{14})&etime=(\\d{14})&encoded=0([0-9a-f]{20})");

    private static Matcher sign(String url, String secret) {
        Matcher m = SIGNED.matcher(TokenUtil.appendSwiftServerToken(url, secret, 5));
        assertTrue(m.matches());
        return m;
    }

    @Test
    public void signedUrlCarriesTimesAndToken() throws Exception {
        SimpleDateFormat gmt = new SimpleDateFormat("yyyyMMddHHmmss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (String url : new String[] {"http://cdn.example/live/a.m3u8", "http://cdn.example/live/a.m3u8?x=1"}) {
            Matcher m = sign(url, "secret-one");
            assertEquals(url, m.group(1));
            long start = gmt.parse(m.group(2)).getTime();
            // stime must lie within a minute of the clock, and etime minus stime must be exactly 5
            // * 60000 ms, so the window argument of 5 is read as minutes.
            assertTrue(Math.abs(System.currentTimeMillis() - start) < 60000);
            assertEquals(5 * 60000, gmt.parse(m.group(3)).getTime() - start);
            assertNotEquals(m.group(4), sign(url, "secret-two").group(4));
        }
    }
}
