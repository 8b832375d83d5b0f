/*
 * Copies an upload stream to an HTTP output in 4K chunks, reporting the running byte count to a
 * StreamListener and aborting the HttpPost when the listener signals cancel.
 */
package cn.com.lannotro.commons.http;

import cn.com.lannotro.commons.io.IORuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;

public class HttpStreamHelper
{
    private static final int BYTE_BUFFER_SIZE = 4096;        //设置字节缓冲区大小为4K

    public static void copyStream(InputStream is, OutputStream out, HttpPost httpPost, StreamListener streamListener)
    {
        // A null stream on either side ends the copy silently; once copying starts, the listener
        // and post are dereferenced without null checks.
        if (is == null)
        {
            return;
        }
        if (out == null)
        {
            return;
        }

        long total = 0;
        int read = -1;
        byte[] buffer = new byte[BYTE_BUFFER_SIZE];

        try
        {
            while (true)
            {
                // Cancel is checked before each read, so a chunk already being written completes
                // before the abort.
                if (streamListener.isCancel())
                {
                    httpPost.abort();
                    return;
                }

                if ((read = is.read(buffer)) <= 0)
                {
                    return;
                }

                out.write(buffer, 0, read);
                out.flush();
                total += read;
                // transfer receives the cumulative total, not the chunk size: after chunks of 4096
                // and 1000 bytes it gets 4096, then 5096.
                streamListener.transfer(total);
            }

        }
        catch (IOException e)
        {
            // IOException is rethrown unchecked as IORuntimeException.
            throw new IORuntimeException(e);
        }
    }
}
