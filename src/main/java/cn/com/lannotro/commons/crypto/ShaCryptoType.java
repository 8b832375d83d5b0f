package cn.com.lannotro.commons.crypto;

/**
 * Hash algorithms of {@link ShaCrypter}, valued by their MessageDigest names.
 */
public enum ShaCryptoType {
	SHA1("SHA-1"),
	MD5("MD5"),
	SHA256("SHA-256"),
	SHA512("SHA-512");

	private String value;

	ShaCryptoType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
