/*
 * Drives an on-screen playback control panel for a player reached through the MediaPlayerControl
 * interface defined below. A Handler refreshes the seek bar and time labels on each whole second
 * while playing, and hides the panel after a timeout. Taps passed into onTap show or hide the
 * panel. Dragging the seek bar maps its 0 to 1000 scale onto the duration and issues seeks through
 * a chain of AsyncTasks that runs one seek at a time and keeps only the newest pending target. The
 * panel, seek bar and label fields are protected, and the empty protected hooks handle taps, the
 * play button and the size button.
 */
package galmevel.Media;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * The controller for playback.
 */
public class MediaController {

    private static final String TAG = "VideoController";
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Milliseconds before show schedules FADE_OUT; static, so every controller shares it.
     */
    private static int timeout = 5000;//控制面板淡出时间
    protected SeekBar mProgress; //进度条
    protected TextView mCurrentTime; //当前时间
    protected TextView mEndTime; //结束时间
    protected PlayView mSurface; //播放的界面
    protected View mControlPanel; //控制面板
    protected OnFinishListener mOnFinishListener; //播放结束监听
    protected boolean mShowing; //面板是否正在显示
    protected MediaPlayerControl mPlayer; //播放器
    protected int mPlayType; //播放类型
    /**
     * Last position read by setProgress; it is returned when the seek bar is absent.
     */
    private int mPosition; //播放的位置
    StringBuilder mFormatBuilder;
    Formatter mFormatter;
    private static final boolean SHOW_LOGS = false;
    private boolean mbPlayerSeeking = false; //是否在SEEKTO
    /**
     * -1 means no queued seek; otherwise it holds the newest target, waiting for the running seek
     * to finish.
     */
    private int mRequestToSeekto = -1; //待执行的跳转位置

    // 手势事件处理类
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        /**
         * 单击屏幕的时候隐藏或者显示控制面板
         */
        public boolean onSingleTapUp(MotionEvent e) {

            toggleVisiblity();
            return true;
        }

    };
    // 点触事件实现
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    if (mShowing && mControlPanel != null) {
                        mHandler.removeMessages(SHOW_PROGRESS);
                        hide();
                        mShowing = false;
                    }
                    break;
                case SHOW_PROGRESS:
                    pos = setProgress();
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The next tick lands on the next whole second of playback: at 3250 ms the
                        // delay is 750 ms. The loop ends when playback stops, and show or a
                        // seek-bar release restarts it.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }

    };

    /**
     * Create a new playback controller for the video player,
     * 
     * @param type   播放类型
     * @param hContrl 控制面板
     */
    public MediaController(int type, RelativeLayout hContrl) {
        mPlayType = type;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /** 
     * 设置播放器Surface.
     * @param player 播放器
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        if (mPlayer != null) {
            mSurface = (PlayView) mPlayer.getSurface(); //获取播放界面
        }
        if (mSurface != null) {
            setupSizeButton();
        }
    }

    /** 
     * Call this method when receiving a touch sreen event
     * @param event  触屏时间触发
     */
    public final void onTap(MotionEvent event) {
        // Only the finger-up event counts as a tap, but every event still goes to onTapImplement.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureListener.onSingleTapUp(event);
        }
        this.onTapImplement(event);
    }

    /**
     * 任何屏幕点触事件响应.
     * @param event 子类实现
     */
    protected void onTapImplement(MotionEvent event) {

    }

    /**
     * 隐藏播放器控制面板.
     */
    public void hide() {
        if (mControlPanel != null)
            mControlPanel.setVisibility(View.GONE);
        mHandler.removeMessages(SHOW_PROGRESS);
        mShowing = false;
    }

    /**
     *显示播放器控制面板.
     */
    public void show() {
        mControlPanel.setVisibility(View.VISIBLE);
        mControlPanel.requestFocus();
        setProgress();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        // Any earlier fade is removed, so the panel stays up for a full timeout after each show.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        mHandler.removeMessages(FADE_OUT);
        mHandler.sendMessageDelayed(msg, timeout);
        mShowing = true;
        this.togglePlayButton();
    }

    /**
     * 始终显示播放控制面板.
     */
    public void show_ever() {
        // Same as show but with no FADE_OUT, so the panel stays until hide runs or a tap toggles
        // it.
        mControlPanel.setVisibility(View.VISIBLE);
        mControlPanel.requestFocus();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        setProgress();
        mShowing = true;
        this.togglePlayButton();
    }

    /**
     * 面板可隐藏/不可见的转换.
     */
    private void toggleVisiblity() {
        if (mControlPanel != null) {
            if (!mShowing) {
                // A hidden panel is shown only when getStatus is nonzero; otherwise, and whenever
                // the panel is already showing, hide runs.
                if (mPlayer.getStatus() != 0) {
                    show_ever();
                    return;
                }
            }
            hide();
        }
    }

    /**
     * 结束时间
     */
    public void showEndTime() {

        if (mPlayType == 4 || mPlayType == 6) {
            if (mPlayer != null) {
                if (mEndTime != null) {
                    mEndTime.setText(stringForTime(mPlayer.getDuration()));
                }
            }
        }
    }

    /**
     * 设置进度条包括时间.
     */
    private int setProgress() {
        if (mPlayer == null) {
            return 0;
        }
        if (mProgress == null) {
            return mPosition;
        }
        // Reset before reading, so a negative position makes the method return 0.
        mPosition = 0;
        int position = mPlayer.getCurrentPosition();// 获取当前时间
        if (position < 0)
            return mPosition;
        mPosition = position;
        if (mCurrentTime != null) // 设置当前时间
            mCurrentTime.setText(stringForTime(position));
        long duration;
        int percent;
        switch (mPlayType) {
            case 4:
            case 6:
                // 视频
                duration = mPlayer.getDuration();
                if (duration > 0) {
                    // Scales to the bar's 0 to 1000 range set in setupSeekbar: 30000 ms of 120000
                    // gives 250. The buffer percent times 10 uses the same range, so 45 percent
                    // gives 450.
                    position = (int) (1000L * position / duration);
                    mProgress.setProgress(position);
                }
                percent = mPlayer.getBufferPercentage();
                mProgress.setSecondaryProgress(percent * 10);

                break;
            default:
                // Other play types keep the bar at 0, though the current-time label is still
                // updated above.
                mProgress.setProgress(0);
                break;
        }
        // Returns the real millisecond position, not the scaled bar value, because SHOW_PROGRESS
        // uses it to time the next tick.
        position = mPosition;
        return position;
    }

    /**
     * 设置进度条.
     */
    protected void setupSeekbar() {
        if (mProgress != null) {
            mProgress.setMax(1000);//设置最大值
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//设置SeekBar改变的监听
                public void onStopTrackingTouch(SeekBar bar) {
                    setProgress();
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                }

                public void onStartTrackingTouch(SeekBar bar) {
                    // Stops updates while dragging, so the handler does not move the thumb under
                    // the finger.
                    mHandler.removeMessages(SHOW_PROGRESS);//停止更新进度
                }

                public void onProgressChanged(SeekBar bar, int position, boolean fromuser) {
                    long newposition;
                    // setProgress calls also reach this listener; they are ignored so that a
                    // refresh never causes a seek.
                    if (!fromuser)
                        return; //如果不是用户操作不更新
                    switch (mPlayType) {
                        case 2:
                        // Types 2 and 5 snap the bar back to 0, so the bar cannot seek for them.
                        case 5:
                            if (mProgress != null)
                                mProgress.setProgress(0);
                            break;
                        case 4:
                        case 6:
                            if (mPlayer != null) {
                                long duration = mPlayer.getDuration();//获取总时长
                                // Inverse of setProgress: bar value 250 with a 120000 ms duration
                                // seeks to 30000 ms.
                                newposition = (duration * position) / 1000L;//获取滑条停止的时间
                                seekTo((int) newposition);
                                if (mCurrentTime != null)//更新时间文本
                                    mCurrentTime.setText(stringForTime((int) newposition));
                            }
                            break;
                    }
                }

            });
        }
    }

    /*
     * position为要跳转到的毫秒时间,小于0时忽略;正在跳转时只记录最新的请求
     */
    private void seekTo(int position) {
        if (position >= 0) {
            // While a seek runs, later requests overwrite each other, so a quick drag ends with
            // one extra seek to the last position.
            if (mRequestToSeekto >= 0 || mbPlayerSeeking) {
                mRequestToSeekto = position;
            } else {
                mbPlayerSeeking = true;
                //在后台任务中执行播放器的seekTo
                new SeektoTask().execute(position);
            }
        }
    }

    /**
     * Seeks on a worker thread. onPostExecute runs on the UI thread and either starts the queued
     * seek or clears the busy flag, so mbPlayerSeeking stays true across the whole chain.
     */
    private class SeektoTask extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            mPlayer.seekTo((Integer) params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mRequestToSeekto >= 0) {
                new SeektoTask().execute(mRequestToSeekto);
                mRequestToSeekto = -1;
            } else {
                mbPlayerSeeking = false;
            }
        }
    }

    /**
     * 将给定的时间转换为一个字符串
     * 
     * @param timeMs 毫秒为单位的时间
     */
    private String stringForTime(int timeMs) {
        // Counts whole seconds only: 3725000 ms is 3725 s, shown as 1:02:05, and 65000 ms shows as
        // 01:05 with no hour field.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to mFormatBuilder, so the builder is emptied before each use.
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : mFormatter.format("%02d:%02d", minutes,
                seconds).toString();
    }

    /**
     *切换播放按钮图.
     */
    protected void togglePlayButton() {
    }

    /**
     * 界面大小响应.
     */
    protected void setupSizeButton() {
    }

    /**
     * 设置停止之后触发的事件.
     */
    public void setOnFinishListener(OnFinishListener l) {
        mOnFinishListener = l;
    }

    /**
     * A view containing Media player controls 包含媒体播放器控制按钮的View.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        void stopPlayback();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        int getStatus();

        int getPlayType();

        SurfaceView getSurface();
    }

    /**
     * 回调接口，当视频完成的执行动作.
     */
    public interface OnFinishListener {

        void onVideoFinsh();
    }
}
