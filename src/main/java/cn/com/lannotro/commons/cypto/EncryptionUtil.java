/*
 * Hashes strings to hex with SHA-1 or MD5 and builds salted password records of the form
 * tag$salt$hash. encryptPassword derives a short salt from two random numbers, hashes the salt
 * followed by the password, and joins the parts with the EncryptionType tag. checkEncPassword
 * splits such a record, looks up the tag, rehashes the candidate with the stored salt and compares
 * the result to the stored hash.
 */
package cn.com.lannotro.commons.cypto;

import cn.com.lannotro.commons.crypto.CryptoException;
import cn.com.lannotro.commons.lang.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang.StringUtils;

/**
 * 加密算法工具类
 */
public class EncryptionUtil {

    /**
     * SHA1编码
     */
    public static String sha1Encrypt(String s) {
        // If the JVM lacks the algorithm this method returns null instead of throwing, so callers
        // get null rather than a hex string.
        MessageDigest sha = null;
        try {
            sha = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // Hashes the UTF-8 bytes; the platform default charset is used only if UTF-8 were reported
        // unsupported.
        try {
            sha.update(s.getBytes("UTF-8"));
        }

        catch (UnsupportedEncodingException uee) {
            sha.update(s.getBytes());
        }
        
        return ByteUtil.byte2HexString(sha.digest());
    }

    public static String md5Encrypt(String s) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        try {
            md5.update(s.getBytes("UTF-8"));
        }

        catch (UnsupportedEncodingException uee) {
            md5.update(s.getBytes());
        }
        
        return ByteUtil.byte2HexString(md5.digest());
    }

    /**
     * The salt is prepended, not appended: encrypt(SHA1, "ab1", "pw") hashes "ab1pw". A null type
     * matches neither branch and throws.
     */
    public static String encrypt(EncryptionType encryptionType, String salt, String s) {
        if (encryptionType == EncryptionType.SHA1)
            return sha1Encrypt(salt + s);
        else if (encryptionType == EncryptionType.MD5)
            return md5Encrypt(salt + s);
        else
            throw new CryptoException("Invalid algorithm");
    }

    public static String encryptPassword(EncryptionType encryptionType, String password) {

        SecureRandom random = new SecureRandom();
        String random_first = String.valueOf(random.nextInt(100000));
        String random_second = String.valueOf(random.nextInt(100000));

        // The hex digest of the two numbers concatenated is cut to its first five characters, so
        // the salt holds only hex digits and never the $ delimiter.
        String salt = encrypt(encryptionType, random_first, random_second).substring(0, 5);
        String encrytion = encrypt(encryptionType, salt, password);

        // The layout is tag$salt$hash, for example md5, then $, the five-character salt, $ and the
        // hex digest, which checkEncPassword splits back into three parts.
        return encryptionType.getValue() + "$" + salt + "$" + encrytion;
    }

    public static boolean checkEncPassword(String password, String encPassword) {
        if (password != null && encPassword != null) {
            String[] encodedStr = StringUtils.split(encPassword, "$");
            // StringUtils.split drops empty tokens, so a record with a blank part also fails this
            // length check; a malformed record throws, while null inputs return false.
            if (encodedStr != null && encodedStr.length == 3) {
                EncryptionType type = EncryptionType.getEncryptionType(encodedStr[0]);
                if (type == null)
                    throw new CryptoException("Invalid algorithm");

                String encodedPassword = encrypt(type, encodedStr[1], password);
                return encodedStr[2].equals(encodedPassword);
            } else {
                throw new RuntimeException("Invalid encoded password");
            }
        }

        return false;
    }    
}
