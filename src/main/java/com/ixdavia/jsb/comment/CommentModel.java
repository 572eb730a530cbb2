/*
 * Sends a new comment to the server and reports the outcome as events. commentData builds the
 * request URL and a parameter map and hands them to NetworkUtils.getDataFromNet with a success
 * listener and readCountError. The success listener dispatches COMMENT_DATA_SUCCEED for any
 * non-null body. A null body or a Volley error dispatches COMMENT_DATA_FAILED instead.
 */
package com.ixdavia.jsb.comment;

import android.content.Context;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class CommentModel extends EventDispatcher {

    public static final String TAG = "CommentModel";
    public static final String COMMENT_DATA_SUCCEED = "comment_data_succeed";
    public static final String COMMENT_DATA_FAILED = "comment_data_failed";
    private Context mCtx;
    
    CommentModel(Context context) {
        mCtx = context;
    }
    /**发表评论**/
    public void commentData(int userId, String refId, String objectType, String objectId, String content) {
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("https://api.service.example/api/").append("comment/").append("create");
        Log.v(TAG, sBuffer.toString());

        Log.v(TAG, "userId:"+ userId);
        Log.v(TAG, "refId:"+ refId);
        Log.v(TAG, "objectType:"+ objectType);
        Log.v(TAG, "objectId:" + objectId);
        Log.v(TAG, "content:" + content);
        
        // UserInfoUtils fills the map first, so any same-named key among the five put calls after
        // it replaces its entry.
        HashMap<String, Object> patrams = new HashMap<String, Object>();

        UserInfoUtils.addParamsToken(patrams);
        // userId is boxed to an Integer; the three ids may be null when the activity's Intent
        // lacked them.
        patrams.put("userId", userId);
        patrams.put("content", content);
        patrams.put("refId", refId);
        patrams.put("objectType", objectType);
        patrams.put("objectId", objectId);
        // 1: POST
        NetworkUtils.getDataFromNet(sBuffer.toString(), 1, patrams, getReadCount(), readCountError, false, null, "CommentModel");
    }
    

    /**
     * Logs the error message and reports failure with no data attached, so listeners cannot tell a
     * network error from a null body.
     */
    private Response.ErrorListener readCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(COMMENT_DATA_FAILED));
        }
    };

    /**
     * Builds a new listener on each call, so each request gets its own instance. The body is
     * logged but not parsed, so its content never affects which event is sent.
     */
    private Response.Listener<String> getReadCount() {

        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String rawData) {
                if (rawData != null) {
                    Log.v(TAG, "getInformationListener     " + rawData);
                    dispatchEvent(new SimpleEvent(COMMENT_DATA_SUCCEED));
                } else {
                    dispatchEvent(new SimpleEvent(COMMENT_DATA_FAILED));
                }
            }
        };
    }
}
