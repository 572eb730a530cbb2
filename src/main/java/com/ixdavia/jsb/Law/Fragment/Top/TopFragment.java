/*
 * Shows the rows of one law item inside LawDetailActivity, fetched a page at a time through
 * TopModel and handed to TopMediator. initView reads the item id from the host activity and wires
 * both helpers to one listener. initData then requests page 1 and sends a read-count increment.
 * The listener turns mediator events (hot, new, refresh, load more) into model requests while
 * tracking the current page and sort order, and passes model results back to the mediator.
 * onDestroy detaches every listener again.
 */
package com.ixdavia.jsb.Law.Fragment.Top;

import android.view.View;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class TopFragment extends BaseFragment {

    public static final String TAG = "TopFragment";
    private TopModel mTopModel;
    private TopMediator mTopMediator;
    /**
     * Item id taken from the host activity; -1 makes initData skip all requests.
     */
    private int itemId;
    //默认匿名用户Id
    private static int DEFAULT_USER_ID;
    //设置默认page为1，页面可以加载更多，每次加1
    private int PAGE_SIZE = 1;
    //当前列表排序方式：""为默认，"hot"为热门，"new"为最新
    private String mOrderType = "";
    @Override
    public View initView() {
        //在获取标题头fragment的同时，获取法条详情activity传递的itemId值，使得下面网络请求方法可以获取意见数据
        LawDetailActivity activity = (LawDetailActivity) getActivity();
        // The cast requires the host to be LawDetailActivity, and the id must be read here before
        // initData uses it.
        itemId=activity.getItemId();
        View view = View.inflate(getActivity(), R.layout.fragment_top, null);
        mTopMediator = new TopMediator(getActivity(), view);
        mTopModel=new TopModel(getActivity());
        // Listeners are attached before initData sends any request, so the first reply has a
        // receiver.
        addMediatorListenner();
        addModelListenner();
        return view;
    }

    @Override
    public void initData() {
        //当itemId获取到网络请求传来的值时或发起网络请求
        if(itemId!=-1) {
            Log.v(TAG, "initData  "+itemId);
            //构建默认的匿名用户部分请求参数
            DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
            //网络请求获取意见数据
            mTopModel.getData(itemId,PAGE_SIZE,DEFAULT_USER_ID);
            //提交当前阅读数量加一
            mTopModel.commitReadCount(itemId);
        }
    }
    private void addModelListenner() {
        mTopModel.addListener("top_model_data_succeed",mEventListener);
        mTopModel.addListener("top_model_data_failed",mEventListener);
    }
    private void addMediatorListenner() {
        mTopMediator.addListener("top_mediator_data_hot",mEventListener);
        mTopMediator.addListener("top_mediator_data_new",mEventListener);
        mTopMediator.addListener("top_mediator_refresh_data", mEventListener);
        mTopMediator.addListener("top_ediator_get_more_data",mEventListener);
    }
    /**
     * 处理 model 与 mediator 发出的事件
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type=event.getType();
            Log.v(TAG,"onEvent");
            //网络获取om数据成功
            if(type.equals("top_model_data_succeed")) {
                // Unchecked cast: the model's success event must carry a List of RowsBean.
                mTopMediator.setdata((List<LawItemBean.DataBean.RowsBean>) event.getData());
                //网络获取om数据失败
            }else if(type.equals("top_model_data_failed")){
                Log.v(TAG,"setNullData");
                //加载失败时页码回退，以便重新加载该页
                if(PAGE_SIZE>1){
                    PAGE_SIZE--;
                }
                mTopMediator.setNullData();
            }else if(type.equals("top_mediator_data_hot")){
                Log.v(TAG,"TopMediator.TOP_MEDIATOR_DATA_HOT");
                //默认点击热门时，pageSize为1
                PAGE_SIZE = 1;
                mOrderType = "hot";
                // Switching sort order resets paging, so a later load-more continues from page 2
                // in the new order.
                mTopModel.getHotdata(itemId,1,DEFAULT_USER_ID);
            }else if(type.equals("top_mediator_data_new")){
                Log.v(TAG,"TopMediator.TOP_MEDIATOR_DATA_NEW");
                PAGE_SIZE = 1;
                mOrderType = "new";
                mTopModel.getNewdata(itemId,1, DEFAULT_USER_ID);
            }
            if(type.equals("top_mediator_refresh_data")){
                Log.v(TAG,"TopMediator.TOP_EDIATOR_REFRESH_DATA");
                PAGE_SIZE = 1;
                mOrderType = "";
                // Refresh returns to the default order and reruns initData, which also sends
                // another read-count request.
                initData();
            }
            if(type.equals("top_ediator_get_more_data")){
                //每次加载更多时页码加1
                PAGE_SIZE++;
                // Load-more follows the order chosen last, so the pages fetched stay in one sort
                // order.
                if(mOrderType.equals("hot")){
                    mTopModel.getHotdata(itemId,PAGE_SIZE,DEFAULT_USER_ID);
                }else if(mOrderType.equals("new")){
                    mTopModel.getNewdata(itemId,PAGE_SIZE,DEFAULT_USER_ID);
                }else{
                    mTopModel.getData(itemId,PAGE_SIZE,DEFAULT_USER_ID);
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same six registrations made in initView, so the model and mediator stop
        // calling into this fragment.
        mTopModel.removeListener("top_model_data_succeed", mEventListener);
        mTopModel.removeListener("top_model_data_failed", mEventListener);
        mTopMediator.removeListener("top_mediator_data_hot", mEventListener);
        mTopMediator.removeListener("top_mediator_data_new", mEventListener);
        mTopMediator.removeListener("top_mediator_refresh_data",mEventListener);
        mTopMediator.removeListener("top_ediator_get_more_data",mEventListener);
        mTopMediator.onDestroy();
    }
}
