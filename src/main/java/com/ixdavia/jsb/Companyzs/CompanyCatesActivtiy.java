/*
 * Shows a business's licence image, lets the user replace it with a camera shot or a gallery
 * picture, and hands the resulting image URL back to the calling screen. The view mediator raises
 * named events that mViewEventListener turns into camera, gallery, navigation or finish actions.
 * Picker results come back through onActivityResult and photo, which turn the image into bytes and
 * pass them to CompanyCatesModel.uploadFile. The model answers with events that
 * mModelEventListener forwards to the mediator. On creation the screen requests the business
 * details and shows the first licence row's image.
 */
package com.ixdavia.jsb.Companyzs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.networkutils.NetworkUtils;
import com.selnofen.utils.ImageUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.InputStream;
import java.util.HashMap;

public class CompanyCatesActivtiy extends BaseActivity {

	/**
	 * Request codes tell the two picker results apart in onActivityResult; their values only need
	 * to differ from each other.
	 */
	private static final int REQ_IMAGE_CAPTURE = 9;// 跳转到相机
	private static final int REQ_CHOOSE_PHOTO = 8;// 跳转到本地相册
	// Model
	private CompanyCatesModel mCompanyCatesModel;
	// Mediator
	private CompanyCatesVeiwMediator mCompanyCatesVeiwMediator;
	// save auto take_photo image uri
	private Uri mCaptureUri;
	// View
	private View mRootView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = View.inflate(this, R.layout.activity_companycates, null);
		setContentView(mRootView);
		// 初始化Mediator，设置为Listener
		mCompanyCatesVeiwMediator = new CompanyCatesVeiwMediator(this, mRootView);
		// mViewEventListener compares event types as exact strings, so each name registered here
		// must match one of its branches.
		mCompanyCatesVeiwMediator.addListener("on_finish", mViewEventListener);
		mCompanyCatesVeiwMediator.addListener("on_editavatar", mViewEventListener);
		mCompanyCatesVeiwMediator.addListener("on_submit", mViewEventListener);
		mCompanyCatesVeiwMediator.addListener("on_uploadbypic", mViewEventListener);
		mCompanyCatesVeiwMediator.addListener("on_uploadBytokenphoto", mViewEventListener);

		// 获取Model
		mCompanyCatesModel = CompanyCatesModel.getInstance();
		// The model comes from getInstance rather than being created here, so these listeners are
		// removed again in onDestroy.
		mCompanyCatesModel.addListener("on_submit_sresponse", mModelEventListener);
		mCompanyCatesModel.addListener("on_submit_eresponse", mModelEventListener);
		mCompanyCatesModel.addListener("on_uploadhead_response", mModelEventListener);
		mCompanyCatesModel.addListener("on_uploadhead_response_fail", mModelEventListener);

		// Called last because its success callback writes into mCompanyCatesVeiwMediator, which
		// must already exist.
		getOfficeInfo();// 请求office的info
	}

	@Override
	protected void onDestroy() {
		if (mCompanyCatesModel != null) {
			mCompanyCatesModel.removeListener("on_submit_sresponse", mModelEventListener);
			mCompanyCatesModel.removeListener("on_submit_eresponse", mModelEventListener);
			mCompanyCatesModel.removeListener("on_uploadhead_response", mModelEventListener);
			mCompanyCatesModel.removeListener("on_uploadhead_response_fail", mModelEventListener);
		}
		super.onDestroy();
	}

	/**
	 * 监听来自View的切换视图的事件
	 */
	private EventListener mViewEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			String eventType = event.getType();
			// No output Uri is given to the camera, so only a small bitmap comes back, read from
			// the "data" extra in onActivityResult.
			if (eventType.equals("on_uploadBytokenphoto")) {// 拍照上传头像
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(it, REQ_IMAGE_CAPTURE);
			} else if (eventType.equals("on_finish")) {// 点击左上角返回键
				finish();
			} else if (eventType.equals("on_uploadbypic")) {// 上传本地照片

				// startActivityForResult throws ActivityNotFoundException when no app can supply
				// image content; the toast reports that there is no gallery.
				try {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction("android.intent.action.GET_CONTENT");
					startActivityForResult(intent, REQ_CHOOSE_PHOTO);
				} catch (ActivityNotFoundException localActivityNotFoundException2) {
					Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
				}

			} else if (eventType.equals("on_editavatar")) {// 修改头像
				Intent i = new Intent();
				i.setClass(CompanyCatesActivtiy.this, ForgetPwdActivtiy.class);
				startActivity(i);
			} else if (eventType.equals("on_submit")) {// 提交

				// The event data is the uploaded image URL. A non-empty value is returned with
				// result code 10 under "imageurl". Null or empty finishes without setResult, so
				// the caller receives the default canceled result.
				String data = (String) event.getData();
				if (!TextUtils.isEmpty(data)) {
					Intent i = new Intent();
					i.putExtra("imageurl", data);
					setResult(10, i);
					finish();
				}else {
					finish();
				}

			}
		}

	};
	/**
	 * 监听来自Model的更新视图的事件
	 */
	private EventListener mModelEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			String eventType = event.getType();
			if (eventType.equals("on_submit_sresponse")) {
				// The success data is a UserBean; the mediator is updated first and then the
				// screen closes.
				UserBean userBean = ((UserBean) event.getData());
				mCompanyCatesVeiwMediator.submitSucess(userBean);// 提交成功
				finish();
			} else if (eventType.equals("on_submit_eresponse")) {
				mCompanyCatesVeiwMediator.submitError();// 错误
			} else if ("on_uploadhead_response_fail".equals(eventType)) {// 上传图片失败
				mCompanyCatesVeiwMediator.uploadHeadError();
			} else if ("on_uploadhead_response".equals(eventType)) {// 上传图片成功
				// Data is the link to the uploaded picture, passed to the mediator as a string.
				String portrait = (String) event.getData();// 现在是链接
				mCompanyCatesVeiwMediator.uploadHeadSucess(portrait);
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code other than RESULT_OK, such as the user backing out, leaves the request
		// unhandled and uploads nothing.
		switch (requestCode) {
		case REQ_CHOOSE_PHOTO:
			if(resultCode==RESULT_OK){
				photo(data);			
			}
			break;
		case REQ_IMAGE_CAPTURE:// 拍照上传
			if(resultCode==RESULT_OK){

				// The camera's thumbnail bitmap is compressed to bytes and uploaded directly,
				// without being saved to a file.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				byte[] bytes = ImageUtils.bitmap2Bytes(photo);

				mCompanyCatesModel.uploadFile(bytes);// 上传图片
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 头像相册返回
	 * 
	 * @param data
	 */
	private void photo(Intent data) {
		// A missing Intent or Uri shows the same error toast and stops before any query or upload.
		if (data == null) {
			Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			return;
		}
		Uri photoUri = data.getData();
		if (photoUri == null) {
			Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			String[] pojo = { MediaStore.Images.Media.DATA };
			// Asks the provider for the file path column. The cursor is managed by the activity
			// and is closed here only when the SDK level is below 14.
			Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
			String picPath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(pojo[0]);
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picPath = cursor.getString(columnIndex);
				}
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			}
			// A path ending in .png, .PNG, .jpg or .JPG is decoded from the file. A path such as
			// "photo.gif" matches neither this branch nor the null branch, so nothing is uploaded.
			if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
				Bitmap photo = BitmapFactory.decodeFile(picPath);
				byte[] bytes = ImageUtils.bitmap2Bytes(photo);
				mCompanyCatesModel.uploadFile(bytes);
			} else if (picPath == null) {
				// With no path column value, the image is read through the content resolver
				// instead. decodeStream yields null for undecodable data, which skips the upload.
				InputStream in = getContentResolver().openInputStream(photoUri);
				Bitmap photo = BitmapFactory.decodeStream(in);
				in.close();
				if (photo != null) {
					byte[] bytes = ImageUtils.bitmap2Bytes(photo);
					mCompanyCatesModel.uploadFile(bytes);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 从服务器加载用户的详细信息
	 */
	public void getOfficeInfo() {
		// 初始化volley请求队列
		MyVolley.init(this);
		// For user id 42 and token t, the request path ends in "details/business/42?t". The token
		// is appended as the whole query string.
		StringBuffer buffer = new StringBuffer();
		buffer.append("https://api.service.example/api/").append("details/business/").append(UserInfoUtils.getUserId()).append("?").append(UserInfoUtils.getUserToken());
		// Passes 0 and no parameter map, where userInfo passes 1 and regMap.
		NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getOfficeInfoSucess(), infoError, false, null, "business");
	}

	private Response.Listener<String> getOfficeInfoSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				if (response != null) {
					Log.v("BaseActivity", "getUserInfoSucess     " + response);
					try {
						Gson gson = new Gson();
						CompanyInfoBean userBean = gson.fromJson(response, CompanyInfoBean.class);
						if (userBean != null) {
							// Only the first licence row is shown. An empty row list leaves the
							// view as it was, and a missing licence throws inside the try and is
							// only logged.
							if (userBean.getLicence().getRows().size()>0) {

								Log.v("BaseActivity", "userInfo----     " + userBean.toString());
								mCompanyCatesVeiwMediator.setdate(userBean.getLicence().getRows().get(0).getImagesUrl());

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	/**
	 * Sends regMap to the register-office endpoint with the token as query string; the response is
	 * handled by submitSucess, and failures by Error.
	 */
	public void userInfo(HashMap<String, Object> regMap) {
		// 初始化volley请求队列
		MyVolley.init(this);

		StringBuffer buffer = new StringBuffer();

		buffer.append("https://api.service.example/api/").append("login/register-office").append("?").append(UserInfoUtils.getUserToken());
		Log.e("BaseActivity", regMap.toString());
		NetworkUtils.getDataFromNet(buffer.toString(), 1, regMap, submitSucess(), Error, false, null, "register-user");
	}

	private Response.Listener<String> submitSucess() {
		return new Response.Listener<String>() {
			@Override
			public synchronized void onResponse(String response) {
				if (response != null) {
					Log.v("BaseActivity", "userInfo     " + response);
					try {
						Gson gson = new Gson();
						UserBean bean = gson.fromJson(response, UserBean.class);
						// The parsed UserBean replaces the locally stored user info; parse
						// failures are only printed.
						UserInfoUtils.updateInfo(bean);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
	/**
	 * A failed details request is only logged, so the view keeps its initial content.
	 */
	private Response.ErrorListener infoError = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("BaseActivity", "checkTelephone     onErrorResponse = " + error.getMessage());
		}
	};
	/**
	 * Failures of the register-office request are only logged; no event reaches the mediator.
	 */
	private Response.ErrorListener Error = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.e("BaseActivity", "Company     onErrorResponse = " + error.getMessage());
		}
	};
}
