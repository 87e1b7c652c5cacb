package com.android.content.utils.decrypt;

import android.content.A1;
import android.content.g1;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要处理工具类
 *
 */
public final class DigestUtils {
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 获取MessageDigest的instance
	 * 
	 * @param algorithm
	 *            MessageDigest的算法
	 * @return MessageDigest的instance
	 */
	private static MessageDigest getMessageDigest(final String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			final StringBuilder builder = new StringBuilder();
			final String errorMessage = A1.a(new byte[] {}, new byte[] {}, builder, algorithm)
					.append(g1.a(new byte[] {}, new byte[] {})).toString();
			throw new IllegalStateException(errorMessage, e);
		}
	}

	/**
	 * 使用消息摘要算法，生成摘要得到十六进制的char数组
	 * 
	 * @param algorithm
	 *            消息摘要算法
	 * @param data
	 *            需要加密摘要的数据
	 * @return 消息摘要得到的十六进制的char数组
	 */
	private static char[] digestToHexChars(final String algorithm,
			byte[] data) {
		final MessageDigest messageDigest = getMessageDigest(algorithm);
		return bytesToHexChars(messageDigest.digest(data));
	}

	/**
	 * 使用消息摘要算法，生成摘要得到字符串形式的十六进制
	 * 
	 * @param algorithm
	 *            消息摘要算法
	 * @param data
	 *            需要加密摘要的数据
	 * @return 消息摘要得到
	 */
	private static String digestToHex(final String algorithm, byte[] data) {
		return new String(digestToHexChars(algorithm, data));
	}

	/**
	 * 计算消息摘要并返回十六进制字符串
	 * 
	 * @param data
	 *            需要摘要的字节数组
	 * @return 消息摘要得到的十六进制的字符串
	 */
	public static String md5DigestAsHex(byte[] data) {
    	return digestToHex(g1.a(new byte[] {}, new byte[] {}), data);
	}

	/**
	 * 使用消息摘要算法，将消息摘要得到的数组返回
	 * 
	 * @param algorithm
	 *            消息摘要算法
	 * @param data
	 *            需要加密摘要的数据
	 * @return 消息摘要得到的数组
	 */
	@SuppressWarnings("unused")
	private static byte[] digestBytes(final String algorithm, byte[] data) {
		final MessageDigest messageDigest = getMessageDigest(algorithm);
		return messageDigest.digest(data);
	}

	/**
	 * 将16字节的摘要转换成32位十六进制字符数组
	 * 
	 * @param data
	 *            byte[]
	 * @return 十六进制char[]
	 */
	private static char[] bytesToHexChars(byte[] data) {
		char[] out = new char[32];
		for (int i = 0, j = 0; i < 16; i++) {
			out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = HEX_DIGITS[0x0F & data[i]];
		}
		return out;
	}

	
}
