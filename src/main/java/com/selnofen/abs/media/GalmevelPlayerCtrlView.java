/*
 * Playback controller around an AbsractPlayerView that forwards commands and queries, answering
 * zero or false while no player is set. Pause, seek and stop also save a resume position in
 * private SharedPreferences under the URL from setVideoUrl, and getVodBeginPostion reads it back.
 */
package com.selnofen.abs.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

/**
 * 普通视频的播放控制器，包括播放、暂停、拖动
 */
public class GalmevelPlayerCtrlView extends RelativeLayout {
    private AbsractPlayerView mPlayer;
    /**
     * First duration seen by getDuration, kept for the near-end check in stop. It stays 0 until
     * getDuration runs with a player that reports one.
     */
    private int mDuration = 0;
    private String mVideoUrl;
    private SharedPreferences mVodSettings;
    private SharedPreferences.Editor mVodEditor;

    public GalmevelPlayerCtrlView(Context context) {
        super(context);
        mVodSettings = context.getSharedPreferences("VOD_VIDEO_SETTING", Context.MODE_PRIVATE);
        mVodEditor = mVodSettings.edit();
    }

    public void setPlayer(AbsractPlayerView player) {
        mPlayer = player;
    }

    public void setVideoUrl(String url) {
        mVideoUrl = url;
    }

    public void start() {
        if (mPlayer != null)
            mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null) {
            int pos = getCurrentPosition();
            setVodEndPosition(pos);
            mPlayer.pause();
        }
    }

    public int getDuration() {
        int duration = 0;
        if (mPlayer != null)
            duration = mPlayer.getDuration();
        if (mDuration == 0)
            mDuration = duration;
        return duration;
    }

    public int getCurrentPosition() {
        int position = 0;
        if (mPlayer != null)
            position = mPlayer.getCurrentPosition();
        return position;
    }

    public void seekTo(int pos) {
        if (mPlayer != null) {
            setVodEndPosition(pos);
            mPlayer.seekTo(pos);
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mPlayer != null)
            isPlaying = mPlayer.isPlaying();
        return isPlaying;
    }

    public int getBufferPercentage() {
        int percent = 0;
        if (mPlayer != null)
            percent = mPlayer.getBufferPercentage();
        return percent;
    }

    public int getVodBeginPostion() {
        int pos = mVodSettings.getInt(mVideoUrl, 0);
        //兼容两小时问题
        if ((pos / 60) > (120)) {
            pos = pos / 1000;
        }
        return pos;
    }

    private void setVodEndPosition(int lastPos) {
        // Zero or negative positions are skipped, leaving the earlier entry in place.
        if (lastPos > 0) {
            mVodEditor.putInt(mVideoUrl, lastPos).commit();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            int pos = getCurrentPosition();
            //兼容两小时问题
            if(pos/60>120){
                if(0==pos || mDuration>0 && mDuration <= pos+10*1000)//剩余时间少于十秒，置为1
                    pos = 1;
            }else{
                if(0==pos || mDuration>0 && mDuration <= pos*1000+10*1000)
                    pos = 1;
            }

            // Writing 1 rather than 0 matters because setVodEndPosition skips zero, so 1 replaces
            // the old resume point.
            setVodEndPosition(pos);
            mPlayer.stop();
        }
    }
}
