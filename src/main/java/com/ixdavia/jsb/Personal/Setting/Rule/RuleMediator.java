/*
 * Sets up the action bar of the points-rules screen: it shows the back arrow, which finishes the
 * owning RuleActivity, and sets the title text. It holds no data and dispatches no events.
 */
package com.ixdavia.jsb.Personal.Setting.Rule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;

public class RuleMediator extends EventDispatcher{

    private View mRootView;
    private RuleActivity mCtx;

    /**
     * Runs initActionBar at once, so rootView must already contain the arrows_left and title
     * views.
     */
    RuleMediator(RuleActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initActionBar();
    }


    // 初始化Actionbar
    private void initActionBar() {
        // back
        LinearLayout needBack = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        needBack.setVisibility(View.VISIBLE);
        needBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });

        // title
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("积分规则");
    }

}
