/*
 * Sets up the download screen's action bar. The constructor stores the activity and the inflated
 * root view, then shows the left arrow, which finishes the activity when tapped, and sets the
 * title text; the view setup step has an empty body.
 */
package com.ixdavia.jsb.Personal.Download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;

public class DownloadMediator extends EventDispatcher {

    private DownloadActivity mCtx;
    private View mRootView;

    DownloadMediator(DownloadActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        // Both setup steps look up views under the root view, so that view must already contain
        // the action bar layout.
        initActionBar();
        initView();
    }

    private void initView() {

    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("我的下载");
    }
}
