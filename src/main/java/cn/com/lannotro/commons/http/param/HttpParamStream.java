package cn.com.lannotro.commons.http.param;

import java.io.InputStream;

/**
 * A stream part of a multipart request, with its size in bytes.
 */
public class HttpParamStream {
    private InputStream inputStream;
    private long size;

    public HttpParamStream(InputStream inputStream, long size) {
        this.inputStream = inputStream;
        this.size = size;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getSize() {
        return size;
    }
}
