/*
 * Parses strings of the form "schema:key=value&key=value" into a schema name and an ordered list
 * of key/value pairs. For http and https addresses, the text after the last colon becomes the
 * schema and everything before that colon becomes the "url" parameter. The constructor parses
 * once, and the getters throw IllegalStateException when parsing left the schema or the parameter
 * list unset.
 */
package com.selnofen.utils;

import android.util.Log;

import java.util.ArrayList;

public class DURI {
	
	private static final String TAG = "DURI";
	
	private static final boolean SHOW_LOGS = false;

	public static final String KEY_URL = "url";
	
	public static final String SCHEMA_DISPLAY_WEBPAGE = "display-webpage";
	
	public static final String SCHEMA_INSET_WEBPAGE = "inset-webpage";
	
	public static final String SCHEMA_DOWNLOAD = "download";
	
	public static final String SCHEMA_PLAY = "play";
	
	private ArrayList<Param> mParams;
	
	private String mSchema;
	
	private static final char SEPERATOR_SCHEMA = ':';
	
	private static final char SEPERATOR_KEY_AND_VALUE = '=';

	private static final String SEPERATOR_PARAM = "&";
	
	public DURI(String s) {
		parse(s);
	}

	public String getSchema() {
		if (mSchema == null) {
			throw new IllegalStateException("not constructed.");
		}
		return mSchema;
	}

	/**
	 * Returns the value of the first pair whose key matches, or null; a later pair with the same
	 * key is never reached.
	 */
	public String getParam(String key) {
		if (mParams == null) {
			throw new IllegalStateException("not constructed.");
		}
		for (Param p: mParams) {
			if (p.key.equals(key)) {
				return p.value;
			}
		}
		return null;
	}
	
	private boolean parse(String s) {
		if (s == null || s.length() == 0) {
			//TODO: ERROR
			return false;
		}

		int pos = s.indexOf(SEPERATOR_SCHEMA);
		int len = s.length();
		// A missing colon, a leading colon or a colon as the last character leaves mSchema and
		// mParams null, so both getters throw later even though parse returns true.
		if (pos <= 0 || pos >= len - 1) { //PROTOCOL
			//TODO: ERROR
			return true;
		}
		String strParams = null;
		mSchema = s.substring(0, pos);
		if (mSchema.equals("http") || mSchema.equals("https")) {//网页地址，没有严格按照协议来，所以特殊处理下
			pos = s.lastIndexOf(SEPERATOR_SCHEMA);
			if (pos > 0 && pos < s.length() - 1) {
				mSchema = s.substring(pos + 1);
			}
			mParams = new ArrayList<Param>(5);
			mParams.add(new Param(KEY_URL, s.substring(0, pos)));
		} else {
			strParams = s.substring(pos + 1);
		}
		if (mParams == null) {
			mParams = parseParams(strParams);
		}
		if (SHOW_LOGS) {
			if (mParams == null) {
				Log.i(TAG, "mParams: null");
			} else {
				for (Param p: mParams) {
					Log.d(TAG, "p=" + p.toString());
				}
			}
		}
		return true;
	}
	
	private ArrayList<Param> parseParams(String s) {
		ArrayList<Param> arrParams = new ArrayList<Param>(5);
		if (s == null || s.length() == 0) {
			return arrParams;
		}
		String strsParams[] = s.split(SEPERATOR_PARAM);
		int pos;
		for (String str: strsParams) {
			pos = str.indexOf(SEPERATOR_KEY_AND_VALUE);
			// Only the first '=' splits a piece, so "a=b=c" yields key "a" and value "b=c"; a
			// piece with no '=' or an empty key is skipped.
			if (pos <= 0) {
				//TODO: ERROR
				continue;
			}
			arrParams.add(new Param(str.substring(0, pos), str.substring(pos + 1)));
		}

		return arrParams;
	}
	
	private static class Param {
		String key;
		String value;
		
		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
		
		@Override
		public String toString() {
			return "[key=" + key + " value=" + value + "]";
		}
	}
}
