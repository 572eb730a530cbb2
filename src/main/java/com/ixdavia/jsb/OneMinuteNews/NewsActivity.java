/*
 * Shows the one-minute news list by wiring a mediator, which owns the inflated view, to a model
 * that fetches pages. onCreate builds both, requests page 1 and registers one shared listener on
 * each of them. The listener routes model results into the mediator and turns mediator refresh or
 * read events into model calls. The page counter is the state shared by the first load, load-more
 * and refresh, and onDestroy unregisters all four event types.
 */
package com.ixdavia.jsb.OneMinuteNews;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * 一分钟快讯   界面：    model+mediator
 */
public class NewsActivity extends BaseActivity {
    private static final String TAG = "NewsActivity";
    private NewsMediator mNewsMediator;
    private NewsModel mNewsModel;
    /**
     * Page number passed to getNews. It starts at 1, rises by one on each getData call and goes
     * back to 1 on refresh.
     */
    private int pagesize =1;
    private static int DEFAULT_USER_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_news_minute, null);
        setContentView(view);
        mNewsMediator = new NewsMediator(this, view);
        mNewsModel = new NewsModel(this);
        DEFAULT_USER_ID= UserInfoUtils.getUserIdInt();
        mNewsModel.getNews(pagesize);
        addMediatorListenner();
        addModelListenner();
    }
    /**
     *  加载更多的数据
     */
    public void getData() {
        // Example: after the first load and two load-more calls the counter is 3, so page 3 is
        // requested.
        pagesize++;
        mNewsModel.getNews(pagesize);
    }

    private void addMediatorListenner() {
        mNewsMediator.addListener("newsmediator_refresh_data", mEventListener);
        mNewsMediator.addListener("newsmediator_read_success", mEventListener);

    }

    /**
     *  model 层的请求数据
     */
    private void addModelListenner() {
        mNewsModel.addListener("news_data_succees", mEventListener);
        mNewsModel.addListener("news_data_failed", mEventListener);

    }

    /**
     * Field initializers run at construction, before onCreate, so this listener already exists
     * when it is registered. Each type string compared here must match its registration literal
     * exactly.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("news_data_succees")) {
                List<OneMinuteNewsBean.RowsBean> rows = (List<OneMinuteNewsBean.RowsBean>) event.getData();
                mNewsMediator.setData(rows);
            } else if (type.equals("news_data_failed")) {
                mNewsMediator.setNullData();
            } else if (type.equals("newsmediator_refresh_data")) {
                pagesize = 1;
                mNewsModel.getNews(pagesize);
            } else if (type.equals("newsmediator_read_success")) {
                // The payload is unboxed to int, so any payload other than an Integer fails with a
                // ClassCastException.
                int mewsid = (int) event.getData();
                mNewsModel.readCount(""+DEFAULT_USER_ID, ""+mewsid);

            }
        }
    };


    /**
     * 移除注册事件
     */
    @Override
    protected void onDestroy() {
        mNewsMediator.removeListener("newsmediator_read_success", mEventListener);
        mNewsModel.removeListener("news_data_succees", mEventListener);
        mNewsModel.removeListener("news_data_failed", mEventListener);
        mNewsMediator.removeListener("newsmediator_refresh_data", mEventListener);

        super.onDestroy();
    }
}
