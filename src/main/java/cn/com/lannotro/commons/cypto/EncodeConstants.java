/*
 * Charset names kept as string constants for reuse by reference or interface inheritance.
 */
package cn.com.lannotro.commons.cypto;

public interface EncodeConstants {
	String ENCODE_ISO_8855_1 = "ISO-8859-1";
	String ENCODE_GBK = "GBK";
	String ENCODE_UTF_8 = "UTF-8";
	String ENCODE_UTF_16 = "UTF-16";
}
