/*
 * Collects user feedback: SuggestionMediator raises an ON_SUBMIT event carrying the typed text,
 * and this activity posts it with the user id to the feed-back endpoint. The listener is added in
 * onCreate and removed in onDestroy, so the mediator holds no reference to it after the screen is
 * gone. A response code of 200 or 201 closes the screen. Any other outcome keeps the screen open
 * and shows a failure toast; that includes a network error, a null body and unparsable JSON.
 */
package com.ixdavia.jsb.Personal.Setting.Suggestion;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class SuggestionActivity extends BaseActivity{
    private SuggestionMediator mSuggestionMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_suggestion, null);
        setContentView(view);

        mSuggestionMediator = new SuggestionMediator(this, view);
        mSuggestionMediator.addListener(SuggestionMediator.ON_SUBMIT, mViewEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuggestionMediator.removeListener(SuggestionMediator.ON_SUBMIT, mViewEventListener);
    }

    // ----------------------------------------监听器---------------------------------------------
    private EventListener mViewEventListener=new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Only ON_SUBMIT is registered, but the type is still checked before the data is cast
            // to String.
            if (event.getType().equals(SuggestionMediator.ON_SUBMIT)) {
                String input = (String) event.getData();
                Log.e("BaseActivity", "-------------" + input);

                // The text arrives already trimmed, and no emptiness check happens before the
                // request, so an empty string is still posted.
                checkTelephone(input);

            }
        }
    };


    // 错误回调
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            com.ixdavia.jsb.utils.Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
            Toast.makeText(SuggestionActivity.this, "意见反馈提交失败~", Toast.LENGTH_LONG).show();
        }
    };


    public void checkTelephone(String input) {
        MyVolley.init(SuggestionActivity.this);

        StringBuffer url = new StringBuffer();
        url.append("http://api.app.example/api/")
                .append("news/feed-back");
        com.ixdavia.jsb.utils.Log.v("BaseActivity", url.toString());
        // Form fields for the POST body: content is the feedback text, userId comes from the
        // stored user info.
        HashMap<String, Object> param = new HashMap<>();
        param.put("content",input);
        param.put("userId",UserInfoUtils.getUserId());

        // 1: POST
        NetworkUtils.getDataFromNet(url.toString(), 1, param, registerSucess(), Error, false, null, "feed-back");
    }


    // 意见反馈提交成功回调
    private Response.Listener<String> registerSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String responseText) {
                if (responseText != null) {
                    com.ixdavia.jsb.utils.Log.v("BaseActivity", "checkTelephone     " + responseText);

                    try {
                        JSONObject response = new JSONObject(responseText);
                        // optInt yields 0 when code is absent or not numeric, so such a body falls
                        // through to the failure toast; for example, {"code":500} and {} both show
                        // it.
                        int code = response.optInt("code");
                        if (code == 201 || code == 200) {
                            SuggestionActivity.this.finish();
                        } else {
                            Toast.makeText(SuggestionActivity.this, "意见反馈提交失败~", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(SuggestionActivity.this, "意见反馈提交失败~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SuggestionActivity.this, "意见反馈提交失败~", Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}
