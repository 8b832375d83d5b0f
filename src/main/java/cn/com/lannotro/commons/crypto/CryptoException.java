package cn.com.lannotro.commons.crypto;

/**
 * Unchecked failure of a crypto operation.
 */
public class CryptoException extends RuntimeException {

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
