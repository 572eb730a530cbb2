/*
 * Receives push SDK broadcasts and branches on the integer action in their extras. For a payload
 * message it parses the bytes as JSON, rebroadcasts title, time, message, msgId and the raw text
 * under the action stars.china.solution.message, and sends feedback through PushManager. For a
 * client id it stores the id through PushUtils and posts it to the server with the current user
 * id. LAW_DATA_FAILED is refreshed from UserInfoUtils at the start of every broadcast, before
 * either branch reads it.
 */
package com.ixdavia.jsb.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.PushUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGTReceiver extends BroadcastReceiver {
    public static final String TAG = "PushGTReceiver";
    /**
     * Static, so the tally of non-empty payloads is shared across receiver instances for the life
     * of the process.
     */
    public static int count = 0;
    /**
     * Holds UserInfoUtils.getUserIdInt() from the latest onReceive and is what commit posts as
     * proId.
     */
    public static int LAW_DATA_FAILED;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the bundle check, so it is refreshed even when the broadcast has no extras
        // or an ignored action.
        LAW_DATA_FAILED = UserInfoUtils.getUserIdInt();

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
            // Action codes other than the two handled here fall to default and are ignored.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传数据
                    String appid = bundle.getString("appid");
                    byte[] payload = bundle.getByteArray("payload");

                    String taskid = bundle.getString("taskid");
                    String messageid = bundle.getString("messageid");
                    String actionId = bundle.getString("actionid");

                    // A missing or empty payload skips parsing, the rebroadcast and the feedback
                    // call alike.
                    if (payload != null && payload.length > 0) {
                        // Decoded with the platform default charset.
                        String data = new String(payload);
                        Log.d(TAG, "receiver payload : " + data);
                        count++;
                        JSONObject jsonObject = null;
                        if (data != null) {
                            try {
                                Log.e(TAG, "push data==>" + data);
                                jsonObject = new JSONObject(data);
                            } catch (JSONException e) {
                                Log.e(TAG, "push data==>发生错误");
                                e.printStackTrace();
                            }
                        }
                        // A payload that is not valid JSON is only logged; it sends no rebroadcast
                        // but still reaches the feedback call below.
                        if (jsonObject != null) {
                            String msgTitle = jsonObject.optString("msgTitle");
                            String message = jsonObject.optString("message");
                            String sendTime = jsonObject.optString("sendTime");
                            // optInt yields 0 when msgId is absent or not numeric, and optString
                            // yields an empty string for a missing key.
                            int msgId = jsonObject.optInt("msgId");
                            Log.e(TAG, "push data==>msgTitle:" + msgTitle);
                            Log.e(TAG, "push data==>message:" + message);
                            Log.e(TAG, "push data==>sendTime:" + sendTime);
                            Log.e(TAG, "push data==>msgId:" + msgId);
                            Intent pushIntent = new Intent();
                            pushIntent.setAction("stars.china.solution.message");
                            pushIntent.putExtra("push_title", msgTitle);
                            pushIntent.putExtra("push_time", sendTime);
                            pushIntent.putExtra("message", message);
                            pushIntent.putExtra("msgId", msgId);
                            // pushcontent carries the whole raw JSON alongside the fields
                            // extracted above.
                            pushIntent.putExtra("pushcontent", data);

                            context.sendBroadcast(pushIntent);
                        }
                        // 发送第三方回执
                        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                    }

                    break;

                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    // The id is stored before the empty check, but only a non-empty id is posted;
                    // MainModel.login reads this stored id and posts it again after a login.
                    PushUtils.storePushUserId(context, cid);
                    Log.v(TAG, "cid==" + cid);
                    if (!TextUtils.isEmpty(cid)) {
                        commit(LAW_DATA_FAILED, cid);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 提交到服务器
     */
    private void commit(int lawDataFailed, String cid) {
        // proId and clientId go into the query string, followed by the user token with & as
        // separator; the request is sent with a null parameter map.
        StringBuffer url = new StringBuffer();
        url.append("https://api.example/api/").append("user/").append("clint-id")
                .append("?proId=" + lawDataFailed).append("&clientId=" + cid);

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("proId", lawDataFailed);
        paramsMap.put("clientId", cid);
        // logged before the token is added
        Log.v(TAG, paramsMap.toString());
        Log.v(TAG, url.toString());
        UserInfoUtils.addParamsToken(paramsMap);
        url.append(UserInfoUtils.getUserToken("&"));
        NetworkUtils.getDataFromNet(url.toString(), 1, null, getInformationListener(), errorListener, false, null, "clientid");
    }

    /**
     * Success replies are only logged; unlike MainModel, this receiver dispatches no events.
     */
    private Response.Listener<String> getInformationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
            }
        };
    }

    /**
     * Failures are only logged, so a failed client-id post is not retried from this class.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
        }
    };
}
