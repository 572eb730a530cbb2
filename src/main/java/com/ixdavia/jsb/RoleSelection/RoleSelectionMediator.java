/*
 * Binds the role-selection layout and turns taps into events for the hosting activity. The
 * constructor sets up the title bar and attaches itself as click listener to the four role views
 * and the next button. Tapping a role stores its id in jsid and recolors the views. The next
 * button dispatches ON_NEXT_STEP carrying the current jsid, and the left arrow dispatches
 * ON_FINISH.
 */
package com.ixdavia.jsb.RoleSelection;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class RoleSelectionMediator extends EventDispatcher implements View.OnClickListener {
	public static final String ON_NEXT_STEP = "on_next_step";
	public static final String ON_FINISH = "on_finish";

	private static final String TAG = "RoleSelectionMediator";
	private Context mCtx;
	private View mRootView;
	/**
	 * 0 means no role chosen yet; onClick sets 1 to 4, and later taps overwrite it.
	 */
	private int jsid = 0;
	private TextView gryh;
	private TextView qyyh;
	private TextView zxs;
	private TextView sws;


	RoleSelectionMediator(Context context, View view) {
		mCtx = context;
		mRootView = view;
		initTitle();
		initView();
	}

	private void initTitle() {
		LinearLayout ll_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		// The arrow is hidden, yet it is still wired to this listener, so a click on it would
		// dispatch ON_FINISH.
		ll_left.setVisibility(View.GONE);
		ll_left.setOnClickListener(this);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("选择角色");
		ImageView right = (ImageView) mRootView.findViewById(R.id.search);
		right.setImageResource(R.drawable.firstfragment_search);
		right.setVisibility(View.GONE);
	}

	public void initView() {
		gryh = (TextView) mRootView.findViewById(R.id.gryh);
		gryh.setOnClickListener(this);
		qyyh = (TextView) mRootView.findViewById(R.id.qyyh);
		qyyh.setOnClickListener(this);
		zxs = (TextView) mRootView.findViewById(R.id.zxs);
		zxs.setOnClickListener(this);
		sws = (TextView) mRootView.findViewById(R.id.sws);
		sws.setOnClickListener(this);

		Button btn_jsnext = (Button) mRootView.findViewById(R.id.btn_jsnext);
		btn_jsnext.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids do not follow view order: qyyh maps to 3 and zxs to 2, matching the activity's
		// mapping to the company and counsellor screens.
		switch (v.getId()) {
			case R.id.gryh://个人用户
				jsid = 1;
				selectColor();
				break;
			case R.id.qyyh://企业用户
				jsid = 3;
				selectColor();
				break;
			case R.id.zxs://注册税师
				jsid = 2;
				selectColor();
				break;
			case R.id.sws://税务所
				jsid = 4;
				selectColor();
				break;
			case R.id.arrows_left:
				dispatchEvent(new SimpleEvent(ON_FINISH));
				break;
			case R.id.btn_jsnext:
				SimpleEvent se = new SimpleEvent(ON_NEXT_STEP);
				// jsid is boxed to an Integer here; the activity casts the event data back to int.
				se.setData(jsid);
				dispatchEvent(se);
				break;
			default:
				break;
		}
	}

	/**
	 * The chosen role's view turns darkblue and the other three blue; with jsid 0 no branch runs
	 * and the colors stay as laid out.
	 */
	private void selectColor() {
		if (jsid == 1) {
			gryh.setTextColor(mCtx.getResources().getColor(R.color.darkblue));//全职个人用户
			qyyh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			zxs.setTextColor(mCtx.getResources().getColor(R.color.blue));
			sws.setTextColor(mCtx.getResources().getColor(R.color.blue));
		} else if (jsid == 2) {
			gryh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			qyyh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			zxs.setTextColor(mCtx.getResources().getColor(R.color.darkblue));//注册税师
			sws.setTextColor(mCtx.getResources().getColor(R.color.blue));
		} else if (jsid == 3) {
			gryh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			qyyh.setTextColor(mCtx.getResources().getColor(R.color.darkblue));//企业用户
			zxs.setTextColor(mCtx.getResources().getColor(R.color.blue));
			sws.setTextColor(mCtx.getResources().getColor(R.color.blue));

		} else if (jsid == 4) {
			gryh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			qyyh.setTextColor(mCtx.getResources().getColor(R.color.blue));
			zxs.setTextColor(mCtx.getResources().getColor(R.color.blue));
			sws.setTextColor(mCtx.getResources().getColor(R.color.darkblue));//税务所

		}
	}

}
