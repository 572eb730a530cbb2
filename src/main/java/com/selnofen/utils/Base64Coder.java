package com.selnofen.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Coder {

	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}

	/** the UTF-8 bytes of s, in Base64 */
	public static String encodeString(String s) throws UnsupportedEncodingException {
		return new String(encode(s.getBytes("UTF-8")));
	}

	/** the UTF-8 text that s holds in Base64 */
	public static String decodeString(String s) throws UnsupportedEncodingException {
		return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
	}
}
