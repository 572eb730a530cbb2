/*
 * A playback control overlay for the Galmevel player. It inflates the controller layout into
 * itself and hands its seek bar and fullscreen button to the owning view. It also lets the owner
 * set the time labels, the cache percentage, the loading spinner and the failure panel. A
 * play/pause click flips the button icon and then calls the registered Change listener, which
 * PlayerView connects to its own change().
 */
package com.ixdavia.jsb.Player;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.abs.media.GalmevelPlayerCtrlView;

public class ControllerView extends GalmevelPlayerCtrlView {

	private Context mCtx;
	private boolean isFull;


	protected static final String TAG = "ControllerView";
	protected static final boolean DEBUG = true;
	private View mRootView;
	private TextView mCurrentPosition;
	private TextView mSumPosition;
	private SeekBar mSeekBar;
	private Button mSwitch;
	private Button mFullScreen;
	private RelativeLayout mFaile;
	private TextView mReload;
	private ImageView mProgress;
	/**
	 * isPlay records only which icon the switch button shows. Because init calls switchButtonIcon
	 * once, isPlay starts as true with the pause icon displayed.
	 */
	private boolean isPlay;
	public ControllerView(Context context) {
		super(context);
		mCtx = context;
		init();
	}

	private void init() {
		// Passing this as the root attaches the layout to this view, so mRootView is this view and
		// every lookup searches it.
		mRootView = inflate(mCtx, R.layout.view_player_controller_info, this);
		mCurrentPosition = (TextView) mRootView.findViewById(R.id.tv_current_time);
		mSumPosition = (TextView) mRootView.findViewById(R.id.tv_duration_time);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.sb_seekbar);
		mSwitch = (Button) mRootView.findViewById(R.id.bt_pause);
		mFullScreen = (Button) mRootView.findViewById(R.id.bt_fullscreen);
		mFaile = (RelativeLayout) mRootView.findViewById(R.id.tv_show_faile);
		mReload = (TextView) mRootView.findViewById(R.id.btn_player_reload);
		mProgress = (ImageView) mRootView.findViewById(R.id.pb_loading);
		mChashing = (TextView) mRootView.findViewById(R.id.tv_chashing);
		initListener();
		switchButtonIcon();
	}
	public void setCurrentModel() {
		// INVISIBLE, rather than GONE, keeps the space of the button and seek bar, so the time
		// labels stay where they are.
		mSwitch.setVisibility(View.INVISIBLE);
		mSeekBar.setVisibility(View.INVISIBLE);
	}
	public SeekBar getPlaySeekBar() {

		if (mSeekBar != null) {
			return mSeekBar;
		}
		return null;
	}
	public Button getFullBUtton() {
		return mFullScreen;
	}

	@Override
	public int getDuration() {
		int duration = super.getDuration();
		return duration;
	}

	private void initListener() {
		mSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "播放暂停转换按钮");
				// The icon flips before change() runs, whatever the player then does. With no
				// listener set, a click only flips the icon.
				switchButtonIcon();
				if (mChange!=null) {
					mChange.change();
				}



			}
		});
	}

	private void switchFullIcon() {
		// The fullscreen icon is toggled from the isFull flag alone, which starts as false, so the
		// first call shows the information_fullscreen drawable.
		if (isFull==false) {
			mFullScreen.setBackgroundResource(R.drawable.information_fullscreen);
			isFull=true;
		}else {
			mFullScreen.setBackgroundResource(R.drawable.information_fullscreen_small);
			isFull=false;
		}
	}
	public void switchButtonIcon() {
		Log.e(TAG, "switchButtonIcon");
		if (isPlay) {
			mSwitch.setBackgroundResource(R.drawable.information_play);
			isPlay = false;
		} else {
			mSwitch.setBackgroundResource(R.drawable.information_pause);
			isPlay = true;
		}
	}

	public interface Change{
		void change();
	}
	/**
	 * This field is public and may be null; the click handler checks for null before calling it.
	 */
	public Change mChange;
	public void setOnChangeListener(Change change){
		mChange = change;
	}


	private TextView mChashing;
	/*缓存百分比*/
	public void setCatchPercent(String s) {
		mChashing.setText(s);
	}

	/**
	 * 缓存百分比显示
	 */
	public void setCatchPercentVisible(boolean isvisible) {
		if (isvisible) {
			mChashing.setVisibility(View.VISIBLE);
		} else {
			mChashing.setVisibility(View.GONE);
		}
	}
	/**
	 * 加载转动圈显示
	 */
	public void setProgressVisible(boolean isvisible) {

		if (isvisible) {
			mProgress.setVisibility(View.VISIBLE);
		} else {
			mProgress.setVisibility(View.GONE);
		}
	}
	/**
	 * 重新加载按钮显示
	 */
	public void setFaileVisible(boolean isvisible) {
		if (isvisible) {
			mFaile.setVisibility(View.VISIBLE);
			// A new listener replaces the old one each time the panel is shown. It only writes a
			// log line.
			mReload.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(TAG, "重新加载数据");
				}
			});
		}else {
			mFaile.setVisibility(View.GONE);
		}
	}
	/* 当前时间*/
	public void setCurrentPosition(String s) {
		mCurrentPosition.setText(s);
	}

	public void setSumPosition(String s) {
		mSumPosition.setText(s);
	}
}
