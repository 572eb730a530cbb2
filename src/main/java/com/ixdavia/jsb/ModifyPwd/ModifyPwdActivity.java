/*
 * Hosts the password-change screen and connects a view mediator and a shared model through events.
 * The mediator checks the input and raises ON_LOGIN with a map holding the new password. The
 * activity adds the phone number taken from the launching intent and hands the map to the model.
 * The model answers with a success or error event: success shows a toast and closes the screen,
 * while error only shows a toast. Listeners are registered in onCreate and removed in onDestroy.
 */
package com.ixdavia.jsb.ModifyPwd;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

import java.util.HashMap;

/**
 * description:设置密码的Activity
 */
public class ModifyPwdActivity extends BaseActivity {

    private View mRootView;

    private ModifyPwdViewMediator mModifyPwdViewMediator;

    private ModifyPwdModel mModifyPwdModel;

    private String phone;

    /**
     * Handles mediator events: ON_LOGIN carries the checked password map, and ON_FINISH comes from
     * the title bar's back arrow.
     */
    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals(ModifyPwdViewMediator.ON_LOGIN)){
                HashMap<String, Object> data = (HashMap<String, Object>) event.getData();
                // The mediator supplies only the password, so the phone number read in onCreate is
                // added here; it is null if the intent carried no "phone" extra.
                data.put("proTelephone",phone);
                mModifyPwdModel.modifyPwd(data);
            }else if (type.equals(ModifyPwdViewMediator.ON_FINISH)){
                finish();
            }
        }
    };

    /**
     * Only the success branch closes the screen, so after a failure the user stays on the form and
     * can submit again.
     */
    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals(ModifyPwdModel.ON_PWD_SRESPONSE)){
                mModifyPwdViewMediator.showResult("密码修改成功哦，快去登陆吧~~");
                finish();
            }else if (type.equals(ModifyPwdModel.ON_PWD_ERESPONSE)){
                mModifyPwdViewMediator.showResult("密码修改失败，请检查网络~");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mRootView = View.inflate(this, R.layout.activity_modifypwd, null);
        setContentView(mRootView);

        mModifyPwdViewMediator = new ModifyPwdViewMediator(this, mRootView);
        mModifyPwdViewMediator.addListener(ModifyPwdViewMediator.ON_LOGIN , mViewEventListener);
        mModifyPwdViewMediator.addListener(ModifyPwdViewMediator.ON_FINISH , mViewEventListener);

        // The model is a shared singleton that outlives this activity, which is why onDestroy must
        // unregister both listeners or they would keep reaching a destroyed activity.
        mModifyPwdModel = ModifyPwdModel.getInstance(this);
        mModifyPwdModel.addListener(ModifyPwdModel.ON_PWD_SRESPONSE, mModelEventListener);
        mModifyPwdModel.addListener(ModifyPwdModel.ON_PWD_ERESPONSE, mModelEventListener);


        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModifyPwdViewMediator.removeListener(ModifyPwdViewMediator.ON_FINISH , mViewEventListener);
        mModifyPwdViewMediator.removeListener(ModifyPwdViewMediator.ON_LOGIN , mViewEventListener);

        mModifyPwdModel.removeListener(ModifyPwdModel.ON_PWD_SRESPONSE, mModelEventListener);
        mModifyPwdModel.removeListener(ModifyPwdModel.ON_PWD_ERESPONSE, mModelEventListener);
    }
}
