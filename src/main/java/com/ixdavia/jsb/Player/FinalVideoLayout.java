package com.ixdavia.jsb.Player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 放播放器的容器：全屏时撑满父布局，退出全屏时恢复原来的大小
 */
public class FinalVideoLayout extends RelativeLayout {
    private boolean mFullScreen;
    private int mWidth;
    private int mHeight;

    public FinalVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (fullScreen && !mFullScreen) {
            mWidth = lp.width;
            mHeight = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (!fullScreen && mFullScreen) {
            lp.width = mWidth;
            lp.height = mHeight;
        }
        mFullScreen = fullScreen;
        setLayoutParams(lp);
    }
}
