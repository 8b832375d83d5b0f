package cn.com.lannotro.commons.crypto;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cryto API.<br>
 * <p>
 * To support Encrypt/Decrypt operations with different algorithms.
 *
 */

public interface Crypto {

	/**
	 * Crypto for unknow size message with InputStream and OutputSteam.<br>
	 * <p>
	 * Read all content from given InputStream ,then encode according specified algorithm,after crypted,write result to output.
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
	void encrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException;

	/**
	 * Encrypt plain text file.
	 * 
	 * @param source file need encrypting before transfer/store.
	 * 
	 * @param output file to store encrypted content.
	 * 
	 * @throws CryptoException
	 */
	void encrypt(File source, File output) throws CryptoException;

	/**
	 * Crypto for unknow size message with InputStream and OutputSteam.<br>
	 * <p>
	 * Read all content from given InputStream ,then decode according specified algorithm,after decrypted,write result to output.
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
	void decrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException;

	/**
	 * Decrypt cipher text file.
	 * 
	 * @param source file need decrypting before use.
	 * 
	 * @param output file plain text content.
	 * 
	 * @throws CryptoException
	 */
	void decrypt(File source, File output) throws CryptoException;
}
