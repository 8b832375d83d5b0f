/*
 * Declares whether limiting is supported and builds SQL text for an offset and limit.
 */
package cn.com.lannotro.commons.mybatis.interceptor;

public interface Dialect {
	public boolean supportsLimit();

	public String getLimitString(String sql, int offset, int limit);
}
