/*
 * Deserializes an error response body as JSON into a JsonErrorResponse through the injected
 * JsonParser.
 */
package cn.com.lannotro.commons.http.adaptor;

import cn.com.lannotro.commons.http.ErrorResponse;
import cn.com.lannotro.commons.http.ErrorResponseParser;
import cn.com.lannotro.commons.http.HttpClientException;
import cn.com.lannotro.commons.http.HttpConstants;
import cn.com.lannotro.commons.json.JsonParser;
import cn.com.lannotro.commons.json.JsonSerializeException;

public class JsonErrorResponseParser implements ErrorResponseParser {
    protected JsonParser jsonParser;

    public JsonErrorResponseParser(final JsonParser parser) {
        this.jsonParser = parser;
    }

    @Override
    public ErrorResponse parse(String errorMessage) {
        try {
            return jsonParser.deSerialize(errorMessage, JsonErrorResponse.class);
        } catch (JsonSerializeException e) {
            throw new HttpClientException(HttpConstants.CLINT_ERROR_STATUS.PARSE_RESPONSE_ERROR, errorMessage);
        }
    }
}
