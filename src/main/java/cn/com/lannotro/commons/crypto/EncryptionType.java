/*
 * Links each constant to a lowercase tag and looks constants up by that tag.
 */
package cn.com.lannotro.commons.crypto;

public enum EncryptionType {
	MD5 ("md5"), 
	SHA1("sha1");
	
    private String type;

    EncryptionType(String type) {
        this.type = type;
    }
    
    public static  EncryptionType getEncryptionType(String type){
    	for(EncryptionType encryptionType : EncryptionType.values()){
    		if(encryptionType.type.equals(type))
    				return encryptionType;
    	}
    	
    	// The match is exact and case-sensitive, so an unknown or null tag yields null.
    	return null;
    }
    
    public String getValue() {
        return this.type;
    }
}
