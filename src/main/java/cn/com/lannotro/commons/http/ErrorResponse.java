package cn.com.lannotro.commons.http;

/**
 * 错误响应信息。
 */
public class ErrorResponse {
    private int code;
    private String message;

    /**
     * For JSON parsers, which fill the fields from a body such as {"code":4001,"message":"bad name"}.
     */
    public ErrorResponse() {
    }

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
