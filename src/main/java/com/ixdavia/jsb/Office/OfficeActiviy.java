/*
 * Edits a company profile by relaying view events from OfficeViewMediator and network results from
 * OfficeModel, with this activity holding the state in between. onCreate registers both listeners
 * and asks the model for current info, whose refresh event fills the view and seeds the province
 * and city ids. The address, introduction and licence-image screens, plus the gallery pick or
 * camera-and-crop flow for the logo, report back through onActivityResult or model events into
 * cityId, proId, info, image and logo. On submit those fields are merged into the form map from
 * the view and sent with userInfo, and a success response closes the screen.
 */
package com.ixdavia.jsb.Office;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.UserIntroduction.UserIntroductionActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.selnofen.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OfficeActiviy extends BaseActivity {

	private OfficeViewMediator mOfficeViewMediator;
	private OfficeModel mOfficeModel;

	/**
	 * Request codes for startActivityForResult; REQ_CHOOSE_PHOTO also receives the cropped camera
	 * image, because the crop step is started with that code.
	 */
	private static final int REQ_CHOOSE_PHOTO = 8;
	private static final int REQ_IMAGE_CAPTURE = 9;
	private static final int REQ_UPDATE_ZG = 10;
	private static final int REQ_UPDATE_ADRESS = 12;
	private static final int REQ_EDIT_JJ = 13;
	/**
	 * File URI the camera writes into; it is set just before the capture intent and read back when
	 * the crop intent is built.
	 */
	private Uri mCaptureUri;
	/**
	 * Introduction text from the intro editor; it stays null until that screen returns non-empty
	 * text, and is sent as "" on submit while null or empty.
	 */
	private String  info; 
	private String logo;
	private View mRootView;
	/**
	 * Region ids start at 0, are replaced by the refresh event and by any non-zero ids from the
	 * address picker, and are put into every submit.
	 */
	private int cityId = 0;
	private int proId = 0;
	/**
	 * Licence JSON built from the image editor's result; while null, submit sends an empty licence
	 * string.
	 */
	private String image = null;
	/**
	 * A non-empty "type" extra makes both finish paths open role selection before closing.
	 */
	private String fromtype = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/********************************* create view mediator ********************************/
		mRootView = View.inflate(OfficeActiviy.this,
				R.layout.activity_office, null);
		setContentView(mRootView);
		fromtype = getIntent().getStringExtra("type");
		mOfficeViewMediator = new OfficeViewMediator(OfficeActiviy.this,
				mRootView);
		mOfficeViewMediator.addListener("on_finish", mViewEventListener);
		mOfficeViewMediator.addListener("on_submit", mViewEventListener);
		mOfficeViewMediator.addListener("on_uploadbypic", mViewEventListener);
		mOfficeViewMediator.addListener("on_uploadBytokenphoto", mViewEventListener);
		mOfficeViewMediator.addListener("on_suozaidi", mViewEventListener);
		mOfficeViewMediator.addListener("on_office_info", mViewEventListener);
		mOfficeViewMediator.addListener("on_office_zs", mViewEventListener);
		/********************************* create model ********************************/
		mOfficeModel = OfficeModel.getInstance(OfficeActiviy.this);
		// The listeners added to the model here are removed again in onDestroy, so the model stops
		// calling back into a destroyed activity.
		mOfficeModel.addListener("on_submit_sresponse", mModelEventListener);
		mOfficeModel.addListener("on_submit_eresponse", mModelEventListener);
		mOfficeModel.addListener("on_uploadhead_response", mModelEventListener);
		mOfficeModel.addListener("on_uploadhead_response_fail",mModelEventListener);
		mOfficeModel.addListener("on_refresh_office", mModelEventListener);
		// The reply arrives as on_refresh_office; a submit sent before it arrives carries region
		// ids of 0 unless the address picker has already set them.
		mOfficeModel.getOfficeInfo();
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

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls must match the addListener calls in onCreate event by event; a name missed
		// here leaves that listener attached.
		mOfficeViewMediator.removeListener("on_finish", mViewEventListener);
		mOfficeViewMediator.removeListener("on_submit", mViewEventListener);
		mOfficeViewMediator.removeListener("on_uploadbypic",
				mViewEventListener);
		mOfficeViewMediator.removeListener("on_uploadBytokenphoto",
				mViewEventListener);
		mOfficeViewMediator.removeListener("on_suozaidi",
				mViewEventListener);
		mOfficeViewMediator.removeListener("on_office_info",
				mViewEventListener);
		mOfficeViewMediator.removeListener("on_office_zs",
				mViewEventListener);
		mOfficeModel.removeListener("on_submit_sresponse", mModelEventListener);
		mOfficeModel.removeListener("on_submit_eresponse", mModelEventListener);
		mOfficeModel.removeListener("on_uploadhead_response",
				mModelEventListener);
		mOfficeModel.removeListener("on_uploadhead_response_fail",
				mModelEventListener);
		mOfficeModel.removeListener("on_refresh_office", mModelEventListener);
	}

	private EventListener mViewEventListener = new EventListener()
	{
		@Override
		public void onEvent(Event event)
		{
			String type = event.getType();
			if (type.equals("on_uploadBytokenphoto"))
			{
				// Each capture gets a new timestamped file in the network cache dir, so earlier
				// shots are not overwritten.
				File picture = new File(MyVolley.getCacheDir(getApplicationContext()), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				OfficeActiviy.this.mCaptureUri = Uri.fromFile(picture);
				Intent intent = Utils.createPhotoCaptureIntent(mCaptureUri);
				startActivityForResult(intent, REQ_IMAGE_CAPTURE);
			} else if (type.equals("on_finish"))
			{
				// Same navigation as the back key in onKeyDown: role selection is opened first
				// only when a type extra was given.
				if (!TextUtils.isEmpty(fromtype)) {
					Intent it = new Intent(OfficeActiviy.this, RoleSelectionActivity.class);
					startActivity(it);
				}
					finish();
			}
			else if (type.equals("on_uploadbypic"))
			{
				try
				{
				    // The picked image comes back under REQ_CHOOSE_PHOTO, where onActivityResult
				    // reads it as a bitmap from the "data" extra.
				    Intent intent = Utils.createPhotoPickIntent(220, 220, 1, 1, null);
					startActivityForResult(intent, REQ_CHOOSE_PHOTO);
				} catch (ActivityNotFoundException e)
				{
					Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
				}
				
			} else if (type.equals("on_submit"))
			{
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
				map.put("provinceId", proId);
				map.put("cityId", cityId);
				if (!TextUtils.isEmpty(info)) {
					map.put("info", info);
				}else {
					map.put("info", "");
				}
				if (!TextUtils.isEmpty(logo)) {
					map.put("logo", logo);
				}else {
					map.put("logo", "");
				}
				if (image!=null) {
					map.put("licence", image);
				}else {
					map.put("licence", "");
				}
				
				mOfficeModel.userInfo(map);

			}
			else if (type.equals("on_suozaidi")) {
				
				// The address screen answers under REQ_UPDATE_ADRESS with address, cityId and
				// proId extras, which onActivityResult reads.
				Intent i =new Intent();
				i.putExtra("user", "user");
				i.setClass(OfficeActiviy.this,AddressActivity.class);
				startActivityForResult(i, REQ_UPDATE_ADRESS);
			}
			//简介
			else if (type.equals("on_office_info")) {
				Intent i =new Intent();
				i.setClass(OfficeActiviy.this,UserIntroductionActivity.class);
				startActivityForResult(i, REQ_EDIT_JJ);
				
			}//编辑资质图片
			else if (type.equals("on_office_zs")) {
				Intent i =new Intent();
				i.setClass(OfficeActiviy.this,OfficeCatesActivity.class);
				startActivityForResult(i, REQ_UPDATE_ZG);
			}
		}
	};

	
	private EventListener mModelEventListener = new EventListener()
	{
		@Override
		public void onEvent(Event event)
		{
			String type = event.getType();
			if (type.equals("on_submit_sresponse"))
			{
				// On success the mediator gets the returned user and the screen closes; on error
				// it stays open so the form can be sent again.
				UserBean userBean = (UserBean) event.getData();
				mOfficeViewMediator.submitSucess(userBean);
				finish();
			} else if (type.equals("on_submit_eresponse"))
			{
				mOfficeViewMediator.submitError();
			} else if ("on_uploadhead_response_fail".equals(type))
			{
				mOfficeViewMediator.uploadHeadError();
			} else if ("on_uploadhead_response".equals(type))
			{
				// Keeps the uploaded logo value so the next submit sends it.
				logo = (String) event.getData();
				mOfficeViewMediator.uploadHeadSucess(logo);
			}else if ("on_refresh_office".equals(type)) {
				CompanyInfoBean user = (CompanyInfoBean) event.getData();
				// Seeds the region ids from the server copy, so a submit without opening the
				// address picker keeps the stored region.
				cityId = user.getCompany().getCityId();
				proId = user.getCompany().getProvinceId();
				UserInfoUtils.updateUserInfo(user.getCompany().getInfo());
				mOfficeViewMediator.refresh(user);
				
			}
		}
	};

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CHOOSE_PHOTO:
			// -1 is Activity.RESULT_OK, so cancelled picks and crops are ignored.
			if (resultCode == -1) {
				// Reached both from the gallery picker and from the crop step; both return the
				// bitmap inline in "data", which is turned into bytes and uploaded, and the model
				// answers with on_uploadhead_response.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					byte[] bytes = ImageUtils.bitmap2Bytes(photo);
					mOfficeModel.uploadFile(bytes);
				    }
			}
			break;
		case REQ_IMAGE_CAPTURE:
			if (resultCode == -1) {
				// crop the captured picture to 220x220
				 try
			        {
			            // return-data asks for the cropped bitmap inside the result rather than as
			            // a file, and the request code REQ_CHOOSE_PHOTO routes it to the upload
			            // branch above.
			            Intent intent = new Intent("com.android.camera.action.CROP");
			            intent.setDataAndType(this.mCaptureUri, "image/*");
			            intent.putExtra("crop", "true");
			            intent.putExtra("aspectX", 1);
			            intent.putExtra("aspectY", 1);
			            intent.putExtra("outputX", 220);
			            intent.putExtra("outputY", 220);
			            intent.putExtra("return-data", true);
			            startActivityForResult(intent, REQ_CHOOSE_PHOTO);
			        } catch (ActivityNotFoundException e)
			        {
			            Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
			        }
			}
			break;
		case REQ_UPDATE_ZG:
			
			// Only the request code is checked, so the licence screen's list is used whatever
			// result code it set. Urls map in order onto register, tax and lawyer, and Gson leaves
			// out null fields: two urls a and b give {"register":"a","tax":"b"}. An empty list or
			// more than three urls leaves image unchanged.
			if (data != null) {
				ArrayList<String> zg_image  = data.getStringArrayListExtra("imageurl");
				if (zg_image.size()>0) {
					if (zg_image.size()==1) {
						image = new Gson().toJson(new Licence(zg_image.get(0), null,null));
					}else if (zg_image.size()==2) {
						image = new Gson().toJson(new Licence(zg_image.get(0), zg_image.get(1),null));
					}else if (zg_image.size()==3) {
						image = new Gson().toJson(new Licence(zg_image.get(0), zg_image.get(1),zg_image.get(2)));
					}
				}
			}
			break;
		case REQ_UPDATE_ADRESS:
			if (data!=null) {
				String adr = data.getStringExtra("address");
				// A zero id in the result means no change, so the previously loaded id is kept; an
				// empty address text shows the stored city instead.
				if (data.getIntExtra("cityId", 0)!=0) {
					cityId = data.getIntExtra("cityId", 0);
				}
				if (data.getIntExtra("proId", 0)!=0) {
					proId = data.getIntExtra("proId", 0);
				}
				if (!TextUtils.isEmpty(adr)) {
					mOfficeViewMediator.refreshAddress(adr);
				}else {
					mOfficeViewMediator.refreshAddress(UserInfoUtils.getCity());
				}
				
			}
			break;
		case REQ_EDIT_JJ:
			if (data!=null) {
				// Empty intro text is ignored, so the previous info stays.
				if (!TextUtils.isEmpty(data.getStringExtra("info"))) {
                   info = data.getStringExtra("info");
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Gson turns these three fields into the licence JSON keys; unused slots stay null and are
	 * left out.
	 */
	class Licence{
		public String register;
		public String tax;
		public String lawyer;

		Licence(String register,String tax,String lawyer) {
			this.register = register;
			this.tax = tax;
			this.lawyer = lawyer;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			// Back repeats the on_finish navigation; super.onKeyDown is skipped for this key, so
			// only this path runs.
			if (!TextUtils.isEmpty(fromtype)) {
				Intent it = new Intent(OfficeActiviy.this, RoleSelectionActivity.class);
				startActivity(it);
			}
			finish();
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
	}
}
