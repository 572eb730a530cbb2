/*
 * Reuses the video player unchanged except that setUserPlayer turns mUsedplayer off for the next
 * play.
 */
package com.selnofen.media;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 点播播放器
 */
final class GalmevelVodPlayer extends GalmevelVideoPlayer {
	public GalmevelVodPlayer(Context context, RelativeLayout screen) {
		super(context, screen);
	}

	@Override
	public void setUserPlayer() {
		mUsedplayer = false;
	}
}
