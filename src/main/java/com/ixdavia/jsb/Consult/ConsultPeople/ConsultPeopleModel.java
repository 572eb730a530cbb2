/*
 * Fetches one advisor's profile, ranking data, class list, analysis entries and reviews, and sends
 * follow and unfollow requests, over HTTP through NetworkUtils. Each public request method builds
 * its URL, optionally a parameter map, and starts the call with one success listener and one error
 * listener. Results never come back as return values: every listener reports by calling
 * dispatchEvent with a SimpleEvent whose type is one of the SUCCEED or FAILED strings declared
 * here, and list or bean payloads are attached only to SUCCEED events. Callers must therefore
 * subscribe through the EventDispatcher base class before they start a request, and match each
 * event type to the request that produces it.
 */
package com.ixdavia.jsb.Consult.ConsultPeople;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ConsultItemBean;
import com.ixdavia.jsb.types.ConsultItemConsultBean;
import com.ixdavia.jsb.types.ConsultItemLawBean;
import com.ixdavia.jsb.types.ConsultPeopleBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个顾问的详情 Model
 */

public class ConsultPeopleModel extends EventDispatcher {
    private Context mCtx;
    /**
     * Tag passed to every Log call in this class, so filtering the log on it shows all of this
     * model's requests and responses.
     */
    public static final String TAG = "ConsultPeopleModel";
    /**
     * Event type names handed to SimpleEvent. Each of the seven request methods reports through
     * exactly one SUCCEED and FAILED pair from this list, and FAILED events never carry data.
     */
    public static final String CONSULT_PEOPLE_MODEL_DEL_CONCERN_SUCCEED = "consult_people_model_del_concern_succeed";
    public static final String CONSULT_PEOPLE_MODEL_DEL_CONCERN_FAILED = "consult_people_model_del_concern_failed";
    public static final String CONSULT_PEOPLE_MODEL_CONCERN_SUCCEED = "consult_people_model_concern_succeed";
    public static final String CONSULT_PEOPLE_MODEL_CONCERN_FAILED = "consult_people_model_concern_failed";
    public static final String CONSULT_PEOPLE_MODEL_CLASSROOM_SUCCEED = "consult_people_model_classroom_succeed";
    public static final String CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED = "consult_people_model_classroom_failed";
    public static final String CONSULT_PEOPLE_MODEL_ANALYSISDATA_SUCCEED = "consult_people_model_analysisdata_succeed";
    public static final String CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED = "consult_people_model_analysisdata_failed";
    public static final String CONSULT_PEOPLE_MODEL_CONSULT_SUCCEED = "consult_people_model_consult_succeed";
    public static final String CONSULT_PEOPLE_MODEL_CONSULT_FAILED = "consult_people_model_consult_failed";
    public static final String CONSULT_PEOPLE_MODEL_INDEX_SUCCEED = "consult_people_model_index_succeed";
    public static final String CONSULT_PEOPLE_MODEL_INDEX_FAILED = "consult_people_model_index_failed";
    public static final String CONSULT_PEOPLE_MODEL_NORMAL_SUCCEED = "consult_people_model_normal_succeed";
    public static final String CONSULT_PEOPLE_MODEL_NORMAL_FAILED = "consult_people_model_normal_failed";


    /**
     * Package-private, so only classes in this package can create the model. The context is only
     * stored here.
     */
    ConsultPeopleModel(Context ctx) {
        mCtx = ctx;
    }

    /**
     * The error listeners are single field instances, reused by every call of their request
     * method. Each one turns a VolleyError into its matching FAILED event, the same type the
     * success listener sends for a bad body, so subscribers can't tell a network error from an
     * unusable response.
     */
    private Response.ErrorListener NormalDataError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // getMessage on a VolleyError may be null, and string concatenation then logs the text
            // null.
            Log.e(TAG, "NormalDataError     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_NORMAL_FAILED));
        }
    };
    /**
     * Error side of delconcern.
     */
    private Response.ErrorListener delconcernError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "取消关注失败     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_DEL_CONCERN_FAILED));
        }
    };

    /**
     * Error side of concern.
     */
    private Response.ErrorListener concernError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "关注失败     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONCERN_FAILED));
        }
    };
    /**
     * Error side of getClassRoomData.
     */
    private Response.ErrorListener ClassRoomError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "ClassRoomError     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED));
        }
    };
    /**
     * Error side of getAnalysisData.
     */
    private Response.ErrorListener AnalysisError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "AnalysisError     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
        }
    };
    /**
     * Error side of getConsultData, the review request.
     */
    private Response.ErrorListener CounsultError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "CounsultError     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
        }
    };
    private Response.ErrorListener IndexError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The log label says getTopicCount although this listener serves getItemData, so
            // search the log for that text when tracing ranking failures.
            Log.e(TAG, "getTopicCount     onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_INDEX_FAILED));
        }
    };

    /**
     * 获取顾问个人详细信息
     * @param consultId 顾问ID
     */
    public void getNormalData(String consultId){
        // consultId is appended as is, without URL encoding, in both the path and the query. For
        // example, 42 gives .../user/user-info/42?id=42.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("user/")
                .append("user-info/"+consultId)
                .append("?id="+consultId);

        Log.v(TAG, urlBuffer.toString());
        // Plain GET with no parameter map and no token. The last argument is the string
        // delconcern, the same value the unfollow request passes.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.GET, null, NormalDataSucessed(), NormalDataError, false, null, "delconcern");
    }

    /**
     * 获取个人信息接口返回 Listener
     */
    private Response.Listener<String> NormalDataSucessed() {
        // A new listener is made for each call, so the synchronized on onResponse locks only that
        // one listener and not the model.
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.e(TAG, "getNormalData  onResponse:" + response.toString());
                // A non-null body is parsed with Gson. Gson returns null for an empty string,
                // which lands in the else branch. Malformed JSON throws and is caught below, so
                // each non-null body ends in exactly one event.
                if(response != null){
                    Log.v(TAG, "getNormalData     " + response);
                    try {
                        Gson gson = new Gson();
                        ConsultPeopleBean data = gson.fromJson(response, ConsultPeopleBean.class);
                        if (data != null) {
                            SimpleEvent event = new SimpleEvent(CONSULT_PEOPLE_MODEL_NORMAL_SUCCEED);
                            // The whole ConsultPeopleBean is the payload, with no field checked,
                            // unlike the list handlers further down, which deliver only the rows.
                            event.setData(data);
                            dispatchEvent(event);
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_NORMAL_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_NORMAL_FAILED));
                    }
                }else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_NORMAL_FAILED));
                }
            }
        };
    }


    /**
     * 取消关注
     * @param cId 需要被取消关注顾问Id
     */
    public void delconcern(int uId,int cId){
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("counselor/")
                .append("del-concern");
        // Parameters go in the POST body rather than the URL. The token is added first by
        // UserInfoUtils, then uId and cId are put as boxed Integers.
        HashMap<String, Object> urlParams = new HashMap<>();
        UserInfoUtils.addParamsToken(urlParams);
        urlParams.put("uId",uId);
        urlParams.put("cId",cId);

        Log.v(TAG, urlBuffer.toString());
        // Sent as a POST with the delconcern success listener and error listener, and delconcern
        // as the last argument.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.POST, urlParams, delconcernSucessed(), delconcernError, false, null, "delconcern");
    }

    /**
     * 取消关注 返回 Listener
     */
    private Response.Listener<String> delconcernSucessed() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.e(TAG, "取消关注  onResponse:" + response.toString());
                // TextUtils.isEmpty is true for both null and an empty string, and both become
                // DEL_CONCERN_FAILED.
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt returns 0 when code is missing or not numeric, so such a body
                        // counts as a failure. For example, {"code":201} succeeds, while
                        // {"msg":"ok"} yields 0 and fails.
                        int result = jsonObject.optInt("code");
                        // Only 200 and 201 count as success. Any other code, including other 2xx
                        // values, sends DEL_CONCERN_FAILED.
                        boolean code = result == 200 || result == 201;
                        if (code) {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_DEL_CONCERN_SUCCEED));
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_DEL_CONCERN_FAILED));
                        }
                    } catch (Exception e) {
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_DEL_CONCERN_FAILED));
                        e.printStackTrace();
                    }
                }else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_DEL_CONCERN_FAILED));
                }
            }
        };
    }


    /**
     * 关注
     * @param cId 需要被关注的顾问ID
     */
    public void concern(int uId,int cId){
        // Builds the same request as delconcern but for the counselor/concern path. The parameter
        // map, POST method and result check are identical.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("counselor/")
                .append("concern");
        HashMap<String, Object> urlParams = new HashMap<>();
        UserInfoUtils.addParamsToken(urlParams);
        urlParams.put("uId",uId);
        urlParams.put("cId",cId);

        Log.v(TAG, urlBuffer.toString());
        // The last argument here is concern, unlike the profile request, which borrows delconcern.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.POST, urlParams, concernSucessed(), concernError, false, null, "concern");
    }

    /**
     * 关注 返回 Listener
     */
    private Response.Listener<String> concernSucessed() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.e(TAG, "关注  onResponse:" + response.toString());
                // Same rule as the unfollow handler: a null or empty body fails, and only a code
                // of 200 or 201 succeeds.
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code reads as 0 and so reports CONCERN_FAILED.
                        int result = jsonObject.optInt("code");
                        boolean code = result == 200 || result == 201;
                        if (code) {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONCERN_SUCCEED));
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONCERN_FAILED));
                        }
                    } catch (Exception e) {
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONCERN_FAILED));
                        e.printStackTrace();
                    }
                }else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONCERN_FAILED));
                }
            }
        };
    }

    /**
     * 获取 微课堂 列表
     */
    public void getClassRoomData(int userId,String profId) {
        // The query is built by hand with isAll fixed at 1, and whatever
        // UserInfoUtils.getUserToken returns for the separator & is appended last. For example,
        // userId 7 and profId "3" give class/index?userId=7&profId=3&isAll=1 followed by that
        // token text.
        StringBuffer urlBuffer = new StringBuffer();
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("class/")
                .append("index?")
                .append("userId=" + userId)
                .append("&profId=" + profId)
                .append("&isAll=1")
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, urlBuffer.toString());
        // The last argument getConsultData is also passed by getAnalysisData and by getConsultData
        // itself.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.GET, null, getClassRoomSucessed(), ClassRoomError, false, null, "getConsultData");
    }

    /**
     * 获取 微课堂 列表 返回接口
     */
    private Response.Listener<String> getClassRoomSucessed() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Unlike the follow handlers, only null is rejected before parsing. An empty
                // string reaches Gson, which returns null, and that ends in CLASSROOM_FAILED.
                if (response != null) {
                    Log.v(TAG, "getClassRoomSucessed     " + response);
                    try {
                        Gson gson = new Gson();
                        ClassRoomBean data = gson.fromJson(response, ClassRoomBean.class);
                        if (data != null) {
                            // Only the rows list is delivered, not the whole bean. A null or empty
                            // list is reported as CLASSROOM_FAILED, so an advisor with no classes
                            // looks the same to subscribers as a request error.
                            List<ClassRoomBean.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0) {
                                SimpleEvent event = new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_SUCCEED);
                                event.setData(rows);
                                dispatchEvent(event);
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CLASSROOM_FAILED));
                }
            }
        };
    }

    /**
     * 获取 顾问解析 数据
     * @param consultId 顾问ID
     */
    public void getAnalysisData(String consultId) {
        StringBuffer urlBuffer = new StringBuffer();
        // The advisor id is sent under the query key uId, followed by the token text.
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("counselor/")
                .append("cou-explain?")
                .append("uId=" + consultId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, urlBuffer.toString());
        // Tagged getConsultData, like the class list and review requests.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.GET, null, getAnalysisSucessed(), AnalysisError, false, null, "getConsultData");
    }

    /**
     * 获取 顾问解析 数据 返回 Listener
     */
    private Response.Listener<String> getAnalysisSucessed() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getAnalysisSucessed     " + response);
                    try {
                        Gson gson = new Gson();
                        ConsultItemLawBean data = gson.fromJson(response, ConsultItemLawBean.class);
                        if (data != null) {
                            // The rows sit two levels deep, under data and then rows. A null at
                            // either level, or an empty list, gives ANALYSISDATA_FAILED, and only
                            // a non-empty list is attached to the success event.
                            ConsultItemLawBean.DataBean DataBean = data.getData();
                            if (DataBean != null) {
                                List<ConsultItemLawBean.DataBean.RowsBean> rowsBeanList = DataBean.getRows();
                                if (rowsBeanList != null && rowsBeanList.size() > 0) {
                                    SimpleEvent event = new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_SUCCEED);
                                    event.setData(rowsBeanList);
                                    dispatchEvent(event);
                                } else {
                                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
                                }
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_ANALYSISDATA_FAILED));
                }
            }
        };
    }

    /**
     * 获取 顾问点评 数据
     */
    public void getConsultData(String pId) {
        StringBuffer urlBuffer = new StringBuffer();
        // Reviews are requested by pId, appended unencoded, with the token text added after it.
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("counselor/")
                .append("comment?")
                .append("pId=" + pId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, urlBuffer.toString());
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.GET, null, getCounsultSucessed(), CounsultError, false, null, "getConsultData");
    }

    /**
     * 获取 顾问点评 数据 返回 Listener
     */
    private Response.Listener<String> getCounsultSucessed() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(TAG, "getCounsultSucessed     " + response);
                    try {
                        Gson gson = new Gson();
                        // Same structure as the analysis handler, but parsed as
                        // ConsultItemConsultBean: the payload is data.rows and must be non-empty
                        // to succeed.
                        ConsultItemConsultBean data = gson.fromJson(response, ConsultItemConsultBean.class);
                        if (data != null) {
                            ConsultItemConsultBean.DataBean DataBean = data.getData();
                            if (DataBean != null) {
                                List<ConsultItemConsultBean.DataBean.RowsBean> rowsBeanList = DataBean.getRows();
                                if (rowsBeanList != null && rowsBeanList.size() > 0) {
                                    // Logs the row list through its toString, which depends on how
                                    // RowsBean implements it.
                                    Log.v(TAG,"ConsultItemConsultBean:"+rowsBeanList.toString());
                                    SimpleEvent event = new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_SUCCEED);
                                    event.setData(rowsBeanList);
                                    dispatchEvent(event);
                                } else {
                                    // An empty review list is reported as CONSULT_FAILED, not as a
                                    // success with no rows.
                                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
                                }
                            } else {
                                dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_CONSULT_FAILED));
                }
            }
        };
    }

    /**
     * 获取排名等信息
     */
    public void getItemData(String professionId, int uId) {
        StringBuffer urlBuffer = new StringBuffer();
        // professionId appears both as a path segment and as a query value. For example,
        // professionId "5" and uId 9 give counselor/show/5?professionId=5&uId=9 followed by the
        // token text.
        urlBuffer.append("https://api.consult-app.example/api/")
                .append("counselor/")
                .append("show/" + professionId + "?")
                .append("professionId="+professionId)
                .append("&uId="+uId)
                .append(UserInfoUtils.getUserToken("&"));
        Log.v(TAG, urlBuffer.toString());
        // Results arrive through the listener built by getIndexCount and are reported as INDEX
        // events.
        NetworkUtils.getDataFromNet(urlBuffer.toString(), Request.Method.GET, null, getIndexCount(), IndexError, false, null, "getItemData");
    }


    /**
     * 获取顾问排名
     */
    private Response.Listener<String> getIndexCount() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Only a null body is rejected up front. An empty string parses to null and falls
                // to INDEX_FAILED.
                if (response != null) {
                    Log.v(TAG, "getTopicCount     " + response);
                    try {
                        Gson gson = new Gson();
                        // The whole ConsultItemBean is delivered without checking any field, so a
                        // JSON object whose fields don't match still produces INDEX_SUCCEED with
                        // default values.
                        ConsultItemBean data = gson.fromJson(response, ConsultItemBean.class);
                        if (data != null) {
                            SimpleEvent event = new SimpleEvent(CONSULT_PEOPLE_MODEL_INDEX_SUCCEED);
                            event.setData(data);
                            dispatchEvent(event);
                        } else {
                            dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_INDEX_FAILED));
                        }
                    } catch (Exception e) {
                        // Parse exceptions are printed and turned into INDEX_FAILED, so no
                        // exception escapes the listener.
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_INDEX_FAILED));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(CONSULT_PEOPLE_MODEL_INDEX_FAILED));
                }
            }
        };
    }

}
