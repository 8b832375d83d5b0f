package cn.com.lannotro.commons.crypto;

import java.io.File;

/**
 * Hash Api.<br>
 * <p>
 * To support hashing of files.
 *
 */

public interface ShaCrypto {
    public String sha512(File source);
}
