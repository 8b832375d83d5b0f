/*
 * Maps the lowercase algorithm tags stored in encoded passwords to the two supported hash types,
 * and back to the tag through getValue.
 */
package cn.com.lannotro.commons.cypto;

/**
 * 加密类型
 * 
 */
public enum EncryptionType {
    SHA1("sha1"), MD5("md5");

    private String type;

    private EncryptionType(String type) {
      this.type = type;
    }

    /**
     * Scans values() in order and compares the stored tag exactly; an unknown or null tag returns
     * null, which callers must check.
     */
    public static EncryptionType getEncryptionType(String type)
    {
      for (EncryptionType encryptionType : values()) {
          if (encryptionType.type.equals(type))
              return encryptionType;
      }
      return null;
    }
    
    public String getValue()
    {
    	return type;
    }
}
