package cn.com.lannotro.commons.compress;

import cn.com.lannotro.commons.io.IORuntimeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class GZIPCompressor {

	/**
	 * Gzip a byte array as byte array.
	 * 
	 * @param content bytes to compress.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Gziped byte array.
	 */
	public static byte[] compressAsBytes(byte[] content) throws IORuntimeException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null;
		try {
			gzipOutputStream = new GZIPOutputStream(bos);
			gzipOutputStream.write(content);
			gzipOutputStream.finish();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IORuntimeException(e);
		} finally {
			IOUtils.closeQuietly(gzipOutputStream);
			IOUtils.closeQuietly(bos);
		}
	}

	/**
	 * Gzip an innput stream as output sream, auto close both streams.
	 * 
	 * @param inputStream input stream.
	 * 
	 * @param outputStream output stream.
	 * 
	 * @throws IORuntimeException
	 */
	public static void compress(InputStream inputStream, OutputStream outputStream) throws IORuntimeException {
		GZIPOutputStream gzipOutputStream = null;
		try {
			gzipOutputStream = new GZIPOutputStream(outputStream);
			IOUtils.copy(inputStream, gzipOutputStream);
			gzipOutputStream.finish();
		} catch (IOException e) {
			throw new IORuntimeException(e);
		} finally {
			IOUtils.closeQuietly(gzipOutputStream);
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Gzip an string content with specified encoding.
	 * 
	 * @param content string content.
	 * 
	 * @param encoding string encoding.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Gziped byte array.
	 */
	public static byte[] compressAsBytes(String content, String encoding) throws IORuntimeException {
		try {
			return compressAsBytes(content.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			throw new IORuntimeException(e);
		}
	}

	/**
	 * Gzip an string content with the platform default encoding.
	 * 
	 * @param content string content.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Gziped byte array.
	 */
	public static byte[] compressAsBytes(String content) throws IORuntimeException {
		return compressAsBytes(content.getBytes());
	}

	/**
	 * Gzip an byte array as input stream.
	 * 
	 * @param content bytes to compress.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Gziped input stream.
	 */
	public static InputStream compressAsStream(byte[] content) throws IORuntimeException {
		return new ByteArrayInputStream(compressAsBytes(content));
	}

	/**
	 * Gzip an string content as input stream.
	 * 
	 * @param content string content.
	 * 
	 * @param encoding string encoding.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Gziped input stream.
	 */
	public static InputStream compressAsStream(String content, String encoding) throws IORuntimeException {
		return new ByteArrayInputStream(compressAsBytes(content, encoding));
	}

	/**
	 * Decompress an gziped input stream.
	 * 
	 * @param inputStream Gziped input stream.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return Decompressed input stream.
	 */
	public static InputStream decompressAsBytes(InputStream inputStream) throws IORuntimeException {
		try {
			return new GZIPInputStream(inputStream);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}

	/**
	 * Decompress an gzipped byte array.
	 * 
	 * @param content Gziped byte array.
	 * 
	 * @throws IORuntimeException
	 * 
	 * @return decompressed input stream.
	 */
	public static InputStream decompressAsBytes(byte[] content) throws IORuntimeException {
		ByteArrayInputStream bis = new ByteArrayInputStream(content);
		try {
			return new GZIPInputStream(bis);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		} finally {
			IOUtils.closeQuietly(bis);
		}
	}
}
