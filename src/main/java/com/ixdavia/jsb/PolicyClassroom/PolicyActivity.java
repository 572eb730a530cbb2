/*
 * Runs the policy list screen, where a mediator owns the inflated views and a model fetches data,
 * and both report back only through string-named events to the single mEventListener. Taps on the
 * topic, business and tax tabs load each category list, and picking an item sets a type and id
 * filter, resets paging to the first page and requests the list again. Refresh, back and load-more
 * events change the page and show state and then request again. Each request sends the user id,
 * page, show state, type and id as they stand after the event's updates.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * @描述：政策学堂
 */
public class PolicyActivity extends BaseActivity {

    public static final String TAG = "PolicyActivity";

    private PolicyMediator mPolicyMediator;

    private PolicyModel mPolicyModel;

    /**
     * Static, so it is shared by every instance and overwritten by each onCreate; it is the first
     * argument of every list request.
     */
    private static int DEFAULT_USER_ID;

    /**
     * Not a size: it is the first page number that CURRENTPAGESIZE is reset to.
     */
    private final int PAGESIZE = 1;

    /**
     * Page number of the most recent request; it is reset to 1 on a filter, refresh or back event
     * and raised by one on load-more, so two load-mores after a filter ask for page 3.
     */
    private int CURRENTPAGESIZE =1;

    /**
     * Id of the selected category item, or 0 when no filter is set.
     */
    private int TIDSTATE;

    /**
     * Category of TIDSTATE, one of the TYPE_ codes or 0; being an unset int it starts at 0, so the
     * first request is unfiltered.
     */
    private int TYPESTATE;
    private final int NOTSHOWSTATE = 1,AREADYSHOWSTATE=2;
    /**
     * Sent as the isshow argument; starts at 2 and is set back to 2 by the back event.
     */
    private int SHOWSTATE = AREADYSHOWSTATE;
    /**
     * Values sent as the type argument, telling the model which category TIDSTATE belongs to.
     */
    private final int TYPE_TOPIC = 1,TYPE_BUSINESS= 2,TYPE_TAX = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent so the mediator can bind its views before setContentView
        // attaches the same view.
        View view = View.inflate(this,R.layout.activity_policy,null);

        mPolicyMediator = new PolicyMediator(this,view);
        mPolicyModel = new PolicyModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();

        // Initial request: page 1, show state 2, type 0, id 0, so the list is unfiltered.
        getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);



        setContentView(view);
        addMediatorListenner();
        addModelListenner();
    }



    //请求数据
    private void getData(int page,int isshow,int type,int id){

        mPolicyModel.getData(DEFAULT_USER_ID,page,isshow,type,id);

    }

    /**
     * Events are matched by exact string, so these names, spellings included, must equal what the
     * mediator fires and what onEvent compares.
     */
    private void addMediatorListenner() {
        mPolicyMediator.addListener("policy_dediator_topic",mEventListener);
        mPolicyMediator.addListener("policy_dediator_business",mEventListener);
        mPolicyMediator.addListener("policy_dediator_tax",mEventListener);
        mPolicyMediator.addListener("policy_data_check_top_item",mEventListener);
        mPolicyMediator.addListener("policy_data_check_business_item",mEventListener);
        mPolicyMediator.addListener("policy_data_check_tax_item",mEventListener);
        mPolicyMediator.addListener("policy_data_back_item",mEventListener);
        mPolicyMediator.addListener("policy_mediator_refresh_data",mEventListener);
        mPolicyMediator.addListener("policy_mediator_get_more_data",mEventListener);
    }

    private void addModelListenner() {
        mPolicyModel.addListener("policy_data_succeed",mEventListener);
        mPolicyModel.addListener("policy_data_failed",mEventListener);
        mPolicyModel.addListener("policy_top_data_succeed",mEventListener);
        mPolicyModel.addListener("policy_top_data_failed",mEventListener);
        mPolicyModel.addListener("policy_business_data_succeed",mEventListener);
        mPolicyModel.addListener("policy_business_data_failed",mEventListener);
        mPolicyModel.addListener("policy_tax_data_succeed",mEventListener);
        mPolicyModel.addListener("policy_tax_data_failed",mEventListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPolicyMediator.removeListener("policy_data_back_item",mEventListener);
        mPolicyModel.removeListener("policy_data_succeed", mEventListener);
        mPolicyModel.removeListener("policy_data_failed", mEventListener);
        mPolicyMediator.removeListener("policy_dediator_topic",mEventListener);
        mPolicyMediator.removeListener("policy_dediator_business",mEventListener);
        mPolicyMediator.removeListener("policy_dediator_tax",mEventListener);
        mPolicyModel.removeListener("policy_top_data_succeed",mEventListener);
        mPolicyModel.removeListener("policy_top_data_failed",mEventListener);
        mPolicyMediator.removeListener("policy_data_check_top_item",mEventListener);
        mPolicyModel.removeListener("policy_business_data_succeed",mEventListener);
        mPolicyModel.removeListener("policy_business_data_failed",mEventListener);
        mPolicyMediator.removeListener("policy_data_check_business_item",mEventListener);
        mPolicyModel.removeListener("policy_tax_data_succeed",mEventListener);
        mPolicyModel.removeListener("policy_tax_data_failed",mEventListener);
        mPolicyMediator.removeListener("policy_data_check_tax_item",mEventListener);
        mPolicyMediator.removeListener("policy_mediator_refresh_data",mEventListener);
        mPolicyMediator.removeListener("policy_mediator_get_more_data",mEventListener);

        mPolicyMediator.onDestroy();

    }

    /**
     * Dispatches on the event's type string; each branch casts getData to the payload it expects,
     * so a payload of another type throws ClassCastException.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG,"onEvent");
            if(type.equals("policy_data_succeed")){
                List<PolicyBean.RowsBean> rows = (List<PolicyBean.RowsBean>) event.getData();
                mPolicyMediator.setListViewData(rows);

            }else if(type.equals("policy_data_failed")){
                mPolicyMediator.setListViewNullData();

            }else if(type.equals("policy_dediator_topic")){
                // A tab tap only loads that tab's category list; the policy list is requested
                // later, when an item from it is picked.
                mPolicyModel.getTopicData();

            }else if(type.equals("policy_dediator_business")){
                mPolicyModel.getIndustryData();

            }else if(type.equals("policy_dediator_tax")){
                mPolicyModel.getTaxData();

            }else if(type.equals("policy_top_data_succeed")){
                List<ClassRoomClassfiyBean.RowsBean> rows = (List<ClassRoomClassfiyBean.RowsBean>) event.getData();
                Log.v(TAG,"POLICY_TOP_DATA_SUCCEED     " + rows.toString());
                mPolicyMediator.setTopData(rows);

            }else if(type.equals("policy_top_data_failed")){


            }else if(type.equals("policy_data_check_top_item")){
                // The id arrives as a String, and parseInt throws NumberFormatException if it is
                // not numeric. An id of "0" clears the filter; "7" sets type 1 and id 7 and
                // requests page 1.
                String id = (String) event.getData();
                CURRENTPAGESIZE =PAGESIZE;
                int iditop = Integer.parseInt(id);
                if (iditop==0){
                    TYPESTATE = 0;
                    TIDSTATE = 0;
                }else {
                    TYPESTATE = TYPE_TOPIC;
                    TIDSTATE = iditop;
                }
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);

            }else if(type.equals("policy_business_data_succeed")){
                List<ClassRoomIndustryBean.RowsBean> data = (List<ClassRoomIndustryBean.RowsBean>) event.getData();
                mPolicyMediator.setBusinessData(data);

            }else if(type.equals("policy_business_data_failed")){

            }else if(type.equals("policy_data_check_business_item")){
                // Same as the topic branch but with type 2: "12" requests page 1 of business item
                // 12.
                String id = (String) event.getData();
                CURRENTPAGESIZE =PAGESIZE;
                int idbusiness = Integer.parseInt(id);
                if (idbusiness==0){
                    TYPESTATE = 0;
                    TIDSTATE = 0;
                }else {
                    TYPESTATE = TYPE_BUSINESS;
                    TIDSTATE = idbusiness;
                }
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);

            }else if(type.equals("policy_tax_data_succeed")){
                List<ClassRoomTaxBean.RowsBean> data = (List<ClassRoomTaxBean.RowsBean>) event.getData();
                mPolicyMediator.setTaxData(data);

            }else if(type.equals("policy_tax_data_succeed")){

            }else if(type.equals("policy_data_check_tax_item")){
                // Same again with type 3 for tax items; "0" clears any filter, whichever tab set
                // it.
                String id = (String) event.getData();
                CURRENTPAGESIZE =PAGESIZE;
                int idtax = Integer.parseInt(id);
                if (idtax==0){
                    TYPESTATE = 0;
                    TIDSTATE = 0;
                }else {
                    TYPESTATE = TYPE_TAX;
                    TIDSTATE = idtax;
                }
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);

            }else if(type.equals("policy_data_back_item")){
                // Restarts at page 1 and resets the show state while keeping the current type and
                // id filter.
                CURRENTPAGESIZE = PAGESIZE;
                SHOWSTATE = AREADYSHOWSTATE;
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);
            }else if(type.equals("policy_mediator_refresh_data")){
                // Keeps the filter and show state and only reloads from page 1.
                CURRENTPAGESIZE = PAGESIZE;
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);

            }else if(type.equals("policy_mediator_get_more_data")){
                // The counter is raised before the request, so the model is asked for the next
                // page after the last one loaded.
                CURRENTPAGESIZE = CURRENTPAGESIZE + 1;
                getData(CURRENTPAGESIZE,SHOWSTATE,TYPESTATE,TIDSTATE);
            }

        }
    };
}
