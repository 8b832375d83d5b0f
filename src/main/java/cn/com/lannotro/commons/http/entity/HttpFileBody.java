/*
 * A multipart file part that, when a StreamListener is given, reports the file size, skips the
 * listener's leading byte count and copies the rest through HttpStreamHelper with the listener and
 * the owning HttpPost. Without a listener it behaves as the plain FileBody. getContentLength
 * subtracts the same skip, so the declared length matches the bytes written.
 */
package cn.com.lannotro.commons.http.entity;

import cn.com.lannotro.commons.http.StreamListener;
import cn.com.lannotro.commons.http.helper.HttpStreamHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;

public class HttpFileBody extends FileBody {
    private StreamListener streamListener;
    /**
     * Passed to the copy helper together with the listener.
     */
    private HttpPost httpPost;

    public HttpFileBody(File file, String filename, String mimeType, String charset) {
        super(file, filename, mimeType, charset);
    }

    public HttpFileBody(File file, String mimeType, String charset) {
        super(file, mimeType, charset);
    }

    public HttpFileBody(File file, String mimeType) {
        super(file, mimeType);
    }

    public HttpFileBody(File file) {
        super(file);
    }

    public HttpFileBody(File file, StreamListener streamListener, HttpPost httpPost) {
        super(file);
        this.streamListener = streamListener;
        this.httpPost = httpPost;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (streamListener == null) {
            super.writeTo(out);
            return;
        }

        File postFile = getFile();
        InputStream in = new BufferedInputStream(new FileInputStream(postFile));

        try {
            // total gets the full file length before the skip, e.g. 1000 for a 1000-byte file
            // resumed at 400, while the copy starts at byte 400.
            streamListener.total(postFile.length());
            long skipSize = streamListener.getSkipSize();
            if (skipSize > 0)
                in.skip(skipSize);
            HttpStreamHelper.copyStream(in, out, httpPost, streamListener);
        } finally {
            // closeQuietly releases the file handle whether or not the copy throws.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public long getContentLength() {
        // The bytes a listener skips are not sent, so they are not counted either.
        long skipSize = streamListener == null ? 0 : streamListener.getSkipSize();
        return skipSize > 0 ? super.getContentLength() - skipSize : super.getContentLength();
    }
}
