/*
 * Sends a reply that refuses one message to the server, and closes the activity that asked once
 * the server answers. sendData sends the token, user id, message id and reply text to a path built
 * from the message id. On success it shows a toast and finishes the RefuseActivity held in mCtx.
 * On failure it shows a toast and leaves the activity open.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.widget.Toast;

import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class RefuseModel extends EventDispatcher {
    /**
     * Typed as RefuseActivity rather than Context because the success listener calls finish() on
     * it.
     */
    private RefuseActivity mCtx;
    public static final String TAG = "RefuseModel";

    RefuseModel(RefuseActivity ctx){
        this.mCtx = ctx;
    }


    /**
     * 用户id
     * userId
     *消息id
     * msgId*
     * 拒绝理由*
     * reply
     * **/
    public void sendData(int userid,int msgId,String content){
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.service.example/api/")
                .append("msg/"+msgId+"/" )
                .append("refuseconsult");
        HashMap<String,Object> patrams = new HashMap<>();
        UserInfoUtils.addParamsToken(patrams);
        patrams.put("userId",userid);
        patrams.put("msgId",msgId);
        // The content is sent as given; nothing here rejects null or empty text.
        patrams.put("reply",content);
        Log.v(TAG,patrams.toString());
        Log.v(TAG,buffer.toString());
        NetworkUtils.getDataFromNet(buffer.toString(), 1, patrams, getReadCount(), readCountError, false, null, "CommentModel");
    }



    private Response.ErrorListener readCountError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG,"onErrorResponse = "+error.getMessage());
            // On failure the activity is not finished.
            Toast.makeText(mCtx,"发送失败",Toast.LENGTH_SHORT).show();
        }
    };

    private Response.Listener<String> getReadCount(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                Log.v(TAG,"getReadCount:"+response);
                Toast.makeText(mCtx,"发送成功",Toast.LENGTH_SHORT).show();
                mCtx.finish();
            }
        };
    }
}
