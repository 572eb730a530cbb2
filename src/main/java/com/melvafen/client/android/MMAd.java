/*
 * Holds one ad returned by the server, with its creative location, identifiers, event name, bitmap
 * and owning place-holder, and reports events for it over HTTP. MMAdsParser fills the string
 * fields from the response XML, and sendEventRequest later reads them back to build a tracking
 * URL. The request runs on its own thread so the caller never waits on the network. Failures are
 * logged or dropped, never thrown, and ads flagged as default send no events.
 */
package com.melvafen.client.android;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class MMAd {

    private MMPlaceHolder parentPlaceHolder;
    
    /**
     * Starts at -1 until set; nothing in this class reads it.
     */
    private int creativeId = -1;
    private String creativeURL = null;
    /**
     * These identifier strings default to empty, so a fresh ad encodes to empty query values in
     * sendEventRequest.
     */
    private String actionName = "";
    private String interactionUrl = null;
    private String flightId = "";
    private String adId = "";
    private String refAdrGuid = "";
    private Bitmap bitmap = null;
    /**
     * When true, sendEventRequest does nothing.
     */
    private boolean isDefault = false;
    
    MMAd(MMPlaceHolder aParentPlaceHolder){
        parentPlaceHolder = aParentPlaceHolder;
    }
    
    void setParentPlaceHolder(MMPlaceHolder parentPlaceHolder) {
        this.parentPlaceHolder = parentPlaceHolder;
    }
    
    MMPlaceHolder getParentPlaceHolder() {
        return parentPlaceHolder;
    }

    void setCreativeURL(String creativeURL) {
        this.creativeURL = creativeURL;
    }

    String getCreativeURL() {
        return creativeURL;
    }

	public int getCreativeId() {
		return creativeId;
	}

	public void setCreativeId(int creativeId) {
		this.creativeId = creativeId;
	}

	void setActionName(String actionName) {
        this.actionName = actionName;
    }

    String getActionName() {
        return actionName;
    }

    void setInteractionUrl(String interactionUrl) {
        this.interactionUrl = interactionUrl;
    }

    String getInteractionUrl() {
        return interactionUrl;
    }

    void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    String getFlightId() {
        return flightId;
    }

    void setAdId(String adId) {
        this.adId = adId;
    }

    String getAdId() {
        return adId;
    }

    void setRefAdrGuid(String refAdrGuid) {
        this.refAdrGuid = refAdrGuid;
    }

    String getRefAdrGuid() {
        return refAdrGuid;
    }
    
    void setBitmap(Bitmap aBitmap) {
        bitmap = aBitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
    
    /**
     * The url must already carry a query string, because the four parameters are appended with
     * '&'. For example, base?x=1 becomes base?x=1&refAdrGuid=g&flightId=f&adId=a&eventName=e.
     */
    void sendEventRequest(String url){
        // Declared final so the anonymous thread can capture it.
        final String requestUrl;
	try{
		if(!this.isDefault){
                    // The debug check walks from place-holder to page to app. An exception
                    // anywhere in that chain lands in the outer catch and quietly cancels the
                    // request.
                    if(parentPlaceHolder != null && parentPlaceHolder.getParentPage().getParentApp().isDebugMode()){
                        Log.d("MMAd","SendEventRequest called");
                    }
                    // The one-argument URLEncoder.encode uses the platform default charset and
                    // turns spaces into '+'.
                    requestUrl = url+"&refAdrGuid="+URLEncoder.encode(this.getRefAdrGuid())+
                                     "&flightId="+URLEncoder.encode(this.getFlightId())+
                                     "&adId="+URLEncoder.encode(this.getAdId())+
                                     "&eventName="+URLEncoder.encode(this.getActionName());
                    Thread thread = new Thread(){
					// These are fields of the anonymous thread, so each request has its own
					// copies.
					HttpGet request=null;
					HttpResponse response=null;
					InputStream inputStream=null;
					HttpEntity entity = null;
					
					public void run(){
						DefaultHttpClient  httpClient = null;
						try{
							showMessage("requestUrl="+requestUrl);
							request= new HttpGet(requestUrl);
							request.addHeader("mmbridge_api_version", MMConstants.APIVersion);
							httpClient = new DefaultHttpClient();
							
							response = httpClient.execute(request);
							entity = response.getEntity();
							
							inputStream = entity.getContent();

							BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
							String x, total = "";
							// The first line is always read, which forces the response body to be
							// fetched; the rest of the body is read and logged only in debug mode.
							x = br.readLine();
							if( parentPlaceHolder != null && parentPlaceHolder.getParentPage().getParentApp().isDebugMode()){
								while(x != null) {
		                            total += x;
		                            x = br.readLine();
		                        }
								 showMessage("SendEventRequest result: "+total);
							}   
						}catch (Exception ex){
							// Network and read failures are logged as errors and never reach the
							// caller.
							showError(ex);
						}finally{
							try{
								if(inputStream != null) inputStream.close();
							}catch (Exception e){
							}
							// Every event creates its own client, and shutting down its connection
							// manager releases that client's connections.
							if(httpClient != null) httpClient.getConnectionManager().shutdown();
						}
					}
				};
				thread.start();
                }
        } catch (Exception e) {
        }

    }
    /**
     * Logs only in debug mode. A null place-holder or a broken chain throws inside the try and is
     * ignored.
     */
    private void showMessage(String message) {
        try {
                if  (getParentPlaceHolder().getParentPage().getParentApp().isDebugMode()) 
                        if (message != null) Log.d("MMAd" ,message);
        } catch (Exception e) {  	  
        }

    }
    private void showError(Exception ex) {
        try {
                // Falls back to the exception's class name when it has no message, so the log line
                // always has text.
                showError(ex.getMessage() == null ? ex.getClass().getName() : ex.getMessage());
        } catch (Exception e) {  	  
        }
    }
    private void showError(String str){
        try {
                Log.e("MMAd",str);
        } catch (Exception e) {

        }

    }
}
