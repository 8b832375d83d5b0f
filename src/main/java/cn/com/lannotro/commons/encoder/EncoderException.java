/*
 * Unchecked wrapper for hash failures, such as reading a missing file.
 */
package cn.com.lannotro.commons.encoder;

/**
 * 散列计算异常
 */
public class EncoderException extends RuntimeException
{
    public EncoderException(Throwable cause)
    {
        super(cause);
    }
}
