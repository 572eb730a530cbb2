/*
 * Lets the user manage their own picks in one of three modes, chosen by the "type" intent extra:
 * "sz" uses TaxesBean rows, "zt" uses GoodsBean rows and "hy" uses IndustryBean rows, each with
 * its own pair of lists and adapters. onCreate sends two requests. getData loads the full
 * catalogue into the lower OtherGridView, and getSDate loads the user's current picks into the
 * upper DragGrid. Tapping a cell copies its row into the opposite adapter and sends an add or
 * delete request. After a short delay it animates a bitmap snapshot of the cell into the other
 * grid, and the adapters finish the move when the animation ends. The isMove flag ignores taps
 * while an animation runs, and the finish button returns a result code that depends on the mode.
 */
package com.ixdavia.jsb.Mygoods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.DragGrid;
import com.ixdavia.jsb.View.OtherGridView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.GoodsBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.TaxesBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的擅长页面
 */
public class GoodsListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Upper grid holding the user's picks. Its adapter is set by initSZtData, initSSzData or
     * initSHyData once the picks response arrives. MoveAnim's end callback tells the move
     * direction by checking whether the tapped grid is a DragGrid.
     */
    private DragGrid userGridView;   //用户选择的领道
    DragAdapter userAdapter;        //用户适配器
    OtherAdapter otherAdapter;      //其它适配器
    private OtherGridView otherGridView;   //其它的领道
    /**
     * The response handlers replace this list reference instead of filling it, so the adapter has
     * to be built after that assignment; that is why the init methods run inside the success
     * listeners and not in onCreate.
     */
    List<GoodsBean.RowsBean> otherGoodsList = new ArrayList<GoodsBean.RowsBean>();  //其它的数据
    List<GoodsBean.RowsBean> userGoodsList = new ArrayList<GoodsBean.RowsBean>();  //用户的数据


    //税种
    TaxesOtherAdapter taxesOtherAdapter;   //其它适配器
    /**
     * Tax rows for the lower grid, replaced by the catalogue response when it has at least one
     * row.
     */
    List<TaxesBean.RowsBean> taxesOtherGoodsList = new ArrayList<TaxesBean.RowsBean>();//其它税种的数据
    TaxesDragAdapter taxesUserAdapter;          //用户适配器
    /**
     * Tax rows the user has picked, replaced by the picks response when it has at least one row.
     */
    List<TaxesBean.RowsBean> taxesGoodsList = new ArrayList<TaxesBean.RowsBean>();  //用户税种的数据

    //行业
    IndustryOtherDragAdapter industryOtherAdapter;   //其它适配器
    /**
     * Industry catalogue rows; the "hy" catalogue handler assigns the parsed rows here without
     * checking their size.
     */
    List<IndustryBean.RowsBean> industryOtherGoodsList = new ArrayList<>();//其它行业的数据
    IndustryDragAdapter industryUserAdapter;          //用户适配器
    /**
     * Industry rows the user has picked, replaced only by a non-empty picks response.
     */
    List<IndustryBean.RowsBean> industryGoodsList = new ArrayList<>();  //用户行业的数据


    /**
     * Set true in onAnimationStart and back to false in onAnimationEnd; onItemClick returns at
     * once while it is true, so a second tap cannot start a move while adapters are still
     * mid-move.
     */
    boolean isMove = false;
    /**
     * Mode key compared with equals in every branch. The default is overwritten in onCreate by the
     * intent extra, and a value other than the three keys matches no branch, so nothing is loaded
     * or moved.
     */
    String type = "zt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initTitle and initView look up views, and
        // the grids must be found before either request can deliver a response that calls
        // setAdapter on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_activity);
        type = getIntent().getStringExtra("type");
        initTitle();
        initView();
        // Both requests run side by side and can finish in either order. The click listener for
        // both grids is only registered by the catalogue handler, so taps do nothing until
        // getData's response has been handled.
        getData();
        getSDate();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {  //初始化标题
        // Back arrow in the title bar; onClick finishes the activity without setting a result.
        LinearLayout arrows_left = (LinearLayout) findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的擅长");
        // The search icon gets an image but is hidden right away, so it never shows on this
        // screen.
        ImageView search = (ImageView) findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);
        // The header's register button is reused as the finish button; onClick sets a
        // mode-specific result code before finishing.
        Button register = (Button) findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("完成");
        register.setOnClickListener(this);
    }

    /**
     * 初始化布局中的控件
     */
    private void initView() {   //初始化GridView
        // Both grids must be found here before any response handler calls setAdapter on them.
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
    }


    /**
     * 设置Adapter
     */
    private void initZtData() {   //初始化显示的数据
        // Wraps whatever list otherGoodsList points to right now. That is the fresh response list
        // if the response had rows, or the initial empty list otherwise.
        otherAdapter = new OtherAdapter(this, otherGoodsList);
        otherGridView.setAdapter(otherAdapter);
        // Both grids get the same listener, and onItemClick tells them apart by parent id.
        otherGridView.setOnItemClickListener(this);//添加GridView的点击事件
        userGridView.setOnItemClickListener(this);//设置GridView的点击事件
    }

    private void initSZtData() {
        // Builds a new user adapter on every picks response, so an earlier adapter's state is
        // dropped.
        userAdapter = new DragAdapter(this, userGoodsList);
        userGridView.setAdapter(userAdapter);
    }

    /**
     * 设置Adapter
     */
    private void initSzData() {   //初始化显示的数据
        // Tax-mode counterpart of initZtData, bound to the lower grid.
        taxesOtherAdapter = new TaxesOtherAdapter(this, taxesOtherGoodsList);
        otherGridView.setAdapter(taxesOtherAdapter);
        otherGridView.setOnItemClickListener(this);//添加GridView的点击事件
        userGridView.setOnItemClickListener(this);//设置GridView的点击事件
    }

    private void initSSzData() {
        // Tax-mode user adapter over taxesGoodsList as it stands after the picks response.
        taxesUserAdapter = new TaxesDragAdapter(this, taxesGoodsList);
        userGridView.setAdapter(taxesUserAdapter);
    }

    private void initHyData() {   //初始化显示的数据
        // Industry-mode lower adapter; it also registers the shared click listener on both grids.
        industryOtherAdapter = new IndustryOtherDragAdapter(this, industryOtherGoodsList);
        otherGridView.setAdapter(industryOtherAdapter);
        otherGridView.setOnItemClickListener(this);//添加GridView的点击事件
        userGridView.setOnItemClickListener(this);//设置GridView的点击事件
    }

    private void initSHyData() {
        // Industry-mode user adapter over industryGoodsList.
        industryUserAdapter = new IndustryDragAdapter(this, industryGoodsList);
        userGridView.setAdapter(industryUserAdapter);
    }

    /**
     * Builds the catalogue listener. It parses the body with Gson into the bean for the current
     * mode, stores the rows as the "other" list, then builds and binds the lower adapter. Any
     * exception during parsing or binding is caught and printed, which leaves the lower grid
     * without an adapter and the click listeners unregistered.
     */
    private Response.Listener<String> topicSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                // A null body is ignored, so neither grid gets an adapter from this response.
                if (response != null) {
                    Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + response);
                    try {
                        Gson gson = new Gson();
                        if (type.equals("sz")) {
                            TaxesBean mTaxesBean = gson.fromJson(response, TaxesBean.class);
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + mTaxesBean.toString());
                            if (mTaxesBean != null) {
                                List<TaxesBean.RowsBean> taxesrowsBean = mTaxesBean.getRows();
                                Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + (taxesrowsBean != null ? taxesrowsBean.size() : 0));
                                // An empty or missing rows list keeps the previous list; the
                                // adapter is still built so the grid and listeners are set up.
                                if (taxesrowsBean != null && taxesrowsBean.size() > 0) {
                                    taxesOtherGoodsList = taxesrowsBean;
                                    Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + otherGoodsList.size());
                                }
                                // Building the adapter only after the list field has been replaced
                                // is what makes the grid show the new rows.
                                initSzData();
                                taxesOtherAdapter.notifyDataSetChanged();
                            }
                        } else if (type.equals("zt")) {
                            GoodsBean mGoodsBean = gson.fromJson(response, GoodsBean.class);
                            List<GoodsBean.RowsBean> rowslistsdata = mGoodsBean.getRows();
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + (rowslistsdata != null ? rowslistsdata.size() : 0));
                            // Same rule as the tax branch: only a non-empty rows list replaces
                            // otherGoodsList.
                            if (rowslistsdata != null && rowslistsdata.size() > 0) {
                                otherGoodsList = rowslistsdata;
                                Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + otherGoodsList.size());
                            }
                            initZtData();
                            otherAdapter.notifyDataSetChanged();

                        } else if (type.equals("hy")) {
                            IndustryBean mIndustryBean = gson.fromJson(response, IndustryBean.class);
                            List<IndustryBean.RowsBean> industryBeanRows = mIndustryBean.getRows();
                            // Unlike the other two branches, the industry catalogue rows are
                            // stored with no size check.
                            industryOtherGoodsList = industryBeanRows;
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + otherGoodsList.size());
                            initHyData();
                            industryOtherAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }

    /**
     * Builds the catalogue request for the current mode: a shared base, the mode's index path, a
     * "?" and then the raw string from UserInfoUtils.getUserToken() appended unchanged. It is sent
     * with code 0, no params, the topicSucess listener and the tag "shanchang".
     */
    private void getData() {
        MyVolley.init(this);
        StringBuffer mBuffer = new StringBuffer();
        // Each key selects its own index path; with an unmatched key the buffer stays empty.
        if (type.equals("sz")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("taxes/index").append("?").append(UserInfoUtils.getUserToken());
        } else if (type.equals("zt")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("topic/index").append("?").append(UserInfoUtils.getUserToken());
        } else if (type.equals("hy")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("industry/index").append("?").append(UserInfoUtils.getUserToken());
        }

        NetworkUtils.getDataFromNet(mBuffer.toString(), 0, null, topicSucess(), Error, false, null, "shanchang");

    }

    /**
     * 获取擅长数据
     */
    private void getSDate() {
        // Picks request for the current mode, built the same way as getData but with the adept
        // paths. Its response goes to StopicSucess and it is sent with the tag "sshanchang".
        MyVolley.init(this);
        StringBuffer mBuffer = new StringBuffer();
        if (type.equals("sz")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("adept/taxes").append("?").append(UserInfoUtils.getUserToken());
        } else if (type.equals("zt")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("adept/topic").append("?").append(UserInfoUtils.getUserToken());
        } else if (type.equals("hy")) {
            mBuffer.append("https://api.taxhelp.example/api/").append("adept/industry").append("?").append(UserInfoUtils.getUserToken());
        }

        NetworkUtils.getDataFromNet(mBuffer.toString(), 0, null, StopicSucess(), Error, false, null, "sshanchang");
    }

    /**
     * Builds the picks listener. It mirrors topicSucess but fills the user list and binds the
     * upper grid's adapter, using the same rule that only a non-empty rows list replaces the
     * stored one. Parse or bind exceptions are caught and printed.
     */
    private Response.Listener<String> StopicSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + response);
                    try {
                        Gson gson = new Gson();
                        if (type.equals("sz")) {
                            TaxesBean mTaxesBean = gson.fromJson(response, TaxesBean.class);
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + mTaxesBean.toString());
                            if (mTaxesBean != null) {
                                List<TaxesBean.RowsBean> taxesrowsBean = mTaxesBean.getRows();
                                Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + (taxesrowsBean != null ? taxesrowsBean.size() : 0));
                                if (taxesrowsBean != null && taxesrowsBean.size() > 0) {
                                    taxesGoodsList = taxesrowsBean;
                                    Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + taxesGoodsList.toString());
                                }
                                // The tax user adapter is created even when no rows came back, so
                                // later taps in the other grid have an adapter to add to.
                                initSSzData();
                                taxesUserAdapter.notifyDataSetChanged();
                            }
                        } else if (type.equals("zt")) {
                            GoodsBean mGoodsBean = gson.fromJson(response, GoodsBean.class);
                            List<GoodsBean.RowsBean> rowslistsdata = mGoodsBean.getRows();
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + (rowslistsdata != null ? rowslistsdata.size() : 0));
                            if (rowslistsdata != null && rowslistsdata.size() > 0) {
                                userGoodsList = rowslistsdata;
                                Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + userGoodsList.toString());
                            }
                            // After this runs, userAdapter is non-null, which the "zt" branch of
                            // onItemClick checks before adding to it.
                            initSZtData();
                            userAdapter.notifyDataSetChanged();
                        } else if (type.equals("hy")) {
                            IndustryBean mIndustryBean = gson.fromJson(response, IndustryBean.class);
                            List<IndustryBean.RowsBean> industryRowsBean = mIndustryBean.getRows();
                            // Industry picks keep the previous list when the response has no rows.
                            if (industryRowsBean != null && industryRowsBean.size() > 0) {
                                industryGoodsList = industryRowsBean;
                            }
                            Log.v(GoodsListActivity.class.getSimpleName(), "topic     " + industryGoodsList.size());
                            // As with the other modes, the adapter is rebuilt from the current
                            // list reference and then notified.
                            initSHyData();
                            industryUserAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        };
    }


    /**
     * Error listener shared by getData and getSDate; it only logs the Volley message, so a failed
     * load leaves that grid as it was.
     */
    private Response.ErrorListener Error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(GoodsListActivity.class.getSimpleName(), "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };

    @Override
    public void onClick(View mView) {
        // Dispatches the title-bar clicks; other view ids fall through and do nothing.
        switch (mView.getId()) {
            case R.id.arrows_left:
                finish();
                break;
            case R.id.register:
                // Empty result intent: the caller gets only the result code, not the chosen rows.
                Intent i = new Intent();
                if (type.equals("sz")) {
                    // Each mode finishes with its own code: 8 for "sz", 9 for "zt" and 12 for
                    // "hy". With an unmatched key no result is set before finish.
                    setResult(8, i);
                } else if (type.equals("zt")) {
                    setResult(9, i);
                } else if (type.equals("hy")) {
                    setResult(12, i);
                }
                finish();
                break;
        }

    }

    /**
     * GridView的onItem点击监听事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position,
                            long id) {  //position为 点击的 item的位置
        // Ignores taps while a move animation is running.
        if (isMove) {
            return;
        }
        // The parent id shows the move's direction: from the user grid the item is removed from
        // the picks, and from the other grid it is added.
        switch (parent.getId()) {   //根据点击的GridView的Id来区分用户选择的领道和其它领道
            case R.id.userGridView:
                // Takes a bitmap snapshot of the tapped cell; this ImageView is what flies across
                // the screen.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start point is the cell's text view position in window coordinates, read
                    // before any adapter changes the layout.
                    newTextView.getLocationInWindow(startLocation);

                    if (type.equals("sz")) {
                        TaxesBean.RowsBean channel = ((TaxesDragAdapter) parent
                                .getAdapter()).getItem(position);
                        // The receiving adapter is switched to hidden before the row is appended;
                        // MoveAnim's end callback calls setVisible(true) on it once the snapshot
                        // has landed.
                        taxesOtherAdapter.setVisible(false);
                        //获取点击的频道内容
                        taxesOtherAdapter.addItem(channel);   //添加到最后一个
                        // Deletes the pick on the server using the row's adeptId, turned into a
                        // string by concatenation. The local grids change whether or not that
                        // request succeeds.
                        deleAdept(channel.getAdeptId() + "");

                        // The 50 ms delay gives the receiving grid time to lay out the appended
                        // cell before its position is read. If that lookup throws, the exception
                        // is swallowed and neither MoveAnim nor setRemove runs for this tap.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    otherGridView.getChildAt(otherGridView
                                            .getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    // The end point is the window position of the receiving grid's
                                    // child at its last visible position.
                                    MoveAnim(moveImageView, startLocation, endLocation, userGridView); //移动
                                    // setRemove only marks the source row; the actual removal
                                    // happens in MoveAnim's end callback through remove().
                                    taxesUserAdapter.setRemove(position);  //***从第一个拖拽的界面删除
                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    } else if (type.equals("zt")) {
                        // Same steps as the tax branch, using GoodsBean rows and the DragAdapter
                        // and OtherAdapter pair.
                        GoodsBean.RowsBean channel = ((DragAdapter) parent
                                .getAdapter()).getItem(position);
                        otherAdapter.setVisible(false);
                        //获取点击的频道内容
                        otherAdapter.addItem(channel);   //添加到最后一个
                        deleAdept(channel.getAdeptId() + "");


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    otherGridView.getChildAt(otherGridView
                                            .getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, userGridView); //移动
                                    userAdapter.setRemove(position);  //***从第一个拖拽的界面删除
                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    } else if (type.equals("hy")) {
                        // Industry version of the removal steps, using IndustryDragAdapter as the
                        // source and IndustryOtherDragAdapter as the target.
                        IndustryBean.RowsBean channel = ((IndustryDragAdapter) parent
                                .getAdapter()).getItem(position);
                        industryOtherAdapter.setVisible(false);
                        //获取点击的频道内容
                        industryOtherAdapter.addItem(channel);   //添加到最后一个
                        deleAdept(channel.getAdeptId() + "");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    otherGridView.getChildAt(otherGridView
                                            .getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView, startLocation, endLocation, userGridView); //移动
                                    industryUserAdapter.setRemove(position);  //***从第一个拖拽的界面删除
                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    }

                }
                break;
            // Adding a pick: the row is appended to the user adapter and posted to the server,
            // then the snapshot flies from the lower grid up to the user grid.
            case R.id.otherGridView:  //其它频道的点击事件，点击后用户选择的频道中会多出一个频道
                final ImageView moveImageView1 = getView(view);
                if (moveImageView1 != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    if (type.equals("sz")) {
                        TaxesBean.RowsBean channel = ((TaxesOtherAdapter) parent
                                .getAdapter()).getItem(position);
                        // The user adapter is hidden before its new row is appended, for the same
                        // reason as in the removal branches.
                        taxesUserAdapter.setVisible(false);
                        taxesUserAdapter.addItem(channel);   //添加到最后一个
                        // Tax rows are posted with their taxesId and the adept type "0".
                        postAdept(channel.getTaxesId() + "", "0");  //post数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    userGridView.getChildAt(userGridView
                                                    .getLastVisiblePosition())
                                            .getLocationInWindow(endLocation);

                                    MoveAnim(moveImageView1, startLocation, endLocation, otherGridView);//移动
                                    taxesOtherAdapter.setRemove(position);  //***从第一个拖拽的界面删除

                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    } else if (type.equals("zt")) {
                        GoodsBean.RowsBean channel = ((OtherAdapter) parent
                                .getAdapter()).getItem(position);
                        // In this mode the user adapter is only used when the picks response has
                        // already created it; otherwise the row is still posted to the server but
                        // not added to the upper grid.
                        if (userAdapter != null) {
                            userAdapter.setVisible(false);
                            userAdapter.addItem(channel);   //添加到最后一个
                        }
                        // Topic rows are posted with their topicId and the adept type "2".
                        postAdept(channel.getTopicId() + "", "2");  //post数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    userGridView.getChildAt(userGridView
                                                    .getLastVisiblePosition())
                                            .getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView1, startLocation, endLocation, otherGridView);//移动
                                    otherAdapter.setRemove(position);  //***从第一个拖拽的界面删除

                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    } else if (type.equals("hy")) {
                        IndustryBean.RowsBean channel = ((IndustryOtherDragAdapter) parent
                                .getAdapter()).getItem(position);
                        industryUserAdapter.setVisible(false);
                        industryUserAdapter.addItem(channel);   //添加到最后一个
                        // Industry rows are posted with getId() and the adept type "1".
                        postAdept(channel.getId() + "", "1");  //post数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];   //点击的终点地点
                                    //找控件位置
                                    userGridView.getChildAt(userGridView
                                                    .getLastVisiblePosition())
                                            .getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView1, startLocation, endLocation, otherGridView);//移动
                                    industryOtherAdapter.setRemove(position);  //***从第一个拖拽的界面删除

                                } catch (Exception localException) {

                                }
                            }
                        }, 50L);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final GridView clickGridView) {
        // Reads the snapshot view's window position; getMoveView then uses it as the left and top
        // margins inside the overlay.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // Puts the snapshot into a new full-window overlay on the decor view, so it can be drawn
        // over both grids while crossing between them.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        // The listener is attached after startAnimation; this still works because the animation
        // only begins on the next drawn frame, when onAnimationStart fires.
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Takes the snapshot out of the overlay before the adapters are updated underneath
                // it.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (type.equals("sz")) {
                    // A DragGrid source means the row left the user grid. The other adapter's
                    // hidden new row is revealed and the row marked by setRemove is removed from
                    // the user adapter; the else branch does the same in the opposite direction.
                    if (clickGridView instanceof DragGrid) {
                        taxesOtherAdapter.setVisible(true);
                        taxesOtherAdapter.notifyDataSetChanged();
                        taxesUserAdapter.remove();
                    } else {
                        taxesUserAdapter.setVisible(true);
                        taxesUserAdapter.notifyDataSetChanged();
                        taxesOtherAdapter.remove();
                    }
                } else if (type.equals("zt")) {
                    if (clickGridView instanceof DragGrid) {
                        otherAdapter.setVisible(true);
                        otherAdapter.notifyDataSetChanged();
                        userAdapter.remove();
                    } else {
                        userAdapter.setVisible(true);
                        userAdapter.notifyDataSetChanged();
                        otherAdapter.remove();
                    }
                } else if (type.equals("hy")) {
                    if (clickGridView instanceof DragGrid) {
                        industryOtherAdapter.setVisible(true);
                        industryOtherAdapter.notifyDataSetChanged();
                        industryUserAdapter.remove();
                    } else {
                        industryUserAdapter.setVisible(true);
                        industryUserAdapter.notifyDataSetChanged();
                        industryOtherAdapter.remove();
                    }
                }

                // Clearing the flag here lets onItemClick accept taps again.
                isMove = false;
            }
        });
    }

    /**
     * 将移动的VIEW放入ViewGroup布局容器中
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // Uses the initial window coordinates as margins, so the snapshot starts where MoveAnim
        // measured it inside the overlay.
        int x = initLocation[0];
        int y = initLocation[1];
        // The view is added first and its WRAP_CONTENT params are set after, so it is sized to the
        // bitmap.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW容器
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // A MATCH_PARENT LinearLayout is added to the decor view on every call and returned as the
        // container for the snapshot.
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 以VIEW的截图创建要移动的ImageView
     */
    private ImageView getView(View view) {
        // Clearing any old cache first makes getDrawingCache render the cell's current look.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // createBitmap copies the cache, so the image stays valid after the drawing cache is
        // turned off on the next line.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * Adds a pick on the server. adeptTid and adeptType go in a params map sent with code 1 and
     * the tag "adept"; the reply goes to postAdeptSucess.
     */
    public void postAdept(final String adeptTid, final String adeptType) {
        MyVolley.init(this);
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("https://api.taxhelp.example/api/").append("adept/adept").append("?").append(UserInfoUtils.getUserToken());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("adeptTid", adeptTid);
        map.put("adeptType", adeptType);
        NetworkUtils.getDataFromNet(mStringBuffer.toString(), 1, map, postAdeptSucess(), error, false, null, "adept");
    }

    /**
     * Error listener for the add and delete requests; it logs only and does not roll back the
     * local move.
     */
    private Response.ErrorListener error = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(GoodsListActivity.class.getSimpleName(), "checkTelephone     onErrorResponse = " + volleyError.getMessage());
        }
    };

    /**
     * Deletes a pick, with the id in the request path. It is sent with code 3, no params and the
     * tag "adeptdel".
     */
    public void deleAdept(final String adeptTid) {
        MyVolley.init(this);
        StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("https://api.taxhelp.example/api/").append("adept/del/" + adeptTid);
        // The URL is logged before the token is appended, so the logged string does not include
        // the token.
        Log.v(GoodsListActivity.class.getSimpleName(), mStringBuffer.toString());
        mStringBuffer.append("?").append(UserInfoUtils.getUserToken());
        NetworkUtils.getDataFromNet(mStringBuffer.toString(), 3, null, postAdeptSucess(), error, false, null, "adeptdel");
    }


    /**
     * Shared success listener for adds and deletes; it only logs the body, and the grids have
     * already been updated locally.
     */
    private Response.Listener<String> postAdeptSucess() {
        return new Response.Listener<String>() {
            @Override
            public synchronized void onResponse(String response) {
                if (response != null) {
                    Log.v(GoodsListActivity.class.getSimpleName(), "adept     " + response);
                    try {
                        Gson gson = new Gson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }

    /**
     * Only defers to the default back handling, so the caller gets no mode result code, unlike
     * with the finish button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
