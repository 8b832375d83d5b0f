/*
 * A plain String-to-String map of header names to values, adding no behaviour of its own.
 */
package cn.com.lannotro.commons.http;

import java.util.HashMap;

public class HttpHeaders extends HashMap<String, String> {
}
