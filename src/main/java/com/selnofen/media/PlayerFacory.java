/*
 * Maps integer type codes to concrete media players and player views. A code that is not mapped
 * returns null, so callers must check the result.
 */
package com.selnofen.media;

import android.content.Context;
import android.widget.RelativeLayout;

import com.selnofen.abs.media.AbsractPlayerView;
import com.selnofen.abs.media.GalmevelMediaPlayer;

class PlayerFacory {
	public static GalmevelMediaPlayer getMediaPlayer(Context context, int type,
			RelativeLayout parent) {
		GalmevelMediaPlayer mediaPlayer = null;
		// Types 0 and 15 give the VOD player, 1 and 5 the live player, and 2 the audio player,
		// which gets no parent layout.
		switch (type) {
		case 0:
		case 15:
			mediaPlayer = new GalmevelVodPlayer(context, parent);
			break;
		case 1:
		case 5:
			mediaPlayer = new GalmevelLivePlayer(context, parent);
			break;
		case 2:
			mediaPlayer = new GalmevelAudioPlayer(context);
			break;
		}

		return mediaPlayer;
	}
	
	public static AbsractPlayerView getPlayerView(Context context, int type) {
		AbsractPlayerView playerView = null;
		switch (type) {
		case PlayerType.GALMEVEL:
			playerView = new OwnPlayerView(context);
			break;	
		case PlayerType.BAIDU:
			// The Baidu view gets the application context, not the caller's context.
			playerView = new BaiduPlayerView(context.getApplicationContext());
			break;
		}
		
		return playerView;
	}
}
