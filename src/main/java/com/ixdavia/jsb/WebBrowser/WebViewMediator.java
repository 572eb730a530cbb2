/*
 * Drives a CustomWebView, a title bar and a "no data" view inside a given root layout to show one
 * URL. The constructor builds a WebViewClient, then init finds the views, attaches the client,
 * turns on third-party cookies on API 21 and later, and loads the URL through setUrl. When
 * offline, setUrl and a tap on the no-data view hide that view and post CusRunnable to show it
 * again two seconds later. When online, the tap reloads the page or loads mUrl. Starting a page
 * hides the no-data view.
 */
package com.ixdavia.jsb.WebBrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.selnofen.analytics.v3.AnalyticsTracker;

import java.util.HashMap;

public class WebViewMediator extends EventDispatcher {

	public static final String TAG = "RcmdViewMediator";

	private View view_share;
	private Context mCtx;
	private Handler mHandler;
	private View mRootView; // main layout
	private CustomWebView mWebView;
	private WebViewClient mWebViewClient;
	private String mName;
	private String mUrl;

	private String mImgUrl;
	private String mDesc;
	private CusRunnable mCusRunnable;
	private View mImg_nodata;
	
	public WebViewMediator(Context ctx, View root, String name, String url, Handler mHandler) {
		this.mCtx = ctx;
		this.mRootView = root;
		this.mName = name;
		this.mUrl = url;
		this.mHandler = mHandler;
		this.mWebViewClient = new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// mImg_nodata is assigned in init before setUrl starts any load, so it is set by
				// the time this callback runs.
				mImg_nodata.setVisibility(View.GONE);
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean helpUrl = false;

				// A URL not starting with "http", for example "tel:123", goes to the system as an
				// ACTION_VIEW intent, and returning true keeps the WebView from loading it. Both
				// http and https pages are loaded in this same view.
				if (!url.startsWith("http")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						mCtx.startActivity(intent);
					} catch (Exception e) {

						HashMap<String, String> map = new HashMap<String, String>();
						// If starting the intent fails, for example because no app handles the
						// scheme, the exception message is sent as a "webview_catch" analytics
						// event.
						map.put("exception_info", e.getMessage());
						AnalyticsTracker.sendEvent(mCtx, "webview_catch", map);
					}
					helpUrl = true;
				} else {
					view.loadUrl(url);
				}

				return helpUrl;
			}
		};

		init(name, url);
	}

	private void init(String name, String url) {
		mCusRunnable = new CusRunnable();
		
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				((Activity) mCtx).finish();
			}
		});
		
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText(name);
		
		ImageView search = (ImageView) mRootView.findViewById(R.id.search);
		search.setVisibility(View.GONE);
		mImg_nodata = mRootView.findViewById(R.id.img_nodate);
		mImg_nodata.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				if(NetworkIsUseable()){
					// With history, reload the current page; otherwise load the original URL
					// again.
					if(mWebView.canGoBack()){
						mWebView.reload();
					}else{
						mWebView.loadUrl(mUrl);
					}
				}else{
					isVisiable();
					// Offline: hide the view now and show it again after 2000 ms, so a tap gets
					// visible feedback.
					mHandler.postDelayed(mCusRunnable, 2*1000);
				}
				
			}
		});
		mWebView = (CustomWebView) mRootView.findViewById(R.id.webview);
		mWebView.setWebViewClient(mWebViewClient);
		
		// setAcceptThirdPartyCookies only exists from API 21.
		if(Build.VERSION.SDK_INT >= 21){
			final CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		}
		
		setUrl(url);
	}

	public void setUrl(String url) {
		if(NetworkIsUseable()){
			mWebView.loadUrl(url);
		}else{
			isVisiable();
			mHandler.postDelayed(mCusRunnable, 2*1000);
		}
	}

	@SuppressLint("NewApi")
	public void resume() {
		mWebView.onResume();
	}
	
	public void reload(){
		mWebView.reload();
	}
	
	public void pause() {
		mWebView.onPause();
	}
	
	public void destroy() {
		// If the WebView is already detached from its parent, neither the removal nor destroy
		// runs.
		if (mWebView.getParent() != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
		}
	}
	
	class CusRunnable implements Runnable{

		public void run() {
			isVisibility();
		}
		
	}
	
	private void isVisiable(){
		mImg_nodata.setVisibility(View.GONE);
		
	}
	
	public void isVisibility(){
		mImg_nodata.setVisibility(View.VISIBLE);
	}
	
	/**
	 * True only when an active network exists and reports itself available; this does not check
	 * that the internet can actually be reached.
	 */
	public boolean NetworkIsUseable(){
		boolean netUse = false;
		ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (networkinfo!=null&&networkinfo.isAvailable()){
				netUse = true;
			}
		}
		return netUse;
	}
	
	/**
	 * Returns true when it moved back in web history, so the caller knows the back key was
	 * handled.
	 */
	public boolean goBack(){
		if(mWebView!=null && mWebView.canGoBack()){
			mWebView.goBack();
			return true;
		}
		return false;
	}
}
