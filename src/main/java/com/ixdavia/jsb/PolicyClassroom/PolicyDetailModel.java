/*
 * Builds GET request URLs for one policy-studio item against the policyapp API and passes each to
 * NetworkUtils.getDataFromNet together with a success listener and an error listener. Results
 * reach callers only as SimpleEvents dispatched from this EventDispatcher. There are five request
 * kinds: record a view, load the item's comments, two policyStudio actions whose endpoint name the
 * caller supplies (sent with type=2 and type=1), and load the item itself. A caller starts a
 * request and waits for the matching *_SUCCEED or *_FAILED event, except addView, whose outcome is
 * only logged. Every request appends the text returned by UserInfoUtils.getUserToken("&") to its
 * query string.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class PolicyDetailModel extends EventDispatcher {
    private Context mCtx;
    public static final String TAG = "PolicyDetailModel";

    /**
     * Event type strings sent to listeners. A COMMENT_SUCCEED event carries a non-empty
     * List<CommentBean.RowsBean>, and a DATA_SUCCEED event carries a single PolicyBean.RowsBean,
     * so listeners must cast the event data to match. The RECOMMENT and ADD success events and
     * every FAILED event carry no data.
     */
    public static final String POLICYDETAIL_COMMENT_SUCCEED = "policydetail_comment_succeed";
    public static final String POLICYDETAIL_DATA_SUCCEED = "policydetail_data_succeed";
    public static final String POLICYDETAIL_COMMENT_FAILED = "policydetail_comment_failed";
    public static final String POLICYDETAIL_DATA_FAILED = "policydetail_data_failed";
    public static final String POLICYDETAIL_RECOMMENT_SUCCEED = "policydetail_recomment_succeed";
    public static final String POLICYDETAIL_RECOMMENT_FAILED = "policydetail_recomment_failed";
    public static final String POLICYDETAIL_ADD_SUCCEED = "policydetail_add_succeed";
    public static final String POLICYDETAIL_ADD_FAILED = "policydetail_add_failed";

    /**
     * The constructor is package-private, so only classes in com.ixdavia.jsb.PolicyClassroom can
     * create this model.
     */
    PolicyDetailModel(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Sends a view-count request for policyStudioId, which is concatenated into the URL exactly as
     * given. Both the reply and any error are only logged, so no event follows this call.
     */
    public void addView(String policyStudioId) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("policyStudio/")
                .append("add-view" + "?")
                .append("policyStudioId=" + policyStudioId)
                .append(UserInfoUtils.getUserToken("&" ));
        Log.v(TAG, "addView     " + sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, addViewCount(), addViewError, false, null, TAG);
    }

    /**
     * A new listener is built for each addView call, while errors for every call go to the single
     * addViewError field.
     */
    private Response.Listener<String> addViewCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.v(TAG, "addViewCount     " + response);
            }
        };
    }

    private Response.ErrorListener addViewError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "addViewError   onErrorResponse = " + error.getMessage());
        }
    };

    /**
     * Requests all comments (isAll=1) for objectType 1 and the given objectId. The token text and
     * the MyConfig.FIRST_NEWS fragment, joined by '&', follow the objectId. The outcome arrives as
     * POLICYDETAIL_COMMENT_SUCCEED or POLICYDETAIL_COMMENT_FAILED.
     */
    public void getCommentData(String objectId) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("comment/")
                .append("index")
                .append("?objectType=1")
                .append("&objectId=" + objectId)
                .append("&isAll=1")
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "getCommentData     " + sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getCommentCount(), CommentCountError, false, null, TAG);
    }

    private Response.Listener<String> getCommentCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Each of these cases ends in COMMENT_FAILED: a null response, JSON that Gson
                // cannot parse, a null bean, or a rows list that is null or empty. Listeners
                // therefore cannot tell an item with no comments from a failed request.
                if(response != null){
                    Log.v(TAG, "getCommentData     " + response);
                    try {
                        Gson gson = new Gson();
                        CommentBean classRoomBean = gson.fromJson(response, CommentBean.class);
                        if (classRoomBean != null) {
                            List<CommentBean.RowsBean> rows = classRoomBean.getRows();
                            if (rows != null && rows.size()>0) {
                                SimpleEvent newsEvent = new SimpleEvent(POLICYDETAIL_COMMENT_SUCCEED);
                                newsEvent.setData(rows);
                                dispatchEvent(newsEvent);
                            } else {
                                dispatchEvent(new SimpleEvent(POLICYDETAIL_COMMENT_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICYDETAIL_COMMENT_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICYDETAIL_COMMENT_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICYDETAIL_COMMENT_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is held as a field and shared by every getCommentData call. Any Volley
     * error becomes COMMENT_FAILED.
     */
    private Response.ErrorListener CommentCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getCommentData:onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYDETAIL_COMMENT_FAILED));
        }
    };


    /**
     * Calls the policyStudio endpoint named by action, with sId, pId and type=2 plus the token
     * text. The action string is concatenated directly before the '?'.
     */
    public void commitRecommentItem(int pId, String sId,String action) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("policyStudio/")
                .append(action + "?")
                .append("&sId=" + sId)
                .append("&pId=" + pId)
                .append("&type=2" )
                .append(UserInfoUtils.getUserToken("&" ));
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getRecommentCount(), RecommentError, false, null, "PolicyModel");
    }

    /**
     * The reply body is neither parsed nor checked. Any response the network layer delivers yields
     * RECOMMENT_SUCCEED, and only the error listener yields RECOMMENT_FAILED.
     */
    private Response.Listener<String> getRecommentCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.v(TAG, "RecommentError     " + response);
                dispatchEvent(new SimpleEvent(POLICYDETAIL_RECOMMENT_SUCCEED));
            }
        };
    }

    private Response.ErrorListener RecommentError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "RecommentError   onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYDETAIL_RECOMMENT_FAILED));
        }
    };


    /**
     * Same request shape as commitRecommentItem, but sent with type=1 and reported through the ADD
     * events instead.
     */
    public void commitAddItem(int pId, String sId,String action) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("policyStudio/")
                .append(action + "?")
                .append("pId=" + pId)
                .append("&sId="+ sId)
                .append("&pId=" + pId)
                .append("&type=1" )
                .append(UserInfoUtils.getUserToken("&" ));
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getAddCount(), AddError, false, null, "PolicyModel");
    }

    /**
     * Like the recomment listener, this dispatches ADD_SUCCEED for any delivered response without
     * reading its body.
     */
    private Response.Listener<String> getAddCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.v(TAG, "AddError     " + response);
                dispatchEvent(new SimpleEvent(POLICYDETAIL_ADD_SUCCEED));
            }
        };
    }

    private Response.ErrorListener AddError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "AddError   onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYDETAIL_ADD_FAILED));
        }
    };


    /**
     * Loads a single policy-studio item by requesting page 1 of size 10, filtered by
     * policyStudioId and pId and ordered by policyStudioId ascending. For example, policyStudioId
     * "7" and pId 3 give index?page=1, then the token text, then
     * &policyStudioId=7&pId=3&pageSize=10&orderBy[policyStudioId]=asc.
     */
    public void getData(String policyStudioId, int pId) {
        StringBuffer sb = new StringBuffer();
        sb.append("https://api.policyapp.example/api/")
                .append("policyStudio/")
                .append("index" + "?")
                .append("page=1")
                .append(UserInfoUtils.getUserToken("&" ))
                .append("&policyStudioId="+policyStudioId)
                .append("&pId="+pId)
                .append("&pageSize=10")
                .append("&orderBy[policyStudioId]=asc" );
        Log.v(TAG, "policyStudioId:"  + policyStudioId);
        Log.v(TAG, "pId:"  + pId);
        Log.v(TAG, sb.toString());
        NetworkUtils.getDataFromNet(sb.toString(), 0, null, getPolicyCount(), PolicyError, false, null, "PolicyModel");
    }

    private Response.Listener<String> getPolicyCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Only rows.get(0) is sent as DATA_SUCCEED data, and any further rows in the page
                // are ignored. DATA_FAILED results from a null response, a parse failure, a null
                // bean, null or empty rows, or a null first element.
                if(response != null){
                    Log.v(TAG, "getPolicyCount     " + response);
                    try {
                        Gson gson = new Gson();
                        PolicyBean policyBean = gson.fromJson(response, PolicyBean.class);
                        if (policyBean != null) {
                            List<PolicyBean.RowsBean> rows = policyBean.getRows();
                            if (rows != null && rows.size()>0) {
                                PolicyBean.RowsBean rowsBean = rows.get(0);
                                if(rowsBean != null){
                                    SimpleEvent newsEvent = new SimpleEvent(POLICYDETAIL_DATA_SUCCEED);
                                    newsEvent.setData(rowsBean);
                                    dispatchEvent(newsEvent);
                                }else {
                                    dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
                                }
                            } else {
                                dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
                }
            }
        };
    }

    /**
     * This error listener is shared by every getData call and turns any Volley error into
     * DATA_FAILED.
     */
    private Response.ErrorListener PolicyError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getPolicyCount   onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYDETAIL_DATA_FAILED));
        }
    };

    /**
     * Only clears the Context reference. Requests already handed to NetworkUtils are left as they
     * are.
     */
    public void onDestroy() {
        mCtx = null;
    }
}
