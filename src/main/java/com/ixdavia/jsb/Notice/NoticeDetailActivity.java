/*
 * Shows one notice, passed in the launching Intent as the serialized "item". On opening it loads
 * the notice's full detail and records a read for the current user. Mediator events trigger a
 * praise (type 1), an add (type 2) or a reload, and the model's result events fill the view or
 * show a short toast. A result for request code 100 that reports "successed" reloads the detail.
 * onDestroy removes the listeners and destroys the model and mediator.
 */
package com.ixdavia.jsb.Notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.utils.Log;

public class NoticeDetailActivity extends BaseActivity {
    // holds the current user's id
    public static int LAW_DATA_FAILED;
    /**
     * The request code onActivityResult checks. A request must use this value for its result to
     * trigger a reload.
     */
    public static final int BUY_NOTICE_DITAIL = 100;
    private NoticeDetailModel mNoticeDetailModel;
    private NoticeDetailMediator mNoticeDetailMediator;
    private Context mCtx;
    /**
     * Every model call uses mItem.getId(), so the launching Intent must carry "item".
     */
    private NoticeBean.RowsBean mItem;
    public static final String TAG = "NoticeDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View view = View.inflate(this, R.layout.activity_notice_detail, null);
        mItem = (NoticeBean.RowsBean) getIntent().getSerializableExtra("item");
        mNoticeDetailMediator = new NoticeDetailMediator(this, view);
        mNoticeDetailModel = new NoticeDetailModel(this);
        // Because the field is static, all instances of this activity share it, and each new
        // instance overwrites it.
        LAW_DATA_FAILED = UserInfoUtils.getUserIdInt();
        // Both requests go out before the listeners are added a few lines below.
        mNoticeDetailModel.getdata(LAW_DATA_FAILED, mItem.getId());
        mNoticeDetailModel.commitRead(LAW_DATA_FAILED, mItem.getId());
        setContentView(view);
        addMediatorListenner();
        addModelListenner();
    }


    private void addModelListenner() {
        mNoticeDetailModel.addListener("notice_detail_data_succeed", mEventListener);
        mNoticeDetailModel.addListener("notice_detail_data_failed", mEventListener);
        mNoticeDetailModel.addListener("notice_detail_good_data_succeed", mEventListener);
        mNoticeDetailModel.addListener("notice_detail_good_data_failed", mEventListener);
        mNoticeDetailModel.addListener("notice_detail_good_data_old", mEventListener);
    }

    private void addMediatorListenner() {
        mNoticeDetailMediator.addListener("notice_detail_data_praise", mEventListener);
        mNoticeDetailMediator.addListener("notice_detail_data_add", mEventListener);
        mNoticeDetailMediator.addListener("notice_detail_data_fresh", mEventListener);
    }

    /**
     * Detail results fill the view or show the empty state. A confirmed praise lets the mediator
     * bump its count through addGood. A repeat or failed praise only shows a toast. Praise and add
     * both use commitPraiseOrAdd and differ only in the last argument, 1 or 2.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("notice_detail_data_succeed")) {
                NoticeBean.RowsBean rowsBean = (NoticeBean.RowsBean) event.getData();
                Log.v(TAG, "setData");
                mNoticeDetailMediator.setData(rowsBean);
            } else if (type.equals("notice_detail_data_failed")) {
                Log.v(TAG, "setNullData");
                mNoticeDetailMediator.setNullData();
            } else if (type.equals("notice_detail_data_praise")) {
                mNoticeDetailModel.commitPraiseOrAdd(LAW_DATA_FAILED, mItem.getId(), 1);
            } else if (type.equals("notice_detail_data_add")) {
                mNoticeDetailModel.commitPraiseOrAdd(LAW_DATA_FAILED, mItem.getId(), 2);
            } else if (type.equals("notice_detail_data_fresh")) {
                // A refresh sends the same detail request as onCreate, for the same user and
                // notice.
                mNoticeDetailModel.getdata(LAW_DATA_FAILED, mItem.getId());
            } else if (type.equals("notice_detail_good_data_succeed")) {
                mNoticeDetailMediator.addGood();
            } else if (type.equals("notice_detail_good_data_failed")) {
                Toast.makeText(mCtx, "点赞失败", Toast.LENGTH_SHORT).show();
            } else if (type.equals("notice_detail_good_data_old")) {
                Toast.makeText(mCtx, "你已经赞过了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all five model subscriptions and all three mediator subscriptions before the
        // objects are destroyed.
        mNoticeDetailModel.removeListener("notice_detail_good_data_old", mEventListener);
        mNoticeDetailModel.removeListener("notice_detail_data_succeed", mEventListener);
        mNoticeDetailModel.removeListener("notice_detail_data_failed", mEventListener);
        mNoticeDetailMediator.removeListener("notice_detail_data_praise", mEventListener);
        mNoticeDetailMediator.removeListener("notice_detail_data_add", mEventListener);
        mNoticeDetailMediator.removeListener("notice_detail_data_fresh", mEventListener);
        mNoticeDetailModel.removeListener("notice_detail_good_data_succeed", mEventListener);
        mNoticeDetailModel.removeListener("notice_detail_good_data_failed", mEventListener);
        mNoticeDetailModel.onDestroy();
        mNoticeDetailModel = null;
        mNoticeDetailMediator.onDestroy();
        mNoticeDetailMediator = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the started activity finishes without setting a result Intent. Then
        // nothing happens.
        if (requestCode == BUY_NOTICE_DITAIL && data != null) {
            String result = data.getStringExtra("result");
            // Only "successed" reloads the detail. "failed" is just logged, and any other value is
            // ignored.
            if (result.equals("successed")) {
                Log.v(TAG, "购买成功");
                mNoticeDetailModel.getdata(LAW_DATA_FAILED, mItem.getId());
            } else if (result.equals("failed")) {
                Log.v(TAG, "购买失败");
            }
        }
    }

}
