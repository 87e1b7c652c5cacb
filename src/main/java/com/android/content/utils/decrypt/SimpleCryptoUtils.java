package com.android.content.utils.decrypt;

import android.content.g1;
import android.text.TextUtils;

public class SimpleCryptoUtils {
	private static final String HEX_CHARS = g1.a(new byte[] {}, new byte[] {});

	
	/**
	 * 添加十六进制格式字节
	 * 
	 * @param buffer
	 *            目标缓冲区
	 * @param tempByte
	 *            要添加的字节
	 */
	private static void appendHexByte(final StringBuffer buffer,
			final byte tempByte) {
		final String hex = HEX_CHARS;
		final int first = tempByte >> 4 & 0xf;
		final int last = tempByte & 0xf;
		buffer.append(hex.charAt(first)).append(hex.charAt(last));
	}

	/**
	 * 十六进制数据转换成字符串
	 * 
	 * @param src
	 *            十六进制的字符串，例如：e4baba
	 * @return 字符串人
	 */
	public static String fromHex(String src) {
		if (TextUtils.isEmpty(src)) {
			return src;
		}
		return new String(toByte(src));
	}

	/**
	 * 十六进制字符串转换成字节数据
	 * 
	 * @param hex
	 *            十六进制字符串 ，例如：0181
	 * @return byte[]
	 */
	public static byte[] toByte(final String hex) {
		int length = hex.length() / 2;
		byte[] tempByte = new byte[length];
		for (int i = 0; i < length; i++) {
			tempByte[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
					.byteValue();
		}
		return tempByte;
	}

	/**
	 * 将字符串转换成十六进制
	 * 
	 * @param txt
	 *            字符串
	 * @return 十六进制的字符串
	 */
	public static String toHex(String txt) {
		if (TextUtils.isEmpty(txt)) {
			return txt;
		}
		return toHex(txt.getBytes());
	}

	/**
	 * byte转成十六进制的字符串
	 * 
	 * @param buf
	 *            字节数组
	 * @return 十六进制的字符串
	 */
	public static String toHex(byte[] buf) {
		if (buf == null) {
			return "";
		}

		StringBuffer result = new StringBuffer(2 * buf.length);

		for (int i = 0; i < buf.length; i++) {
			appendHexByte(result, buf[i]);
		}
		return result.toString();

	}

	
}
