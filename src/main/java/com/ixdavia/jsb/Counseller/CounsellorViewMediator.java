/*
 * Runs the counsellor certification screen: it binds the views under a root view, turns clicks
 * into SimpleEvents and shows results through public methods that the model's outcomes are passed
 * to. The form's state lives in fields: xl_id holds the education code 1 to 5, address holds the
 * last known detailed address, and imageUrl is set only after a successful head upload. Submitting
 * gathers proName, ppEducation, ppAddress and imageUrl into a map, but only while the agreement
 * checkbox is checked. Two panels are toggled open and closed: xiugai_tx for choosing the avatar
 * source and xg_xl for picking education.
 */
package com.ixdavia.jsb.Counseller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CounselorBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;

public class CounsellorViewMediator extends EventDispatcher implements
		View.OnClickListener {


	private static final String TAG = "CounsellorViewMediator";
	private Context mCtx;
	private View mRootView;
	//事件
	public static final String ON_FINISH = "on_finish";
	public static final String ON_EDITAVATAR = "on_editavatar";
	public static final String ON_SUBMIT = "on_submit";
	public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
	public static final String ON_UPLOADBYPIC = "on_uploadbypic";
	public static final String ON_SUOZAIDI = "on_suozaidi";
	public static final String ON_ZGZS = "on_zgzs";
	public static final String ON_SC = "on_shanchang";
	public static final String ON_GRJJ = "on_gerenjianjie";
	public static final String ON_TYXY = "on_tongyixieyi";
	
	private EditText zxsm_text;
	private EditText xxdz_text;
	private TextView zxs_city;
	private TextView xl_text,wty;
	private ImageView zxs_header;
	private View xiugai_tx;
	private View suozd;
	private View counsellor_scview;
	private View company_jjview;
	private View xg_xl;
	private CheckBox tyzxsrz;
	/**
	 * Stays 0 until refresh parses an education value or an education button sets it, and is sent
	 * as is.
	 */
	private int xl_id;
	/**
	 * Starts as "" so submit never sends null; refresh and submit update it.
	 */
	private String address = "";
	/**
	 * Null until uploadHeadSucess stores a URL; submit sends "" in that case.
	 */
	private String imageUrl;
	/**
	 * The root view must contain every id looked up below, and initView must run before refresh or
	 * onClick use the fields it assigns.
	 */
	CounsellorViewMediator(Context context, View paramView) {
		mCtx = context;
		mRootView = paramView;
		initTitle();
		initView();
	}
	private void initTitle() {
		// Reuses the shared title bar: the back arrow finishes the screen, the search icon is
		// hidden, and the register button is relabelled "完成" and acts as submit.
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("咨询师认证");
		
		ImageView ss = (ImageView) mRootView.findViewById(R.id.search);
        ss.setImageResource(R.drawable.firstfragment_search);
        ss.setVisibility(View.GONE);
        Button save = (Button) mRootView.findViewById(R.id.register);
        save.setVisibility(View.VISIBLE);
        save.setText("完成");
        save.setOnClickListener(this);

	}

	public void initView() {
		zxsm_text = (EditText) mRootView.findViewById(R.id.zxsm_text);
		xxdz_text = (EditText) mRootView.findViewById(R.id.xxdz_text);
		zxs_city = (TextView) mRootView.findViewById(R.id.zxs_city);
		xl_text = (TextView) mRootView.findViewById(R.id.xl_text);
		View xl_layout = (View) mRootView.findViewById(R.id.xl_layout);
		xl_layout.setOnClickListener(this);
		Button bendixiangce = (Button) mRootView
				.findViewById(R.id.bendixiangce);
		bendixiangce.setOnClickListener(this);
		Button carmer = (Button) mRootView.findViewById(R.id.carmer);
		carmer.setOnClickListener(this);
		Button cancel_header = (Button) mRootView
				.findViewById(R.id.cancel_header);
		cancel_header.setOnClickListener(this);
		zxs_header = (ImageView) mRootView.findViewById(R.id.zxs_header);
		zxs_header.setOnClickListener(this);
		
		suozd = (View) mRootView.findViewById(R.id.suozd);
		suozd.setOnClickListener(this);
		
		counsellor_scview = (View) mRootView
				.findViewById(R.id.counsellor_scview);
		counsellor_scview.setOnClickListener(this);
		company_jjview = (View) mRootView.findViewById(R.id.company_jjview);
		company_jjview.setOnClickListener(this);

		xg_xl = (View) mRootView.findViewById(R.id.xg_xl);
		Button benke = (Button) mRootView.findViewById(R.id.benke);
		benke.setOnClickListener(this);
		Button shuoshi = (Button) mRootView.findViewById(R.id.shuoshi);
		shuoshi.setOnClickListener(this);
		Button boshi = (Button) mRootView.findViewById(R.id.boshi);
		boshi.setOnClickListener(this);
		Button boshih = (Button) mRootView.findViewById(R.id.boshih);
		boshih.setOnClickListener(this);
		Button yjsheng = (Button) mRootView.findViewById(R.id.yjsheng);
		yjsheng.setOnClickListener(this);
		Button cancel_xl = (Button) mRootView.findViewById(R.id.cancel_xl);
		cancel_xl.setOnClickListener(this);
		xiugai_tx = (View) mRootView.findViewById(R.id.xiugai_tx);
		Button sczs = (Button) mRootView.findViewById(R.id.sczs);
		sczs.setOnClickListener(this);
		tyzxsrz = (CheckBox) mRootView.findViewById(R.id.tyzxsrz);
		wty = (TextView) mRootView.findViewById(R.id.wty);
		wty.setOnClickListener(this);
		TextView zxsxyrz = (TextView) mRootView.findViewById(R.id.zxsxyrz);
		zxsxyrz.setOnClickListener(this);

	}

	/**
	 * Fills the form from a loaded counsellor and does nothing for null. A blank city or address
	 * clears its field. A blank education name or code leaves the current value in place.
	 */
	public void refresh(CounselorBean user) {
		if (user != null) {
			
			zxsm_text.setText(user.getProName());
			if(!TextUtils.isEmpty(user.getCityName())){
				zxs_city.setText(user.getCityName());
			}else{
				zxs_city.setText("");
			}
			if(!TextUtils.isEmpty(user.getProperty().getPpAddress())){
				xxdz_text.setText(user.getProperty().getPpAddress());
				// The loaded address is also kept in the field, so a later submit still sends it
				// if the user empties the text box.
				address = user.getProperty().getPpAddress();
			}else{
				xxdz_text.setText("");
			}
			if(!TextUtils.isEmpty(user.getProperty().getEducationName())){
				xl_text.setText(user.getProperty().getEducationName());
			}
			if(!TextUtils.isEmpty(user.getProperty().getPpEducation())){
				// The stored education string must be numeric; for example "3" gives xl_id 3, the
				// same code as the 博士 button.
				xl_id = Integer.parseInt(user.getProperty().getPpEducation());
			}
			
			
			if (!TextUtils.isEmpty(user.getImageUrl())) {
				// Loads the avatar asynchronously. Max width and height of 0 tell Volley not to
				// resize, and RGB_565 drops alpha. A failed load falls back to the default avatar.
				Request<?> request = new ImageRequest(user.getImageUrl(),
						new Response.Listener<Bitmap>() {
							@Override
							public void onResponse(Bitmap response) {
								zxs_header.setImageBitmap(ImageUtils.toOvalBitmap(response));
							}
						}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								zxs_header.setImageResource(R.drawable.default_center_avatar);
							}
						});
				MyVolley.getRequestQueue().add(request);
			}else{
				zxs_header.setImageResource(R.drawable.default_center_avatar);
			}

		}
	}

	@Override
	public void onClick(View paramView) {
		// Routes each click by view id; most cases either dispatch an event for a listener or
		// toggle a panel.
		switch (paramView.getId()) {
		case R.id.arrows_left:
			dispatchEvent(new SimpleEvent(ON_FINISH));
			break;
		case R.id.register://提交编辑信息
			// Nothing is dispatched until the agreement checkbox is checked; a toast asks the user
			// to agree instead.
			if(tyzxsrz.isChecked()){
				HashMap<String, Object> params = new HashMap<String, Object>();
				if (!TextUtils.isEmpty(zxsm_text.getText().toString().trim())) {
					params.put("proName", zxsm_text.getText().toString().trim());
				} else {
					params.put("proName", "");
				}
				params.put("ppEducation", xl_id);
				
				// A non-empty text box overrides the saved address; otherwise the saved one is
				// sent. For example, if "A" was loaded and the box is cleared, "A" is still sent.
				if (!TextUtils.isEmpty(xxdz_text.getText().toString().trim())) {
					address = xxdz_text.getText().toString().trim();
				}
				params.put("ppAddress", address);
				
				if(!TextUtils.isEmpty(imageUrl)){
					params.put("imageUrl", imageUrl);
				}else{
					params.put("imageUrl","");
				}
				
				
				SimpleEvent event = new SimpleEvent(ON_SUBMIT);
				event.setData(params);
				dispatchEvent(event);
			}else{
				showResult("咨询师认证协议您还没有同意呢哦~");
			}
			break;
		case R.id.suozd:
			SimpleEvent event1 = new SimpleEvent(ON_SUOZAIDI);
			// Passes the current city text so the listener can use it as the starting value.
			event1.setData(zxs_city.getText().toString());
			dispatchEvent(event1);
			break;
		case R.id.bendixiangce:
			// Closes the avatar-source panel, which this button sits in, before asking for a
			// gallery pick.
			hsuploadView();
			dispatchEvent(new SimpleEvent(ON_UPLOADBYPIC));
			break;
		case R.id.carmer:
			hsuploadView();
			uploadByTakePhoto();

			break;
		case R.id.cancel_header:
			hsuploadView();
			break;
		case R.id.company_jjview:
			SimpleEvent event2 = new SimpleEvent(ON_GRJJ);
			// Both this event and ON_SC carry the education label text, not the stored field
			// contents.
			event2.setData(xl_text.getText().toString());
			dispatchEvent(event2);
			break;
		case R.id.sczs:
			dispatchEvent(new SimpleEvent(ON_ZGZS));
			break;
		case R.id.zxs_header:
			hideInputMethod();
			hsuploadView();
			break;
		case R.id.xl_layout:
			hideInputMethod();
			hideditxl();
			break;
		case R.id.counsellor_scview:
			SimpleEvent event3 = new SimpleEvent(ON_SC);
			event3.setData(xl_text.getText().toString());
			dispatchEvent(event3);
			break;
		case R.id.wty:
			// Locks the checkbox while it is checked, so it can't be unchecked by tapping it
			// directly; unchecked, it stays clickable.
			if(tyzxsrz.isChecked()){
				tyzxsrz.setClickable(false);
			}else{
				tyzxsrz.setClickable(true);
			}
			break;
		case R.id.zxsxyrz:
			dispatchEvent(new SimpleEvent(ON_TYXY));
			break;
		// Each education button shows its label and sets the code sent on submit: 本科 1, 硕士 2, 博士
		// 3, 博士后 4, 研究员 5. Calling hideditxl closes the picker, which was open for the button to
		// be tapped.
		case R.id.benke:
			hideInputMethod();
			hideditxl();
			setXl("本科");
			xl_id = 1;
			break;
		case R.id.shuoshi:
			hideInputMethod();
			hideditxl();
			setXl("硕士");
			xl_id = 2;
			break;
		case R.id.boshi:
			hideInputMethod();
			hideditxl();
			setXl("博士");
			xl_id = 3;
			break;
		case R.id.boshih:
			hideInputMethod();
			hideditxl();
			setXl("博士后");
			xl_id = 4;
			break;
		case R.id.yjsheng:
			hideInputMethod();
			hideditxl();
			setXl("研究员");
			xl_id = 5;
			break;
		case R.id.cancel_xl:
			hideInputMethod();
			hideditxl();
			break;
		}
	}
	private void setXl(String string){
		xl_text.setText(string);
	}
	/**
	 * Toggles the education picker; the layout click opens it and each choice or cancel closes it.
	 */
	private void hideditxl() {
		if (xg_xl.getVisibility() == View.GONE) {
			xg_xl.setVisibility(View.VISIBLE);
		} else {
			xg_xl.setVisibility(View.GONE);
		}

	}

	/**
	 * Asks for a camera capture only when external storage is mounted; otherwise a toast says a
	 * photo can't be taken.
	 */
	private void uploadByTakePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// The catch applies only if a camera-starting listener raises
				// ActivityNotFoundException during this dispatch.
				dispatchEvent(new SimpleEvent(ON_UPLOADBYTOKENPHOTO));
			} catch (ActivityNotFoundException e) {
				// 处理没有相机的情况
				showResult("wy_toast_no_camera");
			}

		} else {
			showResult("无法拍照");
		}
	}
	/**
	 * Called with the URL from a successful upload. The URL is kept for the next submit and shown
	 * as an oval image. If loading the image fails, the current avatar stays. An empty URL shows a
	 * long failure toast instead.
	 */
	public void uploadHeadSucess(String url){
		if (!TextUtils.isEmpty(url)) {
			imageUrl = url;
			Request<?> request = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap response) {
							zxs_header.setImageBitmap(ImageUtils.toOvalBitmap(response));
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			MyVolley.getRequestQueue().add(request);
			showResult("头像修改成功");
		}else{
			Toast.makeText(mCtx, "修改头像失败。。", Toast.LENGTH_LONG).show();
		}
		
	}
	public void uploadHeadError(){
		showResult("上传头像失败了！");
	}
	public void submitSucess(UserBean userBean){
		// Saves the returned user data locally before confirming success.
		UserInfoUtils.updateInfo(userBean);
		showResult("用户资料修改成功！");
	}
	public void submitError(){
		showResult("用户资料修改失败！");
	}
	/**
	 * Toggles the avatar-source panel; the header image opens it, and each choice or cancel closes
	 * it.
	 */
	protected void hsuploadView() {
		if (xiugai_tx.getVisibility() == View.VISIBLE) {
			xiugai_tx.setVisibility(View.GONE);
		} else {
			xiugai_tx.setVisibility(View.VISIBLE);
		}
	}
	public void refreshAddress(String adr) {
		zxs_city.setText(adr);
	}
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) mCtx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window supplies a usable token; the name field is used here.
		imm.hideSoftInputFromWindow(zxsm_text.getWindowToken(),
				0);
	}
	private void showResult(String msg){
		Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
	}
}
