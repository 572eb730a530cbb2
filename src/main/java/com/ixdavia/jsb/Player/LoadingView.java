package com.ixdavia.jsb.Player;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * 播放器缓冲时显示的转圈
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
