/*
 * Turns a byte array into lowercase hex text, two characters for each byte, by looking up each
 * four-bit half in a table.
 */
package cn.com.lannotro.commons.lang;

/**
 * 字节工具类。
 */
public class ByteUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex digits a byte.
     */
    public static String byte2HexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift keeps the sign of a negative byte, so the mask is needed to bring the
            // index back into range: byte -1 gives indexes 15 and 15, which is "ff".
            builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return builder.toString();
    }
}
