/*
 * Binds the feedback screen's action bar and input box. The back arrow finishes
 * SuggestionActivity, and the submit button dispatches an ON_SUBMIT SimpleEvent whose data is the
 * trimmed input text. It acts as the click listener itself and routes both buttons through one
 * switch on view id.
 */
package com.ixdavia.jsb.Personal.Setting.Suggestion;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class SuggestionMediator extends EventDispatcher implements View.OnClickListener {
    /**
     * Event type that SuggestionActivity listens for; its data is a String.
     */
    public static final String ON_SUBMIT = "on_submit";
    private View mRootView;
    private SuggestionActivity mCtx;
    private EditText et_input;

    SuggestionMediator(SuggestionActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
        initView();
    }

    /**
     * 初始化布局控件
     */
    private void initView() {
      et_input = (EditText) mRootView.findViewById(R.id.et_input);

    }

    // 初始化Actionbar
    private void initActionBar() {
        // back
        LinearLayout needBack = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        needBack.setVisibility(View.VISIBLE);
        // The back arrow and the submit button both use this object as listener, which is why
        // onClick switches on the view id.
        needBack.setOnClickListener(this);

        // title
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("意见反馈");

        Button back_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
        back_watch_button.setVisibility(View.VISIBLE);
        back_watch_button.setText("提交");
        back_watch_button.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                // Trimmed, so input of only spaces is sent as an empty string.
                String input = et_input.getText().toString().trim();
              SimpleEvent event = new SimpleEvent(ON_SUBMIT);
                event.setData(input);
                dispatchEvent(event);
                break;
        }
    }
}
