/*
 * Posts one event to a stats endpoint over HTTP. The event's info string is gzipped,
 * Base64-encoded and URL-encoded, then written as the body after a fixed &e=android&data= prefix.
 * The target is the built-in URL, or event.url followed by the same path when that field is
 * non-empty. dispatchEvent returns true on HTTP 200 or 502 and false on any other code or I/O
 * error; EventSender uses that result to decide whether to delete the stored event.
 */
package com.selnofen.analytics.v3;

import android.text.TextUtils;

import com.selnofen.utils.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

public class NetworkDispatcher {
	private static final String TAG = "NetworkDispatcher";
	private static final boolean LOG_ON = false;

	private static final String URL = "http://stats.example/index.php?m=Api&a=saveAction&e=android&data=";

	
	public boolean dispatchEvent(Event event) {
		boolean result = false;
		
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		StringBuilder data = new StringBuilder();
		data.append("&e=android&data=");
		String encodeData = event.info;
		
		try {
			data.append(encodeEvent(encodeData));
			
			URL url = null;
			if (TextUtils.isEmpty(event.url)) {
				url = new URL(URL);
			} else {
				url = new URL(new StringBuilder().append(event.url).append("/index.php?m=Api&a=saveAction&e=android&data=").toString());
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
        	// The length is a character count, which matches the byte count because the
        	// URL-encoded body contains only ASCII characters.
        	conn.setRequestProperty("Content-Length", String.valueOf(data.toString().length()));
        	conn.setDoOutput(true);
        	conn.setUseCaches(false);
        	conn.setConnectTimeout(20000);
        	conn.setReadTimeout(20000);
        	
        	dos = new DataOutputStream(conn.getOutputStream());
        	dos.write(data.toString().getBytes());
        	dos.flush();
        	conn.connect();
        	int rescode = conn.getResponseCode();
        	// A 502 also counts as delivered, so the caller deletes such an event as well.
        	if (rescode == HttpURLConnection.HTTP_OK || rescode == 502) {
        		result = true;
        	}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	// Gzip, then Base64, then URL-encode the event payload
	private String encodeEvent(String event) {
		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		String encodestr = "";
		try {
			GZIPOutputStream gzipout = new GZIPOutputStream(byteout);
			gzipout.write(event.getBytes("UTF-8"));
			gzipout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] encry = byteout.toByteArray();
		// Base64 output can contain +, / and =, which the URL encoding below turns into %2B, %2F
		// and %3D.
		encodestr = String.valueOf(Base64Coder.encode(encry));
		try {
			encodestr = URLEncoder.encode(encodestr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return encodestr;
	}
}
