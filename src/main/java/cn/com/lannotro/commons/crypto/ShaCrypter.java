package cn.com.lannotro.commons.crypto;

import cn.com.lannotro.commons.encoder.EncoderException;
import cn.com.lannotro.commons.lang.ByteUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * HashCrypto implementor of {@link ShaCrypto}.<br>
 * <p>
 * Hash plain text with specified algorithm.
 * 
 * 
 *
 * @see ShaCrypto
 * 
 */
public class ShaCrypter implements ShaCrypto {

	private static ShaCrypter shaCrypter;
	
	private ShaCrypter() {

	}

	/**
	 * Get an instance of ShaCrypter.
	 * 
	 * @param singleton global singleton flag.
	 * 
	 * @return an instance of ShaCrypter.
	 */
	public static ShaCrypter getInstance(boolean singleton) {

		if (!singleton)
			return new ShaCrypter();

		synchronized (ShaCrypter.class) {
			if (ShaCrypter.shaCrypter == null) {
				synchronized (ShaCrypter.class) {
					ShaCrypter.shaCrypter = new ShaCrypter();
				}
			}
		}

		return ShaCrypter.shaCrypter;

	}

	/**
	 * Hash with SHA1 algorithm.
	 * 
	 * @param str String to be hashed.
	 * 
	 * @return hashed String.
	 */
	public String sha1(String str) {
		try {
			return encode(str.getBytes("UTF-8"), ShaCryptoType.SHA1);
		} catch (UnsupportedEncodingException e) {
			return encode(str.getBytes(), ShaCryptoType.SHA1);
		}
	}


	/**
	 * Hash with MD5 algorithm.
	 * 
	 * @param str String to be hashed.
	 * 
	 * @return hashed String.
	 */
	public String md5(String str) {
		try {
			return encode(str.getBytes("UTF-8"), ShaCryptoType.MD5);
		}catch(UnsupportedEncodingException e){
			return encode(str.getBytes(), ShaCryptoType.MD5);
		}
	}
	
	
	/**
	 * Hash with Sha-256 algorithm.
	 * 
	 * @param str String to be hashed.
	 * 
	 * @return hashed String.
	 */
	public String sha256(String str){

		if (StringUtils.isEmpty(str))
			return str;

		return encode(str.getBytes(), ShaCryptoType.SHA256);

	}

	/**
	 * Hash with Sha-512 algorithm.
	 * 
	 * @param source file to be hashed.
	 * 
	 * @return hashed String.
	 */
	@Override
	public String sha512(File source){

		if (!source.exists()) {
			throw new CryptoException("Source file can not be found : " + source.getAbsolutePath());
		}

		return encodeFile(source, ShaCryptoType.SHA512);

	}

	public String sha512(byte[] bytes) {
		return encode(bytes, ShaCryptoType.SHA512);
	}

	public String sha512(String str) {
		
		return encode(str.getBytes(), ShaCryptoType.SHA512);
		
	}

	private String encode(byte[] bytes, ShaCryptoType hashType) throws EncoderException {

		if (bytes == null)
			return "";

		try {
			MessageDigest messageDigest = MessageDigest.getInstance(hashType.getValue());
			messageDigest.update(bytes);

			return ByteUtil.byte2HexString(messageDigest.digest());
		} catch (Exception e) {
			throw new EncoderException(e);
		}

	}

	private String encode(String str, ShaCryptoType hashType) throws EncoderException {
		
		return encode(str.getBytes(), hashType);

	}

	private String encodeFile(String path, ShaCryptoType hashType) throws EncoderException {

		InputStream is = null;

		try {

			is = new BufferedInputStream(new FileInputStream(path));
			return encodeStream(is, hashType);

		} catch (FileNotFoundException e) {

			throw new EncoderException(e);

		} finally {

			IOUtils.closeQuietly(is);

		}

	}

	private String encodeFile(File file, ShaCryptoType hashType) throws EncoderException {

		InputStream is = null;

		try {

			is = new BufferedInputStream(new FileInputStream(file));
			return encodeStream(is, hashType);

		} catch (FileNotFoundException e) {

			throw new EncoderException(e);

		} finally {

			IOUtils.closeQuietly(is);

		}

	}

	private String encodeStream(InputStream is, ShaCryptoType hashType) throws EncoderException {

		MessageDigest messageDigest = null;
		byte[] buffer = new byte[1024];
		int count = 0;

		try {

			messageDigest = MessageDigest.getInstance(hashType.getValue());

			while ((count = is.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, count);
			}

		} catch (Exception e) {
			throw new EncoderException(e);
		}

		if (messageDigest == null)
			return "";

		return ByteUtil.byte2HexString(messageDigest.digest());

	}
}
