/*
 * A multipart stream part that carries a caller-supplied size and, when given a StreamListener,
 * copies its stream through HttpStreamHelper together with the post and listener so upload
 * progress reaches the listener.
 */
package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.http.helper.HttpStreamHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * 继承InputStreamBody类，实现输出流的记录。
 * 
 */
public class HttpInputStreamBody extends InputStreamBody
{
    /**
     * Never measured from the stream; it stays zero unless a constructor sets it, and it is then
     * reported as the content length.
     */
    private long size;                          //文件大小
    private StreamListener streamListener;
    private HttpPost httpPost;

    public HttpInputStreamBody(InputStream in, String mimeType, String filename)
    {
        super(in, mimeType, filename);
    }

    public HttpInputStreamBody(InputStream in, String filename)
    {
        super(in, filename);
    }
    
    public HttpInputStreamBody(InputStream in, String filename, long size)
    {
        super(in, filename);
        this.size = size;
    }

    public HttpInputStreamBody(InputStream in, String filename, long size, StreamListener streamListener, HttpPost httpPost)
    {
        super(in, filename);
        this.size = size;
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

        // The underlying stream is wrapped and closed after copying, so this body can be written
        // only once.
        InputStream in = new BufferedInputStream(getInputStream());

        try
        {
            HttpStreamHelper.copyStream(in, out, this.httpPost, this.streamListener);
        }
        finally
        {
            IOUtils.closeQuietly(in);
        }
    }
    
    // 返回post数据长度
    public long getContentLength()
    {
    	// A non-positive size gives -1, the HttpCore marker for unknown length, so the two- and
    	// three-argument constructors without a size give -1.
    	return size > 0 ? size : -1;
    }
}
