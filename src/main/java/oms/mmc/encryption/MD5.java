/*
 * Computes the MD5 digest of a string's UTF-8 bytes and formats it as uppercase hex.
 */
package oms.mmc.encryption;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

	/** 字符串（UTF-8）的 MD5，32 位大写十六进制 */
	public static String getMD5Str(String str) {
		try {
			// Checked exceptions from the digest lookup and the UTF-8 encoding are wrapped in a
			// RuntimeException, so callers need no try block.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask turns the signed byte into 0-255, and %02X pads it to two digits. The
				// 16 digest bytes therefore always give 32 characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
