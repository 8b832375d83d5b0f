/*
 * Checks that getUUID gives a fresh 128-character lowercase hex string on each call, that
 * createToken gives the same form for a user name, and that it returns null for null or empty
 * input.
 */
package cn.com.lannotro.commons.uuid;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UUIDUtilTest {

    @Test
    public void uuidsAndTokensAre128HexDigits() {
        String uuid = UUIDUtil.getUUID();
        assertTrue(uuid, uuid.matches("[0-9a-f]{128}"));
        assertNotEquals(uuid, UUIDUtil.getUUID());
        assertTrue(UUIDUtil.createToken("user").matches("[0-9a-f]{128}"));
        assertNull(UUIDUtil.createToken(null));
        assertNull(UUIDUtil.createToken(""));
    }
}
