/*
 * A multipart stream part that can declare a known size and, when a StreamListener is given,
 * copies its stream through HttpStreamHelper with the listener and the owning HttpPost. Unlike
 * HttpFileBody it neither reports a total to the listener nor skips bytes.
 */
package cn.com.lannotro.commons.http.entity;

import cn.com.lannotro.commons.http.StreamListener;
import cn.com.lannotro.commons.http.helper.HttpStreamHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.InputStreamBody;

public class HttpInputStreamBody extends InputStreamBody {
    /**
     * Left at 0 by the constructors that take no size, which getContentLength then reports as -1.
     */
    private long size;
    private StreamListener streamListener;
    private HttpPost httpPost;

    public HttpInputStreamBody(final InputStream in, final String mimeType, final String filename) {
        super(in, mimeType, filename);
    }

    public HttpInputStreamBody(final InputStream in, final String filename) {
        super(in, filename);
    }

    public HttpInputStreamBody(final InputStream in, final String filename, long size) {
        super(in, filename);
        this.size = size;
    }

    public HttpInputStreamBody(final InputStream in, final String filename, long size, StreamListener streamListener, HttpPost httpPost) {
        super(in, filename);
        this.size = size;
        this.streamListener = streamListener;
        this.httpPost = httpPost;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        if (streamListener == null) {
            super.writeTo(out);
            return;
        }
        InputStream in = new BufferedInputStream(getInputStream());

        try {
            HttpStreamHelper.copyStream(in, out, httpPost, streamListener);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public long getContentLength() {
        // A size of 0 or below gives -1, which HttpClient treats as an unknown length; a size of
        // 2048 is reported as 2048.
        return size > 0 ? size : -1;
    }
}
