/*
 * Makes random identifiers by hashing with a shared SHA-512 ShaCrypter. getUUID hashes a random
 * UUID with its dashes removed. createToken hashes the given value, then a random UUID, then a
 * random number below 10000.
 */
package cn.com.lannotro.commons.uuid;

import cn.com.lannotro.commons.crypto.ShaCrypter;

import java.security.SecureRandom;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 * UUID生成工具
 */

public class UUIDUtil {

	static ShaCrypter shaCrypter = ShaCrypter.getInstance(true);
	
	/**
	 * 获取uuid
	 * @return 去掉"-"的随机UUID的sha512值
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		uuid=uuid.replace("-", "");
		
		return shaCrypter.sha512(uuid);
	}
	
	/**
	 * 生成sessionToken
	 * @param value 生成token的原始值，为空时返回null
	 * @return token
	 */
	public static String createToken(String value){
		// A null or empty value gives null instead of a token.
		if(StringUtils.isEmpty(value)) {
			return null;
		}
		String uuid=UUID.randomUUID().toString().replace("-", "");
		String random=String.valueOf(new SecureRandom().nextInt(10000));
		StringBuilder originalTokeBuilder=new StringBuilder(value);
		originalTokeBuilder.append(uuid);
		originalTokeBuilder.append(random);
		String originalToke=originalTokeBuilder.toString();
		// The joined string is hashed as bytes in the platform's default charset.
		return shaCrypter.sha512(originalToke.getBytes());
	}
}
