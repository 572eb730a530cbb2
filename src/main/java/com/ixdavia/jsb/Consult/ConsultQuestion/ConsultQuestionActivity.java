/*
 * Hosts the screen where a user writes a consult question, and wires a view mediator and a network
 * model together through one event listener. onCreate reads the professionId, free id, free
 * account and name mode from the launching Intent, then registers the listener on both objects.
 * When the mediator reports the typed text, the listener passes it with those stored values to the
 * model's commitQuestion. The model's success or failure event then shows a toast, and success
 * also closes the screen. onDestroy removes the same three listener bindings.
 */
package com.ixdavia.jsb.Consult.ConsultQuestion;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class ConsultQuestionActivity extends BaseActivity {

    // debug
    private static final String TAG = "ConsultQuestionActivity";

    private int mFreeId;

    private int mAccount;

    /**
     * Sent to the server as anon; it stays 0 when the type extra matches neither name constant.
     */
    private int CONSULT_TYPE;

    /**
     * Filled from UserInfoUtils in onCreate and sent as uId with every question; being static, it
     * holds the value from the latest onCreate.
     */
    private static int DEFAULT_USER_ID;

    private String professionId;

    private ConsultQuestionActivity mCtx;

    private ConsultQuestionMediator mConsultQuestionMediator;

    private ConsultQuestionModel mConsultQuestionModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View v = View.inflate(this, R.layout.activity_consult_question, null);
        mConsultQuestionMediator = new ConsultQuestionMediator(this, v);
        mConsultQuestionModel = new ConsultQuestionModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        String type = getIntent().getStringExtra(ConsultQuestionType.TYPE_NAME);
        professionId = getIntent().getStringExtra(ConsultQuestionType.FALSE_PROFESSIONID);
        // Both default to 0 when the launching Intent carries no such extra.
        mFreeId = getIntent().getIntExtra(ConsultQuestionType.FREE_ID, 0);
        mAccount = getIntent().getIntExtra(ConsultQuestionType.FREE_ACCOUNT, 0);
        // 0 = real name, 1 = anonymous
        if(type.equals(ConsultQuestionType.TRUE_NAME)) {
            CONSULT_TYPE = 0;
        } else if (type.equals(ConsultQuestionType.FALSE_NAME)) {
            CONSULT_TYPE = 1;
        }
        setContentView(v);
        // The mediator dispatches only from a send-button click, so no event can arrive before
        // these registrations.
        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        mConsultQuestionModel.addListener(ConsultQuestionModel.CONSULT_QUESTION_DATA_SUCCESSED, mEventListener);
        mConsultQuestionModel.addListener(ConsultQuestionModel.CONSULT_QUESTION_DATA_FAILED, mEventListener);
    }

    private void addMediatorListenner() {
        mConsultQuestionMediator.addListener(ConsultQuestionMediator.CONSULT_QUESTION_DATA, mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConsultQuestionMediator.removeListener(ConsultQuestionMediator.CONSULT_QUESTION_DATA, mEventListener);
        mConsultQuestionModel.removeListener(ConsultQuestionModel.CONSULT_QUESTION_DATA_SUCCESSED, mEventListener);
        mConsultQuestionModel.removeListener(ConsultQuestionModel.CONSULT_QUESTION_DATA_FAILED, mEventListener);
    }

    /**
     * One listener serves all three event types and branches on the type string.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals(ConsultQuestionMediator.CONSULT_QUESTION_DATA)) {
                String message = (String) event.getData();
                // The mediator already rejected empty text, so message is non-empty here.
                mConsultQuestionModel.commitQuestion(professionId, DEFAULT_USER_ID, message, CONSULT_TYPE, mFreeId, mAccount);
            } else if (type.equals(ConsultQuestionModel.CONSULT_QUESTION_DATA_SUCCESSED)) {
                Toast.makeText(mCtx, "提交成功，请等待咨询师答复", Toast.LENGTH_SHORT).show();
                // Finishing only on success keeps the typed text on screen for a retry after a
                // failure.
                mCtx.finish();
            } else if (type.equals(ConsultQuestionModel.CONSULT_QUESTION_DATA_FAILED)) {
                Toast.makeText(mCtx, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
