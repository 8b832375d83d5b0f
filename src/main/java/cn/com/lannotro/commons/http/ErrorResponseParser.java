package cn.com.lannotro.commons.http;

/**
 * 错误响应解析器。
 * 
 */
public interface ErrorResponseParser {

    /**
     * 解析。
     * 
     * @param data 错误响应体。
     * 
     * @return 错误响应信息。
     */
    ErrorResponse parse(final String data);

}
