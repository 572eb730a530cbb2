/*
 * Holds one ad slot: it asks a server for ads over HTTP, keeps them in a list that may start with
 * a default ad, decodes each ad's image on a worker thread and hands it to an MMPlaceHolderView,
 * rotating with a Timer when more than one ad is expected. The public showAd attaches the view and
 * calls the package showAd, which seeds the default and calls loadAds. loadAds either rotates at
 * once or starts sendAdRequest, and both paths end in updatePlaceHolderView, then
 * updatePlaceHolderAd, then updateImage (directly or through getImageThread), which starts the
 * timer or calls loadAds again. Every step carries an MMContext whose runIndex must equal
 * currentRunIndex, so callbacks from an older generation are dropped. Listener events and view
 * changes are posted through MMApp.getHandler().
 */
package com.melvafen.client.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MMPlaceHolder {
	
	/**
	 *  IMAGE_NNNxMMM - represets the dimension of ad that you expect to get 
	 *   from the ad network (i.e. You can get image 480x100 to fill the 
	 *   320x50 room)
	 */
	public static final String MOBILE_APP_IMAGE = "MOBILE_APP_IMAGE";
	public static final String MOBILE_APP_INTERSTITIAL_IMAGE = "MOBILE_APP_INTERSTITIAL_IMAGE";
	
	public static final String IMAGE_480x100 = "IMAGE_480x100";
	public static final String IMAGE_216x54 = "IMAGE_216x54";
	public static final String IMAGE_168x42 = "IMAGE_168x42";
	public static final String IMAGE_120x30 = "IMAGE_120x30";
	public static final String INTERSTITIAL_IMAGE_800x480 = "INTERSTITIAL_IMAGE_800x480";
	public static final String INTERSTITIAL_IMAGE_480x800 = "INTERSTITIAL_IMAGE_480x800";

	public static final String IMAGE_320x50 = "IMAGE_320x50";
	public static final String INTERSTITIAL_IMAGE_320x480 = "INTERSTITIAL_IMAGE_320x480";
	public static final String IMAGE_216x36 = "IMAGE_216x36";
	public static final String IMAGE_168x28 = "IMAGE_168x28";
	public static final String IMAGE_120x20 = "IMAGE_120x20";
	
	public static final String PHONE_BANNER = "PHONE_BANNER";
	public static final String PHONE_PORTRAIT_INTERSTITIAL = "PHONE_PORTRAIT_INTERSTITIAL";
	public static final String PORTRAIT_INTERSTITIAL = "PORTRAIT_INTERSTITIAL";
	public static final String PHONE_LANDSCAPE_INTERSTITIAL = "PHONE_LANDSCAPE_INTERSTITIAL";
	public static final String LANDSCAPE_INTERSTITIAL = "LANDSCAPE_INTERSTITIAL";
	public static final String TOP_BANNER = "TOP_BANNER";
	public static final String BOTTOM_BANNER = "BOTTOM_BANNER";								
	public static final String IMAGE_216x120 = "IMAGE_216x120";
	public static final String IMAGE_300x75 = "IMAGE_300x75";
	public static final String IMAGE_430x120 = "IMAGE_430x120";
	public static final String IMAGE_212x112 = "IMAGE_212x112";								
	public static final String IMAGE_330x65 = "IMAGE_330x65";
	public static final String IMAGE_300x50 = "IMAGE_300x50";
	public static final String IMAGE_285x80 = "IMAGE_285x80";
	public static final String RECTANGLE = "RECTANGLE";			
	public static final String INTERSTITIAL_IMAGE_320x320 = "INTERSTITIAL_IMAGE_320x320";
	public static final String INTERSTITIAL_IMAGE_320x350 = "INTERSTITIAL_IMAGE_320x350";
	
	/**
	 * Sent as the placeHolderName parameter of both the ad request and the click event request.
	 */
	private String placeHolderName;
	private String[] keywords;
	/**
	 * Number of ads to ask for; sendAdRequest overwrites it with the count actually parsed, and
	 * runTimer rotates only while it is above 1.
	 */
	private int multiMatch=1; 
	/**
	 * Used by runTimer as both the first delay and the repeat period.
	 */
	private int rotateTime=5000; // miliseconds
	private MMPage parentPage;
	private boolean isResize=false; 
	/**
	 * Set once server ads have been merged into the list; while true, loadAds rotates existing ads
	 * instead of making a new request.
	 */
	private boolean isAdLoaded=false;
	/**
	 * Set for the duration of sendAdRequest so loadAds cannot start a second request while one is
	 * running.
	 */
	private boolean isAdLoading=false;
	private boolean showAdsOnlyAfterLoaded=false;
	/**
	 * Cleared by removeAdFromLayout and visibilityChanged(false); updatePlaceHolderView does
	 * nothing while it is false.
	 */
	private boolean isViewVisible=false;
	
	/**
	 * True while a default ad sits at index 0 of ads.
	 */
	private boolean hasDefaultAd = false;
	/**
	 * Becomes true after the default has been drawn once; the next updateImage with more than one
	 * ad then removes the default.
	 */
	private boolean defaultAdShowed = false;
	private MMAd defaultAd = null;
	private MMAdListener listener = null;
	
	/**
	 * Explicit action for a press; adPressed prefers it over the page's and app's intents and over
	 * the ad's interaction URL.
	 */
	private Intent intent;
	/**
	 * Width and height here drive the adContainerResolution request parameter; setPlaceHoldeView
	 * replaces them with the view's own params.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private ViewGroup parentLayout;
	private MMPlaceHolderView placeHolderView=null;
	/**
	 * Index in ads of the ad on screen, or -1 before any ad has been shown.
	 */
	private int currentAdIndex=-1;
	/**
	 * Generation counter, advanced by removeAdFromLayout and loadAds; a context holding an older
	 * value stops its chain.
	 */
	private int currentRunIndex=-1;
	/**
	 * Besides driving rotation, a non-null value tells visibilityChanged that rotation was running
	 * and must be restarted.
	 */
	private Timer timer;
	/**
	 * Saved by showAd and used by adPressed to start the activity.
	 */
	private Context context;
	
	private ArrayList<MMAd> ads=new ArrayList<MMAd>();
	
	/**
	 * Leaves layoutParams null, so the container size comes from the parent layout, the view or
	 * the device screen.
	 */
	MMPlaceHolder(String placeHolderName) {
		this.placeHolderName = placeHolderName;
	}

	/**
	 * Create a MMPlaceHolder
	 * 
	 * @param placeHolderName
	 * 
	 * @param layoutParams
	 */
	public MMPlaceHolder(String placeHolderName, ViewGroup.LayoutParams layoutParams) {
		this(placeHolderName);
		this.layoutParams = layoutParams;
	}
	
	void setParentPage(MMPage page) {
		this.parentPage = page;
	}

	MMPage getParentPage(){
		return parentPage;
	}

	/**
	 * Get all the keywords
	 *  
	 * @return
	 */
	public String[] getKeywords() {
		return keywords;
	}
	
	/**
	 * Set keywords for ad request
	 * 
	 * @param keywords
	 */
	public void setKeywords(String[] keywords){
		showMessage("SetKeywords called");
		this.keywords = keywords;
	}
	
	/**
	 * Get multiMatch value
	 *  
	 * @return
	 */
	int getMultiMatch() {
		return multiMatch;
	}
	
	/*
	 * Set multiMatch value
	 * 
	 * @param multiMatch
	 */
	public void setMultiMatch(int multiMatch){
		// rotateTime keeps its current value.
		showMessage("SetMultiMatch called");
		this.multiMatch = multiMatch;
	}

	/**
	 * Get rotateTime value
	 * 
	 * @return
	 */
	int getRotateTime() {
		return rotateTime;
	}

	/**
	 * Set multiMatch value and its rotateTime value
	 * 
	 * @param multiMatch number of ads
	 * 
	 * @param rotateTime the time between ad rotations in milliseconds
	 */
	public void setMultiMatch(int multiMatch, int rotateTime){
		showMessage("SetMultiMatch called");
		this.multiMatch = multiMatch;
		this.rotateTime = rotateTime;
	}
	
	/**
	 * Get showAdsOnlyAfterLoaded value
	 * 
	 * @return
	 */
	boolean getShowAdsOnlyAfterLoaded() {
		return showAdsOnlyAfterLoaded;
	}

	/**
	 * 
	 * Set showAdsOnlyAfterLoaded. If true, it will not show defaultAd even
	 * after it is loaded. It will not show anything before the actual ad is
	 * loaded from remote server after the showAd is called. If false, the 
	 * default is shown first, then the actual ads will replace the default ad. 
	 * Basically the default will be there just to fill up the space. 
	 * 
	 * @param showAdsOnlyAfterLoaded
	 */
	public void setShowAdsOnlyAfterLoaded(boolean showAdsOnlyAfterLoaded){
		showMessage("SetShowAdOnlyAfterLoaded "+Boolean.toString(showAdsOnlyAfterLoaded)+" called");
		this.showAdsOnlyAfterLoaded = showAdsOnlyAfterLoaded;
		// Applies at once to an existing view; before a view exists, the flag takes effect when
		// showAd runs.
		if(placeHolderView!=null)
			placeHolderView.setVisibility(getShowAdsOnlyAfterLoaded() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Get set isResize value
	 * 
	 * @return
	 */
	public boolean isResize() {
		return isResize;
	}

	/**
	 *  Set isResize value
	 *  
	 * @param isResize
	 */
	public void setResize(boolean isResize) {
		this.isResize = isResize;
	}

	/**
	 * Set default Ad. Only one set of defaultAd can be defined per placeholder.
	 * 
	 * @param creativeURL
	 * @param interactionUrl
	 */
	public void setDefaultAd(String creativeURL, String interactionUrl) {
		// Replaces any earlier default; the new one only joins ads on the next showAd call.
		this.defaultAd = new MMAd(this);
		// Nulls become empty strings, so later string checks on these fields do not hit null.
		this.defaultAd.setCreativeURL(creativeURL == null ? "" : creativeURL);
		this.defaultAd.setInteractionUrl(interactionUrl == null ? "" : interactionUrl);
		this.defaultAd.setActionName("click");
		this.defaultAd.setDefault(true);
	}

	/**
	 * Set default Ad. Only one set of defaultAd can be defined per placeholder. 
	 * 
	 * @param creativeId from android.resource 
	 * @param interactionUrl
	 */
	public void setDefaultAd(int creativeId, String interactionUrl) {
		// A resource id of zero or above is decoded with BitmapFactory.decodeResource in
		// getImageThread.
		this.defaultAd = new MMAd(this);
		this.defaultAd.setCreativeId(creativeId);
		this.defaultAd.setInteractionUrl(interactionUrl == null ? "" : interactionUrl);
		this.defaultAd.setActionName("click");
		this.defaultAd.setDefault(true);
	}
	
	/**
	 * 
	 * Register methods to receive event callbacks of various ad status. 
	 * 
	 * @param listener
	 */
	public void setListener(MMAdListener listener){
		this.listener = listener;
	}
	
	/**
	 * Start another application installed on this device
	 * 
	 * @param appFullName
	 * 
	 * @param params
	 * 
	 * @return The intent being created
	 */
	public Intent setInteractionApp(String appFullName, Bundle params) {
		// With no app context nothing can be resolved, so the field is cleared and adPressed falls
		// back to the page's or app's intent.
		if (MMApp.getAppContext() == null) {
			intent = null;
			return null;
		}
		
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity.
		intent = MMApp.getAppContext().getPackageManager().getLaunchIntentForPackage(appFullName);
		if (intent != null) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (params != null)
				intent.putExtras(params);
		} else {
			// The field is now null, so a press falls back to other intents or the ad's own URL.
			showError("########### setInteractionApp error: Application '"+appFullName+"' was not found in device !!!");
		}
		
	    return intent;
	}
	
	/**
	 * Start another application installed on this device
	 * 
	 * @param appFullName
	 * 
	 * @param classFullName
	 * 
	 * @param params
	 * 
	 * @return The intent being created
	 */
	public Intent setInteractionApp(String appFullName, String classFullName, Bundle params) {
		if (MMApp.getAppContext() == null) {
			intent = null;
			return null;
		}
		
		// Explicit component: the intent targets exactly the named class in the named package.
		intent = new Intent(Intent.ACTION_RUN);
		intent.setComponent(new ComponentName(appFullName, classFullName));
		// An empty result means the component cannot be resolved on the device; the intent is then
		// dropped.
		List<ResolveInfo> resolveInfoList = MMApp.getAppContext().getPackageManager().queryIntentActivities(intent,0);
		if (resolveInfoList.size() > 0) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			if (params != null)
				intent.putExtras(params);
		} else {
			intent = null;
			showError("############# setInteractionApp error: Application '"+appFullName+" / "+classFullName+"' was not found in device !!!");
		}
		
	    return intent;
	}
	
	
	/**
	 * Set to start another activity or application that is installed in your 
	 * device
	 * 
	 * @param intent the intent to be sent
	 */
	public void setInteractionApp(Intent intent) {
		// Stored without any check that it can be resolved; a failed start is caught and logged in
		// adPressed.
		this.intent = intent;
	}

	Intent getIntent() {
		return intent;
	}
	
	String getPlaceHolderName() {
		return placeHolderName;
	}

	int getAdsCount() {
		showMessage("GetAdsCount called");
		return ads.size();
	}

	MMAd getAd(int index) {
		showMessage("GetAd called");
		return ads.get(index);
	}

	/**
	 * The ad is detached from this placeholder before it leaves the list.
	 */
	void removeAd(int index) {
		showMessage("RemoveAd called");
		getAd(index).setParentPlaceHolder(null);
		ads.remove(index);
	}

	void addAd(MMAd ad) {
		showMessage("AddAd called");
		ad.setParentPlaceHolder(this);
		ads.add(ad);
	}
	
	/**
	 * The view must be non-null, since its layout params are read at once and override any given
	 * to the constructor.
	 */
	void setPlaceHoldeView(MMPlaceHolderView placeHoldeView) {
		showMessage("setPlaceHoldeView called");
		this.placeHolderView = placeHoldeView;
		// take layout params from the view
		layoutParams = this.placeHolderView.getLayoutParams();
	}
	
	/**
	 * Starts a display run: sends a page view, hides the view if ads may only show once loaded,
	 * and puts a default ad at the front. The default is taken from this placeholder first, then
	 * the page, then the app. placeHolderView must already exist when showAdsOnlyAfterLoaded is
	 * true.
	 */
	void showAd(Context context) {
		showMessage("ShowAd called");
		this.context = context;
		
		//send PageView Request
		if (this.getParentPage() != null)
			this.getParentPage().sendPageViewRequest(context);
		
		if(this.getShowAdsOnlyAfterLoaded())
			placeHolderView.setVisibility(View.GONE);

		this.isViewVisible = true;
		MMContext mmContext = new MMContext();
		// Captures the current generation so the check in loadAds passes for this run.
		mmContext.runIndex = this.currentRunIndex;
		defaultAdShowed = false;
		if (this.defaultAd != null) {
			hasDefaultAd = true;
			ads.add(0, defaultAd);
		} else if ((this.getParentPage() != null && this.getParentPage().getDefaultAd() != null)) {
			// A fresh copy is made so its parent is this placeholder and the page's ad is not put
			// into this list.
			MMAd ad = new MMAd(this);
			MMAd defAd = this.getParentPage().getDefaultAd();
			ad.setCreativeId(defAd.getCreativeId());
			ad.setCreativeURL(defAd.getCreativeURL());
			ad.setInteractionUrl(defAd.getInteractionUrl());
			ad.setActionName("click");
			ad.setDefault(true);
			hasDefaultAd = true;
			ads.add(0, ad);
		} else if ((this.getParentPage() != null && this.getParentPage().getParentApp() != null && this.getParentPage().getParentApp().getDefaultAd() != null)) {
			MMAd ad = new MMAd(this);
			MMAd defAd = this.getParentPage().getParentApp().getDefaultAd();
			ad.setCreativeId(defAd.getCreativeId());
			ad.setCreativeURL(defAd.getCreativeURL());
			ad.setInteractionUrl(defAd.getInteractionUrl());
			ad.setActionName("click");
			ad.setDefault(true);
			hasDefaultAd = true;
			ads.add(0, ad);
		}
		// With -1, updatePlaceHolderView picks index 0 next, whatever the list size.
		currentAdIndex = -1;
		loadAds(mmContext);
	}

	/**
	 * Show ad at current active screen, and the ad can be placed at the layout as 
	 * determined by parentLayout
	 * 
	 * @param context
	 * 
	 * @param parentLayout the layout where the ad to be placed at
	 */
	public void showAd(Context context, ViewGroup parentLayout){
		showMessage("ShowAd called");
		// On the first call parentLayout is still null; removeView then throws inside the try,
		// which is caught and logged after the counter has already advanced.
		removeAdFromLayout();
		if(this.placeHolderView==null){
			this.placeHolderView = new MMPlaceHolderView(context, this);
			this.placeHolderView.setLayoutParams(layoutParams);
		}
		parentLayout.addView(this.placeHolderView);

		this.parentLayout = parentLayout;
		showAd(context);
	}
	
	/**
	 * Advancing currentRunIndex makes every pending callback and timer tick from the previous run
	 * return early.
	 */
	void removeAdFromLayout() {
		showMessage("RenmoveAdFromLayout");
		try {
			currentRunIndex ++;
			isViewVisible = false;
			this.parentLayout.removeView(placeHolderView);
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * When hidden, the timer is cancelled but its reference is kept. When shown again, a kept
	 * timer means rotation was running, so it is recreated under the current generation.
	 */
	void visibilityChanged(Boolean visibility) {
		showMessage("VisibilityChanged called");
		try {
			isViewVisible = visibility;
			if (isViewVisible) {
				if (timer != null) {
					// runTimer only creates a timer when the field is null, so it must be cleared
					// first.
					timer = null;
					MMContext mmContext = new MMContext();
					mmContext.runIndex = currentRunIndex;
					runTimer(mmContext);
				}
			} else {
				if (timer != null) {
					timer.cancel();
				}
			}
		} catch (Exception e) {
			showError(e);
		}
	}
	
	/**
	 * Picks the next ad and posts its display to the UI handler. It returns early when the view is
	 * hidden, the context is stale, or loading finished with no ads; with nothing loaded and no
	 * default, it starts a load instead.
	 */
	private void updatePlaceHolderView(final MMContext mmContext) {
		showMessage("UpdatePlaceHolderView called");
		if (!isViewVisible || mmContext.runIndex != currentRunIndex || (isAdLoaded && getAdsCount() == 0))
			return;
		
		if (!isAdLoaded && !this.hasDefaultAd) {
			this.loadAds(mmContext);
			return;
		}
		
		try {
			// Wraps around after the last ad: with 3 ads, index 2 gives 0 and index 0 gives 1.
			mmContext.index = (currentAdIndex >= getAdsCount() - 1) ? 0 : currentAdIndex + 1; 
			MMApp.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updatePlaceHolderAd(mmContext);
				}
			});			
		} catch (Exception e) {
			showError(e);
		}	
	}

	/**
	 * A cached bitmap is drawn at once; otherwise the image is decoded on a new thread. An ad with
	 * neither a creative URL nor an id other than -1 is skipped, and nothing further is scheduled
	 * from here.
	 */
	private void updatePlaceHolderAd(final MMContext mmContext) {
		if (ads.get(mmContext.index).getBitmap()!=null) {
			updateImage(mmContext);
		} else if (ads.get(mmContext.index).getCreativeURL() != null || ads.get(mmContext.index).getCreativeId() != -1) {
			new Thread() {
				public void run() {
					getImageThread(mmContext);
				}
			}.start();
		}		
	}
	
	/**
	 * Skipped while a request is running or when the context is stale. Otherwise it advances the
	 * generation and either rotates at once or requests ads on a new thread.
	 */
	void loadAds(final MMContext mmContext) {
		if (this.isAdLoading)
			return;
		
		if(mmContext.runIndex != currentRunIndex)
			return;
		
		showMessage("LoadAds called");
		// Writing the new value back into the same context keeps this chain current, while any
		// other context holding the old value goes stale.
		this.currentRunIndex ++;
		mmContext.runIndex = this.currentRunIndex;
		
		// On the first showAd with a default, this path draws the default; updateImage then marks
		// it shown and calls loadAds again, which now makes the network request.
		if (isAdLoaded || (this.hasDefaultAd && !this.defaultAdShowed)) {
			MMApp.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updatePlaceHolderView(mmContext);
				}
			});
			return;
		}

		new Thread() {
			public void run() {
				sendAdRequest(mmContext);
			}
		}.start();
	}
	
	/**
	 * Runs on a worker thread. A null parent page throws here, and the catch handles that like a
	 * failed request.
	 */
	private void sendAdRequest(MMContext mmContext) {
		showMessage("SendAdRequest called");
		isAdLoading = true;
		try {
			String keywordStr = "";
			if (getParentPage().getKeywords() != null) {
				// Page keywords come first, then this placeholder's, joined with commas; the
				// parameter is omitted when the result is empty.
				for (String key: getParentPage().getKeywords()) {
					if (keywordStr.length() > 0)
						keywordStr += ",";
					keywordStr += key;
				}
			}
			if (this.keywords != null) {
				for (String key: this.keywords) {
					if (keywordStr.length() > 0)
						keywordStr += ",";
					keywordStr += key;
				}				
			}
			
			String ResolutionStr = getAdContainerResolution();
			// Counts ads already held, leaving out the default. Example: multiMatch 3 with only a
			// default held gives 1 - 1 = 0, so the request carries multiMatch=3.
			int multiMatchNumber = getAdsCount();
			if (this.hasDefaultAd) multiMatchNumber --;
			
			// The multiMatch parameter is omitted when exactly one more ad is wanted.
			String requestUrl = getParentPage().createUrl("AdRequest") 
				+ "&placeHolderName=" + URLEncoder.encode(getPlaceHolderName())
				+ "&adContainerResolution=" + URLEncoder.encode(ResolutionStr)
				+ ("".equals(keywordStr) ? "": ("&keyword="+URLEncoder.encode(keywordStr)))
				+ (this.getMultiMatch() - multiMatchNumber == 1 ? "" :
					("&multiMatch="+URLEncoder.encode(Integer.toString(multiMatch - multiMatchNumber))))
				+ "&eventName=impression";
			showMessage("requestUrl="+requestUrl);
			HttpGet httpget = new HttpGet(requestUrl);
			httpget.addHeader("mmbridge_api_version", "MMBridgeAndroidAPI / 1.2");
			HttpParams httpParameters = new BasicHttpParams();
			// The same app-level timeout is used for connecting and for each socket read.
			HttpConnectionParams.setConnectionTimeout(
					httpParameters, getParentPage().getParentApp().getHttpTimeout());
			HttpConnectionParams.setSoTimeout(
					httpParameters, getParentPage().getParentApp().getHttpTimeout());
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpResponse res = httpClient.execute(httpget);
			
			int code = res.getStatusLine().getStatusCode();
			// A non-200 status is only logged; the body is still read and parsed.
			if (code != 200) {
				showError("SendAdRequest error code: " + Integer.toString(code));
			}
				
			HttpEntity entity = res.getEntity();
		    InputStream is = entity.getContent();
		
		    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		
		    // readLine drops the line breaks, so the body is joined into one string without
		    // separators.
		    String line = reader.readLine();
		    String adInfo = "";
		    while (line != null) {
		    	adInfo += line;
		    	line = reader.readLine();
		    }
		    
		    showMessage("SendAdRequest result: " + adInfo);
		    // The literal body "false" means no match. The view is hidden only when this
		    // placeholder has no default of its own; page and app defaults do not count.
		    if(adInfo.equals("false")) {
		    	showMessage("No Match for Ad Request !!!");
		    	this.isAdLoading = false;
		    	if ( defaultAd == null) {
		    		MMApp.getHandler().post(new Runnable() {
		    			public void run() {
		    				// View changes are posted to the handler because this code runs on the
		    				// request thread.
		    				placeHolderView.setVisibility(View.INVISIBLE);
		    			}
		    		});
		    	}
		    	return;
		    }
		    
		    ArrayList<MMAd> tempAds = new ArrayList<MMAd>();
			MMAdsParser adsParser = new MMAdsParser();
			InputStream adsStream = new ByteArrayInputStream(adInfo.getBytes());
			
		    adsParser.parse(adsStream, tempAds, this);
			// If another showAd, loadAds or layout removal advanced the generation while the
			// request ran, the parsed ads are thrown away.
			if(mmContext.runIndex != currentRunIndex) {
				this.isAdLoaded = false;
				this.isAdLoading = false;
				return;
			}
			// Walks backwards so each removal does not shift indexes not yet visited; default ads
			// stay.
			for (int i = getAdsCount() - 1; i >= 0; i--){
				if (!getAd(i).isDefault())
					removeAd(i);
			}
			for (MMAd ad: tempAds) {
				addAd(ad);
			}
			// From here, rotation runs only if the server returned more than one ad.
			multiMatch = tempAds.size();
			this.isAdLoaded = true;
			this.isAdLoading = false;
			// Called on the worker thread; the method posts its UI work to the handler itself.
			updatePlaceHolderView(mmContext);
		} catch (Exception e) {
			// Only a socket timeout reaches the listener; other errors just hide the view when
			// there is no default, and are logged.
			if (e instanceof SocketTimeoutException) {
				timeout();
			}
			if ( defaultAd == null) {
				MMApp.getHandler().post(new Runnable() {
					public void run() {
						placeHolderView.setVisibility(View.INVISIBLE);
					}
				});
			}
			this.isAdLoading = false;
			this.isAdLoaded = false;
			showError(e);
		}
	}
	
	/**
	 * Gives "WIDTHxHEIGHT", for example "320x50".
	 */
	private String getAdContainerResolution() {
		String screenWidth = Integer.toString(getContainerWidth());
		String screenHeight = Integer.toString(getContainerHeight());
		String widthhHeight = screenWidth + "x" + screenHeight;

		return widthhHeight;
	}

	/**
	 * Uses an explicit layout width; MATCH_PARENT or WRAP_CONTENT is swapped for the parent's
	 * width when a parent is known. Without layout params it uses the parent's width, then the
	 * view's.
	 */
	private int getContainerWidth() {
		int width = 0;
		if (layoutParams != null) {
			width = layoutParams.width;
			if ((width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT) && parentLayout != null)
				width = parentLayout.getWidth();
		} else {
			if (parentLayout != null)
				width = parentLayout.getWidth();
			else if (placeHolderView != null)
				width = placeHolderView.getWidth();		
		}
		// Zero, as before layout, falls back to the screen resolution. With "480x800" in landscape
		// the second token gives a width of 800.
		if (width == 0) {
			String orientation = parentPage.getParentApp().getDeviceOrientation();
			if ("landscape".equals(orientation))
				width = getDeviceScreenWidthOrHeight(false);
			else
				width = getDeviceScreenWidthOrHeight(true);		
		}
		return width;
	}
	
	private int getContainerHeight() {
		int height = 0;
		if (layoutParams != null) {
			height = layoutParams.height;
			if ((height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) && parentLayout != null)
				height = parentLayout.getHeight();
		} else {
			if (parentLayout != null)
				height = parentLayout.getHeight();
			else if (placeHolderView != null)
				height = placeHolderView.getHeight();		
		}
		// Mirrors the width rule: with "480x800" in landscape the first token gives a height of
		// 480.
		if (height == 0) {
			String orientation = parentPage.getParentApp().getDeviceOrientation();
			if ("landscape".equals(orientation))
				height = getDeviceScreenWidthOrHeight(true);
			else
				height = getDeviceScreenWidthOrHeight(false);		
		}
		return height;
	}
	
	/**
	 * Splits the app's resolution string on "x": the first token for true, the second for false.
	 * An empty string or a non-numeric token yields 0.
	 */
	private int getDeviceScreenWidthOrHeight(boolean isWidth) {
		String screenSize = parentPage.getParentApp().getDeviceScreenResolution();
		
        StringTokenizer st = new StringTokenizer(screenSize, "x");
        
        String strWidth = null;
        
        if (st.hasMoreTokens()) {
        	if (isWidth)
        		strWidth = st.nextToken();
        	else {
        		st.nextToken();
        		strWidth = st.nextToken();
        	}
        }
        int res = 0;
        
        if (strWidth != null) {
        	try {
        		res = Integer.parseInt(strWidth);	
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        return res;
	}
	
	/**
	 * Runs on a worker thread. It loads the image from a resource id, a local file, an http or
	 * https URL, or an asset, in that order. On success it posts updateImage; on failure it drops
	 * the ad and moves on.
	 */
	private void getImageThread(final MMContext mmContext) {
		showMessage("GetImageThead "+Integer.toString(mmContext.index)+" called");
		preLoaded();
		try {
			MMAd ad = getAd(mmContext.index);
			
			if (ad.getCreativeId() >= 0) {
				// Any negative id falls through to the URL checks, while updatePlaceHolderAd
				// treats only -1 as having no id.
				ad.setBitmap(BitmapFactory.decodeResource(MMApp.getAppContext().getResources(), ad.getCreativeId()));
			} else if ((ad.getCreativeURL().indexOf("file:") == 0) && (ad.getCreativeURL().indexOf("file:///android_asset/") == -1)) {
				// file: URLs outside android_asset are decoded from the URI's path.
				ad.setBitmap(BitmapFactory.decodeFile(Uri.parse(ad.getCreativeURL()).getPath()));
			} else if ((ad.getCreativeURL().indexOf("http://") == 0) || (ad.getCreativeURL().indexOf("https://") == 0)) {		
				URL url = new URL(ad.getCreativeURL());
				
				URLConnection conn;
				conn = url.openConnection();
				conn.setConnectTimeout(getParentPage().getParentApp().getHttpTimeout());
				conn.setReadTimeout(getParentPage().getParentApp().getHttpTimeout());
				conn.connect();

				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ad.setBitmap(BitmapFactory.decodeStream(bis));				
			} else { // asset file
				String asset_file = ad.getCreativeURL(); 
				if (asset_file.indexOf("file:///android_asset/") == 0)
					asset_file = asset_file.substring("file:///android_asset/".length());
				InputStream is = MMApp.getAppContext().getAssets().open(asset_file);
				ad.setBitmap(BitmapFactory.decodeStream(is));
			}
			
			MMApp.getHandler().post(new Runnable() {
				@Override
				public void run() {
					updateImage(mmContext);
				}
			});
			// postAdLoad is sent after updateImage has been posted, so the listener event follows
			// it on the handler.
			postLoaded();
		} catch (Exception e) {
			// A timeout reports onHttpTimeout, and any other error reports onMatchFailed.
			if (e instanceof SocketTimeoutException) {
				timeout();
			} else {
				this.matchFaild();
			}
			showError(e);																	
			//refresh
			try {
				// The failed ad leaves the list; currentAdIndex is unchanged, so the next pick
				// lands on what followed it.
				ads.remove(mmContext.index);
				// The default has not been shown yet, so its state is cleared and a real ad
				// request starts instead.
				if (this.hasDefaultAd && !this.defaultAdShowed) {
					this.defaultAdShowed = false;
					this.hasDefaultAd = false;
					this.loadAds(mmContext);
				} else {
					MMApp.getHandler().post(new Runnable() {
						@Override
						public void run() {
							updatePlaceHolderView(mmContext);
						}
					});
				}
			}
			catch (Exception e2) {
				showError(e2);
			}
		}
	}
	
	/**
	 * Runs on the UI thread. Once the default has been shown and real ads exist, the default is
	 * removed and the index shifted. Example: [default, A, B] with index 1 becomes [A, B] with
	 * index 0, so A is drawn.
	 */
	private void updateImage(MMContext mmContext){
		showMessage("UpdateImage "+Integer.toString(mmContext.index)+" called");
		if (hasDefaultAd && this.defaultAdShowed && ads.size() > 1) {
			defaultAdShowed = false;
			hasDefaultAd = false;
			ads.remove(0);
			currentAdIndex = --mmContext.index;
		} else {
			currentAdIndex = mmContext.index;
		}
		
		try {
			// Draws when the ad has a bitmap or the view is already visible; while a default is
			// present the view is told there is only 1 ad.
			if (getAd(currentAdIndex).getBitmap()!=null || placeHolderView.getVisibility()==View.VISIBLE){
				placeHolderView.updateAd(getAd(currentAdIndex), this.hasDefaultAd ? 1 : this.getMultiMatch());
			}
		} catch (Exception e) {
			showError(e);
		}
		// After the first drawing of the default, loadAds fetches the real ads; otherwise rotation
		// starts.
		if (hasDefaultAd && !this.defaultAdShowed) {
			this.defaultAdShowed = true;
			this.loadAds(mmContext);
		} else {
			runTimer(mmContext);
		}
	}
			
	/**
	 * Creates at most one timer, and only for more than one ad. Ticks run on the Timer thread;
	 * updatePlaceHolderView posts the UI work, and the captured context's runIndex stops ticks
	 * from an old run.
	 */
	private void runTimer(final MMContext mmContext) {
		showMessage("RunTimer called");
		if (multiMatch > 1 && timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					updatePlaceHolderView(mmContext);
				}
			}, 
			this.rotateTime, this.rotateTime);
		}
	}
	
	/**
	 * Picks an intent from this placeholder, then the page, then the app. Without one, it reports
	 * the shown ad's click and builds an ACTION_VIEW intent from its URL. A URL starting with
	 * "/sdcard" becomes a file Uri.
	 */
	void adPressed() {
		showMessage("adPressed called");
		try {
			Intent intent = getIntent();
			if (intent == null && this.getParentPage() != null) {
				intent = getParentPage().getIntent();
			}
			if (intent == null && this.getParentPage() != null && this.getParentPage().getParentApp() != null) {
				intent = getParentPage().getParentApp().getIntent();	
			}
			if (intent == null && currentAdIndex >= 0) {
				MMAd ad = getAd(currentAdIndex);
				
				ad.sendEventRequest(
					this.getParentPage().createUrl("EventRequest")
					+ "&placeHolderName=" + URLEncoder.encode(this.getPlaceHolderName())
				);
				adclick(ad.getInteractionUrl());
				if ("click".equals(ad.getActionName()) && ad.getInteractionUrl() != null && ad.getInteractionUrl().length() > 0) {
					intent = new Intent(Intent.ACTION_VIEW, ad.getInteractionUrl().indexOf("/sdcard") == 0 ? Uri.fromFile(new File(ad.getInteractionUrl())) : Uri.parse(ad.getInteractionUrl()));				
				}
			} else if (intent != null) {
				// A preset intent sends no event request; the listener gets an empty URL.
				adclick("");
			}
			
			if(intent != null) {
				// Uses the context saved by showAd; before any showAd it is null, and the
				// exception is caught and logged.
				context.startActivity(intent);	
			}
			 
		} catch (Exception e) {
			showError(e);
		}
	}

	/**
	 * Each listener helper does nothing without a listener and posts the callback, so the listener
	 * runs on the MMApp handler's thread.
	 */
	private void preLoaded() {
		if (listener != null) {
			final MMPlaceHolder holder = this;
			MMApp.getHandler().post(new Runnable() {
				public void run() {
					listener.preAdLoad(holder);
				}
			});
		}
	}

	private void postLoaded() {
		if (listener != null) {
			final MMPlaceHolder holder = this;
			MMApp.getHandler().post(new Runnable() {
				public void run() {
					listener.postAdLoad(holder);
				}
			});
		}
	}
	
	private void matchFaild() {
		if (listener != null) {
			final MMPlaceHolder holder = this;
			MMApp.getHandler().post(new Runnable() {
				public void run() {
					listener.onMatchFailed(holder);
				}
			});
		}
	}
	
	private void timeout() {
		if (listener != null) {
			final MMPlaceHolder holder = this;
			MMApp.getHandler().post(new Runnable() {
				public void run() {
					listener.onHttpTimeout(holder);
				}
			});
		}
	}
	
	private void adclick(final String interactiveUrl) {
		if (listener != null) {
			final MMPlaceHolder holder = this;
			MMApp.getHandler().post(new Runnable() {
				public void run() {
					listener.onAdClick(holder, interactiveUrl);
				}
			});
		}
	}

	/**
	 * Logs only in debug mode; any exception, such as a missing parent page, is swallowed so
	 * logging never breaks the caller.
	 */
	private	void showMessage(String res) {
		try {
			if (getParentPage().getParentApp().isDebugMode() && res != null)
				Log.d("MMPlaceHolder", res);
		} catch (Exception ignored) {}
	}

	private void showError(Exception e) {
		try {
			// Falls back to toString when the exception has no message.
			showError(e.getMessage() == null ? e.toString() : e.getMessage());
		} catch (Exception ignored) {}
	}

	private void showError(String error) {
		try {
			Log.e("MMPlaceHolder", error);
		} catch (Exception ignored) {}
	}	
}
