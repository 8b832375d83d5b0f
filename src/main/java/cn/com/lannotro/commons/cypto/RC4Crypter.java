/*
 * Streams data through an RC4 cipher keyed by a secret string, reading the input in 1024-byte
 * chunks and writing each processed chunk to the output. Instances come from getInstance, either
 * new on each call or one shared instance. Each encrypt or decrypt call builds and initializes its
 * own Cipher, so the object holds only the secret.
 */
package cn.com.lannotro.commons.cypto;

import cn.com.lannotro.commons.crypto.CryptoException;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.io.IOUtils;

/**
 * 通过RC4方式实现加/解密算法
 */
public class RC4Crypter {
    
    private String secret;
    
    private static RC4Crypter rc4Crypter;
    
    private RC4Crypter(String secret)
    {
        this.secret = secret;
    }

    /**
     * With singleton true, the first such call fixes the shared instance's secret; later singleton
     * calls return that instance and ignore their own secret argument.
     */
    public static RC4Crypter getInstance(String secret, boolean singleton)
    {
        if(!singleton)
        {
            return new RC4Crypter(secret);
        }
        
        synchronized(RC4Crypter.class)
        {
            if(rc4Crypter == null)
            {
                synchronized(RC4Crypter.class)
                {
                    rc4Crypter = new RC4Crypter(secret);
                }
            }
        }

        return rc4Crypter;
    }
    
    /**
     * 加密
     */
    public void encrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException {
        try {
            // Key bytes come from the secret in the platform default charset, so both sides must
            // share that charset for the same secret to give the same key.
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "RC4");
            Cipher encipher = Cipher.getInstance("RC4");
            encipher.init(Cipher.ENCRYPT_MODE, key);
            
            byte[] buff = new byte[1024];
            int rc = 0;
            // IOUtils.read fills the buffer as far as the stream allows and returns the count; the
            // loop ends at end of stream, and only rc output bytes are written.
            while((rc = IOUtils.read(inputStream, buff))>0) {
                byte[] encoded = encipher.doFinal(buff);
                outputStream.write(encoded, 0, rc);
                outputStream.flush();
            }
        }catch (Exception ex) {
            // Any failure, including I/O errors from either stream, is wrapped in CryptoException.
            throw new CryptoException(ex);
        }
    }
    
    /**
     * 解密
     */
    public void decrypt(InputStream inputStream, OutputStream outputStream) throws CryptoException {
        try {
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), "RC4");
            Cipher decipher = Cipher.getInstance("RC4");  
            decipher.init(Cipher.DECRYPT_MODE, key);

            int readLen = 0;  
            byte[] temp_buffer = new byte[1024];
            while ((readLen = IOUtils.read(inputStream, temp_buffer)) > 0) {
                // A short final chunk is copied into an exact-size array so the cipher processes
                // only the bytes actually read.
                if(readLen<temp_buffer.length) {
                    byte[] newByte = new byte[readLen];
                    System.arraycopy(temp_buffer,0, newByte, 0, readLen);
                    outputStream.write(decipher.doFinal(newByte), 0, readLen);
                }else {
                    outputStream.write(decipher.doFinal(temp_buffer), 0, readLen);
                }
                outputStream.flush();
            }
        }catch (Exception ex) {
            throw new CryptoException(ex);
        } 
    }
}
