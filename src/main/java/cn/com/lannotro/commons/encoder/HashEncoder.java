/*
 * Computes hex-encoded digests of byte arrays, strings, files and streams with the algorithm named
 * by an EncoderType. String input is converted to bytes and passed to the byte variant, and file
 * input is opened and passed to the stream variant. Failures inside these methods are rethrown as
 * EncoderException.
 */
package cn.com.lannotro.commons.encoder;

import cn.com.lannotro.commons.lang.ByteUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;

/**
 * MD5、SHA1散列加密
 *
 */
public class HashEncoder
{
    /**
     * 通过hash计算算法计算字节的hex编码
     *
     * @param bytes 要进行hash的字节
     * @return String 经过hex编码的散列值
     * @throws EncoderException
     */
    public static String encode(byte[] bytes, EncoderType hashType) throws EncoderException
    {
        // A null array yields an empty string, not the digest of zero bytes.
        if(bytes == null)
        {
            return "";
        }

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance(hashType.getValue());

            messageDigest.update(bytes);

            return ByteUtil.byte2HexString(messageDigest.digest());
        }
        catch(Exception e)
        {
            throw new EncoderException(e);
        }
    }

    /**
     * 通过hash计算算法计算字符串的hex编码
     *
     * @param str 要进行hash的字符串
     * @return String 对字符串进行校验和计算后的结果
     * @throws EncoderException
     */
    public static String encode(String str, EncoderType hashType) throws EncoderException
    {
        // Uses the platform default charset, so the same text can hash differently on JVMs with
        // different defaults; a null string throws NullPointerException here.
        return encode(str.getBytes(), hashType);
    }

    public static String encodeFile(String path, EncoderType hashType) throws EncoderException
    {
        InputStream is = null;

        try
        {
            is = new BufferedInputStream(new FileInputStream(path));

            // The file stream is closed in finally after encodeStream finishes reading, whether it
            // returned or threw.
            return encodeStream(is, hashType);
        }
        catch(FileNotFoundException e)
        {
            throw new EncoderException(e);
        }
        finally
        {
            IOUtils.closeQuietly(is);
        }
    }

    public static String encodeStream(InputStream is, EncoderType hashType) throws EncoderException
    {
        MessageDigest messageDigest = null;

        try
        {
            messageDigest = MessageDigest.getInstance(hashType.getValue());

            byte[] buffer = new byte[1024];
            int count = 0;

            // Reads until read returns -1 at end of stream; only the count actually read is fed to
            // the digest.
            while((count = is.read(buffer)) > 0)
            {
                messageDigest.update(buffer, 0, count);
            }
        }
        catch(Exception e)
        {
            throw new EncoderException(e);
        }

        if(messageDigest == null)
        {
            return "";
        }

        // The caller keeps ownership of the stream, since this method never closes it.
        return ByteUtil.byte2HexString(messageDigest.digest());
    }
}
