/*
 * Live playback variant of GalmevelVideoPlayer: setUserPlayer sets mUsedplayer only when
 * DownloadLib.checkLib and SystemInfo.shouldplay both pass, and asks mUpdatePlayerLibListener to
 * update when checkLib fails.
 */
package com.selnofen.media;

import android.content.Context;
import android.widget.RelativeLayout;

import galmevel.systeminfo.DownloadLib;
import galmevel.systeminfo.SystemInfo;

final class GalmevelLivePlayer extends GalmevelVideoPlayer{

	public GalmevelLivePlayer(Context context, RelativeLayout screen) {
		super(context, screen);
	}

	@Override
	public void setUserPlayer() {
		if (DownloadLib.checkLib()) {
			if (SystemInfo.shouldplay()) {
				mUsedplayer = true;
			}
		} else if (null != mUpdatePlayerLibListener){
			mUpdatePlayerLibListener.update();
		}
	}
}
