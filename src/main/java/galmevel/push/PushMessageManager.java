/*
 * Polls a push server with HTTP GET on a background thread and posts each non-empty reply to a
 * Handler. The Handler parses the reply as JSON and passes unexpired messages to a listener. The
 * constructor builds the query string once from app and device info. The setters for token, user
 * id, user agent and interval change state that the polling thread reads again on every pass. The
 * listener must be set before startGettingMessage, because the thread posts to the handler that
 * setOnNewMessageListener creates. No request is sent until an app token is set.
 */
package galmevel.push;

import android.os.Handler;
import android.os.Message;

import galmevel.types.AppInfo;
import galmevel.types.DeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class PushMessageManager {
	private static final String TAG = "PushMessageManager";

	private static final boolean DEBUG = false;
	/**
	 * Five minutes (300000 ms). It serves as the connect and read timeout and also as the back-off
	 * sleep after errors or while no token is set.
	 */
	private final static int REQUEST_TIME_OUT = 5 * 60 * 1000;
	private final static String ENCODEFORMAT = "UTF-8";

	private static final String KEY_UUID = "uuid";
	private static final String KEY_DMODEL = "dmodel";
	private static final String KEY_APPVERISON = "appver";
	private static final String KEY_OSVERSION = "osver";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_MANUFACTURER = "manufacturer";
	private static final String KEY_RESOLUTION = "resolution";
	private static final String KEY_RESLEVEL = "reslevel";

	private static final String KEY_CHANNEL_TYPE = "type";
	private static final String KEY_CHANNEL_ID = "id";
	private static final String KEY_CHANNEL_NAME = "name";
	private static final String KEY_CHANNEL_URL = "url";
	private static final String KEY_APPS = "apps";
	private static final String KEY_ALERT = "alert";
	private static final String KEY_END_TIME = "endtime";//结束时间

	private static final String UNKNOWN = "UNKNOWN";

	public final static String SERVER = "http://push.videoapp.example/push";

	private String mServerUrl;
	private String mAnalyticParams;
	private UpdateThread mThread;
	private InnerHandler mHandler;
	private int mRequestInterval;
	private String mAppToken;
	private AppInfo mAppInfo;
	private DeviceInfo mDeviceInfo;
	/**
	 * Appended as the last path segment and incremented on each request, so consecutive URLs
	 * differ. It is reset to 0 at Integer.MAX_VALUE so it never overflows.
	 */
	private int mRandomCode = 0;

	private String mUserAgent = "videoapp";

	/**
	 * @param serverUrl 服务器地址
	 * @param appInfo app信息
	 * @param deviceInfo 设备信息
	 */
	public PushMessageManager(String serverUrl, AppInfo appInfo, DeviceInfo deviceInfo) {
		mServerUrl = serverUrl;
		// Computed only once. The polling thread still reads appVersion, imei and the user id
		// fresh for the path on every request.
		mAnalyticParams = getUrlEncodeData(appInfo, deviceInfo);
		mAppInfo = appInfo;
		mDeviceInfo = deviceInfo;
		// With 0, the thread sleeps only after errors or while no token is set, so requests follow
		// each other back to back.
		mRequestInterval = 0;
	}

	/**
	 * 设置访问服务的间隔，单位为ms
	 * @param interval
	 */
	public void setRequestInterval(int interval) {
		mRequestInterval = interval;
	}

	public void setAppToken(String token) {
		mAppToken = token;
	}

	public void setUserAgent(String ua) {
		mUserAgent = ua;
	}

	public void setUserId(int userId) {
		// Changes the shared AppInfo object, which the polling thread reads for the user-id path
		// segment of the next request.
		mAppInfo.galmevelUserId = userId;
	}

	/**
	 * 设置消息的监听器
	 * @param listener
	 */
	public void setOnNewMessageListener(OnNewMessageListener listener) {
		// Created once, on the calling thread's looper, so messages are delivered on that thread.
		// Later calls only replace the listener.
		if(mHandler == null) {
			mHandler = new InnerHandler();
		}
		mHandler.setListener(listener);
	}


	public void startGettingMessage() throws IllegalStateException {
		// A second call is a no-op while a thread exists. After stopGettingMessage clears mThread,
		// a fresh thread can be started.
		if(mThread == null) {
			mThread = new UpdateThread();
			mThread.start();
		}
	}

	/**
	 * 停止获取消息
	 */
	public void stopGettingMessage() {
		if(mThread != null) {
			// The thread is not interrupted. It checks the flag only at the top of the loop, so it
			// first finishes its current request and sleep, which can take up to five minutes.
			mThread.bRun = false;
			mThread = null;
		}
	}


	class UpdateThread extends Thread {
		private boolean bRun = true;// loop control flag
		@Override
		public void run() {
			byte[] buffer = new byte[256];
			int interval = 0;
			bRun = true;

			while(bRun) {
				// Re-read on every pass, so setRequestInterval takes effect on the next loop. The
				// error branches override it for the current pass only.
				interval = mRequestInterval;
				try
				{
					//If don't have token then sleep
					if(mAppToken == null)
					{
						interval = REQUEST_TIME_OUT;
					}
					else
					{
						if(mRandomCode == Integer.MAX_VALUE)
							mRandomCode = 0;

						// Builds SERVER/token/appVersion/imei/userId/counter?query. For example,
						// token abc, version 2.1, imei NOIMEI, user 0 and counter 5 give
						// SERVER/abc/2.1/NOIMEI/0/5?uuid=….
						StringBuilder sb = new StringBuilder(mServerUrl);
						sb.append("/");
						sb.append(mAppToken);
						sb.append("/");
						sb.append(mAppInfo.appVersion);
						sb.append("/");
						sb.append(mDeviceInfo.imei);
						sb.append("/");
						sb.append(mAppInfo.galmevelUserId);
						sb.append("/");
						sb.append(mRandomCode++);
						sb.append(mAnalyticParams);
						String url = sb.toString();
						URL serverUrlObj = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) serverUrlObj.openConnection();
						try {
						conn.setRequestMethod("GET");
						conn.setRequestProperty("Charset", "UTF-8");
						if(mUserAgent != null) {
							conn.setRequestProperty("User-Agent", mUserAgent);
						}
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setConnectTimeout(REQUEST_TIME_OUT);
						conn.setReadTimeout(REQUEST_TIME_OUT);
						conn.connect();
						// 200 means a body to read. 304 means nothing new and keeps the normal
						// interval. Any other code backs off for five minutes.
						if(conn.getResponseCode() == 200) {
							InputStream in = conn.getInputStream();
							int readed = 0;
							ByteBuffer result = ByteBuffer.allocate(1024);
							try {
								while( (readed = in.read(buffer)) != -1) {
									if(result.remaining() < readed) {
										// Grows to (capacity + readed) * 2. For example, when 1024
										// bytes are full and 256 more arrive, the capacity becomes
										// 2560.
										ByteBuffer bigger = ByteBuffer.allocate((result.capacity() + readed) * 2);
										// Flipping limits the copy to the bytes written so far,
										// starting from position 0.
										result.flip();
										bigger.put(result);
										result = bigger;
									}
									result.put(buffer, 0, readed);
								}
							} finally {
								in.close();
							}
							// The limit becomes the number of bytes received, which is used below
							// as the string length.
							result.flip();
							result.rewind();
							if(result.limit() > 0) 
							{

								// Decodes with the platform default charset. The string travels as
								// msg.obj and is parsed on the handler's thread.
								Message msg = mHandler.obtainMessage(0, new String(result.array(), 0, result.limit()));
								mHandler.sendMessage(msg);
							}
						}
						else if(conn.getResponseCode() != 304) {
							//Resources unavailable, 304 means unchanged content
							interval = REQUEST_TIME_OUT;
						}
						} finally {
							conn.disconnect();
						}
					}
				}
				catch(IOException e) {
					// Network failures, including a malformed URL, make the thread wait five
					// minutes and then retry.
					interval = REQUEST_TIME_OUT;
				}
				catch(Throwable e) {
					// Any other throwable ends the loop for good.
					bRun = false;
				}

				// An interval of 0 or less means the next request starts at once. An interrupt
				// during the sleep is ignored and the loop continues.
				if(interval > 0) {
					try {
						Thread.sleep(interval);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	};

	/**
	 * Handler to deal with the new message.
	 *
	 */
	public static class InnerHandler extends Handler {

		private OnNewMessageListener mOnNewMessageListener;

		public void setListener(OnNewMessageListener listener) {
			mOnNewMessageListener = listener;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String message = (String) msg.obj;
			// Replies that arrive while no listener is set are dropped.
			if(message != null && mOnNewMessageListener != null) {
				PushMessage push = parseMessage(message);
				// Replies without an apps.alert text leave mMessage null and are never delivered.
				if(push.mMessage != null)//Only deliver messages that have not expired
				{
					// An end time of 0 means the message never expires. Otherwise the millisecond
					// value must not be earlier than the current time.
					if(push.mEndTime == 0 || push.mEndTime >= System.currentTimeMillis())
						mOnNewMessageListener.onNewMessage(push);
				}
			}
		}
	};

	/**
	 * 处理接口，在接收到消息时通知
	 *
	 */
	public static interface OnNewMessageListener {
		/**
		 * Called on the handler's thread, once for each unexpired message.
		 */
		public void onNewMessage(PushMessage message);
	}

	//Parse the push message
	public static class PushMessage
	{
		public Channel mChannel;
		public String mMessage;
		/**
		 * Expiry time in milliseconds, or 0 when the JSON has no endtime.
		 */
		public long mEndTime;
	}

	/**
	 * Never returns null. Null input or invalid JSON yields an object with null fields, or one
	 * only partly filled.
	 */
	private static PushMessage parseMessage(String message) {
		PushMessage msgObj = new PushMessage();
		if(message == null) {
			return msgObj;
		}

		try {
			JSONObject jObj = new JSONObject(message);
			if(jObj != null) {
				msgObj.mChannel = new Channel();
				msgObj.mChannel.channelUrl = new ChannelUrl();
				// optInt returns 0 for a missing key, and optString returns an empty string.
				msgObj.mChannel.playType = jObj.optInt(KEY_CHANNEL_TYPE);
				msgObj.mChannel.videoName = jObj.optString(KEY_CHANNEL_NAME);

				// Both branches read the id, but only types other than 1 read a url. For type 1,
				// channelUrl.url stays null.
				if(msgObj.mChannel.playType == 1)
				{
					//PlayType = 1, channel id only
					msgObj.mChannel.videoId = jObj.optInt(KEY_CHANNEL_ID);
				}
				else
				{
					//Other play types also carry a url
					msgObj.mChannel.videoId = jObj.optInt(KEY_CHANNEL_ID);
					msgObj.mChannel.channelUrl.url = jObj.optString(KEY_CHANNEL_URL);
				}
				msgObj.mEndTime = jObj.optLong(KEY_END_TIME);
				// Seconds to milliseconds. For example, an endtime of 1500 becomes 1500000.
				msgObj.mEndTime *= 1000;
				JSONObject jApps = jObj.optJSONObject(KEY_APPS);
				if(jApps != null) {
					msgObj.mMessage = jApps.optString(KEY_ALERT);
				}

			}
		} catch (JSONException e) {
		}
		return msgObj;
	}

	/**
	 * Encodes eight device and app fields as a query string such as ?uuid=…&platform=android.
	 * HashMap iteration gives no fixed parameter order, and null values are sent as UNKNOWN.
	 */
	private static String getUrlEncodeData(AppInfo appInfo, DeviceInfo deviceInfo) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(KEY_UUID, deviceInfo.uuId);
		data.put(KEY_DMODEL, deviceInfo.deviceModel);
		data.put(KEY_APPVERISON, appInfo.appVersion);
		data.put(KEY_OSVERSION, deviceInfo.deviceOSVersion);
		data.put(KEY_PLATFORM, "android");
		data.put(KEY_MANUFACTURER, deviceInfo.deviceManufacturer);
		data.put(KEY_RESOLUTION, deviceInfo.deviceResolution);
		data.put(KEY_RESLEVEL, deviceInfo.deviceResLevel);
		StringBuilder sb = new StringBuilder("?");
		Set<Map.Entry<String, String>> allData = data.entrySet();
		try {
			for (Iterator<Map.Entry<String, String>> iter = allData.iterator(); iter.hasNext(); ) {
				Map.Entry<String, String> item = iter.next();
				sb.append(item.getKey()).append("=");
				if(item.getValue() != null) {
					String v = URLEncoder.encode(item.getValue(), ENCODEFORMAT);
					sb.append(v).append("&");
				} else {
					sb.append(UNKNOWN).append("&");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Removes the trailing '&' that the loop adds after every pair.
		sb.deleteCharAt(sb.length() - 1);

		String urlEncodeData = sb.toString();
		return urlEncodeData;
	}
}
