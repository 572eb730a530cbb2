/*
 * Shows the outcome of a publish on a result screen and closes the owning activity when either of
 * its two buttons is tapped. setResult fills the title and result text, shows the back arrow and
 * attaches this object as click listener, and onClick finishes the activity passed to the
 * constructor.
 */
package com.ixdavia.jsb.Notice.Publish;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;

public class PublishResultMediator extends EventDispatcher implements View.OnClickListener{

	private View mRootView;
	private PublishResultActivity mCtx;
	PublishResultMediator(PublishResultActivity ctx, View view) {
		mCtx = ctx;
		mRootView = view;
	}
    /**
     * Null, empty or any result other than "successed" and "failed" leaves the layout as inflated,
     * with no click handlers attached.
     */
    public  void setResult(String result){
    	if (TextUtils.isEmpty(result)) {
			return;
		}
    	if (result.equals("successed")) {
    		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
     	     arrows_left.setVisibility(View.VISIBLE);
     	     // Listeners are attached here rather than in the constructor, so the buttons do
     	     // nothing until setResult runs with one of the two known results.
     	     arrows_left.setOnClickListener(this);
    		((TextView)mRootView.findViewById(R.id.title)).setText("发布成功");
    		((TextView)mRootView.findViewById(R.id.tv_result)).setText("发布成功");
    		LinearLayout ll_continue = (LinearLayout) mRootView.findViewById(R.id.ll_continue);
    		ll_continue.setOnClickListener(this);
		}else if (result.equals("failed")) {
			LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
     	     arrows_left.setVisibility(View.VISIBLE);
     	     arrows_left.setOnClickListener(this);
     		((TextView)mRootView.findViewById(R.id.title)).setText("发布失败");
     		((TextView)mRootView.findViewById(R.id.tv_result)).setText("发布失败");
     		LinearLayout ll_continue = (LinearLayout) mRootView.findViewById(R.id.ll_continue);
     		ll_continue.setOnClickListener(this);
		}
    }
	@Override
	public void onClick(View v) {
		// Both ids finish the activity in the same way; any other view using this listener is
		// ignored.
		switch (v.getId()) {
		case R.id.arrows_left:
			mCtx.finish();
			break;
		case R.id.ll_continue:
			mCtx.finish();
			break;

		default:
			break;
		}
		
	}
}
