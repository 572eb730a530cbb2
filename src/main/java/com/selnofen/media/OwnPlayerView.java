/*
 * Hosts a media player inside a black, full-size RelativeLayout and forwards playback calls to the
 * GalmevelMediaPlayer that PlayerFacory builds for the chosen media type. Until setMediaType runs
 * there is no player, so every control call does nothing and the getters return 0, false or null.
 * Changing channel takes two steps: switchChannel saves the url and stops the player, and a
 * broadcast receiver plays the saved url once the completion broadcast arrives. release
 * unregisters that receiver and frees the player.
 */
package com.selnofen.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.selnofen.abs.media.AbsractPlayerView;
import com.selnofen.abs.media.GalmevelMediaPlayer;

import galmevel.Media.PlayView;

class OwnPlayerView extends AbsractPlayerView {
	private GalmevelMediaPlayer mMediaPlayer;
	private RelativeLayout mVideoScreen;

	private int mPlayType;
	private PlayerCompletionReceiver mCompletionReceiver;
	private String mVideoUrl;
	protected String mUserAgent;

	public OwnPlayerView(Context context) {
		super(context);
		initView();
	}
	
	@Override
	public void setMediaType(int type) {
		mPlayType = type;
		// setUserAgent must be called before this, because the agent is copied into the player
		// only here.
		initMediaPlayer(type);
	}
	
	@Override
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	@Override
	public void play(String url) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setUpdateLibListener(mUpdatePlayerLibListener);
			mMediaPlayer.setUserPlayer();
			mMediaPlayer.play(url);
		}
	}
	
	@Override
	public void switchChannel(String url) {
		mVideoUrl = url;
		// The receiver is registered on the first switch and reused after that.
		if (mCompletionReceiver == null) {
			mCompletionReceiver = new PlayerCompletionReceiver();
			mContext.registerReceiver(mCompletionReceiver, new IntentFilter("GALMEVEL_PLAYER_COMPLETION"));
		}
		
		// The new url is not played here; playback restarts only when the completion broadcast
		// reaches the receiver.
		stop();
	}

	@Override
	public void setPlayerSize(float pivotX, float pivotY, float playerScaleX,
			float playerScaleY) {
		if (mMediaPlayer != null && mMediaPlayer.getSurface() != null) {

			// The casts drop fractions, so a pivot of 640 by 360 with both scales at 0.5 gives a
			// 320 by 180 surface.
			int surfaceWidth = (int) (pivotX * playerScaleX);
			int surfaceHeight = (int) (pivotY * playerScaleY);

			PlayView playerSurface = (PlayView) mMediaPlayer.getSurface();
			RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
					surfaceWidth, surfaceHeight);
			playerSurface.setLayoutParams(parentParams);
			playerSurface.setSize(surfaceWidth, surfaceHeight);
		}
		
		// At a horizontal scale of exactly 1, the screen container is reset to fill its parent,
		// whatever size the surface got.
		if (playerScaleX == 1) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mVideoScreen.setLayoutParams(lp);
		}
	}
	
	@Override
	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	@Override
	public void seekTo(int pos) {
		if (mMediaPlayer != null) {
			mMediaPlayer.seekTo(pos);
		}
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
	}

	@Override
	public int getBufferPercentage() {
		return mMediaPlayer != null ? mMediaPlayer.getBufferPercentage() : 0;
	}

	@Override
	public SurfaceView getSurface() {
		return mMediaPlayer != null ? mMediaPlayer.getSurface() : null;
	}

	@Override
	public void release() {
		if (mCompletionReceiver != null) {
			mContext.unregisterReceiver(mCompletionReceiver);
			// Clearing the field lets a later switchChannel register a fresh receiver and keeps a
			// second release from unregistering twice.
			mCompletionReceiver = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	private void initView() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mVideoScreen = new RelativeLayout(mContext);
		mVideoScreen.setBackgroundColor(Color.BLACK);
		addView(mVideoScreen, lp);
	}

	private void initMediaPlayer(int type) {
		// A type the factory does not map leaves mMediaPlayer null, which turns every control into
		// a no-op.
		mMediaPlayer = PlayerFacory.getMediaPlayer(mContext, type, mVideoScreen);
		if (mMediaPlayer != null) {
			mMediaPlayer.setMediaType(type);
			mMediaPlayer.setPlayerListener(this);
			mMediaPlayer.setUserAgent(mUserAgent);
		}
	}

	@Override
	public void setLastPos(int pos) {
	}

	private class PlayerCompletionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// once the stopped player reports completion, start the channel saved by switchChannel
			play(mVideoUrl);
		}
	}

}
