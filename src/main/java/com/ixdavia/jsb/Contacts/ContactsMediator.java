/*
 * Drives the contacts screen. It wires the back button and the title. Once a non-empty list
 * arrives, it sorts the list, fills the list view, and connects the letter index bar and the name
 * search to that sorted list. A contact's SMS action opens the messaging composer addressed to
 * that contact with an invitation text. Touching a letter scrolls to the first contact with that
 * index letter and pops the letter up, hiding it after a pause. The search and index handlers are
 * installed only by setData, so before data arrives they do nothing.
 */
package com.ixdavia.jsb.Contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.QuickIndexBar;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.Log;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsMediator extends EventDispatcher implements View.OnClickListener {
	private static final String TAG = "ContactsMediator";
	private ContactsActivity mCtx;
	private View mRootView;
	private EditText mEt_name;
	private ImageView start;
	/**
	 * init runs first because setData relies on the list view, the index bar and the letter view
	 * that it looks up.
	 */
	ContactsMediator(Context ctx, View root) {
		super();
		mCtx = (ContactsActivity) ctx;
		mRootView = root;
		init();
		initActionBar();
	}

	private void initActionBar() {
		start = (ImageView) mRootView.findViewById(R.id.start);
		mEt_name = (EditText) mRootView.findViewById(R.id.et_name);
		LinearLayout bartLayout_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		bartLayout_left.setVisibility(View.VISIBLE);
		bartLayout_left.setOnClickListener(this);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("通讯录");
	}

	/**
	 * 展示数据列表
	 */
	public void setData(final ArrayList<People> dataArraylist) {
		// A null or empty list leaves the screen unchanged and installs no adapter, index or
		// search handlers.
		if(dataArraylist != null && dataArraylist.size() > 0){
		Log.v(TAG, "setData: " + dataArraylist.toString());
		mPeoples = dataArraylist;
		Log.v(TAG,dataArraylist.toString());
		// Sorting in place before building the adapter makes the adapter positions, the index loop
		// and the search loop all refer to the same order.
		Collections.sort(dataArraylist);
		MyAdapter mMyAdapter = new MyAdapter(mCtx, dataArraylist, new SmsListener() {

			@Override
			public void onListener(int position) {
				// The position is an index into the sorted list that was given to the adapter.
				People people = dataArraylist.get(position);
				if (people != null) {
					Log.v(TAG, "setData  people  : people.name:" + people.name+"people.phone: "+ people.phone);
					// The sender's number phrase is added only when a phone number is stored, and
					// the name only when a user name is stored. With neither stored, the
					// invitation names no sender.
					String phone = TextUtils.isEmpty(UserInfoUtils.getPhoneNum()) ?"":"手机号为"+UserInfoUtils.getPhoneNum()+"的";
					String name = TextUtils.isEmpty(UserInfoUtils.getUserName()) ? "" : UserInfoUtils.getUserName();
					String SMSbody ="【咨询助手】你的好友，" + phone + name +"，邀请您加入【咨询助手】，共同探讨税务咨询行业的相关问题。" +
							" http://www.consult-service.example";
					Intent smsIntent = new Intent(Intent.ACTION_VIEW);
					smsIntent.setData(Uri.parse("smsto:"));
					smsIntent.setType("vnd.android-dir/mms-sms");
					smsIntent.putExtra("person",people.name);
					// A missing number becomes an empty address instead of null.
					smsIntent.putExtra("address", people.phone == null ? "" : new String(people.phone));
					smsIntent.putExtra("sms_body",SMSbody);
					mCtx.startActivity(smsIntent);
				}
			}
		});
		mListview.setAdapter(mMyAdapter);
		mQuickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {

			@Override
			public void onTouchLetter(String word) {
				// 根据传入的word, 跳转相应的listview的条目
				// 遍历所有的联系人, 取出每一个联系人, 获取他的首字母 和 word进行比较
				for (int i = 0; i < dataArraylist.size(); i++) {
					People people = dataArraylist.get(i);
					// pinyin holds one letter A–Z or #, as set by the model. The loop stops at the
					// first match, so touching M selects the first M contact in sorted order.
					String firstWord = people.pinyin.charAt(0) + "";
					if (word.equals(firstWord)) {
						// 跳转到listview的相应条目
						mListview.setSelection(i);
						break;
					}
				}
				// 展示当前字母
				showCurrentWord(word);
			}
		});

		/*为开始搜索，设置点击事件*/
			start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = mEt_name.getText().toString();
					if(!TextUtils.isEmpty(s)){
						if(dataArraylist != null && dataArraylist.size() > 0){
							for(int i = 0;i<dataArraylist.size();i++){
								People people = dataArraylist.get(i);
								// Exact name match. The loop does not break, so when names at
								// positions 2 and 5 both match, the list ends at 5.
								if(people.name.equals(s)){
									mListview.setSelection(i);
								}
							}
						}
					}
				}
			});

			/*为键盘输入法完成键设置回调函数*/
			mEt_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the Done key triggers a search. Other editor actions fall through.
					if(actionId == EditorInfo.IME_ACTION_DONE){
						String s = mEt_name.getText().toString();
						if(!TextUtils.isEmpty(s)){
							if(dataArraylist != null && dataArraylist.size() > 0){
								for(int i = 0;i<dataArraylist.size();i++){
									People people = dataArraylist.get(i);
									if(people.name.equals(s)){
										mListview.setSelection(i);
									}
								}
							}
						}
					}
					// Returning false leaves the action unconsumed, so the default handling for it
					// still runs.
					return false;
				}
			});


	}

	}

	private ArrayList<People> mPeoples;
	/**
	 * True while the letter view is shown, so repeated touches do not restart the pop-up
	 * animation.
	 */
	private boolean isScale = false;


	private Handler handler = new Handler();

	/**
	 * 展示当前word
	 */
	protected void showCurrentWord(String word) {
		// 显示到textview上
		mCurrentWord.setText(word);

		// 动画
		if (!isScale) {
			// Grows from scale 0 to 1 with overshoot over 450 ms, only when the letter view is
			// hidden.
			isScale = true;
			// >>> 0 =>1
			ViewPropertyAnimator.animate(mCurrentWord).scaleX(1f)
					.setInterpolator(new OvershootInterpolator()).setDuration(450).start();
			ViewPropertyAnimator.animate(mCurrentWord).scaleY(1f)
					.setInterpolator(new OvershootInterpolator()).setDuration(450).start();
		}

		// 发送带延时的消息
		handler.removeCallbacksAndMessages(null);
		// The pending hide was cancelled just above, so the letter stays until 1500 ms after the
		// last touch. It then shrinks back to 0 over 450 ms.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 1 => 0
				ViewPropertyAnimator.animate(mCurrentWord).scaleX(0f).setDuration(450).start();
				ViewPropertyAnimator.animate(mCurrentWord).scaleY(0f).setDuration(450).start();

				isScale = false;

			}
		}, 1500);
	}


	private ListView mListview;
	private QuickIndexBar mQuickIndexBar;
	private TextView mCurrentWord;
	private void init() {
		mListview = (ListView) mRootView.findViewById(R.id.listview);
		mQuickIndexBar = (QuickIndexBar) mRootView.findViewById(R.id.quickIndexBar);
		mCurrentWord = (TextView) mRootView.findViewById(R.id.currentWord);
		// Starts at scale 0, so the letter view is invisible until a letter is touched.
		ViewHelper.setScaleX(mCurrentWord, 0);
		ViewHelper.setScaleY(mCurrentWord, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			/*退出当前界面*/
			case R.id.arrows_left:
				mCtx.finish();
				break;
		}
	}
}
