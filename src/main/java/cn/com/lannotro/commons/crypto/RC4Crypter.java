package cn.com.lannotro.commons.crypto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * RC4 implementor of {@link Crypto}.<br>
 * <p>
 * Encode message according RC4 algorithm.
 * 
 * 
 *
 * @see Crypto
 * 
 */

public class RC4Crypter implements Crypto {

	private String secret;

	private static RC4Crypter rc4Crypter;

	private RC4Crypter(String secret) {
		this.secret = secret;
	}

	/**
	 * Get an instance with spicified secret.
	 * 
	 * @param secret Sceret code.
	 * 
	 * @param singleton global singleton flag; the shared instance keeps the
	 *            secret it was first created with.
	 * 
	 * @return an instance of RC4Crypter with spicified secret.
	 */
	public static RC4Crypter getInstance(String secret, boolean singleton) {

		if (!singleton)
			return new RC4Crypter(secret);

		synchronized (RC4Crypter.class) {
			if (RC4Crypter.rc4Crypter == null) {
				synchronized (RC4Crypter.class) {
					RC4Crypter.rc4Crypter = new RC4Crypter(secret);
				}
			}
		}

		return RC4Crypter.rc4Crypter;

	}

	/**
	 * Encrypt plain text file.
	 * 
	 * 
	 * @param source file need encrypting before transfer/store.
	 * 
	 * @param output file to store encrypted content.
	 * 
	 * @throws CryptoException
	 */
	@Override
	public void encrypt(File source, File output) throws CryptoException {

		if (!source.exists()) {
			throw new CryptoException("Source file can not be found : " + source.getAbsolutePath());
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(source));
			bos = new BufferedOutputStream(new FileOutputStream(output));
			encrypt(bis, bos);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		} finally {
			IOUtils.closeQuietly(bis);
			IOUtils.closeQuietly(bos);
		}

	}

	/**
	 * Decrypt cipher text file.
	 * 
	 * 
	 * @param source file need decrypting before use.
	 * 
	 * @param output file plain text content.
	 * 
	 * @throws CryptoException
	 */
	@Override
	public void decrypt(File source, File output) throws CryptoException {

		if (!source.exists()) {
			throw new CryptoException("Source file can not be found : " + source.getAbsolutePath());
		}

		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			bis = new BufferedInputStream(new FileInputStream(source));
			bos = new BufferedOutputStream(new FileOutputStream(output));
			decrypt(bis, bos);
		} catch (Exception ex) {
			throw new CryptoException(ex);
		} finally {
			IOUtils.closeQuietly(bis);
			IOUtils.closeQuietly(bos);
		}

	}

	/**
	 * Crypto with RC4 algorithm.<br>
	 * <p>
	 * Read all content from given InputStream ,then encode according RC4
	 * algorithm,after crypted,write result to output.
	 * 
	 * 
	 * @param inputStream InputStream need be encrypted,
	 * 
	 * @param outputStream OutputStream to store Encrypted message.
	 * 
	 * @throws CryptoException
	 * 
	 * @see #encrypt(File, File)
	 *
	 */
	@Override
	public void encrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException {

		try {

			SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "RC4");
			Cipher encipher = Cipher.getInstance("RC4");
			encipher.init(Cipher.ENCRYPT_MODE, key);

			byte buff[] = new byte[4096];
			byte[] encryptedBuff = new byte[4096];
			int rc = 0;
			int encodedCount;

			while ((rc = inputStream.read(buff)) != -1) {

				encodedCount = encipher.update(buff, 0, rc, encryptedBuff);
				outputStream.write(encryptedBuff, 0, encodedCount);
				outputStream.flush();

			}

		} catch (Exception ex) {
			throw new CryptoException(ex);
		}

	}

	/**
	 * Crypto with RC4 algorithm.<br>
	 * <p>
	 * Read all content from given InputStream ,then decode according RC4
	 * algorithm,after decrypted,write result to output.
	 * 
	 * 
	 * @param inputStream InputStream need be decrypted,
	 * 
	 * @param outputStream OutputStream to store Decrypted message.
	 * 
	 * @throws CryptoException
	 * 
	 * @see #decrypt(File, File)
	 *
	 */
	@Override
	public void decrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException {

		try {

			SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "RC4");
			Cipher decipher = Cipher.getInstance("RC4");
			decipher.init(Cipher.DECRYPT_MODE, key);

			int rc = 0;
			byte[] buf = new byte[4096];
			byte[] decryptedBuf = new byte[4096];
			int decodedCount;

			while ((rc = inputStream.read(buf)) != -1) {

				decodedCount = decipher.update(buf, 0, rc, decryptedBuf);
				outputStream.write(decryptedBuf, 0, decodedCount);
				outputStream.flush();

			}

		} catch (Exception ex) {
			throw new CryptoException(ex);
		}

	}
}
