/*
 * The two algorithms HashEncoder takes; CryptoTest looks each one up by constant name through
 * valueOf.
 */
package cn.com.lannotro.commons.encoder;

/**
 * 散列算法，值为MessageDigest算法名
 */
public enum EncoderType
{
    MD5("MD5"), SHA1("SHA-1");

    private String value;

    private EncoderType(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
