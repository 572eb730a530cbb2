/*
 * Keeps one page of an ad client: its context id, its placeholders, keywords, an optional default
 * ad and an optional intent for interaction. Placeholders are added through this object, which
 * makes itself their parent; removing one first takes its ad off the layout and clears that
 * parent. The parent app supplies the base URLs, screen resolution, user agent and debug flag. The
 * content-tracking and page-view requests build their URL and then send an HTTP GET on a new
 * thread. A static map, shared by all pages, stops a page view from being sent again for the same
 * context id and the same Context.
 */
package com.melvafen.client.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.RequestUserAgent;

/**
 * A page is attached to an app only through setParentApp; until then, tracking requests do
 * nothing, createUrl returns "" and debug messages are dropped.
 */
public class MMPage {
	private String contextFullName;
	private String contextGuid;
	private ArrayList<MMPlaceHolder> placeHolders;
	private MMApp parentApp;
	private String[] keywords = null;
	private MMAd defaultAd = null;

	private Intent intent;
	/**
	 * Maps each context unique id to the Context its last page view was sent for;
	 * sendPageViewRequest compares against it by reference.
	 */
	static HashMap<String, Context> priorShowed = new HashMap<String, Context>();

	/**
	 * An id with a dot after its first character becomes the full name, and anything else, null
	 * included, becomes the guid. For example, "com.app.Home" is a full name, while "abc" and
	 * ".abc" are guids; only one of the two fields is ever set.
	 */
	public MMPage(String contextUniqueId) {
		if (contextUniqueId != null && contextUniqueId.indexOf(".") > 0)
			contextFullName = contextUniqueId;
		else
			contextGuid = contextUniqueId;
		placeHolders = new ArrayList<MMPlaceHolder>();
	}

	public String getContextFullName() {
		return contextFullName;
	}
	
	public String getContextGuid() {
		return contextGuid;
	}

	public String getContextUniqueId() {
		return contextFullName!=null ?contextFullName : contextGuid;
	}
	public MMPlaceHolder createPlaceHolder(String placeHolderName,
			ViewGroup.LayoutParams params) {
		showMessage("CreatePlaceHolder with placeholder called");
		MMPlaceHolder mmPlaceHolder = new MMPlaceHolder(placeHolderName, params);
		addPlaceHolder(mmPlaceHolder);
		return mmPlaceHolder;
	}

	public String[] getKeywords() {
		return keywords;
	}

	public void setKeywords(String[] keywords) {
		showMessage("SetKeywords called");
		this.keywords = keywords;
	}

	public int getPlaceHolderCount() {
		showMessage("GetPlaceHolderCount called");
		return placeHolders.size();
	}

	public MMPlaceHolder getPlaceHolder(int index) {
		showMessage("GetPlaceHolder called");
		return placeHolders.get(index);
	}

	/**
	 * The ad is removed from its layout and the back-reference is cleared before the list entry is
	 * dropped, so the placeholder no longer points at this page.
	 */
	public void removePlaceHolder(int index) {
		showMessage("RemovePlaceHolder called");
		MMPlaceHolder p = getPlaceHolder(index);
		p.removeAdFromLayout();
		p.setParentPage(null);
		placeHolders.remove(index);
	}

	void removeAllPlaceHolders() {
		showMessage("RemoveAllPlaceHolders called");
		// Index 0 is removed every time because the list shifts down after each removal.
		while (getPlaceHolderCount() > 0) {
			removePlaceHolder(0);
		}
	}

	public void addPlaceHolder(MMPlaceHolder placeHolder) {
		showMessage("AddPlaceHolder called");
		// The parent is set even when the placeholder is already listed; the contains check only
		// prevents a second entry.
		placeHolder.setParentPage(this);
		if (!placeHolders.contains(placeHolder))
			placeHolders.add(placeHolder);
	}

	MMApp getParentApp() {
		return parentApp;
	}

	void setParentApp(MMApp parent) {
		this.parentApp = parent;
	}

	public void showFirstPlaceHolderAd(Activity activity, ViewGroup layout) {
		showMessage("ShowFirstPageAd called");
		// With no placeholders this does nothing.
		if (getPlaceHolderCount() != 0) {
			MMPlaceHolder p = getPlaceHolder(0);
			p.showAd(activity, layout);
		}
	}

	public void setShowAdsOnlyAfterLoaded(boolean setting) {
		for (MMPlaceHolder p : placeHolders) {
			p.setShowAdsOnlyAfterLoaded(setting);
		}
	}

	public void setDefaultAd(String creativeUrl, String interactionUrl) {
		defaultAd = new MMAd(null);
		// Null URLs become "", and each call replaces any earlier default ad.
		defaultAd.setCreativeURL(creativeUrl != null ? creativeUrl : "");
		defaultAd.setInteractionUrl(interactionUrl != null ? interactionUrl : "");
		defaultAd.setActionName("click");
		defaultAd.setDefault(true);
	}

	public void setDefaultAd(int creativeId, String interactionUrl) {
		defaultAd = new MMAd(null);
		defaultAd.setCreativeId(creativeId);
		defaultAd.setInteractionUrl(interactionUrl != null ? interactionUrl : "");
		defaultAd.setActionName("click");
		defaultAd.setDefault(true);
	}

	MMAd getDefaultAd() {
		return defaultAd;
	}

	/**
	 * The result is also stored as the page intent, so a failed lookup overwrites any earlier
	 * intent with null.
	 */
	public Intent setInteractionApp(String appFullName, Bundle extras) {
		if (MMApp.getAppContext() == null)
			intent = null;
		else {
			intent = MMApp.getAppContext().getPackageManager().getLaunchIntentForPackage(appFullName);
			if (intent != null) {
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (extras != null)
					intent.putExtras(extras);
			} else
				showError("setInteractionApp errro: None application");
		}
		return intent;
	}

	public Intent setInteractionApp(String appFullName, String className, Bundle extras) {

		if (MMApp.getAppContext() == null)
			intent = null;
		else {
			// This builds an explicit component intent and keeps it only if the package manager
			// resolves at least one activity for it; otherwise it returns and stores null.
			intent = new Intent(Intent.ACTION_RUN);
			intent.setComponent(new ComponentName(appFullName, className));
			List<ResolveInfo> appList = MMApp.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
			if (appList.size() > 0) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				if (extras != null)
					intent.putExtras(extras);
			} else {
				intent = null;
				showError("setInteractionApp errro: None application");
			}
		}
		return intent;
	}

	public void setInteractionApp(Intent intent) {
		this.intent = intent;
	}

	Intent getIntent() {
		return intent;
	}

	public void sendContentTrackingRequest() {
		showMessage("SendContentTrackingRequest called");
		if (getParentApp() != null) {
			try {

				// six-digit random value in 100000..999999
				int rand = 100000 + Math.abs(new Random().nextInt() % (899999 + 1));
				String localTime = getLocalTimeParameters();

				// The URL is built on the calling thread, so an error here is caught below; only
				// the network call runs in the background. The local time part is left out when it
				// is null.
				final String url = getParentApp().createUrl("ContentTrackingRequest", "ContentChannel") + (getContextFullName() == null ? "" : "&contextFullName=" + URLEncoder.encode(getContextFullName())) + (getContextGuid() == null ? "" : "&contextGuid=" + URLEncoder.encode(getContextGuid())) + "&rand=" + rand + "&res=" + getParentApp().getDeviceScreenResolution()+ (localTime==null ? "" : "&" + localTime);

				Thread myThread = new Thread() {

					public void run() {
						sendContentTrackingRequestThread(url);
					}
				};
				myThread.start();

			} catch (Exception e) {
				showError("SendContentTrackingRequest error:", e);
			}
		}
	}

	void sendContentTrackingRequestThread(String url) {
		showMessage("SendContentEventRequestThread called");
		try {
			String requestUrl = url;
			showMessage("requestUrl=" + requestUrl);
			HttpGet request = new HttpGet(requestUrl);

			request.addHeader("mmbridge_api_version", "MMBridgeAndroidAPI / 1.2");

			DefaultHttpClient httpclient = new DefaultHttpClient();
			// A non-empty device user agent replaces the library's default User-Agent interceptor,
			// so the request carries the device's string.
			if (getParentApp() != null && !"".equals(getParentApp().getDeviceUserAgent())) {
				httpclient.removeRequestInterceptorByClass(RequestUserAgent.class);
				String userAgent = getParentApp().getDeviceUserAgent();
				httpclient.addRequestInterceptor(new UserAgentInterceptor(userAgent));				
			}
			HttpResponse response = httpclient.execute(request);

			// The response body is read only in debug mode, and only to log it.
			if (getParentApp() != null && getParentApp().isDebugMode()) {
				HttpEntity entity = response.getEntity();
				InputStream im = entity.getContent();
				BufferedReader r = new BufferedReader(new InputStreamReader(im));
				String x = r.readLine();
				String result = "";
				while (x != null) {
					result += x;
					x = r.readLine();
				}
				showMessage("SendContentEventRequestThread result: " + result);
			}
			// The connection manager is shut down only on success; an exception skips this line.
			httpclient.getConnectionManager().shutdown();

		} catch (Exception e) {
			showError("SendContentEventRequest error:", e);
		}

	}

	String createUrl(String handler) {
		showMessage("CreateUrl called");
		// Both context fields are URL-encoded and appended only when set; with no parent app the
		// result is "".
		return getParentApp() == null ? "" : getParentApp().createUrl(handler) + (getContextFullName() == null ? "" : "&contextFullName=" + URLEncoder.encode(getContextFullName())) + (getContextGuid() == null ? "" : "&contextGuid=" + URLEncoder.encode(getContextGuid()));
	}

	void sendPageViewRequest(Context current) {
		showMessage("SendPageViewRequest called");
		// The map is updated before the thread starts, so a second call for the same id and
		// Context, even while the first request is still running, sends nothing. A different
		// Context instance, or an id not seen before, sends a new request.
		if (!priorShowed.containsKey(getContextUniqueId()) || priorShowed.get(getContextUniqueId()) != current) {
			priorShowed.put(getContextUniqueId(), current);
			Thread myThread = new Thread() {

				public void run() {
					sendPageViewRequestThread();
				}
			};
			myThread.start();
		}
	}

	private void sendPageViewRequestThread() {

		showMessage("PageViewRequestThread called");
		try {
			String requestUrl = createUrl("PageViewRequest");
			showMessage("requestUrl=" + requestUrl);
			HttpGet request = new HttpGet(requestUrl);
			request.addHeader("mmbridge_api_version", "MMBridgeAndroidAPI / 1.2");
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(request);

			// Unlike the tracking request, the body is always read here, and the device user agent
			// is not applied.
			HttpEntity entity = response.getEntity();
			InputStream im = entity.getContent();
			BufferedReader r = new BufferedReader(new InputStreamReader(im));
			String x = r.readLine();
			String result = "";
			while (x != null) {
				result += x;
				x = r.readLine();
			}
			showMessage("PageViewRequestThread result: " + result);
		} catch (Exception e) {
			showError("Page view request error:", e);
		}
	}

	private void showMessage(String message) {

		try {
			// Messages are written only in debug mode; a missing parent app throws here, and that
			// is swallowed, so logging is silent.
			if (getParentApp().isDebugMode()) {
				Log.d("MMPage", message);
			}
		} catch (Exception e) {

			;
		}
	}

	/**
	 * The exception's message is used, or its toString() when the message is null, and it is
	 * joined to the hint with a newline.
	 */
	private void showError(String hint, Exception error) {
		try {
			showError(hint + "\n" + (error.getMessage() == null ? error.toString() : error.getMessage()));
		} catch (Exception e) {

			;
		}
	}

	private void showError(String message) {
		try {
			// Errors are logged whether or not debug mode is on.
			Log.e("MMPage", message);
		} catch (Exception e) {

			;
		}
	}
	
	private String getLocalTimeParameters(){
		String result = null;
		try {
			Date currentTime = new Date();
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(currentTime);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minutes = cal.get(Calendar.MINUTE);
			int seconds = cal.get(Calendar.SECOND);
			// Fields are not zero-padded; 14:05:09 gives "h=14&m=5&s=9". On failure the result
			// stays null and the caller leaves these parameters out.
			result = "h=" + hour + "&" + "m=" + minutes + "&"  + "s=" + seconds;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Installed in place of the default User-Agent interceptor; setHeader replaces any User-Agent
	 * value already on the request.
	 */
	class UserAgentInterceptor implements HttpRequestInterceptor {
		
		String userAgent;
		
		UserAgentInterceptor(String userAgent) {
			this.userAgent = userAgent;
		}
		
		public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
	        request.setHeader("User-Agent", userAgent);
	    }
	}

}
