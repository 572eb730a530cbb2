/*
 * Drives the list screen of explanation entries. It binds the title bar, two sort tabs,
 * pull-to-refresh, a retry button and a load-more footer, and turns user gestures into events
 * dispatched to its own listeners. Fetched pages arrive through setdata, which merges them into
 * oldListData, the one list the adapter reads; setNullData handles a failed or empty fetch. The
 * constructor's three init steps must run before any data call, since they look up every view the
 * later methods touch. Tab switches clear the merged list so the next page starts a fresh listing,
 * and onDestroy clears it and drops the activity.
 */
package com.ixdavia.jsb.Law.Fragment.Top;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavia.jsb.Law.TipActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RefreshableView;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TopMediator extends EventDispatcher implements View.OnClickListener {
	public static final String TAG = "TopMediator";
	/**
	 * Event names dispatched to listeners: refresh asks for the first page again and get-more asks
	 * for the next page; the two public names ask for newest-first or hot ordering.
	 */
	protected static final String TOP_EDIATOR_REFRESH_DATA = "top_mediator_refresh_data";
	protected static final String TOP_EDIATOR_GET_MORE_DATA = "top_ediator_get_more_data";
	public static final String	 TOP_MEDIATOR_DATA_NEW			= "top_mediator_data_new";
	public static final String	 TOP_MEDIATOR_DATA_HOT			= "top_mediator_data_hot";

	private FragmentActivity    mCtx;
	private View                mRootView;
	private ListView 			mListview;
	private LinearLayout 		mProgressbar;
	private LinearLayout 		mEror;
	/**
	 * Set by setNullData only while the load-more footer is showing, and reset when the user
	 * starts a touch scroll; while true, onScroll cannot mark a new load-more as pending.
	 */
	private boolean 			isNullData;
	/**
	 * True while a load-more is pending with the footer shown; setdata and setNullData hide the
	 * footer and clear it.
	 */
	private boolean 			isVisible;
	/**
	 * Becomes true on the first touch scroll and is never reset here, so onScroll ignores bottom
	 * positions reached before the user has scrolled by hand.
	 */
	private boolean 			isfirst;
	private MyAdapter 			mMyAdapter;
	private LinearLayout 		tv_null_data;
	private LinearLayout		ll_footer_view;
	private View				hot_indicator;
	private View				current_indicator;

	/**
	 * Rows accumulated across pages; the adapter holds this same list, so clearing it empties the
	 * visible list once notifyDataSetChanged runs.
	 */
	private List<LawItemBean.DataBean.RowsBean> oldListData;

	TopMediator(FragmentActivity ctx, View rootView) {
		super();

		this.mCtx = ctx;
		this.mRootView = rootView;

		initActionBar();
		initTab();
		initReFresh();
	}

	/**
	 * After this mCtx is null, so the mediator must not receive further clicks or data.
	 */
	public void onDestroy(){
		removeoldData();
		this.mCtx = null;
	}

	private void initReFresh() {

		//初始化刷新
		mListview = (ListView) mRootView.findViewById(R.id.lv_listview);
		oldListData= new ArrayList<>();
		tv_null_data=(LinearLayout) mRootView.findViewById(R.id.tv_null_data);

		// The footer is added before any adapter is attached, which ListView on older platform
		// versions requires; it starts hidden and is shown only for load-more.
		View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
		ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
		ll_footer_view.setVisibility(View.GONE);
		ProgressBar pb_foorter_view = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
		TextView tv_footer_describe = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
		mListview.addFooterView(myFooterView);

		mProgressbar = (LinearLayout)mRootView.findViewById( R.id.progressbar);
		mEror = (LinearLayout)mRootView.findViewById( R.id.img_error);
		Button bt_rerestart=(Button) mRootView.findViewById( R.id.bt_rerestart);
		bt_rerestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v(TAG, "onClick");
				// A null adapter means no page has arrived yet, so the full progress spinner is
				// shown; otherwise existing rows stay visible and the spinner is only made
				// invisible.
				if (mMyAdapter==null){
					mProgressbar.setVisibility(View.VISIBLE);
				}else {
					mProgressbar.setVisibility(View.INVISIBLE);
				}

				mEror.setVisibility(View.GONE);
				dispatchEvent(new SimpleEvent(TOP_EDIATOR_REFRESH_DATA));
				notifyDataSetChanged();
			}
		} );
		//刷新请求
		final RefreshableView mRefresh = (RefreshableView) mRootView.findViewById(R.id.refresh_direct);
		mRefresh.setRefreshListener(new RefreshableView.RefreshListener() {
			@Override
			public void onRefresh(final RefreshableView view) {
				// When a refresh starts, the indicator is closed after a fixed 1000 ms whether or
				// not data has arrived by then.
				boolean isRefreshing = view.isRefreshing();
				if (!isRefreshing){

					mRefresh.postDelayed(new Runnable() {
						@Override
						public void run() {
							view.finishRefresh();
						}
					},1000);
					Log.v(TAG,"setRefreshListener");
					if (mMyAdapter==null){
						mProgressbar.setVisibility(View.VISIBLE);
					}else {
						mProgressbar.setVisibility(View.INVISIBLE);
					}
					// Unlike the retry button, pull-to-refresh also hides the empty-data view.
					tv_null_data.setVisibility(View.GONE);
					mEror.setVisibility(View.GONE);
					dispatchEvent(new SimpleEvent(TOP_EDIATOR_REFRESH_DATA));
					notifyDataSetChanged();
				}
			}
		});


	}

	private void initTab() {
		final Button hot=(Button)mRootView.findViewById(R.id.hot);
		hot.setOnClickListener(this);
		hot_indicator = mRootView.findViewById(R.id.hot_indicator);
		// The hot tab is marked selected at start; the current indicator keeps its layout
		// visibility until a tab is clicked.
		hot_indicator.setVisibility(View.VISIBLE);

		final Button current = (Button) mRootView.findViewById(R.id.current);
		current.setOnClickListener(this);
		current_indicator = mRootView.findViewById(R.id.current_indicator);
	}

	private void initActionBar() {
		LinearLayout ll=(LinearLayout)mRootView.findViewById(R.id.arrows_left);
		ll.setVisibility(View.VISIBLE);
		ll.setOnClickListener(this);
		TextView tv=(TextView)mRootView.findViewById(R.id.title);
		tv.setText("高手解读");
	}
	/**
	 * Rows not already in oldListData by equals are appended, so a page of 10 on top of 10 gives
	 * 20, and a repeated page adds nothing. A null or empty page shows the empty view only when
	 * nothing was loaded before; otherwise the existing rows stay.
	 */
	public void setdata(List<LawItemBean.DataBean.RowsBean> rows) {
		mEror.setVisibility(View.GONE);
		mProgressbar.setVisibility(View.GONE);
		if(isVisible) {
			Log.v(TAG,"setData   isVisible="+isVisible);
			ll_footer_view.setVisibility(View.GONE);
			isVisible = false;
		}
		if (mMyAdapter==null){
			// The adapter is created lazily on the first data, which flips the null test used by
			// the retry and refresh handlers.
			mMyAdapter = new MyAdapter();
			mListview.setAdapter(mMyAdapter);
		}

		if(rows != null && rows.size() > 0) {
			tv_null_data.setVisibility(View.GONE);
			mListview.setVisibility(View.VISIBLE);
			for (int i = 0; i < rows.size(); i++) {
				LawItemBean.DataBean.RowsBean rowsBean = rows.get(i);
				if (!oldListData.contains(rowsBean)){
					oldListData.add(rowsBean);
				}
			}
		}else{
			if (oldListData.size()==0){
				Log.v(TAG,"数据为空");
				mListview.setVisibility(View.GONE);
				tv_null_data.setVisibility(View.VISIBLE);
			}
		}
		// The same list reference is passed each time, so later clears in removeoldData also reach
		// the adapter.
		mMyAdapter.setData(oldListData);
		notifyDataSetChanged();
	}

	public void removeoldData(){
		if(oldListData!=null&&oldListData.size()>0){
			oldListData.clear();
		}
	}

	/**
	 * Before any page has arrived (no adapter) the error view with its retry button is shown;
	 * afterwards all status views are hidden and the loaded rows remain.
	 */
	public void setNullData() {
		Log.v(TAG,"setNullData");
		if(isVisible) {
			Log.v(TAG,"setNullData   isVisible="+isVisible);
			ll_footer_view.setVisibility(View.GONE);
			isVisible = false;
			isNullData = true;
		}
		if (mMyAdapter==null){
			mProgressbar.setVisibility(View.GONE);
			mEror.setVisibility(View.VISIBLE);
			tv_null_data.setVisibility(View.GONE);
		}else {
			mProgressbar.setVisibility(View.GONE);
			mEror.setVisibility(View.GONE);
			tv_null_data.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		if (mMyAdapter!=null){
			mMyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Tab clicks clear and repaint before dispatching, so rows of the old ordering do not
		// linger while the new page loads.
		switch (v.getId()){
			case R.id.arrows_left:
				mCtx.finish();
				break;
			case R.id.current:
				removeoldData();
				notifyDataSetChanged();
				current_indicator.setVisibility(View.VISIBLE);
				hot_indicator.setVisibility(View.INVISIBLE);
				dispatchEvent(new SimpleEvent(TOP_MEDIATOR_DATA_NEW));
				break;
			case R.id.hot:
				removeoldData();
				notifyDataSetChanged();
				hot_indicator.setVisibility(View.VISIBLE);
				current_indicator.setVisibility(View.INVISIBLE);
				dispatchEvent(new SimpleEvent(TOP_MEDIATOR_DATA_HOT));
				break;
			default:
				break;
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip repeated findViewById calls.
	 */
	static class Viewholder{
		public RoundImageView icon;
		public TextView name;
		public TextView local;
		public TextView classrom;
		public TextView content;
		public TextView time;
		public TextView all;
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * Null until the first setData, in which case getCount returns 0 and getItem returns null.
		 */
		private List<LawItemBean.DataBean.RowsBean>  data;

		public void setData(List<LawItemBean.DataBean.RowsBean>  rows){
			this.data = rows;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (data!=null&&data.size()>0){
				count = data.size();
			}
			return count;
		}

		@Override
		public LawItemBean.DataBean.RowsBean  getItem(int position) {
			LawItemBean.DataBean.RowsBean rowsBean = null;
			if (data!=null&&data.size()>0){
				rowsBean = data.get(position);
			}
			return rowsBean;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder holder;
			// A new row is inflated and its holder stored as the tag; a recycled row reuses that
			// holder.
			if (convertView == null) {
				holder = new Viewholder();
				convertView = View.inflate(mCtx, R.layout.fragment_order_item, null);
				holder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.local = (TextView) convertView.findViewById(R.id.local);
				holder.classrom = (TextView) convertView.findViewById(R.id.classrom);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.all = (TextView) convertView.findViewById(R.id.all);
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			LawItemBean.DataBean.RowsBean itemBean = data.get(position);

			holder.icon.setImageUrl(itemBean.getUrl(), MyVolley.getImageLoader());
			holder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
			holder.name.setText(itemBean.getName());
			holder.local.setText(itemBean.getJob());
			holder.classrom.setText(itemBean.getCompany_name());
			holder.content.setText(itemBean.getContent());
			// createdAt is treated as seconds and scaled to milliseconds, e.g. 90 becomes 90000
			// ms, then formatted in the device's default time zone.
			Long timestamp	=	itemBean.getCreatedAt()*1000L;
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			String date = simpleDateFormat.format(new Date(timestamp));
			holder.time.setText(date);

			// The expand marker shows for content of 100 characters or more; content of 99
			// characters hides it.
			if ( ((TextView)holder.content).getText().toString().length()>=100){
				holder.all.setVisibility(View.VISIBLE);
			}else {
				holder.all.setVisibility(View.GONE);
			}

			//item点击事件
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Positions at or beyond the row count belong to the footer, so clicks there
					// are ignored; a row click opens TipActivity with the id as a string plus the
					// caller marker.
					if (position >= getCount()) {
						return;
					}
					LawItemBean.DataBean.RowsBean item = getItem(position);
					if (item != null){
						Intent intent = new Intent(mCtx, TipActivity.class);
						intent.putExtra("lawExplainId", ""+item.getLawExplainId());
						intent.putExtra("type", "topMediator");//表示由谁启动的TipActivity
						mCtx.startActivity(intent);
					}
				}
			});

			mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
						// The footer counts as the last list position, so with 10 rows it sits at
						// position 10, and 10 - 1 == 10 - 1 holds exactly when the footer is the
						// last visible item; the footer then shows and the next page is requested.
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断滚动到底部
							if (mListview.getLastVisiblePosition() - 1 == mMyAdapter.getCount() - 1) {

								//显示加载更多
								Log.e(TAG,"onScrollStateChanged");
								ll_footer_view.setVisibility(View.VISIBLE);
								// Scrolls so the revealed footer is in view.
								mListview.setSelection(mListview.getLastVisiblePosition());
								dispatchEvent(new SimpleEvent(TOP_EDIATOR_GET_MORE_DATA));
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							// A touch scroll arms onScroll and clears isNullData, so reaching the
							// bottom again can mark a load-more as pending.
							isNullData = false;
							isfirst = true;
							Log.e(TAG,"手指没有离开屏幕，视图正在滑动");
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						default:
							break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Sets isVisible once the footer is last visible after a hand scroll, unless a
					// load is already pending or the last one came back empty.
					if(isfirst && !isNullData&& !isVisible&&(mListview.getLastVisiblePosition() - 1 == mMyAdapter.getCount() - 1)){
						isVisible = true;
						Log.e(TAG, "onScroll");
					}
				}
			});
			return convertView;
		}

	}
}
