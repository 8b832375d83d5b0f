package cn.com.lannotro.commons.http.adaptor;

import cn.com.lannotro.commons.http.ErrorResponse;

/**
 * A server error body such as {"code":4001,"message":"bad name"}.
 */
public class JsonErrorResponse extends ErrorResponse {
}
