/*
 * Builds a time-limited signed URL. appendTime adds stime and etime query parameters, and subUrl
 * cuts the scheme and host away. appendToken signs the remaining path and query with HMAC-SHA1.
 * appendSwiftServerToken runs these in that order, so the times become part of the signed text. It
 * then adds the signature to the full URL.
 */
package cn.com.lannotro.commons.swiftserve.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 为请求的URL地址添加swiftServer Token
 */
public class TokenUtil {
	
	private final static Logger logger = LoggerFactory
			.getLogger(TokenUtil.class);
	
	/**
	 * 用secretKey对URL做HmacSHA1签名，取摘要前10个字节的十六进制
	 */
	private static String appendToken(String urlPath, String secretKey) {
		String signature = null;
		
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			SecretKeySpec secret = new SecretKeySpec(secretKey.getBytes(),
					"HmacSHA1");
			mac.init(secret);

			byte[] digest = mac.doFinal(urlPath.getBytes());

			StringBuilder sb = new StringBuilder();
			// Keeps the first 10 digest bytes, each as two lowercase hex digits, giving a
			// 20-character signature.
			for (int i = 0; i < 10; i++) {
				sb.append(String.format("%02x", digest[i]));
			}
			signature = sb.toString();
		} catch (Exception ex) {
			logger.error("AppendSwiftServerToken Exception：", ex);
			// Failures such as an unsupported algorithm or invalid key are logged and rethrown
			// unchecked, so callers never get a null signature.
			throw new RuntimeException(ex);
		}

		return signature;
	}

	/**
	 * 将请求时间和失效时间添加到请求的时间链接中
	 * 
	 * @param urlPath 请求的URL
	 * @param period 有效时长（分钟）
	 * @return 带有stime和etime参数的URL
	 */
	private static String appendTime(String urlPath, int period) {
		Date curTime = new Date();

		Calendar calender = Calendar.getInstance();
		calender.setTime(curTime);
		// 请求时间为当前时间
		calender.add(Calendar.MINUTE, 0);

		Date beginTime = calender.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// Both times are formatted in UTC whatever the server zone; with period 5 and a current
		// time of 12:00:00, stime ends in 120000 and etime in 120500.
		format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		String beginTimeStr = format.format(beginTime);

		// 失效时间时间，过期时间设置为当前时间+period分钟
		calender.setTime(curTime);
		calender.add(Calendar.MINUTE, period);
		Date endTime = calender.getTime();
		String endTimeStr = format.format(endTime);

		// Uses "&" when the URL already has a query, so the time parameters join it instead of
		// starting a second one.
		if (urlPath.contains("?")) {
			return urlPath + "&stime=" + beginTimeStr + "&etime=" + endTimeStr;
		} else {
			return urlPath + "?stime=" + beginTimeStr + "&etime=" + endTimeStr;
		}
	}

	/**
	 * 截取要加密的URL
	 * 
	 * @param urlPath 完整的URL
	 * @return 去掉协议和主机后的路径部分
	 */
	private static String subUrl(String urlPath) {
		String[] parts = urlPath.split("/");
		int index = 0;
		if (urlPath.contains("//")) {
			index = parts[2].length() + parts[0].length() + 2;
		} else {
			index = urlPath.indexOf("/");
		}
		String url2 = urlPath.substring(index, urlPath.length());
		
		System.out.println("url2=" + url2);
		return url2;
	}

	public static String appendSwiftServerToken(String urlPath,
			String secretKey, int period) {
		logger.debug(
				"TokenUtil.appendSwiftServerToken: urlPath={}, period={}",
				urlPath, period);
		String url = appendTime(urlPath, period);
		String url2 = subUrl(url);
		// The URL always has a query by this point, so "&" is used; the signature follows
		// "encoded=0" with no separator.
		url = url + "&encoded=0" + appendToken(url2, secretKey);
		logger.debug("TokenUtil.appendSwiftServerToken: url={}", url);

		return url;
	}
	
	public static void main(String[] args) {
		String secret = "YOUR_SECRET_KEY";
		String path = "http://cdn.example/live/channel/amlst:s6/playlist.m3u8";
		String tokenized = TokenUtil.appendSwiftServerToken(path, secret, 5);
		System.out.println("tokenized =" + tokenized);

	}

}
