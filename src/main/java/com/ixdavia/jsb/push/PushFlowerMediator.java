/*
 * Fills the flower push screen: it shows the name passed in the launching intent's "name" extra,
 * plays the flower GIF and then closes the activity by itself five seconds later.
 */
package com.ixdavia.jsb.push;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.Log;

import galmevel.gif.GifView;

public class PushFlowerMediator extends EventDispatcher {
    private PushFlowerActivity mCtx;
    private View mRootView;
    public static final String TAG = "PushFlowerMediator";
    PushFlowerMediator(PushFlowerActivity ctx, View view) {
        this.mRootView = view;
        this.mCtx = ctx;
        initView();
    }

    private void initView() {
        String flowerName = mCtx.getIntent().getStringExtra("name");
        Log.v(TAG, "name==" + flowerName);
        TextView tv_describe = (TextView) mRootView.findViewById(R.id.tv_describe);
        // A missing or empty name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(flowerName)) {
            tv_describe.setText(flowerName);
        }
        GifView gf_flower = (GifView) mRootView.findViewById(R.id.gf_flower);
        gf_flower.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gf_flower.setGifImage(R.drawable.activity_push_flower);
        // The Handler binds to the looper of the thread that runs the constructor. The 5000 ms
        // delay counts from view setup, and the activity is finished whatever the user is doing by
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCtx.finish();
            }
        }, 5000);
    }
}
