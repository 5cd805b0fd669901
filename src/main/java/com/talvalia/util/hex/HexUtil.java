/*
 * Static helper that turns bytes into upper-case hex text.
 */
package com.talvalia.util.hex;

public class HexUtil {

	/**
	 * 字节数组转十六进制字符串(大写, 无分隔符)
	 */
	public static String ByteArrToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask gives 0..255, so byte -1 prints FF instead of a negative number.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
