/*
 * Acts on a parsed DURI by its schema. For "display-webpage" it opens the "url" parameter with an
 * ACTION_VIEW intent through the stored Context and returns true. Every other schema, a null
 * context or url, or a DURI whose getSchema throws IllegalStateException gives false, so
 * setContext has to run before handle.
 */
package com.selnofen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class DURIHandler {
	
	private static final String TAG = "DURIHandler";
	
	private static final boolean SHOW_LOGS = false;
	
	private Context mContext;
	
	private static DURIHandler sInstance;
	
	private DURIHandler() {
		
	}
	
	/**
	 * Creates the shared instance on the first call, so every caller shares the one context set
	 * through setContext.
	 */
	public static DURIHandler getInstance() {
		if (sInstance == null) {
			sInstance = new DURIHandler();
		}
		return sInstance;
	}
	
	public void setContext(Context ctx) {
		mContext = ctx;
	}
	
	public boolean handle(final DURI duri) {
		boolean result = false;
		try {
			String schema = duri.getSchema();

			if (schema.equals(DURI.SCHEMA_DISPLAY_WEBPAGE)) {
				String strUrl = duri.getParam(DURI.KEY_URL);
				if (mContext == null || strUrl == null) {
					return result;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
				mContext.startActivity(intent);
				result = true;
			} else if (schema.equals(DURI.SCHEMA_INSET_WEBPAGE)) {
				
			} else if (schema.equals(DURI.SCHEMA_DOWNLOAD)) {
				
			} else if (schema.equals(DURI.SCHEMA_PLAY)){
				//TODO: Do nothing
			}
		} catch (IllegalStateException e) {
			if (SHOW_LOGS) Log.e(TAG, "WRONG DURI");
		}
		return result;
		
	}
	
}
