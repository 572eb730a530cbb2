/*
 * Owns the question screen's views and turns clicks into events. The constructor sets up the
 * action bar with a visible back arrow, a title and a send button, and routes both clicks to
 * onClick. The back arrow finishes the activity. The send button reads the text field and, if it
 * is non-empty, dispatches a CONSULT_QUESTION_DATA event carrying the text as its data; otherwise
 * it shows a toast and dispatches nothing.
 */
package com.ixdavia.jsb.Consult.ConsultQuestion;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class ConsultQuestionMediator extends EventDispatcher implements View.OnClickListener {
    // debug
    private static final String TAG = "ConsultQuestionMediator";

    /**
     * Event type the activity listens for; its data is the typed String.
     */
    public static final String CONSULT_QUESTION_DATA = "consult_question_data";

    private View mRootView;

    private ConsultQuestionActivity mCtx;
    
    ConsultQuestionMediator(ConsultQuestionActivity ctx, View view) {
        mCtx = ctx;
        mRootView = view;
        // Runs in the constructor, so the passed view must already contain these ids.
        initActionBar();
    }

    /**
     * Reads the field fresh on every click; only zero-length text is rejected, so text made only
     * of spaces is still sent.
     */
    private void initView() {
        EditText et = (EditText) mRootView.findViewById(R.id.write);
        String message = et.getText().toString();
        if(TextUtils.isEmpty(message)) {
            Toast.makeText(mCtx, "发送内容不能为空哦", Toast.LENGTH_SHORT).show();
        } else {
            SimpleEvent e = new SimpleEvent(CONSULT_QUESTION_DATA);
            e.setData(message);
            dispatchEvent(e);
        }
    }

    private void initActionBar() {
        LinearLayout arrow = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrow.setVisibility(View.VISIBLE);
        arrow.setOnClickListener(this);
        TextView titleText =(TextView) mRootView.findViewById(R.id.title);
        titleText.setText("描述我的问题");
        // The back_watch_button id serves as the send button on this screen.
        Button sendBt = (Button) mRootView.findViewById(R.id.back_watch_button);
        sendBt.setVisibility(View.VISIBLE);
        sendBt.setText("发送");
        sendBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                initView();
                break;
            default:
                break;
        }
    }
}
