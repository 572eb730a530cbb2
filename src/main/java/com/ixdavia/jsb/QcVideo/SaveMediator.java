/*
 * Sets up the save prompt screen for SaveActivity: the constructor shows the back arrow, sets the
 * title and wires the confirm and cancel buttons. Every control ends by finishing the activity, so
 * any tap closes the screen.
 */
package com.ixdavia.jsb.QcVideo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;

public class SaveMediator extends EventDispatcher {
    private SaveActivity mCtx;
    private View mRootView;
    SaveMediator(SaveActivity ctx, View v) {
        mCtx = ctx;
        mRootView = v;
        initActionBar();
        initView();
    }

    private void initActionBar() {
        // The arrow container is made visible and given a click handler that finishes
        // SaveActivity, so it acts as the screen's back control.
        LinearLayout mLinearLayout=(LinearLayout) mRootView.findViewById(R.id.arrows_left);
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCtx.finish();
            }
        });
        TextView mTitle = (TextView) mRootView.findViewById(R.id.title);
        mTitle.setText("保存提示");
    }

    private void initView() {
        Button mBt_confirm=(Button)mRootView.findViewById(R.id.bt_confirm);
        // Confirm and cancel both show the same short toast before finishing, and neither sets a
        // result for the caller.
        mBt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mCtx, "保存", Toast.LENGTH_SHORT).show();
                mCtx.finish();
            }
        });
        Button mBt_cancel=(Button)mRootView.findViewById(R.id.bt_cancel);
        mBt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mCtx, "保存", Toast.LENGTH_SHORT).show();
                mCtx.finish();
            }
        });

    }
}
