package cn.com.lannotro.commons.io;

/**
 * Unchecked wrapper of an I/O failure.
 */
public class IORuntimeException extends RuntimeException {

    public IORuntimeException(Throwable cause) {
        super(cause);
    }
}
