/*
 * Owns the regulation detail view. It sets up the action bar with back and share buttons and
 * switches among loading, error, empty and content panels. Only the first row of the loaded list
 * is shown, with its creation time formatted as a date. Share and retry clicks become events for
 * the fragment. Back finishes the activity directly, and the write button opens WriteLawActivity
 * with the item id.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeMediator extends EventDispatcher implements View.OnClickListener{

	public static final String TAG = "HomeMediator";
	private LawDetailActivity mCtx;
	private View mRootView;
	private BottomDialog mDialog;
	public static final String HOME_DEDIATOR_REFRESH = "home_mediator_refresh";
	public static final String ON_SHARE = "on_share";
	
	
	//刷新的组件
	private LinearLayout tv_null_data;
	/**
	 * These panels are looked up once in initRefreshView; after that, setNullData, setData and the
	 * retry click only change their visibility.
	 */
	private LinearLayout ll_data_show;
	private LinearLayout progressbar;
	private LinearLayout img_error;

	HomeMediator(LawDetailActivity ctx,View rootView) {
		mCtx = ctx;
		mRootView = rootView;
		initActionBar();
		initRefreshView();
	}

	private void initRefreshView() {
		tv_null_data = (LinearLayout) mRootView.findViewById(R.id.tv_null_data);
		ll_data_show = (LinearLayout) mRootView.findViewById(R.id.ll_data_show);
		progressbar = (LinearLayout) mRootView.findViewById(R.id.progressbar);
		img_error = (LinearLayout) mRootView.findViewById(R.id.img_error);
		// The retry button inside the error panel. Its click shows progress and fires
		// HOME_DEDIATOR_REFRESH.
		Button text_error = (Button) mRootView.findViewById(R.id.text_error);
		
		text_error.setOnClickListener(this);
	}

	private void initActionBar() {
		LinearLayout arrows_left = (LinearLayout) mRootView .findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);
		
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("法规详情");
		
		Button back_watch_button = (Button) mRootView .findViewById(R.id.back_watch_button);
		back_watch_button.setVisibility(View.VISIBLE);
		back_watch_button.setText("分享");
		back_watch_button.setOnClickListener(this);
	}

	
	/**
	 * Used on load failure: hides every panel except the error panel, whose button lets the user
	 * retry.
	 */
	public void setNullData(){
		tv_null_data.setVisibility(View.GONE);
		ll_data_show.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		img_error.setVisibility(View.VISIBLE);
	}
	/**
	 * A null list hides progress and error but leaves the data and empty panels unchanged. An
	 * empty list shows the empty panel. Otherwise only rows.get(0) is displayed.
	 */
	public void setData(List<LawBean.DataBean.RowsBean> rows){
		progressbar.setVisibility(View.GONE);
		img_error.setVisibility(View.GONE);
		if(rows != null && rows.size()>0){
			ll_data_show.setVisibility(View.VISIBLE);
			tv_null_data.setVisibility(View.GONE);
			Log.v(TAG, "setData");
			LawBean.DataBean.RowsBean rowsBean = rows.get(0);
			Log.v(TAG, "rowsBean "+rowsBean.toString());
			if(rowsBean != null){
				TextView fagui_title = (TextView) mRootView.findViewById(R.id.fagui_title);
				fagui_title.setText(rowsBean.getRegulationTitle());
				TextView resource = (TextView) mRootView.findViewById(R.id.resource);
				resource.setText(rowsBean.getRegulationSource());
				TextView time = (TextView) mRootView.findViewById(R.id.time);
				// createdAt is treated as seconds and scaled to milliseconds for Date, e.g.
				// 1500000000 becomes 1500000000000. A non-numeric value throws
				// NumberFormatException.
				Long cre = Long.parseLong(rowsBean.getCreatedAt()+"")*1000;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
				String dateString = formatter.format(new Date(cre));
				time.setText(dateString);
				TextView content = (TextView) mRootView.findViewById(R.id.content);
				content.setText(rowsBean.getOriginal());
				// The write button gets its listener only once a row has been displayed.
				Button want = (Button) mRootView.findViewById(R.id.want);
				want.setOnClickListener(this);
			}
		}else if(rows != null && rows.size()== 0){
			ll_data_show.setVisibility(View.GONE);
			tv_null_data.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_left:
			mCtx.finish();
			break;
		case R.id.back_watch_button:
			  dispatchEvent(new SimpleEvent(ON_SHARE));
			break;
		case R.id.want:
			 Intent intent = new Intent(mCtx, WriteLawActivity.class);
			 int itemId = mCtx.getItemId();
	         // The extra is added only when the id is not -1; WriteLawActivity reads a missing
	         // extra as -1 anyway.
	         if (itemId != -1) {  
	        	 intent.putExtra("itemId", itemId);  
	         }  
	         mCtx.startActivity(intent);
			break;
		// Shows progress before the fragment re-requests, so the user sees loading until setData
		// or setNullData runs.
		case R.id.text_error:
			progressbar.setVisibility(View.VISIBLE);
			img_error.setVisibility(View.GONE);
			dispatchEvent(new SimpleEvent(HOME_DEDIATOR_REFRESH));
			break;
		default:
			break;
		}
	}
	
	public void showDialog(String shareContent, String sharetitile,
			String shareurl, String shareimage) {
		// The dialog is created on first use and reused; each call reinitialises it with the new
		// share content.
		if (mDialog == null) {
			mDialog = new BottomDialog(mCtx);
		}
		mDialog.init(shareContent, sharetitile, shareurl, shareimage);
		mDialog.show();
	}
}
