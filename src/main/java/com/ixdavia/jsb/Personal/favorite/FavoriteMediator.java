/*
 * Drives the favorites screen views. It wires the title bar back arrow and looks up three list
 * views for laws, classroom videos and policies. It fills the law list when setLawData is called
 * with rows from the model. The mediator is itself the click listener, so presses on the back
 * arrow arrive through onClick.
 */
package com.ixdavia.jsb.Personal.favorite;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.LawItemBean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteMediator extends EventDispatcher implements View.OnClickListener{
	public static final String TAG = "FavoriteMediator";

	private FavoriteActivity mCtx;
	private View mRootView;
	private ListView mLaw_listview;
	private ListView mClass_room_listview;
	private ListView mPolicy_listview;
	
	/**
	 * Both init steps run at once, so rootView must already contain the arrows_left and title
	 * views, or the setVisibility and setText calls throw.
	 */
	FavoriteMediator(FavoriteActivity ctx, View rootView) {
		mCtx = ctx;
		mRootView = rootView;
		initActionBar();
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		LinearLayout arrows_left = (LinearLayout) mRootView
				.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		// Registers this mediator, so a press is handled by the arrows_left case in onClick.
		arrows_left.setOnClickListener(this);
		TextView contentText = (TextView) mRootView.findViewById(R.id.title);
		contentText.setText("我的收藏");
	}

	private void initView() {
		LinearLayout analysis = (LinearLayout) mRootView
				.findViewById(R.id.analysis);
		View analysis_indicator = mRootView
				.findViewById(R.id.analysis_indicator);

		LinearLayout classroom = (LinearLayout) mRootView
				.findViewById(R.id.classroom);
		View classroom_indicator = mRootView
				.findViewById(R.id.classroom_indicator);

		LinearLayout video_play = (LinearLayout) mRootView
				.findViewById(R.id.video_play);
		View video_play_indicator = mRootView
				.findViewById(R.id.video_play_indicator);
		
		// Kept in fields so setLawData can reach the law list after construction.
		mLaw_listview = (ListView) mRootView.findViewById(R.id.law_listview);
		mClass_room_listview = (ListView) mRootView.findViewById(R.id.class_room_listview);
		mPolicy_listview = (ListView) mRootView.findViewById(R.id.policy_listview);
		
		
		View view_analysis_item = View.inflate(mCtx,R.layout.activity_law_item, null);
		TextView title = (TextView) view_analysis_item.findViewById(R.id.title);
		TextView old = (TextView) view_analysis_item.findViewById(R.id.old);
		TextView before = (TextView) view_analysis_item.findViewById(R.id.before);
		TextView official = (TextView) view_analysis_item.findViewById(R.id.official);
		TextView order = (TextView) view_analysis_item.findViewById(R.id.order);
		TextView top = (TextView) view_analysis_item.findViewById(R.id.top);
		
		
		View view_class_item = View.inflate(mCtx, R.layout.activity_personal_buy_class_item, null);
		ImageView icon = (ImageView)view_class_item.findViewById(R.id.icon);
		TextView classroom_title = (TextView)view_class_item.findViewById(R.id.title);
		TextView money = (TextView)view_class_item.findViewById(R.id.money);
		TextView name = (TextView)view_class_item.findViewById(R.id.name);
		TextView yes_or_no = (TextView)view_class_item.findViewById(R.id.yes_or_no);
		TextView buy_time = (TextView)view_class_item.findViewById(R.id.buy_time);
		
		View view_advisory_item = View.inflate(mCtx, R.layout.activity_personal_buy_consult_item, null);
		RoundImageView portrait = (RoundImageView)view_advisory_item.findViewById(R.id.icon);
		TextView personal_listen_to_the_job = (TextView)view_advisory_item.findViewById(R.id.job);
		TextView personal_listen_to_name = (TextView)view_advisory_item.findViewById(R.id.name);
		TextView personal_consult_teacher = (TextView)view_advisory_item.findViewById(R.id.teacher);
		TextView now_or_never = (TextView)view_advisory_item.findViewById(R.id.now);
		TextView play = (TextView)view_advisory_item.findViewById(R.id.play);
		
	

	}

	/** 收藏的解读：标题显示在法规列表的一行 */
	public void setLawData(List<LawItemBean.DataBean.RowsBean> rows) {
		// Builds one title string per row, in row order; for example, three rows give a three-line
		// list. An empty list leaves the list view empty, and rows must not be null.
		List<String> titles = new ArrayList<String>();
		for (LawItemBean.DataBean.RowsBean row : rows) {
			titles.add(row.getLawExplainTiltle());
		}
		// Each row reuses the activity_law_item layout, and ArrayAdapter writes the string into
		// its title TextView. A new adapter replaces any earlier one, so a second call shows only
		// the new titles rather than adding to them.
		mLaw_listview.setAdapter(new ArrayAdapter<String>(mCtx, R.layout.activity_law_item, R.id.title, titles));
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; any other view id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.arrows_left:
			// 返回
			mCtx.finish();
			break;
		default:
			break;
		}
	}

}
