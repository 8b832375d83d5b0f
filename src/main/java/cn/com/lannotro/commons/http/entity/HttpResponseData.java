package cn.com.lannotro.commons.http.entity;

import cn.com.lannotro.commons.io.StreamUtil;

import java.io.InputStream;

public class HttpResponseData {
    private InputStream is;
    private String responseData;

    public HttpResponseData(InputStream is) {
        this.is = is;
    }

    public InputStream getStream() {
        return is;
    }

    /**
     * Converts the stream on the first call and keeps the result. Once read, the stream is spent,
     * so use either this or getStream(), not both.
     */
    public String getResponseData() {
        if (responseData == null) {
            responseData = StreamUtil.streamToString(is);
        }
        return responseData;
    }
}
