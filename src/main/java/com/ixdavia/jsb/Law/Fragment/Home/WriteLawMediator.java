/*
 * Manages the interpretation editor. It restores a saved draft into the text field and autosaves
 * non-empty text to SharedPreferences every minute on a Timer. On Save it emits
 * WRITE_LAW_MEDIATOR_DATA with the text, or shows a toast if the text is empty. On success it
 * stops the timer and finishes the activity; on failure it only shows a toast.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.util.Timer;
import java.util.TimerTask;

public class WriteLawMediator extends EventDispatcher implements View.OnClickListener{

	public static final String TAG = "WriteLawMediator";
	private WriteLawActivity mCtx;
	private View mRootView;
	private EditText mWrite;
	public static final String WRITE_LAW_MEDIATOR_DATA = "write_law_mediator_data";
	private Timer mTimer;

	WriteLawMediator(WriteLawActivity ctx,View rootView) {
		mCtx = ctx;
		mRootView = rootView;
		initActionBar();
	}

	private void initActionBar() {
		LinearLayout arrows_left = (LinearLayout) mRootView .findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);
		
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("我要写解读");
		
		Button back_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
		back_watch_button.setVisibility(View.VISIBLE);
		back_watch_button.setText("保存");
		back_watch_button.setOnClickListener(this);
		
		// Looked up through the activity, which has already called setContentView with this root
		// view.
		mWrite = (EditText) mCtx.findViewById(R.id.write);
		// The empty-string default means a missing draft leaves the field untouched.
		String write = getString("");
		if(!TextUtils.isEmpty(write)){
			mWrite.setText(write);
		}
		// autosave the draft every minute
		mTimer = new Timer();
		// The first save runs immediately (delay 0), then every 60000 ms. TimerTask runs on the
		// Timer's own thread, not the UI thread.
		mTimer.scheduleAtFixedRate(new TimerTask() { 
            @Override
            public void run() {
            	save();
            }
        },0, 60000); 
	}
	
	/**
	 * Cancels and clears the timer; later calls do nothing because mTimer is then null.
	 */
	public void removeTimer(){
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	private void save(){
	    String data = mWrite.getText().toString();
	    // Empty text is not written, so clearing the editor keeps the previous draft in storage.
	    if(!TextUtils.isEmpty(data)){
	    	putString(data);
	    }
	}
	private void publish() {
		String data = mWrite.getText().toString();
		if(!TextUtils.isEmpty(data)){
			SimpleEvent itemData = new SimpleEvent(WRITE_LAW_MEDIATOR_DATA);
			itemData.setData(data);
			dispatchEvent(itemData);
		}else{
			Toast.makeText(mCtx, "解读内容不能为空呦！", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * The preferences file and the key are both "WriteLawMediator", so each save replaces the
	 * single stored draft. commit() writes synchronously.
	 */
	public void putString(String param) {
		SharedPreferences sp = mCtx.getSharedPreferences( "WriteLawMediator", Activity.MODE_PRIVATE);
		sp.edit().putString("WriteLawMediator", param).commit();
	}

	/**
	 * param is the value returned when no draft is stored.
	 */
	public String getString(String param) {
		SharedPreferences sp = mCtx.getSharedPreferences( "WriteLawMediator", Activity.MODE_PRIVATE);
		return sp.getString("WriteLawMediator", param);
	}
	
	public void writeLawSuccess(){
		Toast.makeText(mCtx, "发布成功，等待审核，请耐心等待",Toast.LENGTH_SHORT).show();
		// Only the timer stops; the saved draft stays in preferences and is restored next time.
		removeTimer();
		mCtx.finish();
	}
	public void writeLawFailed(){
		Toast.makeText(mCtx, "发布失败，请重新发布", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Clears mCtx after stopping the timer; handlers that use mCtx must not run after this.
	 */
	public void onDestroy(){
		removeTimer();
		mCtx = null;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_left:
			mCtx.finish();
			break;
		case R.id.back_watch_button:
			publish();
			break;
		default:
			break;
		}
	}
}
