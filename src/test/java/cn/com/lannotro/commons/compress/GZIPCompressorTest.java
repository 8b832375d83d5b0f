/*
 * Checks that GZIPCompressor gives back the original content for byte arrays, for text in a given
 * charset and for streams, and that input not in gzip form raises IORuntimeException.
 */
package cn.com.lannotro.commons.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.com.lannotro.commons.io.IORuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class GZIPCompressorTest {

    @Test
    public void compressedContentReadsBack() throws Exception {
        byte[] bytes = "bytes bytes bytes".getBytes("UTF-8");
        assertArrayEquals(bytes, IOUtils.toByteArray(GZIPCompressor.decompressAsBytes(GZIPCompressor.compressAsBytes(bytes))));

        // The text must be read back in the same charset that was passed to compressAsBytes, here
        // GBK on both sides.
        byte[] gbk = GZIPCompressor.compressAsBytes("中文", "GBK");
        assertEquals("中文", IOUtils.toString(GZIPCompressor.decompressAsBytes(gbk), "GBK"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // compress writes into the given output stream, and its bytes are then fed back in as an
        // input stream.
        GZIPCompressor.compress(new ByteArrayInputStream(bytes), out);
        assertArrayEquals(bytes, IOUtils.toByteArray(GZIPCompressor.decompressAsBytes(new ByteArrayInputStream(out.toByteArray()))));
        assertArrayEquals(bytes, IOUtils.toByteArray(GZIPCompressor.decompressAsBytes(GZIPCompressor.compressAsStream(bytes))));
    }

    @Test(expected = IORuntimeException.class)
    public void notGzipIsRefused() {
        // Plain bytes lack the gzip header, so decompression throws instead of returning them
        // unchanged.
        GZIPCompressor.decompressAsBytes("plain".getBytes());
    }
}
