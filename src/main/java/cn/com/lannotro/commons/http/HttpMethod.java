/*
 * Request methods a caller may choose from; other verbs such as HEAD or PATCH have no constant
 * here.
 */
package cn.com.lannotro.commons.http;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
