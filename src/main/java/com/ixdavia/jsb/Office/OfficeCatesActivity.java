/*
 * Lets the user view, add and submit up to three licence images, then hands the list back to the
 * caller. onCreate relays view events from OfficeCatesViewMediator and model events from
 * OfficeCatesModel, then asks the model for current info, and the refresh_office reply fills the
 * images. Gallery picks and camera shots are turned into bytes and uploaded through the model, and
 * the upload reply goes to the view mediator. On submit, the non-empty image urls go to the model
 * as licence JSON and back to the caller as the "imageurl" list with result code 10.
 */
package com.ixdavia.jsb.Office;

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
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.utils.ImageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class OfficeCatesActivity extends BaseActivity {

	private OfficeCatesViewMediator mOfficeCatesViewMediator;
	private OfficeCatesModel mOfficeCatesModel;

	private static final int REQ_CHOOSE_PHOTO = 8;
	private static final int REQ_IMAGE_CAPTURE = 9;
	private Uri mCaptureUri;

	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/********************************* create view mediator ********************************/
		mRootView = View.inflate(OfficeCatesActivity.this,R.layout.activity_officecates, null);
		setContentView(mRootView);
		mOfficeCatesViewMediator = new OfficeCatesViewMediator(OfficeCatesActivity.this,mRootView);
		mOfficeCatesViewMediator.addListener("on_finish", mViewEventListener);
		mOfficeCatesViewMediator.addListener("on_submit", mViewEventListener);
		mOfficeCatesViewMediator.addListener("on_uploadbypic",mViewEventListener);
		mOfficeCatesViewMediator.addListener("on_uploadBytokenphoto",mViewEventListener);
		
		/********************************* create model ********************************/
		mOfficeCatesModel = OfficeCatesModel.getInstance(OfficeCatesActivity.this);
		mOfficeCatesModel.addListener("on_submit_sresponse",mModelEventListener);
		mOfficeCatesModel.addListener("on_submit_eresponse",mModelEventListener);
		mOfficeCatesModel.addListener("on_uploadhead_response",mModelEventListener);
		mOfficeCatesModel.addListener("on_uploadhead_response_fail",mModelEventListener);
		// This event name has no on_ prefix; it must match the name OfficeCatesModel fires and the
		// removal in onDestroy.
		mOfficeCatesModel.addListener("refresh_office", mModelEventListener);
		mOfficeCatesModel.getOfficeInfo();
	}

	private EventListener mViewEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			if (type.equals("on_uploadBytokenphoto")) {
				// No output URI is given, so the camera returns only a small bitmap in the "data"
				// extra, which onActivityResult uploads.
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(it, REQ_IMAGE_CAPTURE);
			} else if (type.equals("on_finish")) {
				finish();
			} else if (type.equals("on_uploadbypic")) {
				// pick a picture from the gallery
				try {
					// ACTION_GET_CONTENT returns a content URI rather than a bitmap, so the result
					// goes through photo() to be resolved.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQ_CHOOSE_PHOTO);
						
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "系统没有图库",
							Toast.LENGTH_SHORT).show();
				}


			} else if (type.equals("on_submit")) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) event
						.getData();
				// Urls are collected in slot order with empty ones dropped, so the returned list
				// has no gaps: slots "a", "", "c" give [a, c].
				String imageUrl_one = map.get("imageUrl1");
				String imageUrl_two = map.get("imageUrl2");
				String imageUrl_three = map.get("imageUrl3");
				ArrayList<String> image = new ArrayList<String>();
				if (!TextUtils.isEmpty(imageUrl_one)) {
					image.add(imageUrl_one);
				}
				if (!TextUtils.isEmpty(imageUrl_two)) {
					image.add(imageUrl_two);
				}
				if (!TextUtils.isEmpty(imageUrl_three)) {
					image.add(imageUrl_three);
				}
				if (image.size()>0) {
					HashMap<String, Object> mapCates = new HashMap<String, Object>();
					String images = null;
					if (map.size()==1) {
						images = new Gson().toJson(new Licence(imageUrl_one, null,null));
					}else if (map.size()==2) {
						images = new Gson().toJson(new Licence(imageUrl_one, imageUrl_two,null));
					}else if (map.size()==3) {
						images = new Gson().toJson(new Licence(imageUrl_one, imageUrl_two,imageUrl_three));
					}
					mapCates.put("licence", images);
					// Only the licence key is sent here; the screen stays open until
					// on_submit_sresponse finishes it.
					mOfficeCatesModel.userInfo(mapCates);
				}
				Intent i = new Intent();
				i.putStringArrayListExtra("imageurl", image);
				// The result is set before any response arrives, so the caller gets the list even
				// if the screen is later closed by back; OfficeActiviy matches on its request code
				// and does not read this value.
				setResult(10,i);
				// With no images nothing is sent, so there is no response to wait for and the
				// screen closes right away.
				if (image.size() == 0) {
					finish();
				}
			}
		}
	};

	
	private EventListener mModelEventListener = new EventListener() {
		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			if (type.equals("on_submit_sresponse")) {
				UserBean userBean = (UserBean) event.getData();
				mOfficeCatesViewMediator.submitSucess(userBean);
				finish();
			} else if (type.equals("on_submit_eresponse")) {
				mOfficeCatesViewMediator.submitError();
			} else if ("on_uploadhead_response_fail".equals(type)) {
				mOfficeCatesViewMediator.uploadHeadError();
			} else if ("on_uploadhead_response".equals(type)) {
				String response = (String) event.getData();
				mOfficeCatesViewMediator.uploadHeadSucess(response);
			}else if ("refresh_office".equals(type)) {
				CompanyInfoBean bean = (CompanyInfoBean)event.getData();
				// The server's licence rows are shown as the current images.
				mOfficeCatesViewMediator.setImage(bean.getLicence().getRows());
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CHOOSE_PHOTO:
			// -1 is Activity.RESULT_OK.
			if (resultCode == -1) {
				photo(data);
			}
			break;
		case REQ_IMAGE_CAPTURE:
			if (resultCode == -1) {
				// The camera's thumbnail is converted to bytes with ImageUtils and uploaded, and
				// the reply arrives as on_uploadhead_response.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				byte[] bytes = ImageUtils.bitmap2Bytes(photo);
				mOfficeCatesModel.uploadFile(bytes);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a picked content URI to image bytes and uploads them. It first queries the
	 * MediaStore DATA column for a file path: a path with a known image extension is decoded from
	 * disk, and no path at all falls back to reading the stream from the content resolver. The png
	 * and jpg checks are case sensitive but the jpeg and webp ones are not, so a path ending
	 * ".Jpg" or ".gif" matches neither branch and nothing is uploaded. Any exception ends the
	 * method quietly with nothing uploaded.
	 */
	private void photo(Intent data) {
		if (data == null) {
			Toast.makeText(OfficeCatesActivity.this, "选择图片文件出错", Toast.LENGTH_LONG)
					.show();
			return;
		}
		Uri photoUri = data.getData();
		if (photoUri == null) {
			Toast.makeText(OfficeCatesActivity.this, "选择图片文件出错", Toast.LENGTH_LONG)
					.show();
			return;
		}

		try {
			String[] pojo = { MediaStore.Images.Media.DATA };

			Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
			String picPath = null;
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(pojo[0]);
				// moveToFirst guards an empty cursor and the index check guards a missing column;
				// either one leaves picPath null and sends the code to the stream branch.
				if (columnIndex >= 0 && cursor.moveToFirst()) {
					picPath = cursor.getString(columnIndex);
				}
				// 4.0以上的版本会自动关闭 (4.0--14;; 4.0.3--15)
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}

			}

			if ((picPath != null)
					&& ((picPath.endsWith(".png"))
							|| (picPath.endsWith(".PNG"))
							|| (picPath.endsWith(".jpg")) || (picPath
								.endsWith(".JPG"))
							|| (picPath.toLowerCase().endsWith(".jpeg"))
							|| (picPath.toLowerCase().endsWith(".webp")))) {
				Bitmap photo = BitmapFactory.decodeFile(picPath);
				byte[] bytes = ImageUtils.bitmap2Bytes(photo);
				mOfficeCatesModel.uploadFile(bytes);
			} else if (picPath == null) {
				InputStream in = getContentResolver().openInputStream(photoUri);
				Bitmap photo = BitmapFactory.decodeStream(in);
				in.close();
				// A stream that does not decode to a bitmap gives null, and then nothing is
				// uploaded.
				if (photo != null) {
					byte[] bytes = ImageUtils.bitmap2Bytes(photo);
					mOfficeCatesModel.uploadFile(bytes);
				}
			}
		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every listener added in onCreate; these names must stay in step with those
		// calls.
		mOfficeCatesViewMediator.removeListener("on_finish", mViewEventListener);
		mOfficeCatesViewMediator.removeListener("on_submit", mViewEventListener);
		mOfficeCatesViewMediator.removeListener("on_uploadbypic",mViewEventListener);
		mOfficeCatesViewMediator.removeListener("on_uploadBytokenphoto",mViewEventListener);
		mOfficeCatesModel.removeListener("on_submit_sresponse", mModelEventListener);
		mOfficeCatesModel.removeListener("on_submit_eresponse", mModelEventListener);
		mOfficeCatesModel.removeListener("on_uploadhead_response",mModelEventListener);
		mOfficeCatesModel.removeListener("on_uploadhead_response_fail",mModelEventListener);
		mOfficeCatesModel.removeListener("refresh_office", mModelEventListener);
	
	}
	
	/**
	 * Same fields as OfficeActiviy.Licence, so both screens build licence JSON with the same keys.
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
}
