/*
 * Static byte-array helpers for slicing and little-endian decoding.
 */
package com.talvalia.util.bytes;

public class ByteUtil {

	/**
	 * 截取字节数组 [start, end)
	 */
	public static byte[] subBytesStartEnd(byte[] src, int start, int end) {
		// A negative end - start throws on allocation, and a range past src throws in arraycopy.
		byte[] result = new byte[end - start];
		System.arraycopy(src, start, result, 0, end - start);
		return result;
	}

	/**
	 * 4字节转int, 低位在前
	 */
	public static int lBytesToInt(byte[] b) {
		// Example: {0x01,0x02,0,0} gives 0x0201 = 513; the masks stop sign extension.
		return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
	}
}
