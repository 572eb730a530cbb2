/*
 * Talks to the account service's REST endpoints and reports every outcome to listeners as a
 * SimpleEvent dispatched through the inherited EventDispatcher. uploadFile sends avatar bytes
 * through AsyncHttpClient and reports the returned image URL. getUserInfo and userInfo go through
 * NetworkUtils instead, each handing in a success listener and an error listener. Callers obtain
 * the shared instance with getInstance before calling anything, because the Volley paths
 * initialise MyVolley with the Context stored there. The uploaded image URL can later be passed to
 * userInfo as imageUrl.
 */
package com.ixdavia.jsb.userInfo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.types.UserInfoBean;
import com.ixdavia.jsb.utils.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends EventDispatcher {
	private static final String BOUNDARY = "7cd4a6d158c";
	private static final String MP_BOUNDARY = "--" + BOUNDARY;
	private static Context mCtx = null;
	private String TAG = "UserInfoModel";
	public static final String ON_UPLOADHEAD_SRESPONSE = "on_uploadhead_response";
	public static final String ON_UPLOADHEAD_ERESPONSE = "on_uploadhead_response_fail";
	public static final String ON_SUBMIT_SRESPONSE = "on_submit_sresponse";
	public static final String ON_SUBMIT_ERESPONSE = "on_submit_eresponse";
	public static final String REFRESH_PERSONAL = "refresh_personal";
	/**
	 * Created lazily on the first getInstance call and shared afterwards, so listeners registered
	 * on it receive events from every request.
	 */
	private static UserInfoModel sInstance;
	private static String partName="image";
    public static UserInfoModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoModel();
        }
        // Each call replaces the static Context, so later requests initialise MyVolley with
        // whichever Context was passed most recently.
        UserInfoModel.mCtx = context;
        return sInstance;
    }
    /**
     * @brief 上传头像图片接口
     */
    public void uploadFile(byte[] bytes){
         RequestParams p = new RequestParams();
         ByteArrayInputStream inputStream=new ByteArrayInputStream(bytes);        
         // The bytes are sent as the multipart part "file" under the fixed filename "blog.png",
         // whatever the image format.
         p.put("file", inputStream, "blog.png");        
         StringBuffer sb = new StringBuffer();
         // The token is appended straight after "?" with no key, so UserInfoUtils.getUserToken()
         // must already return a query string in the form the server expects.
         sb.append("https://api.service.example/api/").append("login/upload").append("?").append(UserInfoUtils.getUserToken());  
         AsyncHttpClient client=new AsyncHttpClient();
         client.post(sb.toString(), p, new AsyncHttpResponseHandler() {
             @Override
             public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                 Log.e(TAG, "onSuccess: "+statusCode);
                 try {
                     // A 2xx response still counts as a failure unless its UTF-8 body parses as
                     // JSON with a non-empty "imagesUrl".
                     String respons=new String(responseBody,"UTF-8");
                     Log.e(TAG, "onSuccess: "+respons );
                     JSONObject jsonObject=new JSONObject(respons);
                     if (jsonObject!=null) {
                     	 String imagesUrl=jsonObject.optString("imagesUrl");
                     	if (!TextUtils.isEmpty(imagesUrl)) {                     		
                     		SimpleEvent responseEvent=new SimpleEvent(ON_UPLOADHEAD_SRESPONSE);
                         	responseEvent.setData(imagesUrl);
                         	dispatchEvent(responseEvent);
                         	// Returning here keeps the success case from also reaching the error
                         	// event below; a bad encoding, malformed JSON or an empty URL all fall
                         	// through to it.
                         	return;
						}                  
                     }
                 } catch (UnsupportedEncodingException e) {
                     e.printStackTrace();
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
                 SimpleEvent upLoadError=new SimpleEvent(ON_UPLOADHEAD_ERESPONSE);
                 dispatchEvent(upLoadError);
             }
 
             @Override
             public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                 Log.e(TAG, "onFailure: "+statusCode +"errorMsg:" +error.getMessage());
                 // Listeners get no status code or message with the error event, only its type.
                 SimpleEvent upLoadError=new SimpleEvent(ON_UPLOADHEAD_ERESPONSE);
                 dispatchEvent(upLoadError);
             }
         });
    }
    /** 
     * 获取用户资料信息
     */
    public void getUserInfo(){
        // MyVolley.init needs the Context set by getInstance, so this must run after getInstance
        // has been called.
        MyVolley.init(mCtx);
        StringBuffer sb = new StringBuffer();
        // The user id goes in the path and the token in the query, for example
        // .../details/user/42?<token>.
        sb.append("https://api.service.example/api/").append("details/user/").append(UserInfoUtils.getUserId())
                .append("?").append(UserInfoUtils.getUserToken());
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(),0,null,getUserInfoSucess(),infoError,false,null,"user");
    }
    /**************************获得用户资料**************************************/
    private Response.ErrorListener infoError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // This only logs; no event is dispatched, so REFRESH_PERSONAL listeners hear nothing
            // when the request fails.
            Log.e(TAG, "checkTelephone     onErrorResponse = "+volleyError.getMessage());
        }
    };
    /**
     * Each call builds a new listener, and on a non-null body it deserialises a UserInfoBean with
     * Gson.
     */
    private Response.Listener<String>  getUserInfoSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                if (s!=null) {
                	 Log.v(TAG,"getUserInfoSucess     " + s);					
					try {
						  Gson gson = new Gson();
						  UserInfoBean userBean = gson.fromJson(s, UserInfoBean.class);
						  // A null body, a null bean or a parse exception all end without any
						  // event, so a failed fetch stays silent here too.
						  if (userBean!=null) {
							  Log.v(TAG, "userInfo----     " + userBean.toString());	
							  SimpleEvent refresh_pers=new SimpleEvent(REFRESH_PERSONAL);
							  refresh_pers.setData(userBean);
							  dispatchEvent(refresh_pers);
						}						  
					} catch (Exception e) {
						e.printStackTrace();						
					}
				}

            }
        };
    }
    /**
     * 注册用户资料
     */
    public void userInfo(String usname,String sex,int province, int city,String job, int companId,String imageUrl ){
        MyVolley.init(mCtx);
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.service.example/api/").append("login/register-user")
                .append("?").append(UserInfoUtils.getUserToken());
        Log.v(TAG, sb.toString());
        // Only filled-in fields are sent: strings count when non-empty and ints when not -1, so -1
        // means leave unchanged. For example, province -1 with city 5 sends proCity=5 and no
        // proProvince.
        HashMap<String, Object> hashMap=new HashMap<String,Object>();
        if (!TextUtils.isEmpty(usname)) {
        	hashMap.put("proName", usname);
		}
        if (!TextUtils.isEmpty(sex)) {
        	hashMap.put("proSex", sex);
		}
        if (province!=-1) {
        	hashMap.put("proProvince", province);
		}
        if (city!=-1) {
        	hashMap.put("proCity", city);
		}
        if (!TextUtils.isEmpty(job)) {
        	hashMap.put("proJob", job);
		}
        if (companId!=-1) {
        	hashMap.put("proCompanyId", companId);
		}
        if (!TextUtils.isEmpty(imageUrl)) {
        	hashMap.put("imageUrl", imageUrl);
		}        
        // Passes 1 and the field map, where getUserInfo passes 0 and null.
        NetworkUtils.getDataFromNet(sb.toString(),1,hashMap,submitSucess(),submitError,false,null,"register-user");
    }

    private Response.ErrorListener submitError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(TAG, "checkTelephone     onErrorResponse = "+volleyError.getMessage());
            // Unlike infoError, a failed submit does tell listeners, through ON_SUBMIT_ERESPONSE.
            dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
        }
    };
    /**
     * Each path through onResponse dispatches exactly one event: ON_SUBMIT_SRESPONSE carrying the
     * parsed UserBean, or ON_SUBMIT_ERESPONSE.
     */
    private Response.Listener<String>  submitSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String s) {
                if (s!=null) {
                	 Log.v(TAG,"userInfo     " + s);					
					try {
						  Gson gson = new Gson();
						  UserBean userBean = gson.fromJson(s, UserBean.class);
						  if (userBean!=null) {
							  Log.v(TAG, "userInfo----     " + userBean.toString());
							  SimpleEvent response=new SimpleEvent(ON_SUBMIT_SRESPONSE);
							  response.setData(userBean);
							  dispatchEvent(response);
						}else {			
							// A body that Gson maps to null is treated as a failed submit.
							dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
						}						  
					} catch (Exception e) {
						e.printStackTrace();	
						// A body that is not valid JSON for UserBean is reported as a failed
						// submit rather than being left silent.
						dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
					}
				}else {			
					// A null response string also ends in the error event, so listeners waiting on
					// a submit always receive an outcome.
					dispatchEvent(new SimpleEvent(ON_SUBMIT_ERESPONSE));
				}

            }
        };
    }
}
