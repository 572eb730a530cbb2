/*
 * Sends HTTP requests through the Apache HttpClient and turns each reply into a Response holding a
 * status code and body bytes. Synchronous callers use sendRequest or sendRequestForResponse, which
 * pick getData, postData, putData, deleteData or a HEAD request from the request's method
 * constant, and each of these reaches httpRequest once its URL is accepted. GET requests with a
 * callback go through postRequest into a pending list that runs one at a time. Each request gets a
 * bit id, is fetched in an Android AsyncTask, and on completion the downloader listener delivers
 * the result and starts the next queued request. Bulk tasks are kept in a map keyed by ids from a
 * 32-bit mask, and init must be called before posting because the manager starts out released.
 */
package galmevel.net;

import android.util.Log;
import android.webkit.URLUtil;

import com.selnofen.media.GalmevelEnvironment;
import com.selnofen.utils.Base64Coder;
import com.selnofen.utils.Dispatcher;
import com.selnofen.utils.UserUtils;

import galmevel.types.AppInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class NetworkManager {

	/**
	 * Compared against Request.getMethodType to choose the HTTP verb; postRequest accepts only
	 * METHOD_GET.
	 */
	public static final int METHOD_GET = 1;
	public static final int METHOD_POST = 2;
	public static final int METHOD_PUT = 3;
	public static final int METHOD_DELETE = 4;
	public static final int METHOD_HEAD = 5;

	private static final boolean SHOW_LOGS = false;
	private static final String TAG = "NetworkManager";	

			
	private Dispatcher mDispatcher;

	/**
	 * GET requests with callbacks waiting their turn, in FIFO order; guarded by request_lock and
	 * drained by the downloader listener.
	 */
	private ArrayList<Request> mPendingRequests;
	/**
	 * The one request whose download is in flight; null means the queue is idle, so postRequest
	 * must start the next download itself.
	 */
	private Request mCurrRequest;

	/**
	 * Bit n set means request id n is in use; bits are never cleared one by one, only all together
	 * when the 32 low bits are full.
	 */
	private long mRequestIdMask = 0;
	/**
	 * Bit n set means bulk task id n is taken; resetBulkTaskId clears a single bit.
	 */
	private long mBulkTaskIdMask = 0;

	private Object request_lock = new Object();
	private Object pending_bulktasks_lock = new Object();
	private HashMap<Integer, BulkTask> mPendingBulkTasks;
	/**
	 * Collects the ids of bulk tasks dropped by clearBulkTaskQueue.
	 */
	private ArrayList<Integer> mReadyToRemoveBulkTasks;

	/**
	 * Starts true, so postRequest and postBulkTask refuse work until init runs.
	 */
	private boolean mHasReleased = true;

	private Object release_lock = new Object();

	public interface OnResponseListener {
		public void onResponsed(Request request, byte[] content, int statusCode);
	}

	public interface BulkTaskListener {
		public void onOneBulkTaskFinished(byte[] content, String url, int code, int id);
	}

	public interface BasicDownloaderListener
	{
		public void notifyContent(byte[] content, int contentid, int responseCode);
	}

	public Object http_downloader_lock = new Object();

	/**
	 * Runs from onPostExecute on the main thread. It ignores any result whose id differs from the
	 * current request's private id, so a late download cannot fire another request's callback.
	 * After delivering, it pops the next pending request, gives it a fresh id and starts its
	 * download, so only one queued GET is ever in flight.
	 */
	private BasicDownloaderListener mBasicDownloaderListener = new BasicDownloaderListener() 
	{

		@Override
		public void notifyContent(byte[] content, int contentid, int responseCode) {
			if (mCurrRequest == null || mCurrRequest.mPrivateId != contentid) {
				return;
			}
			if (mCurrRequest.getCallBack() != null) {
				mCurrRequest.getCallBack().onResponsed(mCurrRequest, content, responseCode);
			}
			// The callback above runs outside the lock; only the handoff to the next request is
			// serialized with postRequest.
			synchronized (request_lock) {
				if (mPendingRequests != null && mPendingRequests.size() > 0) {
					mCurrRequest = mPendingRequests.remove(0);
					mCurrRequest.mPrivateId = getRequestId();
					downloadData(mCurrRequest.getUrl(), mCurrRequest.mPrivateId);
				} else
					mCurrRequest = null;
			}
		}

	};

	/**
	 * Set to a task's id when that task goes into an empty bulk map.
	 */
	private int mCurBulkTaskId = -1;
	public NetworkManager() {
		
	}

	public void init() {
		synchronized (release_lock) {
			mHasReleased = false;
		}
	}

	/**
	 * The in-flight request is left alone; when its result arrives, the listener finds the list
	 * empty and sets the current request to null.
	 */
	public void release() {
		synchronized (release_lock) {
			mHasReleased = true;			
			if (mPendingRequests != null)
				mPendingRequests.clear();
		}
	}

	/**
	 * Every pending bulk id moves to the ready-to-remove list before the map is emptied; the
	 * request that is already downloading is not cancelled.
	 */
	public void clearBulkTaskQueue(){
		//clear the postBulkTask queue
		synchronized (pending_bulktasks_lock) {
			if(mPendingBulkTasks != null){
				if(mReadyToRemoveBulkTasks == null){
					mReadyToRemoveBulkTasks = new ArrayList<Integer>();
				}
				for(int i : mPendingBulkTasks.keySet()){
					mReadyToRemoveBulkTasks.add(i);
				}
				mPendingBulkTasks.clear();
			}
		}
		//clear the postRequest queue
		synchronized (request_lock) {
			if(mPendingRequests != null){
				mPendingRequests.clear();
			}
		}
	}

	/**
	 * Queues a set of urls to download.
	 * Returns false if the manager is released, the task is invalid or no task id is free.
	 */
	public boolean postBulkTask(BulkTask task) {
		if (mHasReleased)
			return false;
		if (task == null || task.getCount() <= 0 || task.getCallback() == null)
			return false;

		int bulktask_id;
		synchronized (pending_bulktasks_lock) {
			if (mPendingBulkTasks == null)
				mPendingBulkTasks = new HashMap<Integer, NetworkManager.BulkTask>();

			// The id is taken under the same lock as the map; -1 means all 32 ids are in use and
			// leads to the else branch.
			bulktask_id = getBulkTaskId();
		}
		if (bulktask_id >= 0) {//if one of the url is invalid, just remove it, if all of them are invalid, remove the task
			boolean isValidTask = false;
			for (int iTask = 0; iTask < task.getCount(); ++iTask) {
				try {
					String url = task.getUrl(iTask);
					if (url == null || url.length() <= 0)
						continue;
					url.trim();//remove the blank character
					//whether the url format is correct, can not detech			
					if (!isValidTask) {//whether there is a valid url
						isValidTask = true;
						synchronized (pending_bulktasks_lock) {
							if (mPendingBulkTasks.size() == 0) {//if the task is not busy
								mCurBulkTaskId = bulktask_id;
							}//no need to check the postponed task								
							mPendingBulkTasks.put(bulktask_id, task);																	
						}
					}
				} catch (Exception e) {
				}
			}
			if (!isValidTask) {
				resetBulkTaskId(bulktask_id);
			}

		} else {
			//no available space for bulktask
			return false;
		}
		return true;
	}

	/**
	 * Only GETs that carry a callback are queued; the URL is trimmed and stored back on the
	 * request before it is queued.
	 */
	public boolean postRequest(Request request) {
		synchronized(release_lock){
			if (mHasReleased)
				return false;

			if (request.getUrl() == null || request.getUrl().length() == 0)
				return false;
			request.mUrl = request.mUrl.trim();
			if (mDispatcher == null)
				mDispatcher = new Dispatcher(TAG, 1);//for the sub thread

			if (request.getMethodType() == METHOD_GET) {//get
				if(request.getCallBack() != null)
				{//need callback, process one by one			
					synchronized (request_lock) {
						if (mPendingRequests == null) {//lazy load
							mPendingRequests = new ArrayList<NetworkManager.Request>();
						}
						mPendingRequests.add(request);
						// A non-null current request means a download is running, and the listener
						// will start this one when its turn comes.
						if (mCurrRequest == null && mPendingRequests.size() > 0) {
							mCurrRequest = mPendingRequests.remove(0);
							mCurrRequest.mPrivateId = getRequestId();
							downloadData(mCurrRequest.getUrl(), mCurrRequest.mPrivateId);
						}
					}
				}
				return true;
			}		
			return false;
		}		
	}
	//Synchronize call
	public Response sendRequest(Request request){			
		// Blocks the caller until the exchange ends or times out. Only GET is handled; any other
		// method returns a Response with code -1. external=true means the body is not
		// Base64-decoded.
		Response ret = null ;
		if (request.getMethodType() == METHOD_GET) {//get
			ret = getData(request.getUrl(),true);
		}

		if (ret == null) ret = new Response();
		return ret;
	}

	public String sendRequest(Request request, Object arg) {
		return sendRequest(request,arg,false);
	}

	/**
	 * Returns the body as text only for accepted codes: GET on 200, POST on 200, 201 or 400, PUT
	 * on 200 or 400. HEAD returns the status code as text, "-1" when no reply came. DELETE and
	 * unknown methods return null. For GET and HEAD, external=false turns on Base64 decoding; POST
	 * follows the request's flag and PUT never decodes.
	 */
	public String sendRequest(Request request, Object arg, boolean external) {		
		if (request.getMethodType() == METHOD_GET) {//get
			Response response = getData(request.getUrl(),external);
			
			if(response.mCode  == 200 && response.mContent !=null){
				return new String(response.mContent);
			}
		} else if (request.getMethodType() == METHOD_POST) {//post					
			JSONObject config_object = null;
			if (arg != null) {
				config_object = (JSONObject) arg;
			}

			Response retResponse = postData(request,config_object);
			if((retResponse.mCode == 200||retResponse.mCode == 201 ||retResponse.mCode == 400 )&& retResponse.mContent !=null){
				return new String(retResponse.mContent);
			}
		}else if(request.getMethodType() == METHOD_PUT){
			JSONObject arg1 = null;
			if(arg != null){
				arg1 = (JSONObject) arg;
			}
			Response retResponse = putData(request, arg1);
			if((retResponse.mCode == 200||retResponse.mCode == 400)&& retResponse.mContent !=null){
				return new String(retResponse.mContent);
			}
		}
		else if (request.getMethodType() == METHOD_DELETE) {
			// DELETE yields no content here
		} else if (request.getMethodType() == METHOD_HEAD) {
			HttpHead httpGet = new HttpHead(request.getUrl());
			Response retResponse;
			if(external){
				retResponse = httpRequest(httpGet, false, request);
			}else{
				retResponse = httpRequest(httpGet, true, request);
			}
			return Integer.toString(retResponse.mCode);
		}
		return null;
	}
	/**
	 * Like sendRequest but returns the whole Response, status code included, for GET, POST, PUT
	 * and DELETE; HEAD or an unknown method yields code -1 and no content.
	 */
	public Response sendRequestForResponse(Request request, Object arg, boolean external) {		
		Response retResponse = new Response();
		if (request.getMethodType() == METHOD_GET) {//get
			retResponse = getData(request.getUrl(),external);
		} else if (request.getMethodType() == METHOD_POST) {//post					
			JSONObject config_object = null;
			if (arg != null) {
				config_object = (JSONObject) arg;
			}
			retResponse = postData(request,config_object);
		}else if(request.getMethodType() == METHOD_PUT){
			JSONObject arg1 = null;
			if(arg != null){
				arg1 = (JSONObject) arg;
			}
			retResponse = putData(request, arg1);
		}
		else if (request.getMethodType() == METHOD_DELETE) {
			retResponse = deleteData(request.getUrl(), external);			
		} 
		return retResponse;
	}
	/**
	 * Scans bits 0 to 31 for the first clear bit, sets it and returns its index; mask 0b0111 gives
	 * id 3 and becomes 0b1111. When all 32 are set, the mask is reset and the recursive call
	 * returns 0, so ids are reused. 1L keeps bit 31 positive in the long.
	 */
	private int getRequestId() {
		final int len = 32;
		int bit = 0;
		for (; bit < len; ++bit) {
			if ((~mRequestIdMask & (1L << bit)) != 0)//first free bit
				break;
		}

		if (bit < len) {
			mRequestIdMask |= (1L << bit);
			return bit;
		} else {
			mRequestIdMask = 0;
			return getRequestId();
		}
	}

	/**
	 * Same scan as getRequestId, but a full mask returns -1 instead of wrapping, so at most 32
	 * bulk ids are held at once.
	 */
	private int getBulkTaskId() {
		final int len = 32;
		int bit = 0;
		for (; bit < len; ++bit) {
			if ((~mBulkTaskIdMask & (1L << bit)) != 0)
				break;
		}

		if (bit < len) {
			mBulkTaskIdMask |= (1L << bit);
			return bit;
		} else
			return -1;
	}

	/**
	 * Clears one bit so that id can be handed out again.
	 */
	private void resetBulkTaskId(int position) {
		mBulkTaskIdMask &= ~(1L << position);		
	}

	/**
	 * Sends the JSON as a UTF-8 entity, tagged with the request's content type if one is set. A
	 * URL that HttpPut rejects yields a Response with code -1 and no network call, and the reply
	 * is never Base64-decoded.
	 */
	private Response putData(Request request, JSONObject arg) {
		Response retResponse = new Response();
		String path = request.getUrl();
		if( path != null && path.length() > 0)
			path = path.trim();
		
		HttpPut httpput = null;		
		try {
			httpput = new HttpPut(path);			
		}catch(IllegalArgumentException e) {
			
		}		
		if(httpput == null){
			return retResponse;	
		}
		if (arg != null ) {
			try {
				String postString = arg.toString();
				final StringEntity tmpEntity = new StringEntity(postString, "UTF-8");
				if (request.getContentType() != null) {
					tmpEntity.setContentType(request.getContentType());
				}
				httpput.setEntity(tmpEntity);
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		}		
		retResponse = httpRequest(httpput, false, request);		
		return retResponse;
	}
	/**
	 * Prefix built from the app version name, then the app token, or the device type when there is
	 * no token, and a trailing space. The version is empty when no app info is available;
	 * httpRequest appends the environment's user agent.
	 */
	private String getUserAgent() {
		AppInfo ai = GalmevelEnvironment.getAppInfo();
		String versionName = "";
		if(ai != null)
			versionName = ai.mVersionName;

		String useragent = null;
		if(UserUtils.getAppToken() != null){
			useragent = "DopTV/" + versionName + UserUtils.getAppToken() +" ";
		}else{
			useragent = "DopTV/" + versionName + UserUtils.getCMSDeviceType()+" ";
		}
		return useragent;
	}

	/**
	 * The request's Base64 flag, true by default, controls both encoding of the JSON body and
	 * decoding of the reply. With a null body no entity is set. A URL that HttpPost rejects gives
	 * code -1.
	 */
	private Response postData(Request request, JSONObject post) {
		Response retResponse = new Response();
		
		String path = request.getUrl();
		if( path != null && path.length() > 0)
			path = path.trim();
		HttpPost httppost = null;
		try {
			httppost = new HttpPost(path);
		}catch(IllegalArgumentException e) {
			
		}		
		if(httppost == null){
			return retResponse;
		}
		if (post != null) {
			try {
				String postString = null;
			
				if (request.getNeedBase64()) {
					postString = Base64Coder.encodeString(post.toString());
				} else
					postString = post.toString();
				final StringEntity tmpEntity = new StringEntity(postString, "UTF-8");
				if (request.getContentType() != null) {
					tmpEntity.setContentType(request.getContentType());
				}
				httppost.setEntity(tmpEntity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		retResponse = httpRequest(httppost, request.getNeedBase64(), request);
		return retResponse;
	}
	
	/**
	 * Each call starts its own AsyncTask; one-at-a-time order comes from the pending list, not
	 * from here.
	 */
	private void downloadData(String synUrl, int id) {
		new DownloadDataTask(synUrl, id).execute();
	}

	/**
	 * Fetches with external=true, so no Base64 decoding. The listener gets the content only on
	 * status 200 and null otherwise, together with the code.
	 */
	private class DownloadDataTask extends android.os.AsyncTask<Void, Void, Void> {
		private String mUrl;
		private int mContentId;
		private Response mResponse;

		public DownloadDataTask(String url, int contentId) {
			mUrl = url;
			mContentId = contentId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			mResponse = getData(mUrl, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mBasicDownloaderListener != null) {
				if(mResponse.mCode != 200){
					mBasicDownloaderListener.notifyContent(null, mContentId, mResponse.mCode);	
				}else{
					mBasicDownloaderListener.notifyContent(mResponse.mContent, mContentId, mResponse.mCode);	
				}
			}
		}
		
	}

	/**
	 * DownloadDataTask names android.os.AsyncTask in full because this inner class shadows the
	 * simple name; run simply delegates to act.
	 */
	abstract class AsyncTask implements Runnable {
		public void run() {
			act();
		}

		abstract void act();
	}

	/**
	 * URLUtil.isValidUrl screens the URL; a rejected one returns code -1 without touching the
	 * network. The flag is inverted, so external=true means no Base64 decoding.
	 */
	private Response getData(String synUrl, boolean external) {
		Response returnResponse = new Response();

		if (URLUtil.isValidUrl(synUrl)) {
			HttpGet get = new HttpGet(synUrl);
			returnResponse = httpRequest(get, !external, null);
		}
		return returnResponse;
	}

	/**
	 * Same screening and flag inversion as getData, using DELETE.
	 */
	private Response deleteData(String synUrl, boolean external) {
		Response returnResponse = new Response();

		if (URLUtil.isValidUrl(synUrl)) {
			HttpDelete delete = new HttpDelete(synUrl);
			returnResponse = httpRequest(delete, !external, null);
		}
		return returnResponse;
	}
	/**
	 * A new DefaultHttpClient is built on every call. The status code is stored before the body is
	 * read, so a read failure keeps the code but leaves the content null. Image bodies come back
	 * as raw bytes. Other bodies are read as UTF-8 text, Base64-decoded if asked, and stored as
	 * bytes, and an empty result leaves the content null.
	 */
	private Response httpRequest(HttpUriRequest httprequest, boolean needBase64, Request requestParams) {
		Response retResponse = new Response();

		String userAgent = getUserAgent();
			if (userAgent != null) {
				String ua = GalmevelEnvironment.getUserAgent();
				httprequest.setHeader("User-Agent",userAgent + ua);
			}
			httprequest.addHeader("Accept-Encoding", "gzip, deflate");
			if(requestParams != null && requestParams.mHeader_key!= null && requestParams.mHeader_value != null){
				httprequest.addHeader(requestParams.mHeader_key, requestParams.mHeader_value);
			}
		StringBuilder sb = new StringBuilder();
			
		HttpClient client = new DefaultHttpClient();

		final HttpParams httpParams = client.getParams();
		// Both the connect and read timeouts are 10 * 1000 ms, which is 10 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
		// Turns off Expect: 100-continue, so POST and PUT bodies are sent without waiting for an
		// interim reply.
		client.getParams().setBooleanParameter("http.protocol.expect-continue", false);

		try {
			HttpResponse response = client.execute(httprequest);
				int responseCode = response.getStatusLine().getStatusCode();
				retResponse.mCode = responseCode;
				
			if (response != null) {
				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					BufferedInputStream bis;
					// Only the first Content-Encoding header is checked, and only gzip is
					// unwrapped; other bodies are read as they come.
					Header[] h = response.getHeaders("Content-Encoding");
					if (h != null && h.length > 0 && h[0].getValue()
							.equals("gzip")){//gzip	
						GZIPInputStream gzis = new GZIPInputStream(entity.getContent());
						bis = new BufferedInputStream(gzis);	
					}else{
						bis = new BufferedInputStream(entity.getContent());
					}
						
					h = response.getHeaders("Content-Type");
					// Images are copied in 8192-byte chunks so the bytes stay exact, with no text
					// or Base64 handling.
					if(h != null && h.length > 0 && h[0].getValue().contains("image/")){//if the response is a image, save it to memory								
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						byte[] data = new byte[8192];
						int count = -1;
						while ((count = bis.read(data, 0, 8192)) != -1)
							outStream.write(data, 0, count);
						retResponse.mContent = outStream.toByteArray();							
						outStream.close();
						
						return retResponse;
					}
					BufferedReader reader = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 8192);
					String line = null;
					// readLine strips line terminators and lines are joined with nothing between
					// them, so a body of "a\nb" becomes "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					
					String result = null;
					if (needBase64) {
						result = Base64Coder.decodeString(sb.toString());
					} else
						result = sb.toString();
					if (result != null && result.length() >0) {
						// getBytes uses the platform default charset.
						retResponse.mContent = result.getBytes();
					}

					return retResponse;
				}
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException error:" + e);
			return retResponse;
		} catch (IOException e) {
			Log.e(TAG, "httpRequest IO errror:" + e.getMessage());	
			return retResponse;
		} catch (IllegalArgumentException e) {
			
			return retResponse;
		}
		return retResponse;
	}	

	/**
	 * Holds parallel arrays of URLs and caller ids plus a listener. getCount throws
	 * IllegalStateException unless both arrays are set, non-empty and of equal length; three URLs
	 * with two ids throws, for example.
	 */
	public static class BulkTask {
		/**
		 * Caller-chosen tag stored through setType.
		 */
		public static final int TYPE_NONE = -1;
		public static final int TYPE_CHANNEL_IMAGE = 1;
		public static final int TYPE_CP_IMAGE = 2;
		public static final int TYPE_CHANNEL_LIST = 3;
		public static final int TYPE_CP_LIST = 4;
		public static final int TYPE_APP_CONF = 5;
		public static final int TYPE_ALL_CHANNEL_LIST = 6;
		public static final int TYPE_EPG = 7;
		public static final int TYPE_VOD_LIST = 8;
		public static final int TYPE_URLS_ADDRESS = 9;
		public static final int TYPE_RECOMMAND_CHANNEL_IMAGE = 10;
		public static final int TYPE_SHARE_IMAGE = 11;
		public static final int TYPE_LOCAL_CP_IMAGE = 12;

		private int mType;
		private String[] mUrls;
		private int[] mUrlIds;

		private BulkTaskListener mCallback;

		public BulkTask() {

		}

		public BulkTask(int type, String[] urls, int[] url_ids, BulkTaskListener callback) {
			setType(type);
			setUrls(urls, url_ids);
			setCallback(callback);
		}

		public int getType() {
			return this.mType;
		}

		public void setType(int type) {
			this.mType = type;
		}

		/**
		 * Rejects null or empty arrays and copies them element by element, so later changes to the
		 * caller's arrays do not reach the task.
		 */
		public void setUrls(String[] urls, int[] url_ids) {
			if (urls == null || url_ids == null || urls.length < 1 || url_ids.length < 1)
				throw new IllegalArgumentException("invalid url or id");
			mUrls = new String[urls.length];
			for (int i = 0; i < urls.length; ++i)
				mUrls[i] = urls[i];

			mUrlIds = new int[url_ids.length];
			for (int i = 0; i < url_ids.length; ++i)
				mUrlIds[i] = url_ids[i];
		}

		/**
		 * Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException
		 * from the array access.
		 */
		public String getUrl(int index) {
			if (mUrls == null) {
				throw new IllegalStateException("url is not set");
			} else if (mUrls.length <= index) {
				throw new IndexOutOfBoundsException("can not get the url");
			}
			return mUrls[index];
		}

		public int getId(int index) {
			if (mUrlIds == null) {
				throw new IllegalStateException("url is not set");
			} else if (mUrlIds.length <= index) {
				throw new IndexOutOfBoundsException("can not get the id");
			}
			return mUrlIds[index];
		}

		public int getCount() {
			if (mUrls == null || mUrlIds == null || mUrls.length < 1 || mUrlIds.length < 1 || mUrlIds.length != mUrls.length)
				throw new IllegalStateException("url is not set correctly");
			return mUrls.length;
		}

		public void setCallback(BulkTaskListener listener) {
			this.mCallback = listener;
		}

		public BulkTaskListener getCallback() {
			return this.mCallback;
		}

	}

	/**
	 * mId is the caller's id; mPrivateId is set by the manager when the request is taken from the
	 * queue, and the downloader listener matches results against it.
	 */
	public static class Request {

		private int mId;
		private int mPrivateId;
		private OnResponseListener mCallback;
		private String mUrl;
		private String mHeader_key;
		private String mHeader_value;
		private int mMethodType;
		private String mContentType;

		/**
		 * True by default, so POST bodies are Base64-encoded and replies decoded unless
		 * setNeedBase64(false) is called.
		 */
		private boolean postNeedBase64 = true;
		private Object mArg1;

		/**
		 * Defaults to GET with id -1; the two constructors without an id leave mId at 0.
		 */
		public Request() {
			mMethodType = METHOD_GET;
			mId = -1;
		}

		public Request(int request_id, String url, int method_type, OnResponseListener callback) {
			this.mMethodType = method_type;
			this.mUrl = url;
			this.mId = request_id;
			this.mCallback = callback;
		}

		public Request(String url, int method_type, Object arg1) {
			this.mMethodType = method_type;
			this.mUrl = url;
			this.mArg1 = arg1;
		}
		public Request(String url, int method_type) {
			this.mMethodType = method_type;
			this.mUrl = url;
		}

		public void setMethodType(int type) {
			this.mMethodType = type;
		}

		public int getMethodType() {
			return this.mMethodType;
		}

		public void setUrl(String url) {
			this.mUrl = url;
		}

		public String getUrl() {
			return this.mUrl;
		}

		public void setId(int id) {
			this.mId = id;
		}

		public int getId() {
			return this.mId;
		}

		public void setContentType(String type) {
			this.mContentType = type;
		}

		public String getContentType() {
			return mContentType;
		}

		public void setNeedBase64(boolean flag) {
			postNeedBase64 = flag;
		}

		public boolean getNeedBase64() {
			return postNeedBase64;
		}
		public OnResponseListener getCallBack() {
			return mCallback;
		}

		public void setCallback(OnResponseListener callback) {
			this.mCallback = callback;
		}

		/**
		 * you can assign an argument to the request, and get it in the onResponsed callback
		 * @param arg1
		 */
		public void setArg1(Object arg1) {
			this.mArg1 = arg1;
		}

		public Object getArg1() {
			return mArg1;
		}

		/**
		 * A single extra header, sent only when both key and value are non-null.
		 */
		public void setHeader(String key, String value) {
			this.mHeader_key = key;
			this.mHeader_value = value;
		}
	}
	
	/**
	 * Code -1 means no HTTP status was received: a rejected URL, a request that could not be
	 * built, or a protocol error before the reply.
	 */
	public static class Response {
		public int mCode;
		public byte[] mContent;
		public Response (){
			mCode = -1;
		}
		public Response(int code){
			this.mCode = code;
		}
		public Response(int code,byte[] content){
			this.mCode = code;
			this.mContent = content;
		}
		public int getStatusCode(){
			return this.mCode;
		}
		public byte[] getContent(){
			return mContent;
		}
	}

}
