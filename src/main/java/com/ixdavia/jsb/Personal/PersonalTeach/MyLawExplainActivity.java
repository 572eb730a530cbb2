/*
 * Lists the law explanations the signed-in user has written and opens one in LawDetailActivity
 * when tapped. onCreate inflates the shared list layout, sets up the back arrow, title and
 * item-click handler, then calls getExplain. The success listener parses the response into
 * ExplainBean, stores its rows in rowsBeanDta and binds them with a new MyLawExplainAdapter. The
 * click handler reads the same rowsBeanDta list, so the tapped position indexes the row the
 * adapter drew there.
 */
package com.ixdavia.jsb.Personal.PersonalTeach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.ExplainBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class MyLawExplainActivity extends BaseActivity {
    private ListView listview;
    /**
     * Shared between the response callback, which fills it, and the item-click handler, which
     * reads it by position; null until rows arrive.
     */
    private List<ExplainBean.RowsBean> rowsBeanDta = null;
    private MyLawExplainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_lawexplain,null);
        setContentView(view);
        initView();
        // initView runs first so the list view and its click handler are ready before the callback
        // calls setData.
        getExplain();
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
        title.setText("我的解读");
        listview = (ListView) findViewById(R.id.lawlist);
        // Clicks can only arrive once the adapter has rows, and those rows are the same list held
        // in rowsBeanDta, so get(position) matches the tapped item.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyLawExplainActivity.this,LawDetailActivity.class);
                // LawDetailActivity receives the explanation id under the extra key "itemId"; for
                // a tapped row at position 2, this is the id of the third row.
                intent.putExtra("itemId",rowsBeanDta.get(position).getLawExplainId());
                Log.v("BaseActivity","itemId::    "+rowsBeanDta.get(position).getLawExplainId());
                startActivity(intent);
            }
        });
    }

    /**
     * A fresh adapter replaces the old one on each call with a non-null list.
     */
    private void setData(List<ExplainBean.RowsBean> rowsBeanDta) {
        if(rowsBeanDta!=null){
            adapter = new MyLawExplainAdapter(this,rowsBeanDta);
            listview.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public void getExplain(){
        MyVolley.init(this);
        StringBuffer url = new StringBuffer();
        // Builds base + "user/" + id + "/explain?" and then the token text, e.g. id 42 gives
        // ".../user/42/explain?" followed by the token.
        url.append("https://api.example/api/").append("user/").append(UserInfoUtils.getUserId()).append("/explain?")
                .append(UserInfoUtils.getUserToken());
        // log the URL without the user token
        Log.v("BaseActivity", url.substring(0, url.indexOf("?") + 1));
        // The success listener is created per request; errors go to the shared field below.
        NetworkUtils.getDataFromNet(url.toString(), 0, null, getExplainSucess(), Error, false, null, "explain");
    }
    /**
     * Logs the message only; the list keeps its previous state.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };
    private Response.Listener<String> getExplainSucess(){
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // A null body is ignored.
                if(response!=null ){
                    Log.v("BaseActivity", "getReportSucess     " + response);
                    try
                    {
                        Gson gson = new Gson();
                        // Invalid JSON throws into the catch below, which prints the trace,
                        // leaving rowsBeanDta and the list unchanged.
                        ExplainBean explainBean = gson.fromJson(response,ExplainBean.class);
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
