/*
 * Static helpers for a media client that call UserInterface, read JSON replies, and build UI
 * pieces. Server replies are JSON objects with a CODE field, and DATA is read only when CODE is
 * SUCCESS. Current-EPG data is fetched, then merged key by key into an object the caller keeps
 * between calls. All-channel EPG JSON is cached as numbered .txt files in the cache directory, and
 * the file names rotate as new data arrives. Other helpers check usernames and emails, register
 * users, turn error codes into resource strings, build alert dialogs, parse the third-party app
 * list, and read version, device type and user id from GalmevelEnvironment.
 */
package com.selnofen.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.selnofen.media.GalmevelEnvironment;

import galmevel.net.NetworkManager;
import galmevel.resource.DResources;
import galmevel.types.AppInfo;
import galmevel.types.ThirdPartyApp;
import galmevel.types.ThirdPartyAppSet;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is created when the class loads, yet every method except getUrlObj is static, so
 * most callers never need getInstance.
 */
public class UserUtils {
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";
	public static final String USER_UID = "uid";
	public static final String USER_SIGN = "sign";
	public static final String STARTTIME = "starttime";
	public static final String STARTDATE = "startdate";
	public static final String TITLE = "title";
	public static final String EPG_DATE = "date";
	public static final String EPG_WEEKDAY = "weekday";
	public static final String EPG_NAME = "epg_name";
	public static final String EPG_EPGS = "epgs";
	/**
	 * EPG_STARTTIME and STARTTIME hold the same value, "starttime", so either constant reads or
	 * writes the same key.
	 */
	public static final String EPG_STARTTIME = "starttime";
	public static final String EPG_ENDTIME = "endtime";
	public static final String EPG_EPGNAME = "epgname";
	public static final String EPG_RECOMMENDED = "recommended";
	public static final String USER_ONLINE = "useronline";
	public static final String USER_CREDIT = "credit";
	public static final String USER_ORDERED = "ordered";
	public static final String DEVICE_ID = "deviceid";
	public static final String KEY_LABELNAME = "tagname";
	public static final String KEY_LABELID = "tagid";
	public static final String KEY_STATUS = "status";
	public static final String KEY_TAGS = "tags";
	public static final String KEY_IMAGEURL = "image";
	public static final String KEY_VIDEOS = "videos";
	public static final String KEY_VIDEONAME = "videoname";
	public static final String KEY_VIDEOID = "videoid";
	public static final String KEY_RECORDDURATION = "recordlong";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_ID = "id";
	public static final String KEY_SHOWS = "shows";
	public static final String KEY_SHOWNAME = "showname";
	public static final String KEY_SHOWID = "showid";
	public static final String KEY_VODPATH = "vodpath";
	public static final String KEY_CANRECORD = "record";
	/**
	 * CREDIT and USER_CREDIT both hold "credit", so they are interchangeable as keys.
	 */
	public static final String CREDIT = "credit";
	public static final int EPG_TYPE_CURRENT = 1;
	public static final int EPG_TYPE_NEXT = 2;
	public static final int MAX_VIDEO_COUNT = 10;
	public static final String VIDEO_ID = "video_id";
	public static final String VIDEO_NAME = "video_name";
	public static final String PARENT_ID = "parent_id";
	public static final String CHILDREN = "children";
	public static final    String  Platform = "android";
	/**
	 * USERNAME and USERCREDIT are int values 0 and 1, unlike the string keys around them.
	 */
	public static final int USERNAME = 0;
    public static final int USERCREDIT = 1;
    
    public static final String EPG_ID = "epg_id";
    public static final String EPG_VERSION = "version";
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_ID = "tag_id";
    
    public static final String VIDEOEPG_CACHE_DIR = "/epgcache/";
    
    public static final String DATA_USER_UID = "userUid";
    
    private static final String TAG = "UserUtils";
    private static final String J_SEARCH_DATA = "data";
    private static final String J_VIDEO_COUNT = "count";
    private static final String J_VIDEO_LIST = "list";
    private static final String J_VIDEO_MAX_ID = "max_id";
    private static final String J_VIDEO_MIN_ID = "min_id";
    private static final String J_VIDEO_ID = "video_id";
    private static final String J_VIDEO_URLS = "urls";
    private static final String J_VIDEO_NAME = "video_name";
    private static final String J_VIDEO_TYPE = "play_type";
    private static final String J_VIDEO_PUBLISH_TIME = "publish_time";
    private static final String J_VIDEO_URLS_POSITION = "position";
    private static final String J_VIDEO_URLS_LEVEL = "level";
    private static final String J_VIDEO_URLS_TITLE = "title";
    private static final String J_VIDEO_URLS_URL = "url";
    private static final String J_VIDEO_URLS_TYPE = "type";
    private static final String J_VIDEO_IMAGE = "image";
    private static final String J_CAT_NAME = "cat_name";
    private static final String J_CAT_ID = "cat_id";
    private static final String J_CAT_LIVECAST = "livecast";
    /**
     * J_CAT_IMAGE and J_VIDEO_IMAGE share the key "image" even though they are used for categories
     * and for videos.
     */
    private static final String J_CAT_IMAGE = "image";
    private static final String J_CAT_CATEGORY = "category";
    private static final String J_CAT_CHILDS = "childs";
    private static final String J_CAT_CHILDREN_COUNT = "childs_num";
    
    private static final String KEY_IMAGE_URL = "videoImage";
    private static final String KEY_ROWS = "rows";
    private static final String KEY_RECORDS = "records";
    private static final String KEY_RECORD_ID = "recordId";
    private static final String KEY_VIDEO_ID = "videoId";
    private static final String KEY_VIDEO_NAME = "videoName";
    private static final String KEY_NOTE = "note";
    private static final String KEY_PATH = "path";
    private static final String KEY_SHOW_ID = "showId";
    private static final String KEY_SHOW_NAME = "showName";
    private static final String KEY_DESCRIPTION = "description";

    private static final String REST_ROWS = "rows";
    private static final String REST_IMAGE = "image";
    private static final String REST_VIDEOID = "videoId";
    private static final String REST_VIDEONAME = "videoName";
    private static final String REST_CREATETIME = "createTime";
    private static final String REST_VIDEOIDENTIFY = "videoIdentifying";
    private static final String REST_TOTALPAGES = "totalPages";
    private static final String REST_CURRENTPAGE = "currentPage";
    private static final String REST_TOTALRESULTS = "totalResults";
    private static final String REST_ORDERBY = "orderBy";
    private static final String REST_ORDERDESC = "orderDesc";
    private static final String REST_PAGESIZE = "pageSize";
    private static final String REST_PLAYTYPE = "playType";
    
    
    private static final String KEY_EPG_NAME = "epgName";
    private static final String KEY_EPG_START_TIME = "startTime";
    private static final String KEY_EPG_END_TIME = "endTime";
    
    private static final String KEY_VERSION_INFO_ID = "id";
    private static final String KEY_VERSION_INFO_DESCRIPTION = "description";
    private static final String KEY_VERSION_INFO_IS_UPDATE = "isUpdate";
    private static final String KEY_VERSION_INFO_UPDATE_MESSAGE = "updateMessage";
    private static final String KEY_VERSION_INFO_APP_ID = "appId";
    private static final String KEY_VERSION_INFO_APP_SOURCE = "appSource";
    private static final String KEY_VERSION_INFO_APP_VERSION  = "appVersion";
    private static final String KEY_VERSION_INFO_CREATE_TIME  = "createTime";
    private static final String KEY_VERSION_INFO_APP_OS  = "appOs";
    
    
	public static final String ALLCHANNEL_EPGINFO_DIR = "/allcnlepginfo/";//所有节目epg分隔文件
    
	public static final int CODE_LOCALCP = 304;
    
    /**
     * Suffix that saveAllChannelListEpgInfo adds to the slot number to build cache names such as
     * "1.txt" and the temporary "1~.txt".
     */
    private static final String TXT = ".txt";
    
    private static final String SPACE = " ";
    private static final String LEFT_BRACKET = "(";
    private static final String RIGHT_BRACKET = ")";
    private static final String CONNECTOR = "-";
    
    //link info
    private static final String KEY_LINK_TITLE = "linkTitle";
    private static final String KEY_LINK_LOCATION = "location";
    
    //show logs?
    private static final boolean SHOW_LOGS = false;
    
    /**
     * Eager singleton: it is built at class load and the private constructor below blocks any
     * other instance, so getInstance always returns this same object.
     */
    private static UserUtils mInstance = new UserUtils();
    
    private UserUtils() {
    	
    }
    
    public static UserUtils getInstance() {
    	return mInstance;
    }
    
    /**
	 * 获取频道的url
	 * 
	 * @return
	 */
	public static JSONObject getUrls(AppInfo appInfo, NetworkManager networkManager) {
		JSONObject obj = null;
		JSONObject urlsJsonObj = null;

		// When an app token exists, the request sends only the user id; otherwise it also sends
		// getCMSDeviceType().
		if (getAppToken() != null) {
			urlsJsonObj = UserInterface.getAllUrlsNew(appInfo.galmevelUserId, networkManager);
		} else {
			urlsJsonObj = UserInterface.getAllUrls(appInfo.galmevelUserId, getCMSDeviceType(), networkManager);
		}

		// A null reply, a CODE other than SUCCESS (case is ignored), or a missing CODE or DATA all
		// lead to a null return, because any exception is swallowed.
		if (urlsJsonObj != null) {
			try {
				String s = urlsJsonObj.getString("CODE");
				if (s != null && s.equalsIgnoreCase("SUCCESS")) {
					obj = urlsJsonObj.getJSONObject("DATA");
				}
			} catch (Exception e) {
			}
		}
		return obj;
	}
    
    public static String getArea(NetworkManager networkManager) {
    	return UserInterface.getArea(networkManager);
    } 
    
    public JSONObject getUrlObj(int id, JSONObject jobj) throws JSONException {
        Object oobj = jobj.get(String.valueOf(id));
        return null;
    }
    
    /**
     * get current epg object
     */
    private static JSONObject getCurrEpgObj(long lastTime, int iDeviceType, NetworkManager networkManager) {
    	JSONObject obj = null;
    	
    	String epgStr = UserInterface.getCurrentEpg(iDeviceType, networkManager);
    	if (epgStr != null) {
    		try {
    			obj = new JSONObject(epgStr).getJSONObject("DATA");
    		} catch (JSONException e) {
    		}
    	}
    	
    	return obj;
    }

    /**
     * update current epg object
     */
    public static JSONObject updateCurrentEpgObj(long lastTime, int iDeviceType, JSONObject orgEpgObj, NetworkManager networkManager) {
    	if (orgEpgObj != null && orgEpgObj.length() > 0) {
    		JSONObject updateEpgObj = getCurrEpgObj(lastTime, iDeviceType, networkManager);
       		if (updateEpgObj != null) {
       			Iterator<String> it = updateEpgObj.keys();
       			if (it != null) {
       				while (it.hasNext()) {
       					try {
							String k = it.next();
							// A fetched value that is not a JSONObject throws here, and the catch
							// skips that key, so the merge goes on with the rest.
							orgEpgObj.put(k, updateEpgObj.getJSONObject(k));
						} catch (JSONException e) {
						}
       				}
       			}
       		}
    	} else {
        	// With no usable original, the object is fetched in full and replaces it, so the
        	// result may be null when the fetch fails.
        	orgEpgObj = getCurrEpgObj(0, iDeviceType, networkManager);
    	}
    	
    	return orgEpgObj;
    }
    
    /**
     * Formats epoch milliseconds as 24-hour "HH:mm" in the device's default time zone. A new
     * formatter is built on each call.
     */
    private static String timeToString(long mTimestamp) {
    	Date date = new Date(mTimestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(date);
    }
    
    private static JSONObject getJSONObjectFromLocal(String pathDir, String path, Context context) {
    	byte[] buffer = null;
    	String str = null;
    	JSONObject obj = null;
    	try {
    		// Adds a "/" only when pathDir lacks one, so "cache/epg" plus "1.txt" and "cache/epg/"
    		// plus "1.txt" both give "cache/epg/1.txt". pathDir must not be null, because endsWith
    		// is called on it.
    		buffer = drawableResolver.getBytesFromFile(context, ((!pathDir.endsWith("/")) ? pathDir + "/" : pathDir) + path);
    		if (buffer != null) {
    			str = EncodingUtils.getString(buffer, "UTF-8");
    			// An empty decoded string is skipped rather than parsed, so an empty file yields
    			// null, just as a missing file or bad JSON does.
    			if (str != null && str.length() > 0) {
    				obj = new JSONObject(str);
    			}
    		}
    	} catch(IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return obj;
    }

    /**
     * 将所有频道Epg信息保存到文件
     * 
     * @param jobj
     * @param cacheFileNum
     * @param context
     */
    private static void saveAllChannelListEpgInfo(JSONObject jobj, int cacheFileNum, Context context) {
    	if (jobj != null) {
    		try {
		    	File file = new File(context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, "2.txt");
		    	//保存新的2.txt, 覆盖1.txt
		    	if (cacheFileNum == 2 && file.exists()) {
		    		//del 1.txt
		    		drawableResolver.fileDelete(context, context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, "1.txt");
		    		//rename 2.txt
		    		drawableResolver.fileRename(context, context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, "2.txt", "1.txt");
		    	}
		    	// Example: with cacheFileNum 1, the code deletes "1.txt", saves "1~.txt", then
		    	// renames it to "1.txt". The final name is given only after the save call has
		    	// returned.
		    	String tmp = String.valueOf(cacheFileNum);
		    	//del cacheFileNmu.txt
	    		drawableResolver.fileDelete(context, context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, tmp + TXT);
		    	//先保存在cacheFileNmu.txt~
		    	drawableResolver.saveFile(context, context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, tmp + "~" + TXT, jobj.toString().getBytes("UTF-8"));
	    		//rename cacheFileNmu.txt
	    		drawableResolver.fileRename(context, context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR, tmp + "~" + TXT, tmp + TXT);
    		} catch(UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * 删除所有所有节目epg缓存
     * @param context
     */
    public static void delAllChannelListEpgInfoCache(Context context) {
		// Removes the whole all-channel EPG folder, so both numbered slots and any leftover "~"
		// file are cleared together.
		drawableResolver.deleteFile(context.getCacheDir() + ALLCHANNEL_EPGINFO_DIR);
	}
    
    /**
     * 从指定的编辑框中取出文字序列
     * 
     * @param et
     * @return
     */
    public static String getText(EditText et) {
    	// Returns null when the field or its Editable is null; otherwise it returns the text,
    	// which may be empty.
    	String text = null;
    	if (et != null) {
    		Editable e = et.getText();
    		if (e != null) {
    			text = e.toString();
    		}
    	}
    	return text;
    }
    
    /**
     * 获取Android设备标识
     * @param c
     * @return
     */
    public static String getDeviceId(Context c) {
    	TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    	// Returns "0" only when the telephony service is unavailable; otherwise it passes on
    	// whatever getDeviceId returns.
    	return (tm != null) ? tm.getDeviceId() : "0";
    }
    
    /**
     * 获取手机号码
     * @param c
     * @return
     */
    public static String getPhoneNumber(Context c) {
    	TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    	// Uses the same "0" fallback as getDeviceId when there is no TelephonyManager.
    	return (tm != null) ? tm.getLine1Number() : "0";
    }
    
    /**
     * 检查username是否合法
     * 
     * @param username
     * @return true:合法
     */
    public static boolean checkUsername(String username) {
    	boolean b = true;
    	if(username == null) {
    		b = false;
    	} else {
    		// Needs one or more ASCII letters or digits, so "abc123" passes, while "ab_c" and ""
    		// fail. A null username is rejected before the match.
    		Pattern pa = Pattern.compile("^[A-Za-z0-9]+$");
    		Matcher mat = pa.matcher(username);
    		b = mat.matches();
    	}
    	
    	return b;
    }
    
    /**
     * 检查email是否合法
     * 
     * @param email
     * @return
     */
    public static boolean checkEmail(String email){
		boolean b = true;
		if (email == null) {
			b = false;
		} else {
			Pattern pa = Pattern.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
			Matcher mat = pa.matcher(email);
			b = mat.matches();
		}
		
		return b;
	}
    
    /**
     * update doopool data changed flag
     * @param b
     * @param context
     */
    public static void updateMyGalmevelDataChanged(boolean b, Context context) {
    	// Mode 0 is private mode. commit writes synchronously, so anything that later reads key
    	// "mydopoolchanged" from this preferences file sees the new flag.
    	SharedPreferences sp = context.getSharedPreferences("com.selnofen.Solutiontax", 0);
    	SharedPreferences.Editor e = sp.edit();
    	e.putBoolean("mydopoolchanged", b);
    	e.commit();
    }
    
    /**
     * 注册用户，返回注册结果。
     * 
     * @param username
     * @param pw
     * @param email
     * @param networkManager
     * @return
     */
    public static String register(Context c, String username, String pw, String email, NetworkManager networkManager) {
    	String info = null;
    	try {
    		String deviceNO = GalmevelEnvironment.getDeviceInfo().deviceNO;
    		// The device number from GalmevelEnvironment is passed for both device arguments.
    		JSONObject jobj = UserInterface.register(username, pw, email, deviceNO, deviceNO, networkManager);
			if(jobj != null) {
				String code = jobj.getString("CODE");
				if(code != null) {
					if(code.equalsIgnoreCase("ERROR")) {
						// On ERROR, DATA must be an int; a non-numeric DATA throws JSONException
						// and falls through to the general failure string below.
						int errorcode = jobj.getInt("DATA");
						info = getStringByCode(c, errorcode);
					} else {
						if(code.equalsIgnoreCase("SUCCESS")) {
							info = DResources.getString(91);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    
		// A null reply, an unknown CODE, or a parse failure all end here with resource string 92,
		// while SUCCESS gives resource string 91.
		if(info == null) {
			info = DResources.getString(92);
		}
    	return info;
    }
    
    /**
     * 处理错误信息
     * 
     * @param context
     * @param log
     */
    public static void processError(Context context, String log) {
    	// Shows a long toast centred on the screen with no offset.
    	Toast t = Toast.makeText(context, log, Toast.LENGTH_LONG);
    	t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
    }
    
    public static Dialog  errorDialog(Context c, String message) {
    	// Passes a null title so the three-argument version uses resource string 15 as the title.
    	return errorDialog(c, null, message);
    }
    
    public static Dialog  errorDialog(Context c, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title == null ? DResources.getString(15) : title)
				.setMessage(message).setPositiveButton(DResources.getString(13),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Turning off cancel means the back key cannot close the dialog, so the OK button
		// (resource string 13) is the way to dismiss it. The dialog is already shown when it is
		// returned.
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
    
    /**
     * Like errorDialog, but the button also sends what to handler after dismissing. Because the
     * dialog cannot be cancelled, that button is the only path that sends the message; handler
     * must not be null.
     */
    public static Dialog  errorDialog(Context c, String message, final Handler handler, final int what) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(DResources.getString(15))
				.setMessage(message)
				.setPositiveButton(DResources.getString(13),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								handler.sendEmptyMessage(what);
							}
						});

		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
    }
    
    /**
     * 创建一个按钮的dialog
     * 
     * @param message
     * @param buttonMessage
     * @param l
     * @return
     */
    public static Dialog createDialogWithOneButton(Context c, String message, String buttonMessage, DialogInterface.OnClickListener l) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle(DResources.getString(15))
				.setMessage(message)
				.setPositiveButton(buttonMessage, l);
		
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
    }
    
    /**
     * 创建两个按钮的dialog
     * 
     * @param message
     * @param firstButtonMessage
     * @param l1
     * @param secButtonMessage
     * @param l2
     * @return
     */
    public static Dialog createDialogWithTwoButton(Context c, String message, String firstButtonMessage, DialogInterface.OnClickListener l1, String secButtonMessage, DialogInterface.OnClickListener l2) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle(DResources.getString(15))
				.setMessage(message)
				.setPositiveButton(firstButtonMessage, l1)
				.setNegativeButton(secButtonMessage, l2);
		
			Dialog dialog = builder.create();
			dialog.show();
		return dialog;
    }
    
    /**
     * 创建三个按钮的dialog
     * 
     * @param message
     * @param firstButtonMessage
     * @param l1
     * @param secButtonMessage
     * @param l2
     * @return
     */
    public static Dialog createDialogWithThreeButton(Context c, String message, String firstButtonMessage, DialogInterface.OnClickListener l1, String secButtonMessage, DialogInterface.OnClickListener l2, String threeButtonMessage, DialogInterface.OnClickListener l3) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle(DResources.getString(15))
				.setMessage(message)
				.setPositiveButton(firstButtonMessage, l1)
				.setNeutralButton(secButtonMessage, l2)
				.setNegativeButton(threeButtonMessage, l3);
		
			Dialog dialog = builder.create();
			dialog.show();
		return dialog;
    }
    
    /**
     * 根据错误码，返回错误信息
     * 
     * @param code
     * @return
     */
    public static String getStringByCode(Context context, int code) {
    	String info = null;
    	// The default is resource string 32 with the number appended, so an unknown code 999 gives
    	// getString(32) + "999". Known codes replace it: 101–104 map to strings 33–36, 201–204 to
    	// 37–40, and 205 to 56.
    	info = DResources.getString(32)+code;
		switch (code) {
		case 101:
			info = DResources.getString(33);
			break;
		case 102:
			info = DResources.getString(34);
			break;
		case 103:
			info = DResources.getString(35);
			break;
		case 104:
			info = DResources.getString(36);
			break;
		case 201:
			info = DResources.getString(37);
			break;
		case 202:
			info = DResources.getString(38);
			break;
		case 203:
			info = DResources.getString(39);
			break;
		case 204:
			info = DResources.getString(40);
			break;
		case 205:
			info = DResources.getString(56);
			break;
		}
    	return info;
    }
    
    /**
     * 第三方应用下载
     * @return
     */
    public static ThirdPartyAppSet downLoadThirdClient(int cmsDeviceType, long version, NetworkManager networkManager){
    	ThirdPartyAppSet appSet = new ThirdPartyAppSet();
    	JSONObject jObj =  UserInterface.downLoadThirdClient(cmsDeviceType,  version, networkManager);
    	try {
			// This is an exact Object.equals on the CODE value, so unlike getUrls, a lowercase
			// "success" is not accepted.
			if(jObj != null &&  jObj.get("CODE").equals("SUCCESS") ){
				JSONObject jObjData = jObj.getJSONObject("DATA");
				appSet.version = jObjData.getLong("version");
				JSONObject jObjList = jObjData.getJSONObject("list");
				Iterator<String> it = jObjList.keys();
				while( it.hasNext()){
					String thirdPckCls = it.next();
					
					ThirdPartyApp eChannel =new ThirdPartyApp();
					JSONObject jObjTmp = jObjList.getJSONObject(thirdPckCls);

					// The package is the key up to its last dot, so "a.b.C" gives pkgname "a.b". A
					// key with no dot, or with its only dot at index 0, gives "". clsname keeps
					// the whole key.
					int end = thirdPckCls.lastIndexOf('.');
					if(end > 0){
						eChannel.pkgname = thirdPckCls.substring(0, end);
					}else{
						eChannel.pkgname = "";
					}

					eChannel.clsname = thirdPckCls;
					// optString gives "" instead of throwing when appurl or title is missing, so
					// one incomplete entry does not stop the loop.
					eChannel.appurl = jObjTmp.optString("appurl");
					eChannel.prePlayTips = jObjTmp.optString("title");
					
					appSet.apps.add(eChannel);
				}
			}
			
		} catch (JSONException e) {
		} catch (Exception ee){
		}
    	
		return appSet;
    }
    
    /**
     * 获取从今天起七天的日期(yy/MM/dd)
     * @return
     */
    private static ArrayList<String> getWeekDate(){
		
    	// Builds seven "yy/MM/dd" strings, starting today, by adding whole 24-hour steps to the
    	// current time in one reused Date.
    	ArrayList<String> dates = new ArrayList<String>(7);
    	String format = "yy/MM/dd";
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
    	Date date = new Date();//取时间 
    	long currentTime = date.getTime();
    	// 3600 × 24 × 1000 = 86,400,000 ms. For example, i = 2 adds 172,800,000 ms, which is the
    	// date two days ahead.
    	long onday = (long) (3600*24*1000L);
    	for (int i = 0; i < 7; i++) {
    		date.setTime( i * onday + currentTime) ;
    		String str = sdf.format(date);
    		dates.add(str);
		}
    	return dates;
	}
    
    public static String getAppToken(){
    	return UserInterface.getAppToken();
    }
    
    public static String getAppVersionName(){
    	return UserInterface.getAppVersionName();
    }
    
    public static String getVersionName(Context  context){
    	return UserInterface.getversionName(context);
    }
    
    public static String getAppVersionCodeString(){
    	int code = UserInterface.getAppVersionCode();
    	// A code of zero or less gives "", so 0 becomes "" and 12 becomes "12".
    	// getAppVersionCodeInt returns the raw value instead.
    	return code > 0 ? String.valueOf(code) : "";
    }
    
    public static int getAppVersionCodeInt(){
    	return UserInterface.getAppVersionCode();
    }
    
    public static int getCMSDeviceType() {
    	// Falls back to 0 when GalmevelEnvironment has no SDK configuration.
    	int deviceType = 0;
    	if (GalmevelEnvironment.getSDKConf() != null) {
    		deviceType = GalmevelEnvironment.getSDKConf().mCMSDeviceType;
    	}
    	return deviceType;
    }
    
    public static int getUserId() {
    	// Falls back to -1 when GalmevelEnvironment has no app info.
    	int userId = -1;
    	if (GalmevelEnvironment.getAppInfo() != null) {
    		userId = GalmevelEnvironment.getAppInfo().galmevelUserId;
    	}
    	return userId;
    }
}
