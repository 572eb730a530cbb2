/*
 * Shows three grids of the user's adept items (zt, sz and hy), each filled by its own network
 * request, and lets the user remove an item by tapping it or add items through GoodsListActivity.
 * onCreate starts the three fetches. Each success listener parses the JSON with Gson, may replace
 * the matching list, and rebuilds that grid through the matching set*Data method, which hides an
 * empty grid and shows its add button. A tap sends a delete request, snapshots the cell into an
 * ImageView and animates it; the adapter drops the item only when the animation ends, and isMove
 * makes taps be ignored while it is set. Returning from GoodsListActivity refetches the list whose
 * request code came back.
 */
package com.ixdavia.jsb.Mygoods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.OtherGridView;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.types.GoodsBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.TaxesBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private OtherGridView zt_gridview, sz_gridview, hy_gridview;// 布局GRIDVIEW
	TextView add_zt, add_sz, add_hy;
	OtherAdapter ztAdapter;// 我的专题
	TaxesOtherAdapter szAdapter;// 我的税种
	IndustryOtherDragAdapter hyAdapter;// 我的行业
	/**
	 * The three lists start empty, so the exit check in onClick sees size zero until a fetch has
	 * stored rows in them.
	 */
	List<GoodsBean.RowsBean> ztList = new ArrayList<GoodsBean.RowsBean>();
	List<TaxesBean.RowsBean> szList = new ArrayList<TaxesBean.RowsBean>();
	List<IndustryBean.RowsBean> hyList = new ArrayList<IndustryBean.RowsBean>();
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to pick which
	 * list to reload, so they must stay distinct.
	 */
	private static final int REQ_ZT = 8;
	private static final int REQ_SZ = 9;
	private static final int REQ_HY = 12;
	/**
	 * Set true when a removal animation starts and false when it ends; onItemClick ignores taps on
	 * all three grids while it is true.
	 */
	boolean isMove = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		initTitle();
		initView();
		// The three requests are independent and may finish in any order; each listener touches
		// only its own list, adapter and grid.
		getZtDate();
		getSzDate();
		getHyDate();
	}

	private void initTitle() {
		LinearLayout arrows_left = (LinearLayout) findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的擅长");
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setImageResource(R.drawable.firstfragment_search);
		search.setVisibility(View.GONE);
		Button register = (Button) findViewById(R.id.register);
		register.setVisibility(View.VISIBLE);
		register.setText("完成");
		register.setOnClickListener(this);
	}

	private void initView() {
		zt_gridview = (OtherGridView) findViewById(R.id.zt_gridview);
		sz_gridview = (OtherGridView) findViewById(R.id.sz_gridview);
		hy_gridview = (OtherGridView) findViewById(R.id.hy_gridview);
		add_zt = (TextView) findViewById(R.id.add_zt);
		add_zt.setOnClickListener(this);
		add_sz = (TextView) findViewById(R.id.add_sz);
		add_sz.setOnClickListener(this);
		add_hy = (TextView) findViewById(R.id.add_hy);
		add_hy.setOnClickListener(this);
		zt_gridview.setOnItemClickListener(this);
		sz_gridview.setOnItemClickListener(this);
		hy_gridview.setOnItemClickListener(this);
	}

	/**
	 * Builds a new adapter over the current ztList on every call instead of updating the old one,
	 * because the listener may have replaced the list object. With zero rows the grid is hidden
	 * and add_zt shown; with rows the grid is shown and add_zt's visibility is left as it was.
	 */
	private void setZtData() {
		Log.e("BaseActivity", "=======ztList=========" + ztList.size());
		ztAdapter = new OtherAdapter(this, ztList);
		zt_gridview.setAdapter(ztAdapter);
		zt_gridview.setVisibility(View.VISIBLE);
		if (ztList.size() == 0) {
			zt_gridview.setVisibility(View.GONE);
			add_zt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same steps as setZtData, applied to szList, sz_gridview and add_sz.
	 */
	public void setSzData() {
		Log.e("BaseActivity", "=======szList=========" + szList.size());
		szAdapter = new TaxesOtherAdapter(this, szList);
		sz_gridview.setAdapter(szAdapter);
		sz_gridview.setVisibility(View.VISIBLE);
		if (szList.size() == 0) {
			sz_gridview.setVisibility(View.GONE);
			add_sz.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same steps as setZtData, applied to hyList, hy_gridview and add_hy.
	 */
	public void setHyData() {
		Log.e("BaseActivity", "=======hyList=========" + hyList.size());
		hyAdapter = new IndustryOtherDragAdapter(this, hyList);
		hy_gridview.setAdapter(hyAdapter);
		hy_gridview.setVisibility(View.VISIBLE);
		if (hyList.size() == 0) {
			hy_gridview.setVisibility(View.GONE);
			add_hy.setVisibility(View.VISIBLE);
		}
	}

	// 获取我的专题
	private void getZtDate() {
		// MyVolley is initialised before every request; the user token from UserInfoUtils becomes
		// the whole query string after "?".
		MyVolley.init(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.example/api/").append("adept/topic").append("?")
				.append(UserInfoUtils.getUserToken());
		// Logs only the part before "?", so the token does not appear in the log.
		Log.v("MyGoodsActivity", buffer.substring(0, buffer.indexOf("?")));
		NetworkUtils.getDataFromNet(buffer.toString(), 0, null, topicSucess(),
				Error, false, null, "sshanchang");
	}

	// 获取我的税种
	private void getSzDate() {
		MyVolley.init(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.example/api/").append("adept/taxes").append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v("MyGoodsActivity", buffer.substring(0, buffer.indexOf("?")));
		NetworkUtils.getDataFromNet(buffer.toString(), 0, null, taxesSucess(),
				Error, false, null, "sshanchang");
	}

	// 获取我的行业
	private void getHyDate() {
		MyVolley.init(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.example/api/").append("adept/industry").append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v("MyGoodsActivity", buffer.substring(0, buffer.indexOf("?")));
		NetworkUtils.getDataFromNet(buffer.toString(), 0, null,
				industrySucess(), Error, false, null, "sshanchang");
	}

	/**
	 * Shared by every request in this activity, deletes included; it only logs, so a failed fetch
	 * leaves the grid and lists unchanged.
	 */
	private Response.ErrorListener Error= new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("GoodsListActivity", "checkTelephone     onErrorResponse = "
					+ error.getMessage());
		}
	};

	/**
	 * For a non-null body, parses it as GoodsBean. When rows has items they replace ztList;
	 * otherwise ztList keeps its current contents. In both cases setZtData rebuilds the grid. Any
	 * exception during parsing is printed and the UI is left unchanged.
	 */
	private Response.Listener<String> topicSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String responses) {
				if (responses != null) {
					Log.v("GoodsListActivity", "topic     " + responses);
					try {
						Gson gson = new Gson();
						GoodsBean data = gson.fromJson(responses,
								GoodsBean.class);
						Log.v("GoodsListActivity", "topic     "
								+ data.toString());
						if (data != null) {
							List<GoodsBean.RowsBean> rows = data.getRows();
							Log.v("GoodsListActivity", "topic     "
									+ rows.size());
							if (rows != null && rows.size() > 0) {
								ztList = rows;
								Log.v("GoodsListActivity", "topic     "
										+ ztList.size());
								setZtData();
								ztAdapter.notifyDataSetChanged();
							} else {
								setZtData();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setZtData();
				}

			}
		};
	}

	/**
	 * Same flow as topicSucess, using TaxesBean, szList and setSzData.
	 */
	private Response.Listener<String> taxesSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String responses) {
				if (responses != null) {
					Log.v("GoodsListActivity", "topic     " + responses);
					try {
						Gson gson = new Gson();
						TaxesBean data = gson.fromJson(responses,
								TaxesBean.class);
						Log.v("GoodsListActivity", "topic     "
								+ data.toString());
						if (data != null) {
							List<com.ixdavia.jsb.types.TaxesBean.RowsBean> rows = data
									.getRows();
							Log.v("GoodsListActivity", "topic     "
									+ rows.size());
							if (rows != null && rows.size() > 0) {
								szList = rows;
								Log.v("GoodsListActivity", "topic     "
										+ szList.size());
								setSzData();
								szAdapter.notifyDataSetChanged();
							} else {
								setSzData();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setSzData();
				}

			}
		};
	}
	
	/**
	 * Same flow as topicSucess, using IndustryBean, hyList and setHyData.
	 */
	private Response.Listener<String> industrySucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String responses) {
				if (responses != null) {
					Log.v("GoodsListActivity", "topic     " + responses);
					try {
						Gson gson = new Gson();
						IndustryBean data = gson.fromJson(responses,
								IndustryBean.class);
						Log.v("GoodsListActivity", "topic     "
								+ data.toString());
						if (data != null) {
							List<com.ixdavia.jsb.types.IndustryBean.RowsBean> rows = data.getRows();
							Log.v("GoodsListActivity", "topic     "
									+ rows.size());
							if (rows != null && rows.size() > 0) {
								hyList = rows;
								Log.v("GoodsListActivity", "topic     "
										+ hyList.size());
								setHyData();
								hyAdapter.notifyDataSetChanged();
							} else {
								setHyData();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					setHyData();
				}

			}
		};
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * The back arrow and the finish button behave the same way. Result code 11 is set only when at
	 * least one of the three lists holds a row; otherwise the caller gets the default cancelled
	 * result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_left:
			if (ztList.size() > 0 || szList.size() > 0 || hyList.size() > 0) {
				Intent i = new Intent();
				setResult(11, i);
			}
			this.finish();
			break;
		case R.id.register:
			if (ztList.size() > 0 || szList.size() > 0 || hyList.size() > 0) {
				Intent i = new Intent();
				setResult(11, i);
			}
			this.finish();
			break;
		// Each add button opens GoodsListActivity with a "type" extra naming its list, under that
		// list's own request code.
		case R.id.add_zt:
			Intent i = new Intent();
			i.setClass(this, GoodsListActivity.class);
			i.putExtra("type", "zt");
			startActivityForResult(i, REQ_ZT);
			break;
		case R.id.add_sz:
			Intent sz_i = new Intent();
			sz_i.setClass(this, GoodsListActivity.class);
			sz_i.putExtra("type", "sz");
			startActivityForResult(sz_i, REQ_SZ);
			break;
		case R.id.add_hy:
			Intent hy_i = new Intent();
			hy_i.setClass(this, GoodsListActivity.class);
			hy_i.putExtra("type", "hy");
			startActivityForResult(hy_i, REQ_HY);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_ZT:
			// 我的专题
			getZtDate();
			break;
		case REQ_SZ:
			// 我的税种
			getSzDate();
			break;

		case REQ_HY:
			// 我的行业
			getHyDate();
			break;
		}
	}

	// 删除擅长项
	public void deleAdept(String AdeptId) {
		MyVolley.init(this);
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.example/api/").append("adept/del/"+AdeptId).append("?")
				.append(UserInfoUtils.getUserToken());
		Log.v("GoodsListActivity", buffer.substring(0, buffer.indexOf("?")));
		NetworkUtils.getDataFromNet(buffer.toString(), 3, null,
				postAdeptSucess(), Error, false, null, "adeptdel");
	}

	/**
	 * Logs the delete reply only; the item leaves the grid through the animation in onItemClick,
	 * not through this response.
	 */
	private Response.Listener<String> postAdeptSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String responses) {
				if (responses != null) {
					Log.v("GoodsListActivity", "adept     " + responses);
					try {
						Gson gson = new Gson();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		};
	}

	/**
	 * destroyDrawingCache first drops any older cache so the snapshot shows the cell as it is now.
	 * The cache is copied into a new Bitmap before caching is switched off, so the image survives
	 * the cache being released.
	 */
	private ImageView getView(View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long l) {
		switch (parent.getId()) {
		case R.id.zt_gridview:
			// The delete request is sent at once. After 50 ms a Handler runs MoveAnim and
			// setRemove(position); remove() is called later, in onAnimationEnd. Any exception
			// inside the delayed run is swallowed.
			if (!isMove){
			final ImageView ztImageView = getView(view);
			if (ztImageView != null) {
				TextView newTextView = (TextView) view.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				// The row is read right away, before the delay, while position still refers to the
				// tapped item.
				final GoodsBean.RowsBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);// 获取点击的频道内容
				deleAdept("" + channel.getAdeptId());
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int[] endLocation = new int[2];
							MoveAnim(ztImageView, startLocation, endLocation, zt_gridview);
							ztAdapter.setRemove(position);
						} catch (Exception localException) {
						}
					}
				},50L);
				}
			}
			break;
		case R.id.sz_gridview:
			// Same sequence as the zt case, using the sz adapter and grid.
			if (!isMove) {
				final ImageView szImageView = getView(view);
				if (szImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final TaxesBean.RowsBean channel = ((TaxesOtherAdapter) parent.getAdapter())
							.getItem(position);// 获取点击的频道内容
					deleAdept("" + channel.getAdeptId());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								int[] endLocation = new int[2];
								MoveAnim(szImageView, startLocation, endLocation, sz_gridview);
								szAdapter.setRemove(position);
							} catch (Exception localException) {
							}
						}
					}, 50L);
				}
			}
			break;
		case R.id.hy_gridview:
			// Same sequence as the zt case, using the hy adapter and grid.
			if (!isMove) {
				final ImageView hyImageView = getView(view);
				if (hyImageView != null) {
					TextView newTextView = (TextView) view.findViewById(R.id.text_item);
					final int[] startLocation = new int[2];
					newTextView.getLocationInWindow(startLocation);
					final IndustryBean.RowsBean channel = ((IndustryOtherDragAdapter) parent.getAdapter())
							.getItem(position);// 获取点击的频道内容
					deleAdept("" + channel.getAdeptId());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								int[] endLocation = new int[2];
								MoveAnim(hyImageView, startLocation, endLocation, hy_gridview);
								hyAdapter.setRemove(position);
							} catch (Exception localException) {
							}
						}
					}, 50L);
				}
			}
			break;
		}
		
	}

	/**
	 * Places the snapshot in a window-sized overlay at initLocation, then translates it from
	 * startLocation to endLocation over 300 ms. The callers pass a fresh endLocation of (0,0). For
	 * example, a start of (120, 400) moves the copy from an offset of +120, +400 back to its
	 * layout position.
	 */
	private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final GridView clickGridView) {
		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
		TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],endLocation[0], startLocation[1], endLocation[1]);
		moveAnimation.setDuration(300L);// 动画时间
		AnimationSet moveAnimationSet = new AnimationSet(true);
		// The animation set is not kept after it ends, so the view returns to its laid-out place;
		// it is removed in onAnimationEnd anyway.
		moveAnimationSet.setFillAfter(false);// 动画效果执行完毕后，View对象不保留在终止的位置
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// 移除动画视图
				moveViewGroup.removeView(mMoveView);
				switch (clickGridView.getId()) {
				case R.id.zt_gridview:
					ztAdapter.remove();
					break;
				case R.id.sz_gridview:
					szAdapter.remove();
					break;
				case R.id.hy_gridview:
					hyAdapter.remove();
					break;
				}
				isMove = false;
			}
		});
	}

	/**
	 * Every call adds a new full-size LinearLayout (-1 is MATCH_PARENT) to the decor view and
	 * returns it as the overlay that holds the moving copy.
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * -2 is WRAP_CONTENT. Because the overlay covers the whole window, window coordinates used as
	 * margins place the view at the same screen spot. addView needs a view with no parent, and the
	 * ImageView from getView has none.
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		int x = initLocation[0];
		int y = initLocation[1];
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		mLayoutParams.leftMargin = x;
		mLayoutParams.topMargin = y;
		view.setLayoutParams(mLayoutParams);
		return view;
	}
}
