/*
 * Owns the views of the official-interpretation screen. The constructor wires the title bar (back,
 * title, share) and four state panels: content, empty, progress and error. The fragment then calls
 * setdata or setNullData to choose which panels are visible. Back finishes the activity, and share
 * opens a bottom dialog. The retry button shows progress and dispatches OFFICIAL_DEDIATOR_REFRESH
 * to the listeners. The only state kept is the panel visibility and a dialog that is created on
 * first use.
 */
package com.ixdavia.jsb.Law.Fragment.Official;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;
import com.ixdavia.jsb.utils.StringUtils;

import java.util.List;

/**
 * @description  官方解读中介类
 */
public class OfficialMediator extends EventDispatcher implements View.OnClickListener {
    public static final String TAG = "OfficialMediator";
    FragmentActivity mCtx;
    private BottomDialog mDialog;
    private View mRootView;
    private LinearLayout ll_data_show;
    private LinearLayout tv_null_data;
    private LinearLayout progressbar;
    private LinearLayout img_error;
    /**
     * Event type sent on retry; OfficialFragment listens for it and reloads the data.
     */
    public static final String OFFICIAL_DEDIATOR_REFRESH = "offocial_mediator_refresh";

    OfficialMediator(FragmentActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        // Both init methods look up views in mRootView, so the inflated layout must contain the
        // title bar, the state panels and the retry button, or a lookup returns null and the next
        // call throws.
        initActionBar();
        initRefreshView();
    }

    private void initRefreshView() {
        ll_data_show = (LinearLayout) mRootView.findViewById(R.id.ll_data_show);
        tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
        progressbar = (LinearLayout) mRootView.findViewById(R.id.progressbar);
        img_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
        // The retry button inside the error panel; onClick handles it through the text_error id.
        Button btn = (Button) mRootView.findViewById(R.id.text_error);
        btn.setOnClickListener(this);
    }

    private void initActionBar() {
        LinearLayout mllBack = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        mllBack.setVisibility(View.VISIBLE);
        mllBack.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("官方解读");

        Button btnShare = (Button) mRootView.findViewById(R.id.back_watch_button);
        btnShare.setVisibility(View.VISIBLE);
        btnShare.setText("分享");
        btnShare.setOnClickListener(this);
    }

    /**
     * Progress and error are always hidden first. A non-empty list shows the content panel, and an
     * empty list shows the empty panel. A null list changes neither the content panel nor the
     * empty panel.
     */
    public void setdata(List<LawItemBean.DataBean.RowsBean> t) {
        progressbar.setVisibility(View.GONE);
        img_error.setVisibility(View.GONE);
        if (t != null && t.size() > 0) {
            ll_data_show.setVisibility(View.VISIBLE);
            tv_null_data.setVisibility(View.GONE);
            Log.v(TAG, "setdata");
            // Only the first row is displayed; if three rows arrive, rows 1 and 2 are ignored.
            LawItemBean.DataBean.RowsBean rowsBean = t.get(0);
            TextView tv_fagui_title = (TextView) mRootView.findViewById(R.id.fagui_title);
            tv_fagui_title.setText(rowsBean.getLawExplainTiltle());
            TextView tv_time = (TextView) mRootView.findViewById(R.id.time);
            // The numeric createdAt is turned into a string by concatenating it with "" before
            // StringUtils.TimeStamp2Date formats it for display.
            tv_time.setText("发布时间:  " + StringUtils.TimeStamp2Date(rowsBean.getCreatedAt() + ""));
            TextView tv_content = (TextView) mRootView.findViewById(R.id.content);
            tv_content.setText(rowsBean.getContent());
        } else if (t != null && t.size() == 0) {
            ll_data_show.setVisibility(View.GONE);
            tv_null_data.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Leaves only the error panel visible, which exposes the retry button wired in
     * initRefreshView.
     */
    public void setNullData() {
        Toast.makeText(mCtx, "这里空空如也，去其他地方看看吧！", Toast.LENGTH_SHORT);
        progressbar.setVisibility(View.GONE);
        ll_data_show.setVisibility(View.GONE);
        tv_null_data.setVisibility(View.GONE);
        img_error.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Branches on view id; the three handled ids are the ones whose listeners were set in
        // initActionBar and initRefreshView.
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                showDialog("我正在使用解税宝解读税务问题，你也来看看吧！", "解税宝分享", MyConfig.SHARE_LAW, MyConfig.ICON);
                break;
            case R.id.text_error:
                // Progress is shown before the event is sent, so the loading state stays visible
                // until the fragment's reload ends in setdata or setNullData.
                progressbar.setVisibility(View.VISIBLE);
                img_error.setVisibility(View.GONE);
                this.dispatchEvent(new SimpleEvent(OFFICIAL_DEDIATOR_REFRESH));
                break;

            default:
                break;
        }

    }

    /**
     * The dialog is built once and reused; each call re-initialises it with the given share
     * content before showing it.
     */
    private void showDialog(String shareContent, String sharetitile, String shareurl, String shareimage) {
        if (mDialog == null) {
            mDialog = new BottomDialog(mCtx);
        }
        mDialog.init(shareContent, sharetitile, shareurl, shareimage);
        mDialog.show();
    }
}
