/*
 * A multipart file part that, when given a StreamListener, reports upload progress and can resume
 * by skipping bytes already sent. writeTo reports the file length, skips the listener's skip size,
 * then hands the copy to HttpStreamHelper with the post and listener. getContentLength subtracts
 * the same skip size so the declared length matches the bytes written.
 */
package cn.com.lannotro.commons.http;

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

/**
 * 继承原来的FileBody类，实现输出流的记录。
 *
 */
public class HttpFileBody extends FileBody
{
    private StreamListener streamListener;
    private HttpPost httpPost;

    public HttpFileBody(File file, String filename, String mimeType, String charset)
    {
        super(file, filename, mimeType, charset);
    }

    public HttpFileBody(File file, String mimeType, String charset)
    {
        super(file, mimeType, charset);
    }

    public HttpFileBody(File file, String mimeType)
    {
        super(file, mimeType);
    }

    public HttpFileBody(File file)
    {
        super(file);
    }

    /**
     * Only this constructor sets a listener; with the others, writeTo and getContentLength behave
     * as the plain FileBody.
     */
    public HttpFileBody(File file, StreamListener streamListener, HttpPost httpPost)
    {
        super(file);
        this.streamListener = streamListener;
        this.httpPost = httpPost;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {

        if(streamListener == null)
        {
            super.writeTo(out);
            return;
        }

        File postFile = getFile();

        InputStream in = new BufferedInputStream(new FileInputStream(postFile));

        try
        {
            // total receives the full file size, not the size left after skipping.
            streamListener.total(postFile.length());

            long skipSize = streamListener.getSkipSize();

            // Skipping lets an interrupted upload resume from the offset the listener supplies.
            if(skipSize > 0)
            {
                in.skip(skipSize);
            }

            HttpStreamHelper.copyStream(in, out, this.httpPost, this.streamListener);
        }
        finally
        {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public long getContentLength()
    {
        long skipSize = this.streamListener == null ? 0 : this.streamListener.getSkipSize();

        // Example: a 10000-byte file with a skip size of 4000 declares a length of 6000.
        return skipSize > 0 ? super.getContentLength() - skipSize : super.getContentLength();
    }
}
