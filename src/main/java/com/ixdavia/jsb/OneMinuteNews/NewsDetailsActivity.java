/*
 * Shows a single news item full screen and lets the user hide it, like it, refresh it and share
 * it. onCreate reads the item and a type from the launching Intent, wires the mediator (view) and
 * the model, registers one listener on both, then loads data. The listener moves model results and
 * like outcomes into the mediator or a toast, and turns mediator actions into model calls. The id
 * from the latest read event is kept to build the share link, and share results that come back
 * through onActivityResult go to both share helpers.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.SinnaAPI;
import com.ixdavia.jsb.Share.TencentAPI;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;

import java.util.List;

/**
 * 快讯详情   界面
 */
public class NewsDetailsActivity extends BaseActivity  {
    public static final String TAG = "NewsDetailsActivity";
    private NewsDetailsMediator mNewsDetailsMediator;
    private NewsDetailsModel mNewsDetailsModel;
    private OneMinuteNewsBean.RowsBean mNewsid;
    private String mType;
    private int newsid;
    /**
     * Static, so it is shared by every instance and overwritten in each onCreate with the current
     * user's id.
     */
    private static int DEFAULT_USER_ID;
    /**
     * Set only when the screen was opened with type "NewsMediator"; otherwise it stays null, and
     * getNewsMediator reports that null.
     */
    private String NewsMediator;
    private Context mCx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCx = this;
        // The window flags are set before setContentView so the layout shows full screen, keeps
        // the screen awake and draws under translucent system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View view = View.inflate(this, R.layout.activity_one_minute_news_detail, null);
        mNewsDetailsMediator = new NewsDetailsMediator(this, view);
        mNewsDetailsModel = new NewsDetailsModel(this);
        setContentView(view);
        mNewsid = getIntent().getParcelableExtra("newsid");
        // Required: getData calls equals on this value, so an Intent without a "type" extra ends
        // in a NullPointerException.
        mType = getIntent().getStringExtra("type");
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        addModelListenner();
        addMediatorListenner();
        getData();
    }

    /**
     * 根据type 请求  model 层数据
     */
    private void getData() {
        // The request argument depends on where the screen was opened from: 5 for "NewsMediator"
        // and 6 for "FirstMediator". Any other type fetches nothing but still shows the passed
        // item.
        if (mType.equals("NewsMediator")) {
            NewsMediator = "NewsMediator";
            mNewsDetailsModel.getNews(5);

        } else if (mType.equals("FirstMediator")){
            mNewsDetailsModel.getNews(6);
        }
        // The passed item is shown right away, independent of the fetched list, and a refresh
        // event runs this whole method again.
        if (mNewsid != null) {
            mNewsDetailsMediator.setItemData(mNewsid);
        }
    }
    public String getNewsMediator(){
        return NewsMediator;
    }

    private void addMediatorListenner() {
        mNewsDetailsMediator.addListener("news_mediator_details_data_hide", mEventListener);
        mNewsDetailsMediator.addListener("news_mediator_details_data_good", mEventListener);
        mNewsDetailsMediator.addListener("news_mediator_datails_data_fresh", mEventListener);
        mNewsDetailsMediator.addListener("news_mediator_datails_data_read", mEventListener);
        mNewsDetailsMediator.addListener("on_share", mEventListener);

    }

    private void addModelListenner() {
        mNewsDetailsModel.addListener("news_details_data_succees", mEventListener);
        mNewsDetailsModel.addListener("news_details_data_failed", mEventListener);
        mNewsDetailsModel.addListener("news_datails_good_data_succeed", mEventListener);
        mNewsDetailsModel.addListener("news_details_good_data_failed", mEventListener);
        mNewsDetailsModel.addListener("news_details_good_data_old", mEventListener);

    }

    /**
     * Built at construction, before onCreate registers it; the model and the mediator both deliver
     * their registered event types through this one object.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("news_details_data_succees")) {
                List<OneMinuteNewsBean.RowsBean> rows = (List<OneMinuteNewsBean.RowsBean>) event.getData();
                mNewsDetailsMediator.setData(rows);
            } else if (type.equals("news_details_data_failed")) {
                mNewsDetailsMediator.setNullData();
            } else if (type.equals("news_mediator_details_data_hide")) {
                String mewsid = (String) event.getData();
                // Hide and like both go through the three-argument readCount and differ only in
                // the third string: "2" here and "3" for a like.
                mNewsDetailsModel.readCount(""+DEFAULT_USER_ID, mewsid, "2");
            } else if (type.equals("news_mediator_details_data_good")) {
                String mewsid = (String) event.getData();
                mNewsDetailsModel.readCount(""+DEFAULT_USER_ID, mewsid, "3");

            } else if (type.equals("news_mediator_datails_data_fresh")) {
                getData();
            } else if (type.equals("news_datails_good_data_succeed")) {
                mNewsDetailsMediator.addGood();

            } else if (type.equals("news_details_good_data_failed")) {
                Toast.makeText(mCx, "点赞失败", Toast.LENGTH_SHORT).show();
            } else if (type.equals("news_details_good_data_old")) {
                Toast.makeText(mCx, "您已经赞过了", Toast.LENGTH_SHORT).show();
            } else if (type.equals("news_mediator_datails_data_read")) {
                // Remembered for the share link; until a read event arrives, the field keeps its
                // default of 0.
                newsid = (int) event.getData();
                mNewsDetailsModel.readCount(DEFAULT_USER_ID, newsid);
            } else if (type.equals("on_share")) {
                Log.e("mNewsid","mNewsid==="+mNewsid);
                // Example: after a read event with id 42, the link is MyConfig.NEWS followed by
                // "?id=42".
                mNewsDetailsMediator.showDialog("我正在使用解税宝观看解税宝快讯，你也来看看吧！",
                        "解税宝分享", MyConfig.NEWS+"?id="+newsid, MyConfig.ICON);

            }
        }
    };

    /**
     *移除注册事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener removed here matches one added in the two add methods, ten in all.
        mNewsDetailsMediator.onDestroy();
        mNewsDetailsModel.removeListener("news_details_data_succees", mEventListener);
        mNewsDetailsModel.removeListener("news_details_data_failed", mEventListener);
        mNewsDetailsMediator.removeListener("news_mediator_details_data_hide", mEventListener);
        mNewsDetailsMediator.removeListener("news_mediator_details_data_good", mEventListener);
        mNewsDetailsMediator.removeListener("news_mediator_datails_data_fresh", mEventListener);
        mNewsDetailsModel.removeListener("news_datails_good_data_succeed", mEventListener);
        mNewsDetailsModel.removeListener("news_details_good_data_failed", mEventListener);
        mNewsDetailsMediator.removeListener("news_mediator_datails_data_read", mEventListener);
        mNewsDetailsMediator.removeListener("on_share", mEventListener);
        mNewsDetailsModel.removeListener("news_details_good_data_old", mEventListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows started from the dialog report back here, and the result is passed to both
        // share helpers whichever one started it.
        SinnaAPI sinnaApi = SinnaAPI.getInstance(this);
        sinnaApi.callback(requestCode, resultCode, data);
        TencentAPI.handleResultData(data);
    }

}
