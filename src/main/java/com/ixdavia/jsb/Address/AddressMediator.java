/*
 * Owns the city-picker layout and turns user actions into events for the activity: back becomes
 * ON_FINISH, retry becomes ADDRESSMEDIATOR_REFRESH_DATA and a chosen city becomes ON_ADDRESS. The
 * activity feeds the model's results back in through setData or setNullData, which switch between
 * progress, error and list panels. setData sorts the list, builds the adapter and attaches the
 * search and letter-index handlers, all sharing that same list. Choosing a city stores its name,
 * city id and province id through LocationUtils and broadcasts "location_broadcast" with the name.
 * Only then is the event dispatched. Touching the index bar pops up a letter bubble that shrinks
 * away 1.5 s after the last touch.
 */
package com.ixdavia.jsb.Address;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.QuickIndexBar;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.Collections;

public class AddressMediator extends EventDispatcher {
    private static final String TAG = "AddressMediator";
    private AddressActivity mCtx;

    /**
     * Stays null until the first non-empty setData, so retry and setNullData use it to tell
     * whether a list has ever been shown.
     */
    private AddressAdapter addressAdapter = null;

    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADDRESS = "on_address";
    protected static final String ADDRESSMEDIATOR_REFRESH_DATA = "addressmediator_refresh_data";

    private View mRootView;

    private LinearLayout mChina;
    private TextView mCurrentCity;
    private ProgressBar mProgressbar;
    private LinearLayout ll_show_data;
    private LinearLayout mEror;

    private TextView mCurrentWord;
    private ListView mListview;
    private QuickIndexBar mQuickIndexBar;
    /**
     * True while the letter bubble is grown or growing, so repeated touches don't restart the grow
     * animation.
     */
    private boolean isScale = false;
    /**
     * Bound to the thread that builds the mediator, where the delayed hide of the letter bubble
     * runs.
     */
    private Handler handler = new Handler();
    private ImageView mStart;

    private EditText mEt_name;
    private EditText et_name;

    /**
     * Both init steps only look up views inside the given root, so it must be the inflated
     * activity_address layout.
     */
    AddressMediator(AddressActivity mCtx, View view) {
        this.mCtx = mCtx;
        this.mRootView = view;
        initActionBar();
        initView();
    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchEvent(new SimpleEvent(ON_FINISH));
            }
        });

        TextView tv_mine_profile = (TextView) mRootView.findViewById(R.id.title);
        tv_mine_profile.setText("选择城市");
        mProgressbar = (ProgressBar) mRootView.findViewById(R.id.progressbar);
        mEror = (LinearLayout) mRootView.findViewById(R.id.img_error);
        ll_show_data = (LinearLayout) mRootView.findViewById(R.id.ll_show_data);

        Button bt_rerestart = (Button) mRootView.findViewById(R.id.bt_rerestart);

        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // With nothing loaded yet, retry shows the spinner in place of the list; otherwise
                // the old list stays visible while the new request runs.
                if (addressAdapter == null) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    ll_show_data.setVisibility(View.GONE);
                } else {
                    mProgressbar.setVisibility(View.INVISIBLE);
                    ll_show_data.setVisibility(View.VISIBLE);
                }
                mEror.setVisibility(View.GONE);
                dispatchEvent(new SimpleEvent(ADDRESSMEDIATOR_REFRESH_DATA));
                notifyDataSetChanged();

            }
        });


    }

    private void notifyDataSetChanged() {
        if (addressAdapter != null) {
            addressAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        mChina = (LinearLayout) mRootView.findViewById(R.id.china);
        et_name = (EditText) mRootView.findViewById(R.id.et_name);
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        mQuickIndexBar = (QuickIndexBar) mRootView.findViewById(R.id.quickIndexBar);
        mCurrentWord = (TextView) mRootView.findViewById(R.id.currentWord);
        mCurrentCity = (TextView) mRootView.findViewById(R.id.current_city);
        mStart = (ImageView) mRootView.findViewById(R.id.start);
        mEt_name = (EditText) mRootView.findViewById(R.id.et_name);

        // Shows the last saved city, or "全国" when none has been stored yet.
        String cityname = LocationUtils.getString(mCtx, "locationcity", "全国");
        mCurrentCity.setText(cityname);


        // The bubble starts at scale 0, hidden until the first letter touch grows it.
        ViewHelper.setScaleX(mCurrentWord, 0);
        ViewHelper.setScaleY(mCurrentWord, 0);

    }

    /**
     * On failure, the error panel appears only if no list was ever shown; otherwise the earlier
     * list stays visible and the error stays hidden.
     */
    public void setNullData() {

        if (addressAdapter == null) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.VISIBLE);
        } else {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            ll_show_data.setVisibility(View.VISIBLE);
        }
    }

    public void setData(final ArrayList<AddressBean> addressDataList) {
        Log.v(TAG, addressDataList.toString());
        // An empty list changes nothing, leaving whatever panel was visible before.
        if (addressDataList != null && addressDataList.size() > 0) {
            mProgressbar.setVisibility(View.GONE);
            mEror.setVisibility(View.GONE);
            ll_show_data.setVisibility(View.VISIBLE);

            // Sorts in place by AddressBean's own ordering; the adapter's headers and the index
            // bar's first-match jump both depend on rows with the same initial sitting together.
            Collections.sort(addressDataList);

            //全国
            mChina.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SimpleEvent event = new SimpleEvent(ON_ADDRESS);
                    // The national entry is built here with both ids 0, since it is not part of
                    // the loaded list.
                    AddressBean item = new AddressBean();
                    item.peName="全国";
                    item.peId=0;
                    item.pePid=0;

                    event.setData(item);
                    mCurrentCity.setText(item.peName);

                    // These keys are the same ones the row handler writes, and "locationcity" is
                    // what initView reads back as the current city.
                    LocationUtils.putString(mCtx, "locationcity", item.peName);
                    LocationUtils.putInt(mCtx, "locationcityid", item.peId);
                    LocationUtils.putInt(mCtx, "keyprovinceid", item.pePid);
                    Intent intent = new Intent("location_broadcast");
                    intent.putExtra("locationcity", item.peName);
                    mCtx.sendBroadcast(intent);

                    dispatchEvent(event);
                }
            });
            // Each successful load builds a new adapter over the new list, replacing the old one.
            addressAdapter = new AddressAdapter(mCtx, addressDataList, new AddressListener() {
                @Override
                public void onListener(int position) {

                    if (addressAdapter != null) {
                        SimpleEvent event = new SimpleEvent(ON_ADDRESS);
                        // getItem indexes the same sorted list the adapter shows, so the position
                        // maps straight to the tapped city.
                        AddressBean item = addressAdapter.getItem(position);
                        event.setData(item);
                        mCurrentCity.setText(item.peName);

                        LocationUtils.putString(mCtx, "locationcity", item.peName);
                        LocationUtils.putInt(mCtx, "locationcityid", item.peId);
                        LocationUtils.putInt(mCtx, "keyprovinceid", item.pePid);
                        Intent intent = new Intent("location_broadcast");
                        intent.putExtra("locationcity", item.peName);
                        mCtx.sendBroadcast(intent);

                        dispatchEvent(event);

                    }

                }


            });

            mListview.setAdapter(addressAdapter);

            //搜索功能
            mStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Matching is exact and case-sensitive; every match calls setSelection, so
                    // with duplicate names the last one wins.
                    String content = mEt_name.getText().toString();

                    if (!TextUtils.isEmpty(content)) {
                        if (addressDataList != null && addressDataList.size() > 0) {
                            for (int i = 0; i < addressDataList.size(); i++) {
                                AddressBean addressBean = addressDataList.get(i);
                                if (addressBean.peName.equals(content)) {
                                    mListview.setSelection(i);
                                }
                            }
                        }
                    }
                }
            });
            // 监听软键盘的回车
            et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs the lookup; returning false lets the
                    // system handle the key as usual.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                        String content = mEt_name.getText().toString();

                        if (!TextUtils.isEmpty(content)) {
                            if (addressDataList != null && addressDataList.size() > 0) {
                                for (int i = 0; i < addressDataList.size(); i++) {
                                    AddressBean addressBean = addressDataList.get(i);
                                    if (addressBean.peName.equals(content)) {
                                        mListview.setSelection(i);
                                    }
                                }
                            }
                        }


                    }
                    return false;
                }
            });

            mQuickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterListener() {
                @Override
                public void onTouchLetter(String letter) {
                    // "#" jumps to the top, then the loop below still looks for a row whose
                    // initial equals "#".
                    if (letter.equals("#")) {
                        mListview.setSelection(0);
                    }
                    // The list is sorted, so the first row with this initial is its group's start;
                    // with no match the list stays where it is.
                    for (int i = 0; i < addressDataList.size(); i++) {

                        String firstWord = addressDataList.get(i).pinyin;
                        if (letter.equals(firstWord)) {

                            mListview.setSelection(i);
                            break;
                        }
                    }
                    showCurrentWord(letter);
                }
            });
        }
    }

    /**
     * Example: touches at 0 ms and 1000 ms grow the bubble once, and the second touch cancels the
     * first hide. It then starts to shrink at 2500 ms and takes 450 ms to vanish.
     */
    protected void showCurrentWord(String letter) {
        mCurrentWord.setText(letter);

        if (!isScale) {
            isScale = true;
            ViewPropertyAnimator.animate(mCurrentWord).scaleX(1f).setInterpolator(new OvershootInterpolator()).setDuration(450).start();
            ViewPropertyAnimator.animate(mCurrentWord).scaleY(1f).setInterpolator(new OvershootInterpolator()).setDuration(450).start();
        }

        // This handler only ever holds the hide runnable posted below, so clearing it just
        // postpones the hide.
        handler.removeCallbacksAndMessages(null);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator.animate(mCurrentWord).scaleX(0f).setDuration(450).start();
                ViewPropertyAnimator.animate(mCurrentWord).scaleY(0f).setDuration(450).start();
                isScale = false;
            }
        }, 1500);

    }

}
