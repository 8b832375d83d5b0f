package cn.com.lannotro.commons.http.helper;

import cn.com.lannotro.commons.http.StreamListener;
import cn.com.lannotro.commons.io.IORuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpPost;

public class HttpStreamHelper {

    private static final int BYTE_BUFFER_SIZE = 4096;

    /**
     * Copies the input stream to the output stream, reporting progress to the listener
     * and aborting the request when the listener is cancelled.
     *
     * @param is
     * @param out
     * @param httpPost
     * @param streamListener
     */
    public static void copyStream(final InputStream is, final OutputStream out, HttpPost httpPost, StreamListener streamListener) {

        // If either stream is null, nothing is copied and the listener is never called.
        // streamListener and httpPost must be non-null otherwise.
        if (is == null || out == null) {
            return;
        }

        long total = 0;

        int read = -1;
        //Using a buffer to read the file into memory, don't
        //try to download the whole file at one run.
        byte buffer[] = new byte[BYTE_BUFFER_SIZE];

        try {

            while (true) {
                // Cancellation is checked before each read. A cancel aborts the request and stops
                // the copy, leaving what was already written in out.
                if (streamListener.isCancel()) {
                    httpPost.abort();
                    break;
                }
                read = is.read(buffer);
                // Any non-positive count ends the copy.
                if (read > 0) {
                    out.write(buffer, 0, read);
                    out.flush();
                } else {
                    break;
                }
                // The listener gets the running total, not the chunk size. Two full reads report
                // 4096 and then 8192.
                total += read;
                streamListener.transfer(total);
            }
        } catch (IOException e) {
            // I/O failures escape unchecked.
            throw new IORuntimeException(e);
        }

    }

}
