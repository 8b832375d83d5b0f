/*
 * Same JSON content type as HttpConstants.CONTENT_TYPE, kept outside the deprecated interface.
 */
package cn.com.lannotro.commons.http;

public interface HttpMediaTypeConstants {

    String APPLICATION_JSON_UTF8 = "application/json; charset=UTF-8";

}
