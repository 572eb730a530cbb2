/*
 * Fetches classroom data over the network and reports each outcome to listeners as events rather
 * than return values. Each public request method builds a URL, adds a parameter map for the action
 * calls, and hands both to NetworkUtils together with a fresh success listener and one of the
 * error listener fields. The success listeners parse the JSON body with Gson. They dispatch a
 * SUCCEED event carrying the parsed rows or object, or a FAILED event when the body is null,
 * unparsable or empty. Handlers must already be registered under the event names when a response
 * arrives, because nothing is stored for later retrieval.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PptBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PhoNetInfo;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

/**
 * Extends EventDispatcher so that the anonymous listeners below can call dispatchEvent and reach
 * whatever handlers are registered on this instance.
 */
public class PolicyPlayModel extends EventDispatcher {
    public static final String TAG = "PolicyPlayModel";
    /**
     * Event names come in SUCCEED/FAILED pairs, one pair per request kind; handlers match on these
     * strings, so changing a value silently disconnects any handler listening for the old one.
     */
    public static final String POLICYPLAY_DATA_SUCCEED = "policyplay_data_succeed";
    public static final String POLICYPLAY_DATA_FAILED = "policyplay_data_failed";
    public static final String POLICYPLAY_COMMENT_DATA_SUCCEED = "policyplay_comment_data_succeed";
    public static final String POLICYPLAY_COMMENT_DATA_FAILED = "policyplay_comment_data_failed";
    public static final String POLICYPLAY_ACTION_DATA_SUCCEED = "policyplay_action_data_succeed";
    public static final String POLICYPLAY_ACTION_DATA_FAILED = "policyplay_action_data_failed";
    public static final String POLICYPLAY_PPT_DATA_SUCCEED = "policyplay_ppt_data_succeed";
    public static final String POLICYPLAY_PPT_DATA_FAILED = "policyplay_ppt_data_failed";
    private Context mCtx;
    /**
     * Shared by every getPPtData call; a network failure ends in the same PPT FAILED event that
     * the success listener sends for a bad body, so handlers see a single failure path.
     */
    private Response.ErrorListener PPtError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getCommentData:onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYPLAY_PPT_DATA_FAILED));

        }
    };
    /**
     * Only logs, so a failed watchClassRoom request dispatches no event and no handler learns of
     * it.
     */
    private Response.ErrorListener watchClassRoomError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getCommentData:onErrorResponse = " + error.getMessage());
          }
    };
    /**
     * Network failure of getDataByAction becomes the same ACTION FAILED event as a null response
     * body.
     */
    private Response.ErrorListener ActionCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getCommentData:onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYPLAY_ACTION_DATA_FAILED));

        }
    };
    /**
     * Network failure of getCommentData becomes the COMMENT FAILED event, matching the empty and
     * unparsable cases in getCommentCount.
     */
    private Response.ErrorListener CommentCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "getCommentData:onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYPLAY_COMMENT_DATA_FAILED));

        }
    };
    /**
     * Network failure of getdata becomes POLICYPLAY_DATA_FAILED, the same event getReadCount sends
     * for a null or unparsable body.
     */
    private Response.ErrorListener readCountError = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(POLICYPLAY_DATA_FAILED));
        }
    };

    /**
     * Package-private, so only code in this package can create the model.
     */
    PolicyPlayModel(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Removes the user token from a url before it is logged.
     */
    private static String hideToken(String url, String token) {
        // The guard is needed because String.replace throws on a null target; for example, with a
        // token of "&t=1", a URL ending in "show/5?classroomId=5&t=1" is logged as ending in
        // "show/5?classroomId=5".
        return token == null || token.isEmpty() ? url : url.replace(token, "");
    }

    public void getPPtData(String cId) {
        StringBuffer url = new StringBuffer();
        // The token string is appended directly after the path, so "?" is passed here to open the
        // query, whereas the other GET builders pass "&" because their URLs already have one.
        String token = UserInfoUtils.getUserToken("?");
        url.append("https://api.classroom-service.example/api/").append("class/").append("pptimage/" + cId).append(token);
        Log.v(TAG, "getDataByAction     " + hideToken(url.toString(), token));
        // The request uses the full URL with the token; only the logged copy is masked.
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getPPtCount(), PPtError, false, null, TAG);
    }

    private Response.Listener<String> getPPtCount() {
        return new Response.Listener<String>() {
            @Override
            public  synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getPPtCount     " + response);
                    try {
                        Gson gson = new Gson();
                        PptBean mPptBean = gson.fromJson(response, PptBean.class);
                        if (mPptBean != null) {
                            List<PptBean.RowsBean> mRows = mPptBean.getRows();
                            // A parsed bean with null or empty rows counts as failure, so a
                            // success event always carries a non-empty list of PptBean.RowsBean.
                            if (mRows != null && mRows.size() > 0) {
                                Log.v(TAG, "getPPtCount    mRows " + mRows.toString());
                                SimpleEvent itemData = new SimpleEvent(POLICYPLAY_PPT_DATA_SUCCEED);
                                itemData.setData(mRows);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(POLICYPLAY_PPT_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICYPLAY_PPT_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a non-JSON body, is reported as FAILED instead
                        // of reaching the network layer.
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICYPLAY_PPT_DATA_FAILED));

                    }

                } else {
                    dispatchEvent(new SimpleEvent(POLICYPLAY_PPT_DATA_FAILED));

                }
            }
        };
    }

    /**
     * Sends the same request as getDataByAction with action fixed at 2, but the outcome is only
     * logged and never dispatched.
     */
    public void watchClassRoom(int id, String classRoomId) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.classroom-service.example/api/").append("class/").append("action");
        HashMap<String, Object> mMap = new HashMap<>();
        // The token fields go in first, so if addParamsToken used any of the keys set below, the
        // explicit values would overwrite them.
        UserInfoUtils.addParamsToken(mMap);
        mMap.put("userId", id);
        mMap.put("classroomId", classRoomId);
        mMap.put("action", 2);
        mMap.put("appKey", MyConfig.APP_TOKEN);
        mMap.put("os", "android");
        mMap.put("osVer", PhoNetInfo.getOsVersion());
        // Only key names are logged, which keeps the token and ids out of the log.
        Log.v(TAG, "params     " + mMap.keySet().toString());
        Log.v(TAG, "getDataByAction     " + url.toString());
        NetworkUtils.getDataFromNet(url.toString(), 1, mMap, watchClassRoomCount(), watchClassRoomError, false, null, TAG);
    }

    private Response.Listener<String> watchClassRoomCount() {
        return new Response.Listener<String>() {
            @Override
            public  synchronized void onResponse(String response) {
                Log.v(TAG, "getCommentData     " + response);
            }
        };
    }

    /**
     * Posts the given action code for this user and classroom; the outcome arrives as an ACTION
     * SUCCEED or FAILED event.
     */
    public void getDataByAction(int id, String classRoomId, int action) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.classroom-service.example/api/").append("class/").append("action");
        HashMap<String, Object> mMap = new HashMap<>();
        // Same parameter order as watchClassRoom: token first, then explicit keys that would win
        // on any clash.
        UserInfoUtils.addParamsToken(mMap);
        mMap.put("userId", id);
        mMap.put("classroomId", classRoomId);
        mMap.put("action", action);
        mMap.put("appKey", MyConfig.APP_TOKEN);
        mMap.put("os", "android");
        mMap.put("osVer", PhoNetInfo.getOsVersion());
        Log.v(TAG, "params     " + mMap.keySet().toString());
        Log.v(TAG, "getDataByAction     " + url.toString());
        NetworkUtils.getDataFromNet(url.toString(), 1, mMap, getActionCount(), ActionCountError, false, null, TAG);
    }

    private Response.Listener<String> getActionCount() {
        return new Response.Listener<String>() {
            @Override
            public  synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCommentData     " + response);
                    try {
                        // Success depends only on a non-null body; the content is not parsed, so
                        // this event carries no data.
                        dispatchEvent(new SimpleEvent(POLICYPLAY_ACTION_DATA_SUCCEED));
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICYPLAY_ACTION_DATA_FAILED));
                    }

                } else {
                    dispatchEvent(new SimpleEvent(POLICYPLAY_ACTION_DATA_FAILED));

                }
            }
        };
    }

    /**
     * 得到刷新数据
     */
    public void getCommentData(String classRoomId) {
        // Requests every comment for the classroom, passing the id as objectId, with the token and
        // the FIRST_NEWS fragment appended after the existing query.
        StringBuffer url = new StringBuffer();
        // "&" is passed because the token follows parameters that are already in the query string.
        String token = UserInfoUtils.getUserToken("&");
        url.append("https://api.classroom-service.example/api/").append("comment/").append("index").append("?objectType=2").append("&objectId=" + classRoomId)
                .append("&isAll=1").append(token).append("&" + MyConfig.FIRST_NEWS);
        Log.v(TAG, "getCommentData     " + hideToken(url.toString(), token));
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getCommentCount(), CommentCountError, false, null, TAG);
    }

    private Response.Listener<String> getCommentCount() {
        return new Response.Listener<String>() {
            @Override
            public  synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCommentData     " + response);
                    try {
                        Gson gson = new Gson();
                        CommentBean classRoomBean = gson.fromJson(response, CommentBean.class);
                        if (classRoomBean != null) {
                            List<CommentBean.RowsBean> rows = classRoomBean.getRows();
                            // As with the PPT rows, an empty comment list is dispatched as COMMENT
                            // FAILED, so a success event always holds at least one
                            // CommentBean.RowsBean.
                            if (rows != null && rows.size() > 0) {
                                SimpleEvent itemData = new SimpleEvent(POLICYPLAY_COMMENT_DATA_SUCCEED);
                                itemData.setData(rows);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(POLICYPLAY_COMMENT_DATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(POLICYPLAY_COMMENT_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(POLICYPLAY_COMMENT_DATA_FAILED));

                    }
                } else {
                    dispatchEvent(new SimpleEvent(POLICYPLAY_COMMENT_DATA_FAILED));

                }
            }
        };
    }

    /**
     * 得到刷新数据
     */
    public void getdata(int id, String classRoomId) {

        // Requests the details of one classroom for one user; the result arrives as
        // POLICYPLAY_DATA_SUCCEED carrying a single ClassRoomBean.RowsBean.
        StringBuffer url = new StringBuffer();
        String token = UserInfoUtils.getUserToken("&");
        // The classroom id goes into both the path and the classroomId query parameter, so both
        // must change together.
        url.append("https://api.classroom-service.example/api/").append("class/").append("show/" + classRoomId)
                .append("?classroomId=" + classRoomId).append("&userId=" + id)
                .append(token).append("&" + MyConfig.FIRST_NEWS);
        // The whole URL is logged with the token stripped and no prefix label.
        Log.v(TAG, hideToken(url.toString(), token));
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getReadCount(), readCountError,
                false, null, TAG);
    }

    private Response.Listener<String> getReadCount() {
        return new Response.Listener<String>() {
            @Override
            public  synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getInformationListener     " + response);
                    try {
                        Gson gson = new Gson();
                        // The body is parsed as one row object, not as a wrapper with a rows list,
                        // so no emptiness check applies; Gson returns null for an empty body,
                        // which falls into the FAILED branch.
                        ClassRoomBean.RowsBean classRoomBean = gson.fromJson(response, ClassRoomBean.RowsBean.class);
                        if (classRoomBean != null) {
                            Log.v(TAG, "classRoomBean  ");
                            Log.v(TAG, "rows     " + classRoomBean.toString());
                            SimpleEvent itemData = new SimpleEvent(POLICYPLAY_DATA_SUCCEED);
                            // The event data is a single bean here, unlike the list carried by the
                            // PPT and comment success events, so handlers must cast accordingly.
                            itemData.setData(classRoomBean);
                            dispatchEvent(itemData);
                        } else {
                            dispatchEvent(new SimpleEvent(POLICYPLAY_DATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed body is reported with the same event as a network error, so
                        // handlers cannot tell the two apart.
                        dispatchEvent(new SimpleEvent(POLICYPLAY_DATA_FAILED));

                    }
                } else {
                    dispatchEvent(new SimpleEvent(POLICYPLAY_DATA_FAILED));
                }
            }
        };
    }

}
