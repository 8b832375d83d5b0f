package cn.com.lannotro.commons;

/**
 * 字符集编码常量
 * 
 */
public interface CharsetConstants
{
    // ISO-8859-1
    public final static String ISO_8855_1 = "ISO-8859-1";
    
    // GBK字符集
    public final static String GBK = "GBK";
    
    // GB2312字符集
    public final static String GB2312 = "GB2312";
    
    // UTF-8字符集
    public final static String UTF_8 = "UTF-8";
    
    // UTF-16字符集
    public final static String UTF_16 = "UTF-16";
}
