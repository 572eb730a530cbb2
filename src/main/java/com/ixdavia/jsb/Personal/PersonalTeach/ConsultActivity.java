/*
 * Shows the signed-in user's consultations as a list. onCreate inflates the shared list layout,
 * wires the back arrow and title, then requests the user's consult endpoint. The success listener
 * parses the JSON body with Gson into MyConsultBean and, when it has rows, stores them and binds a
 * new ConsultAdapter to the list. On a network error or a parse failure the list is left as it
 * was.
 */
package com.ixdavia.jsb.Personal.PersonalTeach;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.MyConsultBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ConsultActivity extends BaseActivity {
    private ListView listview;
    /**
     * Stays null until a response that has rows arrives; after that it holds the same list the
     * adapter shows.
     */
    private List<MyConsultBean.RowsBean> rowsBeanDta = null;
    private ConsultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_lawexplain,null);
        setContentView(view);
        // initView must run before getConsult so that listview is set before the response callback
        // reaches setData.
        initView();
        getConsult();
    }

    private void initView() {
        LinearLayout left = (LinearLayout) findViewById(R.id.arrows_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的咨询");
        listview = (ListView) findViewById(R.id.lawlist);
    }

    /**
     * Each call builds a fresh adapter over the given list and replaces any earlier one; a null
     * list leaves the current adapter untouched.
     */
    private void setData(List<MyConsultBean.RowsBean> rowsBeanDta) {
        if(rowsBeanDta!=null){
            adapter = new ConsultAdapter(this,rowsBeanDta);
            listview.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void getConsult(){
        MyVolley.init(this);
        StringBuffer url = new StringBuffer();
        // The path is base + "user/" + id + "/consult?" with the token text placed right after
        // '?', so a user id of 42 gives ".../user/42/consult?" followed by the token.
        url.append("https://api.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/consult?")
                .append(UserInfoUtils.getUserToken());
        // log the URL without the user token
        Log.v("BaseActivity", url.substring(0, url.indexOf("?") + 1));
        // A new success listener is created for each call, while the error listener is the shared
        // field below; the last argument is "explain", the same value the explain screen passes.
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getConsultSucess(), Error, false, null, "explain");
    }
    /**
     * Only logs the Volley message; nothing is shown to the user and nothing is retried.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
    private Response.Listener<String> getConsultSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // A null body is ignored, so nothing changes on screen.
                if(response!=null ){
                    Log.v("BaseActivity", "getReportSucess     " + response);
                    try
                    {
                        Gson gson = new Gson();
                        // Malformed JSON throws here and lands in the catch below, which prints
                        // the trace and leaves the list unchanged.
                        MyConsultBean explainBean = gson.fromJson(response,MyConsultBean.class);
                        if (explainBean != null) {
                            if(explainBean.getRows()!= null){
                                rowsBeanDta = explainBean.getRows();
                                setData(explainBean.getRows());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

}
