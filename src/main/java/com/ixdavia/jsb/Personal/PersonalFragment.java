/*
 * Personal-center screen that connects a view mediator to a model obtained from
 * PersonalModel.getInstance. initView inflates the layout, builds the mediator, subscribes to its
 * my-company click event and to five model events, and when a user is logged in asks the model for
 * balance, counsellor status, profile and company id, plus job and counsellor info for type 2
 * accounts. Model replies come back through mModelEventListener, which passes each payload to the
 * matching mediator method or stores the company id. onResume repeats the same requests, and
 * onDestroy removes every listener that initView added.
 */
package com.ixdavia.jsb.Personal;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CounselorBean;
import com.ixdavia.jsb.types.JobBean;
import com.ixdavia.jsb.types.UserBean;

/**
 * 个人中心Fragment
 */
public class PersonalFragment extends BaseFragment {

    public static final String TAG = "PersonalFragment";
    private PersonalMediator mPersonalMediator;
    private PersonalModel mPersonalModel;

    /**
     * Company id taken from the on_companyid event. A value above 0 sends the my-company click to
     * the consult room, and 0 or less sends it to a company search. It is set back to 0 on resume
     * when no one is logged in.
     */
    private int proCompanyId;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_personal, null);
        mPersonalMediator = new PersonalMediator(getActivity(), view);
        mPersonalMediator.addListener(PersonalMediator.ON_MYCOMPANY, mViewEventListener);
        mPersonalModel = PersonalModel.getInstance(getActivity());
        // The same five event names are removed in onDestroy. A name added here but left out there
        // keeps this listener attached to the model.
        mPersonalModel.addListener("refresh_personal_center", mModelEventListener);
        mPersonalModel.addListener("on_companyMoney", mModelEventListener);
        mPersonalModel.addListener("refresh_personal", mModelEventListener);
        mPersonalModel.addListener("refresh_job", mModelEventListener);
        mPersonalModel.addListener("on_companyid", mModelEventListener);
        //如果已经登录请求，请求资产数据
        if (UserInfoUtils.isLogin()) {
            mPersonalModel.getBalance();
            mPersonalModel.checkCounsellor();
            mPersonalModel.refresh();
            //若当前登录者为顾问
            if (UserInfoUtils.getProtype() == 2) {
                mPersonalModel.getJob();
                mPersonalModel.getCounselorInfo();
            }

            // The id is stored when the on_companyid event reaches mModelEventListener; until then
            // proCompanyId keeps its previous value, 0 at first.
            mPersonalModel.getCompanyId();
        }

        return view;
    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event.getType().equals(PersonalMediator.ON_MYCOMPANY)) {
                //判断账号是否绑定有专业公司
                if (proCompanyId > 0) {
                    Intent i = new Intent(getActivity(), ConsultRoomActivity.class);
                    // Types 1 and 3 open the room as type 3, and types 2 and 4 open it as type 4.
                    // Any other account type starts the activity with no type extra.
                    if (UserInfoUtils.getProtype() == 1 || UserInfoUtils.getProtype() == 3) {
                        i.putExtra("type", 3);
                    } else if (UserInfoUtils.getProtype() == 2 || UserInfoUtils.getProtype() == 4) {
                        i.putExtra("type", 4);
                    }
                    // The id is sent as a string, so 15 becomes "15".
                    i.putExtra("professionId", "" + proCompanyId);
                    getActivity().startActivity(i);
                } else {
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    // An empty query with type "company" opens the search so the user can find a
                    // company to bind.
                    intent.putExtra("content", "");
                    intent.putExtra("type", "company");
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("refresh_personal_center")) {
                UserBean
                    data =
                    (UserBean) event.getData();
                Log.e(TAG, "0------" + data.toString());
                // The mediator treats a UserBean with an empty token as logged out and resets the
                // header.
                mPersonalMediator.refresh(data);
            } else if (type.equals("on_companyMoney")) {
                // This event carries no payload that is used here; the mediator rereads both
                // amounts from UserInfoUtils.
                mPersonalMediator.refresh();
            } else if (type.equals("refresh_personal")) {
                CounselorBean counselorBean = (CounselorBean) event.getData();
                String levelName = counselorBean.getProperty().getLevelName();
                mPersonalMediator.refreshLevel(levelName);
            } else if (type.equals("refresh_job")) {  //刷新岗位信息
                JobBean jobBean = (JobBean) event.getData();
                mPersonalMediator.refreshJob(jobBean);
            } else if (type.equals("on_companyid")) {
                // The payload is unboxed from Integer, so it must be an Integer.
                proCompanyId = (Integer) event.getData();
            }
        }

    };

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserInfoUtils.isLogin()) {
            mPersonalModel.getBalance();
            mPersonalModel.refresh();
            mPersonalModel.checkCounsellor();
            if (UserInfoUtils.getProtype() == 2) {
                mPersonalModel.getJob();
                mPersonalModel.getCounselorInfo();
            }
            mPersonalModel.getCompanyId();
        } else {
            mPersonalModel.refresh();
            proCompanyId = 0;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mediator unregisters its broadcast receiver here; skipping this leaves the receiver
        // registered on the activity.
        mPersonalMediator.onDestroy();
        mPersonalMediator.removeListener(PersonalMediator.ON_MYCOMPANY, mViewEventListener);
        mPersonalModel.removeListener("refresh_personal_center", mModelEventListener);
        mPersonalModel.removeListener("on_companyMoney", mModelEventListener);
        mPersonalModel.removeListener("refresh_personal", mModelEventListener);
        mPersonalModel.removeListener("refresh_job", mModelEventListener);
        mPersonalModel.removeListener("on_companyid", mModelEventListener);
    }
}
