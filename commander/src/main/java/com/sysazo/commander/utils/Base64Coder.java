/*
 * Thin wrappers over java.util.Base64 with the basic alphabet, giving characters when encoding and
 * bytes when decoding.
 */
package com.sysazo.commander.utils;

import java.util.Base64;

/* Standard Base64 (RFC 4648) without line breaks */
public class Base64Coder {

	public static char[] encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data).toCharArray();
	}

	public static byte[] decode(String text) {
		return Base64.getDecoder().decode(text);
	}
}
