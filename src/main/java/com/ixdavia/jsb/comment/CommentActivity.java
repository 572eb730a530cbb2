/*
 * Hosts the comment screen and links a view mediator to a network model through events. onCreate
 * builds both, reads the target ids from the launching Intent and registers one shared listener on
 * each of them. The mediator's COMMENT_DATA_CONTENT event carries the typed text. The listener
 * forwards that text, with the stored user id and the three ids, to CommentModel.commentData. The
 * model's success or failure event then shows a toast and closes the screen, and onDestroy removes
 * the same three registrations.
 */
package com.ixdavia.jsb.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class CommentActivity extends BaseActivity {

    public static final String TAG = "CommentActivity";
    /**评论对象id**/
    private String objectId;
    private String objectType;
    private String refId;
    
    private CommentMediator mCommentMediator;
    private CommentModel mCommentModel;
    /**
     * Static, so one value is shared across instances; each onCreate overwrites it with the id
     * from UserInfoUtils before any comment can be sent.
     */
    private static int DEFAULT_USER_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_comment, null);
        setContentView(view);
        //输入法弹出时平移窗口
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The mediator looks up views and asks for the keyboard in its constructor, so
        // setContentView must already have run.
        mCommentMediator = new CommentMediator(this, view);
        mCommentModel = new CommentModel(this);
        
        Intent intent = this.getIntent();
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        // Each extra is null when the launching Intent does not carry it; the values reach
        // commentData unchanged.
        refId = intent.getStringExtra("refId");
        objectType = intent.getStringExtra("objectType");
        objectId = intent.getStringExtra("objectId");
        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        mCommentModel.addListener(CommentModel.COMMENT_DATA_SUCCEED, mEventListener);
        mCommentModel.addListener(CommentModel.COMMENT_DATA_FAILED, mEventListener);
    }
    
    private void addMediatorListenner() {
        mCommentMediator.addListener(CommentMediator.COMMENT_DATA_CONTENT, mEventListener);
    }
    
    /**
     * Initialised as a field, so it already exists when onCreate registers it with both
     * dispatchers.
     */
    private EventListener mEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            // Event types are compared by string value; only the three types registered in
            // onCreate are handled, and any other type falls through silently.
            if (type.equals(CommentMediator.COMMENT_DATA_CONTENT)) {
                Log.v(TAG, "setData");
                String    content = (String) event.getData();
                mCommentModel.commentData(DEFAULT_USER_ID, refId, objectType, objectId, content);
            } else if(type.equals(CommentModel.COMMENT_DATA_SUCCEED)){
                Toast.makeText(getApplicationContext(), "评论发表成功", Toast.LENGTH_SHORT).show();
                // Either outcome closes the activity after its toast.
                finish();
            } else if(type.equals(CommentModel.COMMENT_DATA_FAILED)){
                Toast.makeText(getApplicationContext(), "评论发表失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes exactly the registrations made in onCreate, using the same listener instance.
        mCommentMediator.removeListener(CommentMediator.COMMENT_DATA_CONTENT, mEventListener);
        mCommentModel.removeListener(CommentModel.COMMENT_DATA_SUCCEED, mEventListener);
        mCommentModel.removeListener(CommentModel.COMMENT_DATA_FAILED, mEventListener);
    }

}
