/*
 * Hashes strings through one shared ShaCrypter and builds salted password records shaped
 * tag$salt$hash. encryptPassword takes a five-character salt from hashing two random numbers, then
 * hashes salt plus password with SHA-1; checkEncPassword splits a record, checks its tag, and
 * recomputes the hash with the stored salt.
 */
package cn.com.lannotro.commons.crypto;

import java.security.SecureRandom;

import org.apache.commons.lang.StringUtils;

/**
 * Encrypt Tool.<br>
 * <p>
 * Provide some convenient encrypt tools.
 * 
 *
 *
 */

public class EncryptionUtil {

	static ShaCrypter shaCrypter = null;
	
	private static final SecureRandom SALT_RANDOM = new SecureRandom();
	
	static {
		shaCrypter = ShaCrypter.getInstance(true);
	}
	
	/**
	 * Hash the salt followed by the raw text with Sha1 algorithm.
	 * 
	 * @param salt salt prepended to the raw text.
	 * 
	 * @param raw text to be hashed.
	 * 
	 * @return hashed String.
	 *
	 */
	public static String encryptSha1Salt(String salt, String raw){
		return shaCrypter.sha1(salt+raw);
	}
	
	public static String encryptMD5Salt(String salt, String raw){
		return shaCrypter.md5(salt+raw);
	}
	
	public static String encryptSha256(String str) {
		return shaCrypter.sha256(str);
	}
	
	public static String encryptSha512(String str) {
		return shaCrypter.sha512(str);
	}
	
	public static String encryptPassword(EncryptionType encryptionType,String raw){
		
		// Two random values in 0 to 99999 are concatenated and hashed; for 123 and 4567 the digest
		// of "1234567" is taken, and its first five characters become the salt.
		String random_first = String.valueOf(SALT_RANDOM.nextInt(100000));
		String random_second = String.valueOf(SALT_RANDOM.nextInt(100000));
		String salt = "";
		
		if(encryptionType == EncryptionType.SHA1){
			salt = EncryptionUtil.encryptSha1Salt(random_first, random_second).substring(0,5);
		}else if(encryptionType == EncryptionType.MD5){
			salt = encryptMD5Salt(random_first, random_second).substring(0,5);
		}
		
		String encrytion = EncryptionUtil.encryptSha1Salt(salt, raw);
		return "sha1$"+salt+"$"+encrytion;
	}
	
	public static boolean checkEncPassword(String raw,String enc){
		if(raw == null||enc == null)
			return false;
		
		// StringUtils.split merges adjacent separators, so a record with an empty salt yields two
		// parts and is rejected here.
		String[] encodedStr = StringUtils.split(enc, "$");
		if(encodedStr == null ||encodedStr.length != 3)
			throw new RuntimeException("Invalid encoded password");
		
		EncryptionType type = EncryptionType.getEncryptionType(encodedStr[0]); 
		if(type == null)
			throw new CryptoException("Invalid algorithm");
		
		String encodedPassword = "";
		
		// The stored tag picks the hash used for the salted comparison.
		if(type == EncryptionType.SHA1)
        	encodedPassword = encryptSha1Salt(encodedStr[1], raw);
        else if(type == EncryptionType.MD5)
        	encodedPassword = encryptMD5Salt(encodedStr[1], raw);
		
		return encodedStr[2].equals(encodedPassword);
	}

}
