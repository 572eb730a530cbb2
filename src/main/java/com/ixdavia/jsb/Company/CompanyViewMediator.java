/*
 * Wires the company-info screen: it finds the widgets, fills them from a CompanyInfoBean, and
 * turns taps into SimpleEvents for listeners registered through EventDispatcher. The owner acts on
 * those events and calls back with results through uploadHeadSucess, uploadHeadError,
 * submitSucess, submitError and refreshAddress, which report by toast. The constructor must run
 * first, since every later method uses the view fields it sets. The industry id and the last
 * loaded address are kept as fields between refresh, the grid pick and submit. hsuploadView and
 * hsHy each close the other's panel before toggling their own, so at most one panel is opened
 * through them.
 */
package com.ixdavia.jsb.Company;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Mediator类， 连接Model和View， function, 处理用户交互
 */
public class CompanyViewMediator extends EventDispatcher implements View.OnClickListener {

	private static final String TAG = "CompanyViewMediator";

	/**
	 * Event type names sent by onClick and uploadByTakePhoto; a listener must register with
	 * exactly these strings to receive them.
	 */
	public static final String ON_FINISH = "on_finish";
	public static final String ON_SUBMIT = "on_submit";
	public static final String ON_UPLOADBYPIC = "on_uploadbypic";
	public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
	public static final String ON_SUOZAIDI = "on_suozaidi";
	public static final String ON_COMPANY="on_company_info";
	public static final String ON_COMPANY_ZS="on_company_zs";

	// View
	private View mRootView;
	private Context mCtx;
	private TextView sshy_text,company_city;
	private EditText qymc_text, xxdz_text;
	private String imageUrl;
	private ImageView qy_logo;
	private Button sczs;
	// 所属行业id
	private int sshy_id = -1;
	//列表选择
	private View hy_layout,suozd, xg_hy, xiugai_tx,company_jjview;
	//隐藏的行业列表
	private GridView hy_gridview;
	/**
	 * Replaced by a new adapter on every setData call.
	 */
	private CompanyOnclikItemAcapter madapter;
	/**
	 * Company address from the last refresh. Submit falls back to it when the address field is
	 * blank, so clearing the field keeps this value instead of sending an empty one.
	 */
	private String address="";


	/**
	 * initTitle and initView run here, so every view field is set before any public method or
	 * click can use it.
	 */
	CompanyViewMediator(Context context, View rootView) {
		mCtx = context;
		mRootView = rootView;
		initTitle();
		initView();
	}

	/**
	 * Sets up the shared title bar: the back arrow sends ON_FINISH, the search icon is hidden, and
	 * the register button is relabelled as the submit button handled under R.id.register.
	 */
	private void initTitle() {
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);

		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("企业信息");

		ImageView search = (ImageView) mRootView.findViewById(R.id.search);
		search.setImageResource(R.drawable.firstfragment_search);
		search.setVisibility(View.GONE);

		Button register = (Button) mRootView.findViewById(R.id.register);
		register.setVisibility(View.VISIBLE);
		register.setText("完成");
		register.setOnClickListener(this);

	}

	/**
	 * Only caches views and click listeners; the industry grid gets its adapter and item listener
	 * later in setData.
	 */
	public void initView() {

		qymc_text = (EditText) mRootView.findViewById(R.id.qymc_text);
		sshy_text = (TextView) mRootView.findViewById(R.id.sshy_text);
		company_city = (TextView) mRootView.findViewById(R.id.company_city);
		xxdz_text = (EditText) mRootView.findViewById(R.id.xxdz_text);

		Button bendixiangce = (Button)mRootView. findViewById(R.id.bendixiangce);
		bendixiangce.setOnClickListener(this);
		Button carmer = (Button) mRootView.findViewById(R.id.carmer);
		carmer.setOnClickListener(this);
		Button cancel_header = (Button) mRootView.findViewById(R.id.cancel_header);
		cancel_header.setOnClickListener(this);
		//用户头像
		qy_logo = (ImageView) mRootView.findViewById(R.id.qy_logo);
		qy_logo.setOnClickListener(this);

		suozd=mRootView.findViewById(R.id.suozd);
		suozd.setOnClickListener(this);

		company_jjview=mRootView.findViewById(R.id.company_jjview);
		company_jjview.setOnClickListener(this);

		sczs=(Button)mRootView.findViewById(R.id.sczs);
		sczs.setOnClickListener(this);
		//行业点击
		hy_layout=mRootView.findViewById(R.id.hy_layout);
		hy_layout.setOnClickListener(this);
		xg_hy = mRootView.findViewById(R.id.xg_hy);
		//行业列表
		hy_gridview=(GridView)mRootView.findViewById(R.id.hy_gridview);
		//修改头像点击事件
		xiugai_tx = mRootView.findViewById(R.id.xiugai_tx);
	}

	/**
	 * A null bean leaves every field unchanged. The industry id is copied into sshy_id, so submit
	 * sends the stored industry unless the grid changes it.
	 */
	public void refresh(CompanyInfoBean user) {

		if (user != null) {
			qymc_text.setText(user.getCompany().getCompanyName());
			sshy_id=user.getCompany().getIndustryId();
			if (!TextUtils.isEmpty(user.getCityName())) {
				company_city.setText(user.getCityName());
			} else {
				company_city.setText("");
			}
			if (!TextUtils.isEmpty(user.getCompany().getIndustryName())) {
				sshy_text.setText(user.getCompany().getIndustryName());
			}else {
				sshy_text.setText("");
			}
			address=user.getCompany().getAddress();
			xxdz_text.setText(user.getCompany().getAddress());
			if(!TextUtils.isEmpty(user.getImageUrl())){
				// Loads the logo asynchronously through the shared Volley queue. Max width and
				// height 0 mean no downscaling; RGB_565 uses less memory per pixel. Success shows
				// an oval crop, failure shows the default avatar.
				ImageRequest imageRequest = new ImageRequest(user.getImageUrl(), new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						//正常设置bitmap
						qy_logo.setImageBitmap(ImageUtils.toOvalBitmap(response));
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						qy_logo.setImageResource(R.drawable.default_center_avatar);
					}
				});
				MyVolley.getRequestQueue().add(imageRequest);
			}else {
				qy_logo.setImageResource(R.drawable.default_center_avatar);
			}
		}
	}
	/**
	 * The grid listener hides the industry panel, then stores the picked row's name in the label
	 * and its id in sshy_id for the next submit.
	 */
	public void setData( List<IndustryBean.RowsBean> dataRows){
		madapter = new CompanyOnclikItemAcapter(mCtx,dataRows);
		hy_gridview.setAdapter(madapter);
		//设置监听
		hy_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				// The grid is tapped while the industry panel is showing, so the toggle in hsHy
				// closes it.
				hsHy();

				TextView fileNameTextView =  (TextView)view.findViewById(R.id.text_item);

				int[] startLocation = new int[2];
				fileNameTextView.getLocationInWindow(startLocation);
				// The item comes from the adapter at the tapped position, not from the list passed
				// in, so it matches what the grid displays.
				IndustryBean.RowsBean channel = ((CompanyOnclikItemAcapter)parent.getAdapter()).getItem(position);
				sshy_text.setText(channel.getName());
				sshy_id=channel.getId();
			}
		});
	}
	/**
	 * Dispatches on the id of the tapped view; ids not listed are ignored.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.arrows_left:
			dispatchEvent(new SimpleEvent(ON_FINISH));
			break;
		case R.id.register: //修改
			// Builds the submit payload with keys companyName, industryId and address. Text is
			// trimmed: a name of "  Acme  " is sent as "Acme", and a blank name as "". industryId
			// is sshy_id, which stays -1 if neither refresh nor the grid set it. A blank address
			// field sends the address cached by refresh.
			HashMap<String, Object> stringObjectHashMap = new HashMap<>();

			if (!TextUtils.isEmpty(qymc_text.getText().toString().trim())) {
				stringObjectHashMap.put("companyName", qymc_text.getText().toString().trim());
			}else {
				stringObjectHashMap.put("companyName", "");
			}

			stringObjectHashMap.put("industryId", sshy_id);
			if (!TextUtils.isEmpty(xxdz_text.getText().toString().trim())) {
				stringObjectHashMap.put("address", xxdz_text.getText().toString().trim());
			}else {
				stringObjectHashMap.put("address", address);
			}
			SimpleEvent event = new SimpleEvent(ON_SUBMIT);
			event.setData(stringObjectHashMap);
			dispatchEvent(event);
			break;
		case R.id.suozd: //所在地
			// The current city text goes along as event data, so the handler knows the present
			// choice.
			SimpleEvent event2 = new SimpleEvent(ON_SUOZAIDI);//数据就是所在城市
			event2.setData(company_city.getText().toString());
			dispatchEvent(event2);
			break;
			// The avatar panel is open when its buttons are visible, so hsuploadView closes it
			// before the pick starts.
			case R.id.bendixiangce://本地照片
				hsuploadView();
			dispatchEvent(new SimpleEvent(ON_UPLOADBYPIC));
			break;
		case R.id.carmer://拍照上传
			hsuploadView();
			uploadByTakePhoto();
		
			break;
		case R.id.cancel_header://取消上传
			hsuploadView();
			break;
		// Hides the keyboard first so the avatar panel is not covered, then toggles the panel.
		case R.id.qy_logo:
			hideInputMethod();
			hsuploadView();
			break;
		case R.id.hy_layout:
			hideInputMethod();
			hsHy();
			break;
		case R.id.company_jjview:
			dispatchEvent(new SimpleEvent(ON_COMPANY));
			break;
		case R.id.sczs:
			dispatchEvent(new SimpleEvent(ON_COMPANY_ZS));
			break;
		default:
			break;
		}
		
	}

	/**
	 * 拍照上传
	 */
	private void uploadByTakePhoto() {
		// The camera event is sent only when external storage is mounted; otherwise a toast is
		// shown and nothing is dispatched.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				dispatchEvent(new SimpleEvent(ON_UPLOADBYTOKENPHOTO));
			} catch (ActivityNotFoundException localException) {
				showResult("wy_toast_no_camera");
			}
		} else {
			showResult("无法拍照");
		}
	}

	/**
	 * 上传头像成功，更新头像
	 * 
	 * @param url
	 */
	public void uploadHeadSucess(String url) {
		// A non-empty URL is stored and fetched into the logo as an oval bitmap. Load errors leave
		// the current logo as it is. The success toast is shown at once, before the image arrives.
		// An empty URL shows a failure toast instead.
		if (!TextUtils.isEmpty(url)) {
			imageUrl=url;
			ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					//正常设置bitmap
					qy_logo.setImageBitmap(ImageUtils.toOvalBitmap(response));
				}
			}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

				}
			});
			MyVolley.getRequestQueue().add(imageRequest);
			showResult("头像修改成功");
		} else {
			Toast.makeText(mCtx, "修改头像失败。。", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 上传头像失败
	 */
	public void uploadHeadError() {
		showResult("上传头像失败了！");
	}

	/**
	 * //修改用户资料成功
	 */
	public void submitSucess(UserBean userBean) {
		// Saves the returned user through UserInfoUtils before telling the user, so other screens
		// reading stored info see the change.
		UserInfoUtils.updateInfo(userBean);
		showResult("用户资料修改成功！");
	}

	/**
	 * //修改用户资料失败
	 */
	public void submitError() {
		showResult("用户资料修改失败！");
	}

	/*
	上传
	 */
	protected void hsuploadView() {
		//隐藏行业列表
		if (xg_hy.getVisibility()==View.VISIBLE){
			xg_hy.setVisibility(View.GONE);
		}

		// Toggle: a visible avatar panel is hidden and a hidden one is shown. The industry panel
		// was closed just above.
		if (xiugai_tx.getVisibility()==View.VISIBLE){
			xiugai_tx.setVisibility(View.GONE);
		}else {
			xiugai_tx.setVisibility(View.VISIBLE);
		}
	}

	/*
	行业
	 */
	protected void hsHy() {
		//隐藏头像修改列表
		if (xiugai_tx.getVisibility()==View.VISIBLE){
			xiugai_tx.setVisibility(View.GONE);
		}
		// Same toggle for the industry panel, after the avatar panel has been closed.
		if (xg_hy.getVisibility()==View.VISIBLE){
			xg_hy.setVisibility(View.GONE);
		}else {
			xg_hy.setVisibility(View.VISIBLE);
		}

	}
	/*刷新用户地区*/
	public void refreshAddress(String adr){
		// Changes only the city label; the detailed address field and the cached address are left
		// as they are.
		company_city.setText(adr);
	}
	/**
	 * 隐藏软键盘
	 */
	private void hideInputMethod() {
		// Hides the soft keyboard for the window that holds the company-name field, whichever
		// field has focus.
		InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(qymc_text.getWindowToken(), 0);
	}
	private void showResult(String msg) {
		// Short toast used for all result messages except the empty-URL case in uploadHeadSucess,
		// which uses a long one.
		Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();

	}
}
