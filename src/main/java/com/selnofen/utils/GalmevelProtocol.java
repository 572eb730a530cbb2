package com.selnofen.utils;

public class GalmevelProtocol {

	public static final String PARAMS_KEY_VIDEOID = "vid";

	private String mUri;

	private String mScheme;

	private String[] mParams;
	
	public GalmevelProtocol(String uri) {
		mUri = uri;
		parse();
	}

	/**
	 * Null input makes both getters throw; empty input leaves the scheme null and every parameter
	 * "".
	 */
	public String getScheme() {
		if (mUri == null) {
			throw new IllegalStateException("uri is null.");
		}
		return mScheme;
	}

	public String getParam(String key) {
		if (mUri == null) {
			throw new IllegalStateException("uri is null.");
		}

		int len = 0;
		if (mParams != null) {
			len = mParams.length;
		}
		if (mParams != null) {
			// Keys sit only at even indexes, because the index steps by 2, so a value that equals
			// the key is never taken as one.
			for (int i = 0; i + 1 < len; i += 2) {
				if (mParams[i].equals(key)) {
					return mParams[i + 1];
				}
			}
		}
		return "";
	}

	private void parse() {
		if (mUri == null || mUri.length() == 0) {
			return;
		}
		//TODO:得做参数检查
		int position = mUri.indexOf("://");
		mScheme = mUri.substring(0, position);
		String scheme = mUri.substring(position + 3);
		mParams = scheme.split("/");
	}
}
