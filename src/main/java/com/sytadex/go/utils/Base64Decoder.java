package com.sytadex.go.utils;

/**
 * Decodes what Base64.encode writes, line breaks included.
 */
public class Base64Decoder {

	public static byte[] decode(String source) throws Base64DecoderException {
		try {
			return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
