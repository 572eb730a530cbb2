/*
 * Shows the detail of either a consult or a question, depending on the "type" extra. onCreate
 * reads the msgId, id and type extras from the launching Intent and asks InfoDetailModel to fetch
 * data. It also registers one EventListener on both the model and InfoDetailMediator. That
 * listener sends the model's success payloads to the mediator's setters and both failure events to
 * setNullData. The mediator's "infodetailmediator_fresh_data" event is routed back into getData to
 * repeat the request. onDestroy removes every registration made in onCreate.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.InfoDeatailBean;
import com.ixdavia.jsb.types.InfoDeatailFialBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

//咨询/问答详情
public class InfoDetailActivity extends BaseActivity {
    public static final String TAG = "InfoDetailActivity";
    private InfoDetailMediator mInfoDetailMediator;
    private InfoDetailModel mInfoDetailModel;
    private int msgId;
    private String type;
    private int mId;
    private static int DEFAULT_USER_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view=View.inflate(this,R.layout.activity_infodetail,null);
        setContentView(view);
        mInfoDetailMediator=new InfoDetailMediator(this,view);
        mInfoDetailModel=new InfoDetailModel(this);

        Intent intent=getIntent();
        // msgId is the id sent to the model in getData; it falls back to -1 when the extra is
        // absent.
        msgId = intent.getIntExtra("msgId", -1);
        // The "id" extra is kept apart from msgId and falls back to 0. It is what getMsgId
        // returns.
        mId = intent.getIntExtra("id", 0);
        type=intent.getStringExtra("type");
        // The field is static, so the value is shared by every instance of this activity and reset
        // on each onCreate.
        DEFAULT_USER_ID=UserInfoUtils.getUserIdInt();
        Log.v(TAG, "msgId:"+msgId);
        getData();

        addMediatorListenner();
        addModelListenner();

    }
    /**
     * Picks the request by type: "consult" calls getConsult and "please" calls getQuestion. Any
     * other value sends no request, so no model event follows.
     */
    private void getData(){
        if(type.equals("consult")){
            mInfoDetailModel.getConsult(msgId);
        }else if(type.equals("please")){
            mInfoDetailModel.getQuestion(msgId);
        }
    }
    public String getType() {
        return type;
    }

    /**
     * Returns mId (the "id" extra), not msgId.
     */
    public int getMsgId(){
       return mId;
    }
    /**
     * A single listener serves all five event types and branches on the type string. It must be
     * the same instance in addListener and removeListener for removal to match.
     */
    private EventListener mEventListener=new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if(type.equals(InfoDetailModel.INFO_DETAIL_MODEL_SUCESSES)){
                // The cast relies on the model putting the parsed rows list into SUCESSES events.
                // The model dispatches that event only for a non-empty list.
                List<InfoDeatailBean.DataBean.RowsBean> rows=(List<InfoDeatailBean.DataBean.RowsBean>)event.getData();
                mInfoDetailMediator.setQuestiondata(rows);
            }else if (type.equals(InfoDetailModel.INFO_DETAIL_MODEL_FAILED)){
                mInfoDetailMediator.setNullData();
            }else  if(type.equals(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_SUCCESSED)){
                // CONSULT_SUCCESSED carries the whole parsed InfoDeatailFialBean, not a list.
                InfoDeatailFialBean infoDeatailFialBean =(InfoDeatailFialBean)event.getData();
                mInfoDetailMediator.setConsultdata(infoDeatailFialBean);
            }else if (type.equals(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_FAILED)){
                mInfoDetailMediator.setNullData();
            }else if(type.equals("infodetailmediator_fresh_data")){
                getData();
            }
        }
    };
    private void addMediatorListenner() {
        mInfoDetailMediator.addListener("infodetailmediator_fresh_data",mEventListener);
    }

    private void addModelListenner() {
        mInfoDetailModel.addListener(InfoDetailModel.INFO_DETAIL_MODEL_FAILED,mEventListener);
        mInfoDetailModel.addListener(InfoDetailModel.INFO_DETAIL_MODEL_SUCESSES,mEventListener);
        mInfoDetailModel.addListener(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_SUCCESSED,mEventListener);
        mInfoDetailModel.addListener(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_FAILED,mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal repeats an addListener call above with the same name and listener.
        mInfoDetailModel.removeListener(InfoDetailModel.INFO_DETAIL_MODEL_FAILED, mEventListener);
        mInfoDetailModel.removeListener(InfoDetailModel.INFO_DETAIL_MODEL_SUCESSES, mEventListener);
        mInfoDetailModel.removeListener(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_SUCCESSED, mEventListener);
        mInfoDetailModel.removeListener(InfoDetailModel.INFO_DETAIL_MODEL_CONSULT_FAILED, mEventListener);
        mInfoDetailMediator.removeListener("infodetailmediator_fresh_data",mEventListener);
    }


}
