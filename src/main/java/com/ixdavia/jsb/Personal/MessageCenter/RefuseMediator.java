/*
 * Wires up the refusal screen's views. The back arrow finishes the activity. The send button and
 * the keyboard's Done action both read the input box and, when it is non-empty, dispatch
 * REFUSE_NEDIATOR_SEND_DATA with the text as data. The input is prefilled with a default reply, so
 * sending without typing sends that text.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class RefuseMediator extends EventDispatcher implements View.OnClickListener{
    private View mRootView;
    private RefuseActivity mCtx;
    private EditText mEt_input;
    public static final String TAG = "RefuseMediator";


    /**
     * All view lookups happen here, so the root view must already contain every id that
     * initActionBar uses.
     */
    RefuseMediator(RefuseActivity ctx,View rootView){
        this.mRootView = rootView;
        this.mCtx = ctx;
        initActionBar();

    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("拒绝申请");


        LinearLayout ll_send = (LinearLayout) mRootView.findViewById(R.id.ll_send);
        ll_send.setOnClickListener(this);

        mEt_input = (EditText) mRootView.findViewById(R.id.et_input);

        // Default reply placed in the box; the user can edit or clear it before sending.
        mEt_input.setText("对不起，你咨询的问题，不是我擅长的类型，请咨询其他咨询师");

        mEt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    send();
                }
                // Returning false leaves the editor's own Done handling in place after send runs.
                return false;
            }
        });
    }

    private void send() {
        final String content = mEt_input.getText().toString();
        // Empty text shows a toast instead of dispatching; text made only of spaces is not empty
        // and is sent.
        if(!TextUtils.isEmpty(content)){
            SimpleEvent disMsg = new SimpleEvent(REFUSE_NEDIATOR_SEND_DATA);
            disMsg.setData(content);
            dispatchEvent(disMsg);
        }else{
            Toast.makeText(mCtx,"发送内容不能为空呦！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with any other id are ignored.
        switch(v.getId()){
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case  R.id.ll_send:
                send();
                break;

        }
    }

    public static final String REFUSE_NEDIATOR_SEND_DATA = "refuse_nediator_send_data";

}
