package cn.com.lannotro.commons.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * 流工具类。
 */
public class StreamUtil {

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream gives "".
     */
    public static String streamToString(InputStream is) throws IORuntimeException {
        if (is == null) {
            return "";
        }
        try {
            return IOUtils.toString(is, "UTF-8");
        } catch (IOException e) {
            throw new IORuntimeException(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Writes the whole stream into the file, then closes both.
     */
    public static void saveStream(InputStream is, File file) throws IORuntimeException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            IOUtils.copy(is, os);
        } catch (IOException e) {
            throw new IORuntimeException(e);
        } finally {
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        }
    }
}
