/*
 * Client calls to several remote JSON services covering accounts, purchases, programme guides,
 * sharing, cloud recording and category browsing. Nearly every method builds an envelope in which
 * "a" names a server action and the "p" array carries the arguments by position. It wraps a host
 * URL from URLUtils in a NetworkManager.Request with type code 2, sends the envelope through the
 * caller's NetworkManager, and parses the reply. A few REST-style calls instead put the token and
 * version in the query string, or in top-level "t", "v" and "vids" keys. The methods share no
 * mutable state; the app token and version code are read from GalmevelEnvironment at call time
 * through the helpers at the end. Failure results differ by method: some return null, some return
 * the request envelope itself, some return the raw reply string, and the boolean and int calls
 * fall back to false or -1.
 */
package com.selnofen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selnofen.media.GalmevelEnvironment;

import galmevel.net.NetworkManager;
import galmevel.types.ShareImageDef;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInterface {
	private final static String TAG = "UserInterface";
	private static final boolean SHOW_LOGS = false;
	/**
	 * Each value is sent verbatim as the "a" action of a request, so the server receives exactly
	 * this spelling and case, such as getshowByTag and getEpgByshow. A constant's name does not
	 * always match its value: METHOD_ADDCLOUDRECORD sends setRecord and METHOD_GETCLOUDRECORDS
	 * sends showRecord. Many methods below pass their action names as inline literals instead of
	 * using these constants.
	 */
	private static final String METHOD_GETSHOWTAGS = "getShowTags";
	private static final String METHOD_GETSHOWBYTAG = "getshowByTag";
	private static final String METHOD_GETEPGBYSHOW = "getEpgByshow";

	private static final String METHOD_GETRECOMMENDLIST = "getRecommendList";
	private static final String METHOD_GETSHOWINFO = "getShowInfo";
	private static final String METHOD_GETNOTICELIST = "getNoticeList";
	private static final String METHOD_GETRANDOMRECOMMENDLIST = "getRandomRecommendList";
	private static final String METHOD_ADDCLOUDRECORD = "setRecord";
	private static final String METHOD_DELCLOUDRECORD = "deleteRecord";
	private static final String METHOD_GETCLOUDRECORDS = "showRecord";
	private static final String METHOD_GETCLOUDRECORDURL = "getRecord";
	private static final String METHOD_GETCURRENTEPG = "getCurrentEpg";
	private static final String METHOD_GETVIDEOCURRENTEPG = "getVideoCurrentEpg";
	private static final String METHOD_DOWNLOADTHIRDCLIENT = "downLoadThirdClient";
	private static final String METHOD_GETALLEPGBYSHOW = "getAllEpgByshow";
	private static final String METHOD_GETHITSHOW = "getHitShow";
	private static final String METHOD_GETVIDEOEPG = "getVideoEpg";
	private static final String METHOD_GETSHOWPAGEINFO = "getShowPageInfo";
	
	private static final String METHOD_GETTAGPAGEINFO = "getTagPageInfo";
	
	private static final String METHOD_SEARCHVIDEOBYEPGNAME = "searchVideoByEPGName"; 
	
	private static final String METHOD_GETFUTUREPLAYBYTAG = "getFuturePlayByTag";
	
	private static final String METHOD_GETSEARCHVIDEOBYEPGTITLE = "searchVideoByEPGTitle";

    /**
     * Returns the boolean DATA field of a SUCCESS reply from the user host. The result stays false
     * when the manager is null, when no reply arrives, or when CODE is not SUCCESS. It is also
     * false when the reply lacks CODE or a boolean DATA, because getString and getBoolean then
     * throw JSONException, which is caught. A caller therefore cannot tell a negative answer from
     * a failed call.
     */
    public static boolean checkUserName(String userName ,NetworkManager netwokr_manager)
    {
       boolean result = false;

       JSONObject objMain     = new JSONObject();
       JSONArray  objSub      = new JSONArray();

       try
       {
           objSub.put(userName);

           objMain.put("a", "checkUserName");
           objMain.put("p", objSub);

           // Type code 2 together with the objMain envelope as body is the request form used by
           // nearly every call in this class.
           NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
           String            resultString = null;

           if ( netwokr_manager != null )
               resultString = netwokr_manager.sendRequest(request, objMain);

           if(resultString != null){
        	   JSONObject resultObj = new JSONObject(resultString);
        	   // DATA is read only after a SUCCESS code; for any other code it is ignored.
        	   // Example: CODE SUCCESS with DATA true returns true, while CODE ERROR returns false
        	   // whatever DATA holds.
        	   if (resultObj.getString("CODE").equals("SUCCESS")) {
        		   result = resultObj.getBoolean("DATA");
        	   }
           }
       }
       catch (JSONException e)
       {
           e.printStackTrace();
       }

       return result;
    }


    /**
     * The parameters travel by position only, with no names, in the order username, password,
     * email, phone, deviceNo, so reordering the puts changes their meaning on the server. Returns
     * the parsed reply without checking its CODE. Returns null when the manager is null, no reply
     * arrives, or the reply is not a JSON object, and that JSONException is swallowed without a
     * trace.
     */
    public static JSONObject register(String username,String password,String email,String phone,String deviceNo,NetworkManager netwokr_manager)
    {

        JSONObject resultObj   = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a","register");
            array.put(username);
        	array.put(password);
        	array.put(email);
            array.put(phone);
            array.put(deviceNo);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null)
            resultObj   = new JSONObject(result);
        }
        catch (JSONException e)
        {
        }
        return resultObj;
	}
	/**
     * 登录逻辑请求
     *
     * @param username
     * @param password
     */
    public static JSONObject userLogin(String username, String password, int deviceType, String deviceNo, int getTickets,NetworkManager netwokr_manager) {
        // Sends five positional parameters: username, password, deviceType, deviceNo and the
        // getTickets value. Returns the whole parsed reply so the caller can inspect its CODE and
        // data. Null means no manager, no reply, or a reply that is not a JSON object, and in that
        // last case the parse error is printed.
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray objSub = new JSONArray();

        try {
            objSub.put(username);
            objSub.put(password);
            objSub.put(deviceType);
            objSub.put(deviceNo);
            objSub.put(getTickets);

            objMain.put("a", "login");
            objMain.put("p", objSub);

            NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String result = null;

            if (netwokr_manager != null)
                result = netwokr_manager.sendRequest(request, objMain);

            if (result != null)
            resultObj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObj;
    }

	/**
	 * Follows the getVideoUrl pattern with only uid, vid, deviceType and deviceNo, sent to the
	 * user host. Returns null when there is no manager, no reply, or an unparsable reply.
	 */
	public static JSONObject getTestUrl(int uid, int vid, int deviceType, String deviceNo, NetworkManager netwokr_manager){

		JSONObject objMain = new JSONObject();
		JSONObject resultObj = null;
        JSONArray  objSub    = new JSONArray();
        String result = null;
        try {
			objSub.put(uid);
			objSub.put(vid);
			objSub.put(deviceType);
			objSub.put(deviceNo);

			objMain.put("a", "getTestUrl");
			objMain.put("p", objSub);

			String url =  URLUtils.getHostUserUrl();
			NetworkManager.Request request      = new NetworkManager.Request(url, 2);
			if ( netwokr_manager != null )
				result  = netwokr_manager.sendRequest(request, objMain);
			if(result != null){
				resultObj = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return resultObj;

	}

    /**
     * Sends eight positional parameters. duration is a long and goes into the array as a number
     * without narrowing. sign is forwarded exactly as the caller gives it, since this method does
     * not compute it. The reply is returned unchecked, or null on any failure, with exceptions
     * swallowed silently.
     */
    public static JSONObject getVideoUrl(int uid,int pid,int ptype,int vid,int devicetype, long duration,String sign,String deviceNo, NetworkManager netwokr_manager)
    {
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
        	objMain.put("a","getVideoUrl");
            array.put(uid);
            array.put(pid);
            array.put(ptype);
            array.put(vid);
            array.put(devicetype);
            array.put(duration);
            array.put(sign);
            array.put(deviceNo);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null)
            resultObj   = new JSONObject(result);
        } catch (JSONException e) {
        }
        return resultObj;
	}
    /**
     * 请求购买video。
     */
    public static JSONObject buyVideo(int uid, int vid, int price, int devicetype, String sign, String videoname, String deviceNo,int video_type,NetworkManager netwokr_manager)
    {
        // Sends a purchase request to the user host with the array order uid, vid, price,
        // devicetype, sign, videoname, deviceNo, video_type. The parsed reply comes back without
        // any CODE check, or null when nothing usable returns.
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a","userBuyVideo");
            array.put(uid);
            array.put(vid);
            array.put(price);
            array.put(devicetype);
            array.put(sign);
            array.put(videoname);
            array.put(deviceNo);
            array.put(video_type);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null)
            resultObj   = new JSONObject(result);
        } catch (JSONException e) {
        }
        return resultObj;
    }
    /**
     * 请求follow bundle。
     */
    public static JSONObject buyBundle(int uid, int bid, int price, int devicetype, String sign, String bname, String deviceNo, NetworkManager netwokr_manager)
    {
        // Same shape as buyVideo, but identified by a bundle id and name and without the trailing
        // type, so seven parameters are sent.
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a","userBuyBundle");
            array.put(uid);
            array.put(bid);
            array.put(price);
            array.put(devicetype);
            array.put(sign);
            array.put(bname);
            array.put(deviceNo);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null)
            resultObj   = new JSONObject(result);
        } catch (JSONException e) {
        }
        return resultObj;
    }

    /**
     * 请求订购CP。
     *
     * @return
     */
    public static JSONObject buyCP(int uid, int cpid, int price, int deviceType,  String sign, String cpname,String deviceNo,NetworkManager netwokr_manager)
    {
        // A seven-parameter purchase keyed by cpid, in the same order as buyBundle; the
        // caller-supplied sign is forwarded unchanged. Null means no manager, no reply, or an
        // unparsable reply.
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a","userBuyCp");
            array.put(uid);
            array.put(cpid);
            array.put(price);
            array.put(deviceType);
            array.put(sign);
            array.put(cpname);
            array.put(deviceNo);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null)
            resultObj   = new JSONObject(result);
        } catch (JSONException e) {
        }
        return resultObj;
    }


    /**
     * 获取用户Tickets。
     *
     * userid
     * device_type
     */
    public static JSONObject getTickets(int uid, int deviceType, NetworkManager netwokr_manager) {
        // Sends only uid and deviceType. A null result covers both a missing manager and a reply
        // that is not a JSON object, and neither case is logged.
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a", "getTickets");
            array.put(uid);
            array.put(deviceType);
            objMain.put("p", array);
            NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String result = null;

            if (netwokr_manager != null)
                result = netwokr_manager.sendRequest(request, objMain);

            if (result != null)
            resultObj   = new JSONObject(result);
        } catch (JSONException e) {
        }
        return resultObj;
    }

    /**
     * 请求获取用户积分。
     */
    public static int getUserCredit(int uid, NetworkManager netwokr_manager){
    	 // Parses the DATA string of a SUCCESS reply into an int. Returns -1 when there is no
    	 // manager, no reply, a non-SUCCESS code, a JSON error, or non-numeric DATA. Example: DATA
    	 // "250" yields 250, while DATA "12.5" makes Integer.parseInt throw NumberFormatException,
    	 // which is caught, so -1 is returned.
    	 int userCredit = -1;

         JSONObject objMain = new JSONObject();
         JSONArray array = new JSONArray();
         try {
             objMain.put("a", "getUserCredit");
             array.put(uid);
             objMain.put("p", array);
             NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
             String result = null;

             if (netwokr_manager != null)
                 result = netwokr_manager.sendRequest(request, objMain);

             if (result != null){
            	 JSONObject resultObj = new JSONObject(result);
            	 if (resultObj.getString("CODE").equals("SUCCESS")) {
            		 userCredit = Integer.parseInt(resultObj.getString("DATA"));
            	 }	
             }
         }catch (JSONException e) {
             e.printStackTrace();
         }catch (NumberFormatException e) {
        	 e.printStackTrace();
         } 
         return userCredit;
    }
    /**
     * 订阅栏目。
     */
    public static JSONObject buyCatgory(int uid,int catid, int price, int deviceType, String sign, String catname, String deviceNo, NetworkManager netwokr_manager)
    {
        // Sends seven parameters in the same order as buyCP. Unlike buyVideo and buyCP, it prints
        // the JSONException before returning null.
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a","userBuyCatgory");
            array.put(uid);
            array.put(catid);
            array.put(price);
            array.put(deviceType);
            array.put(sign);
            array.put(catname);
            array.put(deviceNo);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String            result = null;
            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);
            if(result != null) {
                resultObj = new JSONObject(result);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return resultObj;
    }
    
    
    /**
     * Asks the user host for tickets tied to one video. cates goes in as a single string element,
     * not as a nested array. Returns the parsed reply, or null when no usable reply arrives.
     */
    public static JSONObject getVideoTickets(int uid, int vid, int cpid, String cates, int deviceType, NetworkManager netwokr_manager) {
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            objMain.put("a", "getVideoTickets");
            array.put(uid);
            array.put(vid);
            array.put(cpid);
            array.put(cates);
            array.put(deviceType);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
            String		      result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null){
            	resultObj   = new JSONObject(result);
            }
            
			
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObj;
    }
    
    
  
    /**修改用户密码。
     */
    public static  boolean changePassword(String username,String pass,String newpass,NetworkManager netwokr_manager){
		  
    	 // Returns true only when a reply arrives and its CODE is SUCCESS. A missing manager, no
    	 // reply, another code, or a reply without CODE all give false; in the last case getString
    	 // throws and the exception is caught. The current password precedes the new one in the
    	 // parameter array.
    	 boolean result = false;

	     JSONObject objMain = new JSONObject();
	     JSONArray array = new JSONArray();
	     
	    try {
	    	objMain.put("a","changePassword");
	    	array.put(username);
			array.put(pass);
			array.put(newpass);
	        objMain.put("p",array);
	        
	        NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
			String            resultString = null;

			if ( netwokr_manager != null )
				resultString = netwokr_manager.sendRequest(request, objMain);

			if(resultString != null){
				JSONObject resultObj = new JSONObject(resultString);
				if (resultObj.getString("CODE").equals("SUCCESS")) {
					result = true;
				}else{
					result = false;
				}
			}
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
		  
	  }
    
	  
	  /**忘记用户密码。
	   */
	  public static  boolean forgetPassword(String username,String email, NetworkManager netwokr_manager){
		  
		  
		  
          // Uses the same decision as changePassword: true only for CODE SUCCESS. username and
          // email are the only two parameters, in that order.
          boolean result = false;

	      JSONObject objMain = new JSONObject();
	      JSONArray array = new JSONArray();
	     
	      try {
	    	objMain.put("a","forgetPassword");
	    	array.put(username);
			array.put(email);
		    objMain.put("p",array);
		        
		    NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
			String            resultString = null;

			if ( netwokr_manager != null )
				resultString = netwokr_manager.sendRequest(request, objMain);

			if(resultString != null){
				JSONObject resultObj = new JSONObject(resultString);
				if (resultObj.getString("CODE").equals("SUCCESS")) {
					result = true;
				}else{
					result = false;
				}
			}
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
		  
	  }
    
	 

	 /**
     * CP 某集频道单价。
     *
     * @return
     */
	
    public static JSONObject getVideoPrice(int uid, int vid, int deviceType, NetworkManager netwokr_manager) {
        // The first of the price queries that go to the CMS host instead of the user host. Sends
        // uid, vid and deviceType and returns the parsed reply, or null.
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            objMain.put("a", "getVideoPrice");
            array.put(uid);
            array.put(vid);
            array.put(deviceType);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
            String		      result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null){
            	resultObj   = new JSONObject(result);
            }

        } catch (JSONException e) {
             e.printStackTrace();
        }

        return resultObj;
    }
    
    /**
     * 套餐价格。
     *
     * @return
     */
	
    public static JSONObject getPackagePrice(int uid, int listid, String deviceNo, NetworkManager netwokr_manager) {
        // Works like getVideoPrice, but names the package by listid and sends the device number
        // string instead of a device type.
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            objMain.put("a", "getPackagePrice");
            array.put(uid);
            array.put(listid);
            array.put(deviceNo);
            objMain.put("p",array);
            

            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null){
            	resultObj   = new JSONObject(result);
            }

        } catch (JSONException e) {
             e.printStackTrace();
        }

        return resultObj;
    }
    /**
     * 栏目价格。
     *
     * @return
     */
    public static JSONObject getCategoryPrice(int uid, int catid, String deviceNo,  NetworkManager netwokr_manager) {
        // Sends uid, catid and deviceNo to the CMS host. Returns null when there is no manager, no
        // reply, or a reply that is not an object.
        JSONObject resultObj = null;

        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            objMain.put("a", "getCategoryPrice");
            array.put(uid);
            array.put(catid);
            array.put(deviceNo);

            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
            String		      result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null){
            	resultObj   = new JSONObject(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultObj;
    }
    /**
     * CP 搜索。
     *
     * @return
     */
    public static JSONObject search( String key,int devicetype,int pagesize, int page, String lang, NetworkManager netwokr_manager) {

        // Sends a paged search to the CMS host with parameters key, devicetype, pagesize, page,
        // lang, so the page size precedes the page number. Example: search("news", 3, 20, 2, lang,
        // mgr) sends ["news", 3, 20, 2, lang].
        JSONObject resultObj = null;
        JSONObject objMain = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            objMain.put("a", "search");
            array.put(key);
            array.put(devicetype);
            array.put(pagesize);
            array.put(page);
            array.put(lang);
            objMain.put("p",array);
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
            String            result = null;

            if ( netwokr_manager != null )
                result  = netwokr_manager.sendRequest(request, objMain);

            if(result != null){
            	resultObj   = new JSONObject(result);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultObj;
    }
    
   /**
    * Returns the raw reply string instead of a parsed object, so parsing is left to the caller;
    * null when the manager is null. day is passed through exactly as given, with no format check
    * here. The try block only guards the building of the envelope.
    */
   public static  String getEpg(int videoid,String day,NetworkManager netwokr_manager){
   
	   JSONObject objMain = new JSONObject();
	   JSONArray array = new JSONArray();
	   String            result = null;
	    try {
	    	objMain.put("a","getEpg");
	        array.put(videoid);
	        array.put(day);
	        objMain.put("p",array);
	        NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
	        if ( netwokr_manager != null )
	             result  = netwokr_manager.sendRequest(request, objMain);
	        
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
   }

   /**
    * Uses the search host and returns the raw reply. The signature takes pagenum before pagesize,
    * but the array holds pagesize first: pagenum 2 with pagesize 20 sends [keyword, 20, 2].
    */
   public static  String getsearchVideoByEPGName(String keyword,int pagenum,int pagesize,NetworkManager netwokr_manager){
	   
	   JSONObject objMain = new JSONObject();
	   JSONArray array = new JSONArray();
	   String            result = null;
	    try {
	    	objMain.put("a",METHOD_SEARCHVIDEOBYEPGNAME);
	        array.put(keyword);
	        array.put(pagesize);
	        array.put(pagenum);
	        objMain.put("p",array);
	        NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostSearchUrl(), 2);
	        if ( netwokr_manager != null )
	             result  = netwokr_manager.sendRequest(request, objMain);
	        
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
	   
	   
   }
  
   /**
    * Uses the same swapped paging order as the EPG-name search, so the array is [id, pagesize,
    * pagenum]. Returns the unparsed reply string, or null.
    */
   public static  String getFuturePlayByTag(int id,int pagenum, int pagesize, NetworkManager netwokr_manager){
	   
	   JSONObject objMain = new JSONObject();
	   JSONArray array = new JSONArray();
	   String            result = null;
	    try {
	    	objMain.put("a",METHOD_GETFUTUREPLAYBYTAG);
	        array.put(id);
	        array.put(pagesize);
	        array.put(pagenum);
	        objMain.put("p",array);
	        NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostSearchUrl(), 2);
	        if ( netwokr_manager != null )
	             result  = netwokr_manager.sendRequest(request, objMain);
	        
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
	   
	   
  }
   
   /**
    * Sends a title search to the search host with the [title, pagesize, pagenum] layout. The reply
    * string comes back without parsing.
    */
   public static  String getSearchVideoByEPGTitle(String title,int pagenum, int pagesize, NetworkManager netwokr_manager){
	   
	   JSONObject objMain = new JSONObject();
	   JSONArray array = new JSONArray();
	   String            result = null;
	    try {
	    	objMain.put("a",METHOD_GETSEARCHVIDEOBYEPGTITLE);
	        array.put(title);
	        array.put(pagesize);
	        array.put(pagenum);
	        objMain.put("p",array);
	        NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostSearchUrl(), 2);
	        if ( netwokr_manager != null )
	             result  = netwokr_manager.sendRequest(request, objMain);
	        
         }
         catch (JSONException e)
         {
             e.printStackTrace();
         }

         return result;
	   
	   
 }
   
   
   


   /**
    * Sends the device type followed by a fixed second parameter to the CMS host. Returns the raw
    * reply string, or null if no manager was supplied.
    */
   public static String getCurrentEpg(int devicetype,NetworkManager netwokr_manager){
	    JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		String result = null;
		
		try {
			objMain.put("a","getCurrentEpg");
			array.put(devicetype);
			array.put(2);
			objMain.put("p", array);
			NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			if ( netwokr_manager != null )
	            result  = netwokr_manager.sendRequest(request, objMain);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
   }
   
 /**
  * Sends the getCurrentEpg action with a one-element parameter array to the CMS host. Returns the
  * raw reply string, or null without a manager.
  */
 public static String getTestCurrentEpg(int devicetype,NetworkManager netwokr_manager){
	    JSONObject objMain = new JSONObject();
		JSONArray array = new JSONArray();
		String result = null;
		
		try {
			objMain.put("a","getCurrentEpg");
			array.put(1121);
			objMain.put("p", array);
			NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			if ( netwokr_manager != null )
	            result  = netwokr_manager.sendRequest(request, objMain);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
   }

   /**
    * The device type precedes the video id in the array. The CMS reply is returned as an unparsed
    * string.
    */
   public static String getVideoWeiboInfo(int mCMSDeviceType, int videoId, NetworkManager netwokr_manager) {
	   JSONObject objMain = new JSONObject();
	   JSONArray array = new JSONArray();
	   String		      result = null;
	   
	   try {
		   objMain.put("a","getVideoWeiboInfo");
		   array.put(mCMSDeviceType);
		   array.put(videoId);
		   objMain.put("p", array);
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		   if ( netwokr_manager != null )
			   result  = netwokr_manager.sendRequest(request, objMain);
		   
	   } catch (JSONException e) {
		   e.printStackTrace();
	   }
	   return result;
   }
   /**
    * 相关推荐
    * @param videoid
    * @param deviceNo
    * @param netwokr_manager
    * @return
    */
   public static JSONObject getRelateVideos(int videoid,String deviceNo, NetworkManager netwokr_manager){
	// Sends videoid and deviceNo to the user host. Returns the parsed reply, or null, and prints
	// any parse error.
	JSONObject resultObj = null;

	JSONObject objMain = new JSONObject();
	JSONArray array = new JSONArray();
	try {
		objMain.put("a","getRelateVideos");
		array.put(videoid);
		array.put(deviceNo);

		objMain.put("p", array);

		NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
		String		      result = null;

		if ( netwokr_manager != null )
		    result  = netwokr_manager.sendRequest(request, objMain);

		if(result != null){
			resultObj   = new JSONObject(result);
		}

	} catch (JSONException e) {
		e.printStackTrace();
	}
	return resultObj;
   }

   /**
    * 分享模块相关
    * @param cpid
    * @param limit
    * @param netwokr_manager
    * @return
    */
   public static JSONObject getKeyWords(int cpid,int limit, NetworkManager netwokr_manager){
  	 // Reuses objMain for the result, unlike the null-returning calls above. When the manager is
  	 // null, no reply arrives, or the reply fails to parse, the returned object is the outgoing
  	 // envelope with keys a and p, so it is never null. Callers should check for reply fields
  	 // rather than for null.
  	 JSONObject objMain = new JSONObject();
   	 JSONArray array = new JSONArray();
	   try {
    	  objMain.put("a", "getkeywords");
    	  array.put(cpid);
    	  array.put(limit);
    	  objMain.put("p", array);
    	  NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		  String result = null;
		  if (netwokr_manager != null)
              result = netwokr_manager.sendRequest(request, objMain);
		  if (result != null) {
			  objMain = new JSONObject(result);
		  }
       } catch (JSONException e) {
         e.printStackTrace();
       }

       return objMain;
   }

	
	/**
	 * Sends fifteen positional parameters to the share host. startTime is nested as a whole JSON
	 * array inside the parameter array, so all start times arrive as one element. Returns the
	 * parsed reply, or null when there is no manager, no reply, or a parse failure.
	 */
	public static JSONObject dealWeiboVideo(int userId, 
											String userName, 
											int vId, 
											String vName, 
											JSONArray startTime, 
											String weiboMsg, 
											String toWeibo, 
											String programName, 
											String deviceId, 
											String deviceName, 
											int cpId, 
											String cpName, 
											String videoUrl, 
											int duration,
											String fromWhere,
											NetworkManager netwokr_manager)
	  {

	      JSONObject objMain = new JSONObject();
	      JSONArray array = new JSONArray();
	      JSONObject resultObj=null;
	      try {
	      	
	           objMain.put("a", "dealWeiboVideo");
	          //主要参数
	          array.put(userId);
	          array.put(userName);
	          array.put(vId);
	          array.put(vName);
	          array.put(startTime);
	          array.put(weiboMsg);
	          array.put(toWeibo);
	          array.put(programName);
	          array.put(deviceId);
	          array.put(deviceName);
	          array.put(cpId);
	          array.put(cpName);
	          array.put(videoUrl);
	          array.put(duration);
	          array.put(fromWhere);
	          
	          objMain.put("p",array);
	         
	          NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostShareUrl(), 2);
	          
	          String            result = null;
	          if ( netwokr_manager != null )
	              result   = netwokr_manager.sendRequest(request, objMain);
	          
	          if(result != null){
		      	resultObj   = new JSONObject(result);
		      }
	     } catch (JSONException e) {
	     	e.printStackTrace();
	     }
	     return resultObj;

	  }
	
	 /**
	  * The manager is the first argument here, unlike most methods. Sends seven parameters to the
	  * blog host, including the two token strings. On any failure the request envelope itself is
	  * returned, as in getKeyWords, so the result is never null.
	  */
	 public static JSONObject tv3_UserInfo(NetworkManager netwokr_manager, String uid_tv3, String nickName,
				String headUrl, int weiboType, String weiboUserId, String tokenKey, String tokenSecret) {
			
			 JSONObject objMain = new JSONObject();
		     JSONArray array = new JSONArray();
		     try {
		       objMain.put("a", "userInfo");
		          //主要参数
			   array.put(uid_tv3);
		       array.put(nickName);
		       array.put(headUrl);
		       array.put(weiboType);
		       array.put(weiboUserId);
		       array.put(tokenKey);
		       array.put(tokenSecret);
		       objMain.put("p", array);
         
		      NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostBlogUrl(), 2);
		      String            result = null;
		      
		      if ( netwokr_manager != null )
		           result  = netwokr_manager.sendRequest(request, objMain);
		      if(result != null){
		      	objMain   = new JSONObject(result);
		      }
		     } catch (JSONException e) {
		     	e.printStackTrace();
		     }
		     return objMain;

		  }

  /**
   * Sends uid and devicetype to the user host. The result is never null: it is the parsed reply
   * when one arrives, otherwise the request envelope.
   */
  public static JSONObject getAllUrls(int uid, int devicetype,NetworkManager netwokr_manager)
  {
      JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try
      {
    	  objSub.put(uid);
    	  objSub.put(devicetype);
    	  
          objMain.put("a", "getAllUrls");
          objMain.put("p", objSub);
          NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
          String result = null;
          if ( netwokr_manager != null )
               result  = netwokr_manager.sendRequest(request, objMain);
          if(result != null){
        	  objMain   = new JSONObject(result);
          }
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }

      return objMain;
  }
  /**
   * The array order differs from the signature: devicetype comes before uid, then version, area
   * and a fixed trailing 1. Example: getLocalCp(7, 2, 100L, area, mgr) sends [2, 7, 100, area, 1].
   * On failure the envelope is returned.
   */
  public static JSONObject getLocalCp(int uid,int devicetype,long version,String area,NetworkManager netwokr_manager)
  {

      JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try
      {
		 
    	  objSub.put(devicetype);
    	  objSub.put(uid);
    	  objSub.put(version);
    	  objSub.put(area);
    	  objSub.put(1);
    	  
          objMain.put("a", "getLocalVideoList");
          objMain.put("p", objSub);
          NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
          String result = null;
          if ( netwokr_manager != null )
               result  = netwokr_manager.sendRequest(request, objMain);
          if(result != null){
        	  objMain   = new JSONObject(result);
          }
      }
      catch (JSONException e)
      {
          e.printStackTrace();
      }
      return objMain;
  }
	
  /**
   * Issues a type 1 request with no body through the three-argument sendRequest, then encodes the
   * reply text with Base64Coder.encodeString. Returns null when the manager is null, no reply
   * arrives, or encoding throws UnsupportedEncodingException.
   */
  public static String getArea(NetworkManager netwokr_manager)
  {
	  String baseArea = null;       //base64
	  NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getLocalIpFromSina(), 1);
      String Area  = null;
      if ( netwokr_manager != null )
    	  Area = netwokr_manager.sendRequest(request, null, true);

      if(Area != null){
    	  try {
    		   baseArea = Base64Coder.encodeString(Area);

    	  } catch (UnsupportedEncodingException e) {
    		   e.printStackTrace();
    	  }
      }
      return  baseArea;
  }
  
  /**
   * 新浪日志上报
   */
  public static JSONObject sinaLog(String email, String jdata, NetworkManager netwokr_manager){
	  
	  // Posts an email and a data string to the user host under its log action. jdata is sent as
	  // one plain string element, so any structure inside it must already be serialised by the
	  // caller. Returns the parsed reply, otherwise the request envelope.
	  JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try {
		  
		   objSub.put(email);
		   objSub.put(jdata);
		   objMain.put("a", "sina_log");
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
		   String                 result = null;
		   
		   if(netwokr_manager != null)
			   result = netwokr_manager.sendRequest(request, objMain);
		   
		   if(result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	     return  objMain;
		  
	  
  }
  
  /**
   * QQ 日志上报
   * @param email
   * @param jdata
   * @param netwokr_manager
   * @return
   */
public static JSONObject qqLog(String email,String jdata, NetworkManager netwokr_manager)
{
	  // Identical to sinaLog except for the action value, with the same two parameters and the
	  // same envelope-on-failure return.
	  JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try {
		  
		   objSub.put(email);
		   objSub.put(jdata);
		   objMain.put("a", "qq_log");
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostUserUrl(), 2);
		   String                 result = null;
		   
		   if(netwokr_manager != null)
			   result = netwokr_manager.sendRequest(request, objMain);
		   
		   if(result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	     return  objMain;
		  
}
/**
 * 转发微博
 * @param netwokr_manager
 * @param user_id
 * @param content
 * @param video_id
 * @param video_name
 * @param program_name
 * @param micro_vid
 * @param cp_id
 * @param device_id
 * @param toweibo
 * @param weibo_post_id
 * @param ref_post_id
 * @return
 */
public static JSONObject repostweibo(NetworkManager netwokr_manager,String user_id, String content, String video_id, String video_name, 
		String program_name, String micro_vid, String cp_id, String device_id, int toweibo, String weibo_post_id, String ref_post_id)
  {
  	// Posts eleven positional parameters to the blog host under addPost. Every id travels as a
  	// string except toweibo, which goes as an int. Failure returns the request object, never null.
  	JSONObject objMain  = new JSONObject();
	JSONArray  objSub      = new JSONArray();
	  
	try {
			objMain.put("a", "addPost");
			
			objSub.put(user_id);
			objSub.put(content);
			objSub.put(video_id);
			objSub.put(video_name);
			objSub.put(program_name);
			objSub.put(micro_vid);
			objSub.put(cp_id);
			objSub.put(device_id);
			objSub.put(toweibo);
			objSub.put(weibo_post_id);
			objSub.put(ref_post_id);
		   objMain.put("p", objSub);

		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostBlogUrl(), 2);
		   String                 result = null;
		   
		   if(netwokr_manager != null)
			   result = netwokr_manager.sendRequest(request, objMain);
		   
		   if(result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	     return  objMain;
	  
  }
  
  /**
   * 微视频
   * @param chUrl
   * @param startTime
   * @param netwokr_manager
   * @return
   */
  public static JSONObject  cutMirVideoUrl(String chUrl, JSONArray startTime, NetworkManager netwokr_manager){
	  
	  // A null or empty chUrl returns null before any envelope is built, so no request is made.
	  if(null == chUrl || chUrl.length()==0){
	    return null;
	  }
      
	  JSONObject objMain = new JSONObject();
      JSONArray array = new JSONArray();
      try {
    	   // Only the part before the first '?' is sent, so query parameters never reach the
    	   // server. Example: "live/ch1.m3u8?k=x" becomes "live/ch1.m3u8", and a URL with no '?'
    	   // is sent whole.
    	   int index = chUrl.indexOf('?');
    	   String firstHalf;
    	   if(index != -1)
    	   firstHalf = chUrl.substring(0, index);
    	   else
    	   firstHalf = chUrl;
    	   
    	   objMain.put("a", "cutVideo");
    	   array.put(firstHalf);
    	   objMain.put("p", array);
    	   // startTime is appended after the array was put into objMain. Because org.json's put
    	   // stores the array reference, it still reaches the request as [path, startTimes]; with
    	   // a null startTime only the path is sent.
    	   if (startTime != null)
    		   array.put(startTime);
    	   NetworkManager.Request request  = new NetworkManager.Request(URLUtils.getHostBlogUrl(), 2);
    	   String		      result1 = null;
    	   if ( netwokr_manager != null )
			   result1  = netwokr_manager.sendRequest(request, objMain);
    	   if(result1 != null){
    		   objMain   = new JSONObject(result1);
    	   }
      }catch (JSONException e) {
    	   // A JSONException discards the envelope and returns null. A missing manager or a
    	   // missing reply instead returns the request envelope.
    	   objMain = null;
    	   e.printStackTrace();
      }     	   
      return objMain;
   }
  
  /**
   * Parses a share-image description. imageCount and imageLen must both be positive, and then
   * exactly imageCount longs are read from imageList. Example: imageCount 3, imageLen 5 and
   * imageList [10,20,30] give startTimes {10,20,30}. An imageCount of 0 returns null. An imageList
   * shorter than imageCount makes getLong throw, which is caught, so null is returned; extra
   * entries are ignored.
   */
  static public ShareImageDef decodeShareImageDef(String shareImage)
	{
		ShareImageDef result = null;
		try {
			JSONObject jobj = new JSONObject(shareImage);
			ShareImageDef si = new ShareImageDef();
			si.imageCount = jobj.getInt("imageCount");
			si.imageLen = jobj.getInt("imageLen");
			if ( si.imageCount > 0 && si.imageLen > 0 ){
				JSONArray jarray = jobj.getJSONArray("imageList");
				si.startTimes = new long[si.imageCount];
				// The loop stops when index equals imageCount, which the positive check above
				// makes reachable.
				for ( int index = 0; index != si.imageCount; index++)
					si.startTimes[index] = jarray.getLong(index);
				result = si;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
  /**
   * 获取全部频道当前的EPG信息
   * @return
   */
  static public JSONObject getEpgInfoOfAllChannelList(int deviceId,int num, NetworkManager mgr) {
	  // Sends getVideoEpgList with deviceId and num to the CMS host. Returns the reply, or the
	  // request envelope on failure.
	  JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try {
		   objMain.put("a", "getVideoEpgList");
		   objSub.put(deviceId);
		   objSub.put(num);
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		   String                 result = null;
		   
		   if (mgr != null)
			   result = mgr.sendRequest(request, objMain);
		   
		   if (result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	  return objMain;
  }

  
  /**
   * Visible to the package and subclasses. Sends userId as a long under getHeadVersion to the CMS
   * host and returns the envelope on failure.
   */
  protected static JSONObject getMyGalmevelVersion(long userId, NetworkManager mgr) {
	  JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try {
		   objMain.put("a", "getHeadVersion");
		   objSub.put(userId);
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		   String                 result = null;
		   
		   if (mgr != null)
			   result = mgr.sendRequest(request, objMain);
		   
		   if (result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	  return objMain;
  }
  /**
   * Differs from getMyGalmevelVersion only in its action, getStorage.
   */
  protected static JSONObject getMyGalmevelInfo(long userId, NetworkManager netwokr_manager) {
	  JSONObject objMain  = new JSONObject();
	  JSONArray  objSub      = new JSONArray();
	  
	  try {
		   objMain.put("a", "getStorage");
		   objSub.put(userId);
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		   String                 result = null;
		   
		   if (netwokr_manager != null)
			   result = netwokr_manager.sendRequest(request, objMain);
		   
		   if (result != null)
			   objMain  = new JSONObject(result);
		   
	     } catch (JSONException e) {
	    	e.printStackTrace();
	     }
	  return objMain;
  }
  /**
   * Takes no arguments and sends an empty p array. Returns the reply, or the envelope.
   */
  public static JSONObject getShowTags(NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		
		try {
			objMain.put("a", METHOD_GETSHOWTAGS);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null)
				result = netwokr_manager.sendRequest(request, objMain);
			if (result != null)
				objMain = new JSONObject(result);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	  }
  /**
   * Sends tagId, pageSize, pageNumber in signature order. The result is the reply or the request
   * envelope.
   */
  public static JSONObject getShowByTag(int tagId,int pageSize,int pageNumber,NetworkManager netwokr_manager){
		JSONObject objMain = new JSONObject();
		JSONArray objSub   = new JSONArray();
		try{
			objMain.put("a", METHOD_GETSHOWBYTAG);
			objSub.put(tagId);
			objSub.put(pageSize);
			objSub.put(pageNumber);
			objMain.put("p",objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String           result = null;
			if (netwokr_manager != null)
				result = netwokr_manager.sendRequest(request, objMain);
			if (result != null)
				objMain = new JSONObject(result);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	   return objMain;
	}
	/**
	 * The array order differs from the signature, with cmsDeviceType moved to second place.
	 * Example: getEpgByShow(9, 20, 1, 3, mgr) sends [9, 3, 20, 1].
	 */
	public static JSONObject getEpgByShow(int showId,int pageSize,int pageNumber,int cmsDeviceType,NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		
		try{
			objMain.put("a", METHOD_GETEPGBYSHOW);
			objSub.put(showId);
			objSub.put(cmsDeviceType);
			objSub.put(pageSize);

			objSub.put(pageNumber);
			objMain.put("p",objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null)
				result = netwokr_manager.sendRequest(request, objMain);
			if (result != null)
				objMain = new JSONObject(result);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Uses the same layout as getEpgByShow, [showId, cmsDeviceType, pageSize, pageNumber], under a
	 * different action.
	 */
	public static JSONObject getAllEpgByShow(int showId,int pageSize,int pageNumber,int cmsDeviceType,NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray objSub = new JSONArray();
		try{
			objMain.put("a", METHOD_GETALLEPGBYSHOW);
			objSub.put(showId);
			objSub.put(cmsDeviceType);
			objSub.put(pageSize);
			objSub.put(pageNumber);
			objMain.put("p",objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null) {
				result = netwokr_manager.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	/**
	 * Sends showId and the device type. Never returns null, falling back to the request envelope.
	 */
	public static JSONObject getShowInfo(int showId,int cmsDeviceType,NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		try{
			objMain.put("a", METHOD_GETSHOWINFO);
			objSub.put(showId);
			objSub.put(cmsDeviceType);
			objMain.put("p",objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null)
				result = netwokr_manager.sendRequest(request, objMain);
			if (result!= null) 
				objMain = new JSONObject(result);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Sends the device type, user id and a long version. getRandomRecommendList below uses this
	 * exact layout and differs only in its action.
	 */
	public static JSONObject getRecommendList(int cmsDeviceType,int userId,long version,NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		try{
			objMain.put("a", METHOD_GETRECOMMENDLIST);
			objSub.put(cmsDeviceType);
			objSub.put(userId);
			objSub.put(version);
			objMain.put("p",objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null) {
				result = netwokr_manager.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return objMain;
	}
   public static JSONObject getRandomRecommendList(int cmsDeviceType,int userId,long version,NetworkManager netwokr_manager){
	   JSONObject objMain = new JSONObject();
	   JSONArray objSub = new JSONArray();
	   try{
		   objMain.put("a",METHOD_GETRANDOMRECOMMENDLIST);
		   objSub.put(cmsDeviceType);
		   objSub.put(userId);
		   objSub.put(version);
		   objMain.put("p", objSub);
		   
		   NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
		   String result = null;
		   if (netwokr_manager != null) {
			   result = netwokr_manager.sendRequest(request, objMain);
		   }
		   if (result != null) {
			   objMain = new JSONObject(result);
		   }
	   } catch(JSONException e) {
		   e.printStackTrace();
	   }
	   return objMain;
   }
	/**
	 * Sends no parameters, so the p array is empty, as in getShowTags.
	 */
	public static JSONObject getNoticeList(NetworkManager netwokr_manager){
		JSONObject objMain = new JSONObject();
		JSONArray objSub = new JSONArray();
		try{
			objMain.put("a",METHOD_GETNOTICELIST);
			objMain.put("p", objSub);
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(),2);
			String result = null;
			if(netwokr_manager != null){
				result = netwokr_manager.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}

	
	/**
	 * Sends the device type and a long version to the CMS host and only returns the reply object,
	 * or the envelope; nothing is fetched or stored here beyond that reply.
	 */
	public static JSONObject downLoadThirdClient(int cmsDeviceType,long version,NetworkManager netwokr_manager){
		JSONObject objMain = new JSONObject();
		JSONArray objSub = new JSONArray();
		try{
			objMain.put("a",METHOD_DOWNLOADTHIRDCLIENT);
			objSub.put(cmsDeviceType);
			objSub.put(version);
			objMain.put("p",objSub);
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null) {
				result = netwokr_manager.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	
	/**
	 * Sends videoId and maxCount. The action value comes from METHOD_GETHITSHOW, which is
	 * getHitShow.
	 */
	public static JSONObject getHitShowByVideoId(int videoId,int maxCount,NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		try{
			objMain.put("a", METHOD_GETHITSHOW);
			objSub.put(videoId);
			objSub.put(maxCount);
			objMain.put("p", objSub);
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netwokr_manager != null) {
				result = netwokr_manager.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Sends parameters in signature order: showId, type, pageSize, pageNumber. Unlike
	 * getTagPageInfo, no device type is sent.
	 */
	public static JSONObject getShowPageInfo(int showId,int type,int pageSize,int pageNumber,NetworkManager netMgr){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		try{
			objMain.put("a", METHOD_GETSHOWPAGEINFO);
			objSub.put(showId);
			objSub.put(type);
			objSub.put(pageSize);
			objSub.put(pageNumber);
			objMain.put("p", objSub);
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Sends five parameters with cmsDeviceType second, matching the signature order.
	 */
	public static JSONObject getTagPageInfo(int tagId,int cmsDeviceType,int type,int pageSize,int pageNumber,NetworkManager netMgr){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();
		try{
			objMain.put("a", METHOD_GETTAGPAGEINFO);
			objSub.put(tagId);
			objSub.put(cmsDeviceType);
			objSub.put(type);
			objSub.put(pageSize);
			objSub.put(pageNumber);
			objMain.put("p", objSub);
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Converts millisecond times to seconds with long integer division, dropping any fraction:
	 * 1500000123456 becomes 1500000123. The array order is userId, videoId, showId, start, end,
	 * videoName, showName, epgName, which differs from the signature order.
	 */
	public static JSONObject addCloudRecord(int userId, int videoId, String videoName,
											long startTime, long endTime, int showId,
											String showName, String epgName,
											NetworkManager netMgr) {
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub   = new JSONArray();
		
		try {
			objMain.put("a", METHOD_ADDCLOUDRECORD);
			objSub.put(userId);
			objSub.put(videoId);
			objSub.put(showId);
			objSub.put(startTime / 1000);
			objSub.put(endTime / 1000);
			objSub.put(videoName);
			objSub.put(showName);
			objSub.put(epgName);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return objMain;
	}
	/**
	 * A null recordIds sends only [userId], while an empty list sends [userId, []]. Each id is
	 * unboxed with intValue, so a null element throws NullPointerException, which the
	 * JSONException handler does not catch.
	 */
	public static JSONObject deleteCloudRecord(int userId, ArrayList<Integer> recordIds, NetworkManager netMgr) {
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub   = new JSONArray();
		
		try {
			objMain.put("a", METHOD_DELCLOUDRECORD);
			objSub.put(userId);
			if (recordIds != null) {
				JSONArray jarrayIds = new JSONArray();
				for(Integer i : recordIds)
					jarrayIds.put(i.intValue());
				objSub.put(jarrayIds);
			}
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Sends the page number before the count, the reverse of the EPG searches that send the size
	 * first. Example: getCloudRecords(5, 2, 10, mgr) sends [5, 2, 10].
	 */
	public static JSONObject getCloudRecords(int userId, int pageNum, int pageCount, NetworkManager netMgr) {
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub   = new JSONArray();
		
		try {
			objMain.put("a", METHOD_GETCLOUDRECORDS);
			objSub.put(userId);
			objSub.put(pageNum);
			objSub.put(pageCount);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * Looks up one record by userId and recordId under the getRecord action. Returns the reply, or
	 * the envelope if nothing parsable came back.
	 */
	public static JSONObject getCloudRecordUrl(int userId,int recordId,NetworkManager netMgr) {
		JSONObject objMain = new JSONObject();
		JSONArray  objSub  = new JSONArray();
		
		try {
			objMain.put("a",METHOD_GETCLOUDRECORDURL);
			objSub.put(userId);
			objSub.put(recordId);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(), 2);
			String result = null;
			
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result!= null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	/**
	 * The CMS-host variant that takes an explicit device id. getVideoCurrentEpgV3 sends the same
	 * action to the V3 URL with the token and version code instead.
	 */
	public static JSONObject getVideoCurrentEpg(int cmsDeviceId,int videoId, NetworkManager netMgr) {
		JSONObject objMain = new JSONObject();
		JSONArray  objSub  = new JSONArray();
		
		try {
			objMain.put("a", METHOD_GETVIDEOCURRENTEPG);
			objSub.put(cmsDeviceId);
			objSub.put(videoId);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getHostCMSUrl(),2);
			String result = null;
			
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	/**
	 * V3 calls begin the parameters with the app token and version code from GalmevelEnvironment.
	 * Without SDK config getAppToken gives null, and without app info the version code is 1. The
	 * manager is used with no null check, so it must be non-null: a null manager throws
	 * NullPointerException instead of returning null.
	 */
	public static JSONObject getCategory(int pid, int level,NetworkManager netwokr_manager)
    {
        JSONObject resultObj   = null;

        JSONObject objMain     = new JSONObject();
        JSONArray  objSub      = new JSONArray();

        try
        {
            objSub.put(getAppToken());
            objSub.put(getAppVersionCode());
            objSub.put(pid);
            objSub.put(level);
            
            objMain.put("a", "getCategory");
            objMain.put("p", objSub);

            // Uses the V3 CMS URL instead of getHostCMSUrl.
            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getCMSV3URL(), 2);
            String            resultString = netwokr_manager.sendRequest(request, objMain);

            if(resultString != null){
            	resultObj   = new JSONObject(resultString);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return resultObj;
    }
	
	/**
	 * Pages by an id cursor, sending minId and pageSize after the token and version. The
	 * JSONException is swallowed without printing, and the manager must be non-null, as in
	 * getCategory.
	 */
	public static JSONObject getCategoryVideos(int catId, int minId, int pageSize, NetworkManager netwokr_manager)
    {
        JSONObject resultObj   = null;

        JSONObject objMain     = new JSONObject();
        JSONArray  objSub      = new JSONArray();

        try
        {
            objSub.put(getAppToken());
            objSub.put(getAppVersionCode());
            objSub.put(catId);
            objSub.put(minId);
            objSub.put(pageSize);
            
            objMain.put("a", "getCategoryVideos");
            objMain.put("p", objSub);

            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getCMSV3URL(), 2);
            String             resultString = netwokr_manager.sendRequest(request, objMain);

            if( resultString != null ){
                resultObj = new JSONObject(resultString);
            }
        }
        catch (JSONException e)
        {
        }

        return resultObj;
    }
	
	/**
	 * Sends catId and maxId after the token and version prefix. Has the same non-null manager
	 * requirement and returns null on no reply or bad JSON.
	 */
	public static JSONObject getCategoryNewestVideos(int catId, int maxId, NetworkManager netwokr_manager)
    {
        JSONObject resultObj   = null;

        JSONObject objMain     = new JSONObject();
        JSONArray  objSub      = new JSONArray();

        try
        {
            objSub.put(getAppToken());
            objSub.put(getAppVersionCode());
            objSub.put(catId);
            objSub.put(maxId);
            
            objMain.put("a", "getCategoryNewestVideos");
            objMain.put("p", objSub);

            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getCMSV3URL(), 2);
            String             resultString = netwokr_manager.sendRequest(request, objMain);

            if( resultString != null ){
                resultObj = new JSONObject(resultString);
            }
        }
        catch (JSONException e)
        {
        }

        return resultObj;
    }
	
	/**
	 * The parameter array is token, version code, catId, keyword, pageNum, pageSize. Returns null
	 * when the reply is missing or unparsable.
	 */
	public static JSONObject searchCategoryVideos(int catId, String keyword, int pageNum, int pageSize, NetworkManager netwokr_manager)
    {
        JSONObject resultObj   = null;

        JSONObject objMain     = new JSONObject();
        JSONArray  objSub      = new JSONArray();

        try
        {
            objSub.put(getAppToken());
            objSub.put(getAppVersionCode());
            objSub.put(catId);
            objSub.put(keyword);
            objSub.put(pageNum);
            objSub.put(pageSize);
            
            objMain.put("a", "searchCategoryVideos");
            objMain.put("p", objSub);

            NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getCMSV3URL(), 2);
            String             resultString = netwokr_manager.sendRequest(request, objMain);

            if( resultString != null ){
                resultObj = new JSONObject(resultString);
            }
        }
        catch (JSONException e)
        {
        }

        return resultObj;
    }
	
	/**
	 * Unlike the other V3 calls, this one checks the manager for null, and it returns the request
	 * envelope instead of null when no reply is parsed.
	 */
	public static JSONObject getVideoCurrentEpgV3(int videoId, NetworkManager netMgr) {
		JSONObject objMain = new JSONObject();
		JSONArray  objSub  = new JSONArray();
		
		try {
			objMain.put("a", METHOD_GETVIDEOCURRENTEPG);
			objSub.put(getAppToken());
            objSub.put(getAppVersionCode());
            objSub.put(videoId);
			objMain.put("p", objSub);
			
			NetworkManager.Request request = new NetworkManager.Request(URLUtils.getCMSV3URL(),2);
			String result = null;
			
			if (netMgr != null) {
				result = netMgr.sendRequest(request, objMain);
			}
			if (result != null) {
				objMain = new JSONObject(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	/**
	 * Adds an "m" key beside a and p and posts to the passport URL. uid comes before the token and
	 * version here, while the V3 CMS calls put those first.
	 */
	public static JSONObject getAllUrlsNew(int uid, NetworkManager netwokr_manager){
		JSONObject objMain  = new JSONObject();
		JSONArray  objSub      = new JSONArray();

		try{
			objMain.put("m","AppInterface");
			objMain.put("a","getAllUrls");
			objSub.put(uid);

			objSub.put(getAppToken());
			objSub.put(getAppVersionCode());
			objMain.put("p", objSub);
			
			NetworkManager.Request request      = new NetworkManager.Request(URLUtils.getNewPassportURL(), 2);
			String                 result = null;
			
			if(netwokr_manager != null)
				result = netwokr_manager.sendRequest(request, objMain);
			
			if(result != null)
				objMain  = new JSONObject(result);
			
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    }
	    return  objMain;
	}
	
	/**
	 * Uses a different body shape: the token and version are top-level keys t and v, the ids go
	 * under vids, and there is no a or p. A null videoIds sends an empty vids array. Example: {4,
	 * 9} yields vids [4, 9].
	 */
	public static JSONObject getVideosCurrentEpg(int[] videoIds, NetworkManager mgr) {
		JSONObject objMain = new JSONObject();
		JSONArray objSub = new JSONArray();
		
		try {
			objMain.put("t", getAppToken());
			objMain.put("v", getAppVersionCode());
	
			if (videoIds != null) {
				for (int i = 0; i < videoIds.length; i++) {
					objSub.put(videoIds[i]);
				}
			}
			
			objMain.put("vids", objSub);

			NetworkManager.Request request = new NetworkManager.Request(
					URLUtils.getVideoEpgRestURL(),
					2);
			String result = null;

			if (mgr != null)
				result = mgr.sendRequest(request, objMain);

			if (result != null)
				objMain = new JSONObject(result);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objMain;
	}
	
	
	/**
	 * Builds a query-string URL and sends a type 1 request with no body through the three-argument
	 * sendRequest; the reply must be a JSON array. Example: token abc and version code 7 append
	 * "?t=abc&v=7" to the base URL. A null token is appended as the text null by StringBuilder.
	 * Returns null when the manager is null, no reply arrives, or the reply is not an array.
	 */
	public static JSONArray getAllChannelList_REST(NetworkManager mgr) {
		JSONArray objMain = null;

		StringBuilder url = new StringBuilder(URLUtils.getLiveCastRestURL());
		url.append("?t=").append(getAppToken()).append("&v=").append(getAppVersionCode());

		NetworkManager.Request request = new NetworkManager.Request(url.toString(),1);
		String result = null;

		if (mgr != null)
			result = mgr.sendRequest(request, null, true);

		if (result != null) {
			try {
				objMain = new JSONArray(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return objMain;
	}

	/**
	 * Package-private and takes no manager argument; it reads the shared manager from
	 * GalmevelEnvironment. It sends only appKey in the query and expects a JSON object, not an
	 * array. Returns null on any failure.
	 */
	static JSONObject getChannelListTemplates() {
		JSONObject ret = null;
		
		StringBuilder url = new StringBuilder(URLUtils.getLiveCastRestURL());
		url.append("?appKey=").append(getAppToken());
		
		NetworkManager.Request request = new NetworkManager.Request(url.toString(), 1);
		String result = null;

		NetworkManager mgr = GalmevelEnvironment.getNetworkManager();
		
		if (mgr != null)
			result = mgr.sendRequest(request, null, true);

		if (result != null) {
			try {
				ret = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Reads the token from the SDK configuration on each call. Returns null while
	 * GalmevelEnvironment has no configuration, and every V3 or REST request built then carries
	 * that null.
	 */
	protected static String getAppToken() {
		String appToken = null;

		if (GalmevelEnvironment.getSDKConf() != null) {
			appToken = GalmevelEnvironment.getSDKConf().mAppToken;
		}

		return appToken;
	}

	/**
	 * Falls back to "1.0" when GalmevelEnvironment has no app info; otherwise returns the stored
	 * appVersion.
	 */
	protected static String getAppVersionName() {
		String versionName = "1.0";
		if (GalmevelEnvironment.getAppInfo() != null)
			versionName = GalmevelEnvironment.getAppInfo().appVersion;
		return versionName;
	}

	/**
	 * Defaults to 1 without app info, so requests built before app info is set report version code
	 * 1.
	 */
	protected static int getAppVersionCode() {
		int versionCode = 1;
		if (GalmevelEnvironment.getAppInfo() != null)
			versionCode = GalmevelEnvironment.getAppInfo().appVersionCode;
		return versionCode;
	}
	
	/**
	 * Reads versionName from the installed package through PackageManager instead of
	 * GalmevelEnvironment. If the lookup throws NameNotFoundException, the default "1.0" is kept.
	 * The flag 0 asks for no optional package details.
	 */
	protected static String getversionName(Context context) {
		String versionName = "1.0";
	      /* 取得当前应用程序VersionName */
        try {
     	   PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
     	   versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
        }
        return versionName;
    }
}
