/*
 * Sends one question to the server and reports the outcome as events. commitQuestion builds the
 * endpoint URL and fills a parameter map with the token from UserInfoUtils plus cId, uId, the
 * question text, the anon flag, couId and account. It then hands the map to NetworkUtils. The
 * Volley success callback dispatches CONSULT_QUESTION_DATA_SUCCESSED and the error callback
 * dispatches CONSULT_QUESTION_DATA_FAILED, neither with a payload.
 */
package com.ixdavia.jsb.Consult.ConsultQuestion;

import android.content.Context;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class ConsultQuestionModel extends EventDispatcher {

    // debug
    private static final String TAG = "ConsultQuestionModel";

    public static final String CONSULT_QUESTION_DATA_SUCCESSED = "consult_question_data_successed";
    public static final String CONSULT_QUESTION_DATA_FAILED = "consult_question_data_failed";

    private Context mCtx;

    ConsultQuestionModel(Context ctx) {
        mCtx = ctx;
    }


    /**
     * anon receives the activity's 0 or 1 name mode; couId and account receive the free id and
     * free account extras.
     */
    public void commitQuestion(String cId, int uId, String question, int anon, int couId, int account) {
        StringBuffer baseUrl = new StringBuffer();
        baseUrl .append("https://api.service.example/api/")
                .append("counselor/")
                .append("question");
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The token goes into the same map as the question fields, so it travels with every
        // request.
        UserInfoUtils.addParamsToken(params);
        params.put("cId", cId);
        params.put("uId", uId);
        params.put("question", question);
        params.put("anon", anon);
        params.put("couId", couId);
        params.put("account", account);

        // only the keys are logged, the token must not end up in the log
        Log.v(TAG, params.keySet().toString());
        Log.v(TAG, baseUrl.toString());

        // 1 = POST
        NetworkUtils.getDataFromNet(baseUrl.toString(), 1, params, getMoneySuccess(), getMoneyerrorListener, false, null, "commitQuestion");
    }

    /**
     * A new success listener is built per call, while the error listener is one shared field; any
     * response reaching here counts as success, and the body is only logged.
     */
    private Response.Listener<String> getMoneySuccess() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                dispatchEvent(new SimpleEvent(CONSULT_QUESTION_DATA_SUCCESSED));
            }
        };
    }

    /**
     * Maps every Volley error, whatever its cause, to the same failure event.
     */
    private Response.ErrorListener getMoneyerrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(CONSULT_QUESTION_DATA_FAILED));
        }
    };
}
