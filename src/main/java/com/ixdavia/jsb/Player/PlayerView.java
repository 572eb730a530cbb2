/*
 * Wraps a Galmevel player view with a ControllerView and a LoadingView, and adds play control, a
 * one-second progress tick and an optional five-minute limit. A main-thread Handler drives the
 * tick: onPrepared and start schedule UPDATE_CURRENT_TIME, and each update refreshes the labels
 * and seek bar, then schedules the next tick. When set5Minute(true) is on, playback, seeks and
 * ticks at minute five or later stop the player and call the minute5Listenr. Completion and errors
 * post PLAY_OVER, which calls the listenr. setNeedParams must be called before full, landscape or
 * portrait.
 */
package com.ixdavia.jsb.Player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.abs.media.GalmevelPlayerListener;
import com.selnofen.media.GalmevelPlayerView;

import java.util.Calendar;

public class PlayerView extends RelativeLayout {

	private Context mCtx;
	private GalmevelPlayerView mPlayerView;
	private ControllerView mControllerView;
	private LoadingView mLoadingView;

	private static final String TAG = "PlayerView";
	/**
	 * This flag gates the loading spinner: showLoadingProgress acts only while it is true and
	 * clears it, and hideLoadingProgress acts only while it is false and sets it again.
	 */
	private boolean onPreparedFlay = true;
	private boolean bufferFlag = true;
	private boolean isStop;
	public static final int UPDATE_CURRENT_TIME = 100;
	public static final int SHOW_lOADING_POROGRESS = 1;
	public static final int HIDE_lOADING_POROGRESS = 2;
	public static final int SHOW_FAILE_POROGRESS = 3;
	public static final int PLAY_OVER = 4;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view. Listener
	 * callbacks that post here therefore have their UI work run on that thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_CURRENT_TIME:
				updateCurrentPosition();
				break;
			case SHOW_lOADING_POROGRESS:
				showLoadingProgress();
				break;
			case HIDE_lOADING_POROGRESS:
				hideLoadingProgress();
				break;
			case SHOW_FAILE_POROGRESS:
				shwoFaileVisible();
				break;
			case PLAY_OVER:
				overPlay();
				break;
			default:
				break;
			}
		}

	};
	private GalmevelPlayerListener mPlayerListener = new GalmevelPlayerListener() {
		@Override
		public void onPrepared(int playType) {
			Log.e(TAG, "onPrepared");
			// Preparation starts the one-second tick, which keeps rescheduling itself from
			// updateCurrentPosition.
			handlerUpdateCurrentPosition();
		}

		@Override
		public void onBuffer(int percent) {
			Log.e(TAG, "onBuffer");
			if (mControllerView != null && bufferFlag) {
				onPreparedFlay = false;
			}

		}

		@Override
		public void onCompletion() {
			Log.e(TAG, "onCompletion");
			if (mControllerView != null && (!bufferFlag) ) {
				onPreparedFlay = true;
			}
			// PLAY_OVER is posted instead of calling the listener directly, so over() runs on the
			// Handler's thread. The tick is cancelled so a finished clip stops updating.
			playOver();
			cancleUpdateCurrentPosition();
		}

		@Override
		public boolean onError(int what, int extra) {
			Log.e(TAG, "onError : what:" + what + ", extra:" + extra);
			playOver();
			cancleUpdateCurrentPosition();
			return false;
		}

		@Override
		public boolean onInfo(int what, int extra) {
			return false;
		}

		@Override
		public void onNetworkSpeedUpdate(int speed) {
		}
	};
	private String URL;
	private Activity activity;
	private FinalVideoLayout framView;
	private boolean isShow;
	private minute5Listenr m5Listen;
	private listenr mOverListen;

	public PlayerView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public PlayerView(Context context) {
		this(context, null);
	}
	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mCtx = context;
		init();
	}

	private void init() {
		mPlayerView = new GalmevelPlayerView(mCtx);
		// Type 2 is passed through as the library's player type.
		mPlayerView.setPlayerType(2);
		mPlayerView.setPlayerListener(mPlayerListener);

		mControllerView = new ControllerView(mCtx);
		mPlayerView.setMediaCtrlView(mControllerView);

		mLoadingView = new LoadingView(mCtx);
		mPlayerView.setLoadingView(mLoadingView);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mPlayerView, lp);
		// The controller's play/pause button drives change() below, so the icon click and the
		// playback state are handled in one place.
		mControllerView.setOnChangeListener(new ControllerView.Change() {

			@Override
			public void change() {
				PlayerView.this.change();
			}
		});
		mPlayerView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press only toggles the controls while playing. isShow flips on each tap, and
				// when it becomes true the controller is hidden.
				if (event.getAction()==MotionEvent.ACTION_DOWN&&isPlaying()) {
					if (isShow==false) {
						isShow=true;
						mControllerView.setVisibility(View.INVISIBLE);

					}else {
						isShow=false;
						mControllerView.setVisibility(View.VISIBLE);
					}
				}
				// Returning false leaves the touch unconsumed, so the player view's own handling
				// still runs.
				return false;
			}
		});
		mControllerView.getPlaySeekBar().setOnSeekBarChangeListener(mVodProgressListener);
	}

	SeekBar.OnSeekBarChangeListener mVodProgressListener =new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {

		}
		@Override
		public void onProgressChanged(SeekBar arg0,int progress, boolean fromUser) {
			// Only user drags are handled, because the tick's own setProgress calls also trigger
			// this callback.
			if (fromUser) {
				Log.e(TAG, "onProgressChanged....getCurrentPosition  :" + getCurrentPosition());
				Log.e(TAG, "onProgressChanged....progress            :" + progress);

				// Progress is in milliseconds, since setSumPosition sets the bar's max to the
				// duration. For example, 330000 ms formats with a middle field of 05, so with the
				// limit on this drag stops playback instead of seeking.
				String[] split = formatMills(progress).split(":");
				if (split==null||split.length<2) {
					return;
				}
				if (Integer.parseInt(split[1])>=5&&isStop) {
					stop();
					money();
				}else {
					seekTo(progress);
				}
			}
		}
	};
	public void setCurrentModel() {
		mControllerView.setCurrentModel();
	}

	/**
	 * The else branch always runs when isfull is false.
	 */
	public void full(boolean isfull) {
		if (isfull) {
			Log.e(TAG, "isfull  : 全屏了" + isfull);
			landscape();
		}else if(isfull==false){
			Log.e(TAG, "isfull  : 缩小屏幕" + isfull);
			portrait();
		}
	}

	public void onDestroy() {

		cancleUpdateCurrentPosition();
	}
	/**
	 * Rounds to the nearest pixel. For example, 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
	 */
	public int dip2px(float dpValue) {
		final float scale = mCtx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Both values are dereferenced by landscape and portrait without null checks, so this must be
	 * called first.
	 */
	public void setNeedParams(Activity activity,FinalVideoLayout framView) {
		this.activity=activity;
		this.framView=framView;
	}
	public Button getFullBUtton(){
		return mControllerView.getFullBUtton();
	}

	//横屏
	public void landscape() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		framView.setFullScreen(true);
	}
	public void switchFullIcon(boolean isfull) {
		if (isfull==false) {
			mControllerView.getFullBUtton().setBackgroundResource(R.drawable.information_fullscreen);
		}else {
			mControllerView.getFullBUtton().setBackgroundResource(R.drawable.information_fullscreen_small);
		}
	}
	//竖屏
	public void portrait() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		framView.setFullScreen(false);
	}
	public void setPlayerSize(int w, int h) {
		// 0×0 means fill the parent. A positive width sets an explicit size. A zero or negative
		// width with a nonzero height changes nothing.
		if (w==0&&h==0) {
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPlayerView.setLayoutParams(lp);
			mPlayerView.setPlayerSize(0, 0, 0, 0);
		}else if(w>0){
			mPlayerView.setPlayerSize(w, h, 0, 0);
		}
	}

	public void change() {
		// Three cases: playing means pause, a nonzero position means resume in place, and position
		// 0 means a fresh play of the last URL, if there is one.
		if (isPlaying()) {
			pause();
		} else {
			int currentPosition = getCurrentPosition();
			if (currentPosition != 0) {
				start();
			} else {
				if (!TextUtils.isEmpty(URL)) {
					play(URL);
				}
			}
		}


	}
	public void play(String url) {
		if (mControllerView != null) {

		}
		// A second play while already playing is ignored, so the URL is not replaced.
		if (isPlaying()) return;
		if (mPlayerView != null) {
			Log.e(TAG, "play....url  : " + url);
			URL=url;
			mPlayerView.prepareToPlay();

			// The limit is checked against the current position before playing, so replaying past
			// minute five stops instead of starting.
			String[] split = formatMills(getCurrentPosition()).split(":");
			if (split==null||split.length<2) {
				return;
			}
			if (Integer.parseInt(split[1])>=5&&isStop) {
				stop();
				money();

			}else {
				mPlayerView.play(url);
			}
		}

	}
	public void seekTo(int pos) {
		if (mControllerView != null) {
			mControllerView.seekTo(pos);
		}
	}
	public void start() {
		if (mControllerView != null) {
			Log.e(TAG, "start....");
			mControllerView.start();
			handlerUpdateCurrentPosition();
		}
	}

	public void pause() {
		if (mControllerView != null) {
			Log.e(TAG, "pause....");
			mControllerView.pause();
		}
		cancleUpdateCurrentPosition();
	}

	public void stop() {
		if (mPlayerView != null) {
			Log.e(TAG, "stop....");
			mPlayerView.stop();
		}
		cancleUpdateCurrentPosition();
	}

	public void release() {
		if (mPlayerView != null) {
			Log.e(TAG, "release....");
			mPlayerView.release();
		}
	}

	public boolean isPlaying() {
		if (mControllerView != null) {
			return mControllerView.isPlaying();
		}
		return false;
	}
	public void setSumPosition(long duration) {
		if (mControllerView != null) {
			mControllerView.setSumPosition(formatMills(duration));
			// The max is set in milliseconds, which gives the seek bar one step per millisecond of
			// media.
			mControllerView.getPlaySeekBar().setMax((int) duration);;
		}
	}
	public int getCurrentPosition(){
		int current = 0;
		if (mControllerView != null) {
			current = mControllerView.getCurrentPosition();
		}
		return current;
	}

	private void updateCurrentPosition() {
		if (mControllerView != null) {
			mControllerView.setCurrentPosition(formatMills(getCurrentPosition()));
			this.setSumPosition(mControllerView.getDuration());
			mControllerView.getPlaySeekBar().setMax(mControllerView.getDuration());
			mControllerView.getPlaySeekBar().setProgress(getCurrentPosition());
			String[] split = formatMills(getCurrentPosition()).split(":");
			if (split==null||split.length<2) {
				return;
			}
			// This is the loop's only exit besides cancellation. Once minute five is reached with
			// the limit on, no further tick is scheduled.
			if (Integer.parseInt(split[1])>=5&&isStop) {
				stop();
				money();

			}else {
				handlerUpdateCurrentPosition();
			}
		}

	}
	public void set5Minute(boolean isStop) {
		this.isStop = isStop;
	}

	private void handlerUpdateCurrentPosition() {
		// sendEmptyMessageDelayed queues one more tick; cancleUpdateCurrentPosition removes any
		// pending tick.
		mHandler.sendEmptyMessageDelayed(UPDATE_CURRENT_TIME, 1000);
	}

	public void cancleUpdateCurrentPosition() {
		mHandler.removeMessages(UPDATE_CURRENT_TIME);
		Log.e(TAG, "cancleUpdateCurrentPosition" + getCurrentPosition() );
	}

	private void showLoadingProgress() {
		if (mControllerView != null && onPreparedFlay) {
			Log.e(TAG, "showLoadingProgress");
			mControllerView.setProgressVisible(true);
			onPreparedFlay = false;
		}
	}

	private void handleShowLoadingProgress() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(SHOW_lOADING_POROGRESS, 0);
		}
	}

	private void hideLoadingProgress() {
		if (mControllerView != null && (!onPreparedFlay)) {
			Log.e(TAG, "hideLoadingProgress");
			mControllerView.setProgressVisible(false);
			onPreparedFlay = true;
		}
	}

	private void shwoFaileVisible() {
		if (mControllerView != null) {
		}
	}
	private void handleHideLoadingProgress() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(HIDE_lOADING_POROGRESS, 0);
		}
	}

	private void handleShwoFaileVisible() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(SHOW_FAILE_POROGRESS, 0);
		}
	}

	private void playOver(){
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(PLAY_OVER, 0);
		}
	}
	private void overPlay() {
		if (mOverListen != null) {
			mOverListen.over();
		}
	}
	private void money() {
		if (m5Listen != null) {
			m5Listen.money();
		}
	}
	public  interface minute5Listenr{
		void money();
	}
	public  interface listenr{
		void over();
	}
	public  void setMinute5Listenr(minute5Listenr mOverListen ){
		m5Listen=mOverListen;
	}
	public  void setListener(listenr mOverListen){
		this.mOverListen=mOverListen;
	}
	public static String formatMills(long duration){
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The calendar is cleared to its zero point and then moved forward by the duration. The
		// cast to int means values above Integer.MAX_VALUE milliseconds wrap.
		calendar.add(Calendar.MILLISECOND, (int) duration);
		// The middle field is minutes within the hour, which the five-minute checks read, so 65
		// minutes of media also reads as 05.
		String inFormat="kk:mm:ss";
		return DateFormat.format(inFormat, calendar).toString();
	}


}
