package com.selnofen.networkutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;

/**
 * 
 * @(#) one volley request queue and image loader for the whole process
 * 
 */
public class MyVolley {

	private static final int IMAGE_CACHE_SIZE = 4 * 1024 * 1024;

	private static RequestQueue mRequestQueue;

	private static ImageLoader mImageLoader;

	private MyVolley() {
	}

	/**
	 * may be called many times: only the first call with a context makes the
	 * queue
	 * 
	 * @param context
	 */
	public static synchronized void init(Context context) {
		if (mRequestQueue != null || context == null) {
			return;
		}
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(IMAGE_CACHE_SIZE) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}
			};

			@Override
			public Bitmap getBitmap(String url) {
				return mCache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				mCache.put(url, bitmap);
			}
		});
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			throw new IllegalStateException("MyVolley.init was not called");
		}
		return mRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			throw new IllegalStateException("MyVolley.init was not called");
		}
		return mImageLoader;
	}

	/**
	 * folder for the pictures the app makes before it uploads them
	 */
	public static File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
