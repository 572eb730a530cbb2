/*
 * Lists the online classes belonging to the signed-in user. After the layout is inflated and the
 * back arrow and title are set, getMyClass requests the user's class endpoint. The response is
 * parsed with Gson into ClassBean, and a non-null rows list is both kept in a field and bound to
 * the ListView through a new MyClassAdapter. Errors are only logged, so the screen then stays
 * empty.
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
import com.ixdavia.jsb.types.ClassBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class MyClassActivity extends BaseActivity {
    private ListView listview;
    /**
     * Null until a successful response with rows; it then refers to the same list passed to the
     * adapter.
     */
    private List<ClassBean.RowsBean> rowsBeanDta = null;
    private MyClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_lawexplain,null);
        setContentView(view);
        // The list view must exist before the request starts, since the success callback hands
        // rows straight to setData.
        initView();
        getMyClass();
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
        title.setText("我的在线课堂");
        listview = (ListView) findViewById(R.id.lawlist);
    }

    /**
     * A new MyClassAdapter replaces the previous one on every call with a non-null list; null
     * input keeps whatever is displayed.
     */
    private void setData(List<ClassBean.RowsBean> rowsBeanDta) {
        if(rowsBeanDta!=null){
            adapter = new MyClassAdapter(this,rowsBeanDta);
            listview.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void getMyClass(){
        MyVolley.init(this);
        StringBuffer url = new StringBuffer();
        // Appends the user id and "/class?" to the base, then the token text directly, e.g. id 7
        // gives ".../user/7/class?" plus the token.
        url.append("https://api.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/class?")
                .append(UserInfoUtils.getUserToken());
        // log the URL without the user token
        Log.v("BaseActivity", url.substring(0, url.indexOf("?") + 1));
        // The last argument here is "class", unlike the other screens; the success listener is
        // built fresh per request.
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getClassSucess(), Error, false, null, "class");
    }
    /**
     * Logs the error message only; there is no retry and no user-visible message.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
    private Response.Listener<String> getClassSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // Skips a null body entirely.
                if(response!=null ){
                    Log.v("BaseActivity", "getReportSucess     " + response);
                    try
                    {
                        Gson gson = new Gson();
                        // A parse failure throws into the catch below, which only prints the
                        // trace, so no rows are stored.
                        ClassBean classBean = gson.fromJson(response,ClassBean.class);
                        if (classBean != null) {
                            if(classBean.getRows()!= null){
                                rowsBeanDta = classBean.getRows();
                                setData(classBean.getRows());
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
