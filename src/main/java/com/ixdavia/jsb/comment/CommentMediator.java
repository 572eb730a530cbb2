/*
 * Turns the comment screen's views into events. The constructor sets up the title bar, focuses the
 * input field and asks for the soft keyboard. The back arrow finishes the activity. The send
 * button and the keyboard's Done action both read the field and, when it holds text, dispatch
 * COMMENT_DATA_CONTENT with that text as data for the activity's listener. Empty input only shows
 * a toast and dispatches nothing.
 */
package com.ixdavia.jsb.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class CommentMediator extends EventDispatcher implements OnClickListener {

    public static final String TAG = "CommentMediator";
    public static final String COMMENT_DATA_CONTENT = "comment_data_content";
    private CommentActivity mCtx;
    private View mRootView;
    private EditText mEt_input;
    private InputMethodManager mInputMethodManager;


    /**
     * Takes the concrete activity so onClick can call finish on it; rootView must already hold the
     * layout, or the findViewById lookups return null and the set-up calls throw.
     */
    CommentMediator(CommentActivity context, View rootView) {
        mCtx = context;
        mRootView = rootView;
        initActionBar();
    }

    private void initActionBar() {
        LinearLayout spinnerLayout = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        spinnerLayout.setVisibility(View.VISIBLE);
        spinnerLayout.setOnClickListener(this);
        
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("评论");
        
        // This button is relabelled and used as the send button; onClick routes its clicks to
        // sending the text.
        Button backButton = (Button) mRootView.findViewById(R.id.back_watch_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("发表");
        backButton.setOnClickListener(this);
        
        mEt_input = (EditText)mRootView.findViewById(R.id.et_input);
        // Making the field focusable in touch mode lets requestFocus succeed, so showSoftInput
        // below has a focused view to target.
        mEt_input.setFocusable(true);
        mEt_input.setFocusableInTouchMode(true);
        mEt_input.requestFocus();
        
        InputMethodManager inputManager =(InputMethodManager)mCtx.getSystemService(Context.INPUT_METHOD_SERVICE); 
        inputManager.showSoftInput(mEt_input, 0);
        
        //输入法"完成"键发表评论
        mEt_input.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Only the Done action sends; other editor actions pass through untouched.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    String str = mEt_input.getText().toString();
                    // TextUtils.isEmpty checks only for null or zero length, so whitespace such as
                    // "  " (length 2) is still sent.
                    if(!TextUtils.isEmpty(str)){
                        SimpleEvent event2 =  new SimpleEvent(COMMENT_DATA_CONTENT);
                        event2.setData(str);
                        dispatchEvent(event2);
                    }else{
                        Toast.makeText(mCtx, "评论不能为空噢！",Toast.LENGTH_SHORT).show();
                    }
                    
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the dispatch.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; both ids were given this listener in initActionBar.
        switch (v.getId()) {
        case R.id.arrows_left:
            mCtx.finish();
            break;
        case R.id.back_watch_button:
            String str = mEt_input.getText().toString();
            if(!TextUtils.isEmpty(str)){
                SimpleEvent event2 =  new SimpleEvent(COMMENT_DATA_CONTENT);
                event2.setData(str);
                dispatchEvent(event2);
            }else{
                Toast.makeText(mCtx, "评论不能为空噢！",Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }
}
