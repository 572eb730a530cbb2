/*
 * Runs a profile editing screen by joining view events from UserInfoMediator with data events from
 * the shared UserInfoModel. onCreate registers both listeners and asks the model for the profile;
 * the "refresh_personal" reply fills the view and seeds the company, province and city ids. Picker
 * screens for company, address, gallery, camera and crop report back through onActivityResult,
 * which updates those ids or uploads the avatar bytes. "on_submit" sends the form map together
 * with the held ids to the model, and a successful reply closes the screen.
 */
package com.ixdavia.jsb.userInfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.Address.AddressActivity;
import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.types.UserInfoBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.selnofen.utils.Utils;

import java.io.File;
import java.util.HashMap;

/**
 * Description :个人信息
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * REQ_CHOOSE_PHOTO serves both the gallery pick and the crop step that follows a camera
     * capture, so both come back through one branch.
     */
    private static final int REQ_CHOOSE_PHOTO = 8;
    private static final int REQ_IMAGE_CAPTURE = 9;
    private static final int REQ_UPDATE_COMPANY = 10;
    private static final int REQ_UPDATE_ADRESS = 12;
    private UserInfoMediator mUserInfoMediator;
    private UserInfoModel mUserInfoModel;
    private View mRootView;
    /**
     * Set just before the camera launches and read when the capture result arrives, so the crop
     * step knows which file to open.
     */
    private Uri mCaptureUri;
    /**
     * cityId, proId and proCompanyId hold the ids sent on submit. They start at 0, are seeded by
     * the model refresh, and are then overwritten by picker results; proId holds the province id
     * taken from getProProvince.
     */
    private int cityId = 0;
    private int proId = 0;
    private int proCompanyId = 0;
    /**
     * Value of the "type" intent extra. Any non-empty value makes both on_finish and Back open
     * RoleSelectionActivity before finishing.
     */
    private String fromtype = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_userinfo, null);
        setContentView(mRootView);
        mUserInfoMediator = new UserInfoMediator(this, mRootView);
        mUserInfoMediator.addListener("on_finish", mViewEventListener);
        mUserInfoMediator.addListener("on_editavatar", mViewEventListener);
        mUserInfoMediator.addListener("on_submit", mViewEventListener);
        mUserInfoMediator.addListener("on_uploadbypic", mViewEventListener);
        mUserInfoMediator.addListener("on_uploadBytokenphoto", mViewEventListener);
        mUserInfoMediator.addListener("on_company", mViewEventListener);
        mUserInfoMediator.addListener("on_suozaidi", mViewEventListener);
        // The model comes from getInstance, so it may outlive this activity; every listener added
        // here is removed in onDestroy.
        mUserInfoModel = UserInfoModel.getInstance(this);
        mUserInfoModel.addListener("on_submit_sresponse", mModelEventListener);
        mUserInfoModel.addListener("on_submit_eresponse", mModelEventListener);
        mUserInfoModel.addListener("on_uploadhead_response", mModelEventListener);
        mUserInfoModel.addListener("on_uploadhead_response_fail", mModelEventListener);
        mUserInfoModel.addListener("refresh_personal", mModelEventListener);
        // Called after the listeners are added, so a refresh_personal event fired by this request
        // can reach mModelEventListener.
        mUserInfoModel.getUserInfo();
        fromtype = getIntent().getStringExtra("type");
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
        // Mirrors each addListener call in onCreate. A name added there without a matching removal
        // here would leave this activity's listener attached.
        mUserInfoMediator.removeListener("on_finish", mViewEventListener);
        mUserInfoMediator.removeListener("on_editavatar", mViewEventListener);
        mUserInfoMediator.removeListener("on_submit", mViewEventListener);
        mUserInfoMediator.removeListener("on_uploadbypic", mViewEventListener);
        mUserInfoMediator.removeListener("on_uploadBytokenphoto", mViewEventListener);
        mUserInfoMediator.removeListener("on_company", mViewEventListener);
        mUserInfoMediator.removeListener("on_suozaidi", mViewEventListener);
        mUserInfoModel.removeListener("on_submit_sresponse", mModelEventListener);
        mUserInfoModel.removeListener("on_submit_eresponse", mModelEventListener);
        mUserInfoModel.removeListener("on_uploadhead_response", mModelEventListener);
        mUserInfoModel.removeListener("on_uploadhead_response_fail", mModelEventListener);
        mUserInfoModel.removeListener("refresh_personal", mModelEventListener);
    }

    /**
     * Handles results of photo picking/cropping, camera capture, company search
     * and address selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The crop request sets return-data, so the image comes back as a Bitmap under
                    // the "data" extra rather than as a file. A result without extras is ignored.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = (Bitmap) extras.getParcelable("data");
                        // Uploaded as soon as it arrives. The outcome comes back later as
                        // on_uploadhead_response or on_uploadhead_response_fail.
                        byte[] bytes = ImageUtils.bitmap2Bytes(photo);
                        mUserInfoModel.uploadFile(bytes);
                    }
                }
                break;
            case REQ_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // crop the captured photo; the cropped result comes back as REQ_CHOOSE_PHOTO
                    try {
                        // Asks for a 1:1 crop scaled to 220 by 220, the same size given to
                        // createPhotoPickIntent for gallery picks.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(mCaptureUri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        intent.putExtra("outputX", 220);
                        intent.putExtra("outputY", 220);
                        intent.putExtra("return-data", true);
                        startActivityForResult(intent, REQ_CHOOSE_PHOTO);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case REQ_UPDATE_COMPANY:
                // Checks only data, not resultCode, so any returned intent updates the company
                // display.
                if (data != null) {
                    String company = data.getStringExtra("proCompanyName");
                    // -1 marks "no id given", so the held company id changes only when the search
                    // returns one. For example, returning proCompanyId=42 stores 42, while
                    // returning no id keeps the refreshed id; the name is passed to refreshCompany
                    // either way, even when it is null.
                    if (data.getIntExtra("proCompanyId",-1)!=-1) {
                        proCompanyId = data.getIntExtra("proCompanyId" ,-1);
                    }
                    mUserInfoMediator.refreshCompany(company);
                }
                break;
            case REQ_UPDATE_ADRESS:
                if (data != null) {
                    String cityName= data.getStringExtra("address");
                    // Here 0 marks "no id given", so a returned cityId or proId of 0 keeps the
                    // earlier value. Each id is checked on its own, so one result can change the
                    // province and keep the city.
                    if (data.getIntExtra("cityId", 0)!=0){
                        cityId=data.getIntExtra("cityId",0);
                    }
                    if (data.getIntExtra("proId",0)!=0){
                        proId =data.getIntExtra("proId",0);
                    }
                    // When no address text comes back, the mediator shows the city from
                    // UserInfoUtils.getCity() instead.
                    if (!TextUtils.isEmpty(cityName)){
                        mUserInfoMediator.refreshAddress(cityName);
                    }else{
                        mUserInfoMediator.refreshAddress(UserInfoUtils.getCity());
                    }
                }
                break;
        }
    }

    private EventListener mViewEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_uploadBytokenphoto")) {
                // The file name carries the current milliseconds, so each capture gets a new path
                // in MyVolley's cache directory; mCaptureUri keeps that path for the crop step.
                File uploadFile = new File(MyVolley.getCacheDir(getApplicationContext()), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                mCaptureUri = Uri.fromFile(uploadFile);
                Intent intent = Utils.createPhotoCaptureIntent(mCaptureUri);
                startActivityForResult(intent, REQ_IMAGE_CAPTURE);
            } else if (type.equals("on_finish")) {
                if (!TextUtils.isEmpty(fromtype)) {
                    startActivity(new Intent(UserInfoActivity.this, RoleSelectionActivity.class));
                }
                finish();
            } else if (type.equals("on_uploadbypic")) {
                try {
                    Intent intent = Utils.createPhotoPickIntent(220, 220, 1, 1, null);
                    startActivityForResult(intent, REQ_CHOOSE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("on_editavatar")) {
                Intent i = new Intent();
                i.setClass(UserInfoActivity.this, ForgetPwdActivtiy.class);
                startActivity(i);
            } else if (type.equals("on_submit")) {
                // The event data must be a HashMap of Strings with the keys proName, proSex,
                // proJob and imageUrl. The province, city and company ids come from this
                // activity's fields, so they reflect the latest refresh or picker result.
                HashMap<String, String> map = (HashMap<String, String>) event.getData();
                mUserInfoModel.userInfo(map.get("proName"), map.get("proSex"), proId, cityId,
                        map.get("proJob"), proCompanyId, map.get("imageUrl"));
            } else if (type.equals("on_company")) {
                // The typed text is passed to the search screen as "content", with the type
                // "company". The pick comes back as REQ_UPDATE_COMPANY.
                String content = (String) event.getData();
                Intent i = new Intent();
                i.setClass(UserInfoActivity.this, SearchResultActivity.class);
                i.putExtra("type", "company");
                i.putExtra("content", content);
                startActivityForResult(i, REQ_UPDATE_COMPANY);
            } else if (type.equals("on_suozaidi")) {
                Intent i = new Intent();
                // The "user" extra is read by AddressActivity; its reply comes back as
                // REQ_UPDATE_ADRESS with address, cityId and proId.
                i.putExtra("user","user");
                i.setClass(UserInfoActivity.this, AddressActivity.class);
                startActivityForResult(i, REQ_UPDATE_ADRESS);
            }
        }
    };

    private EventListener mModelEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_submit_sresponse")) {
                UserBean userBean = (UserBean) event.getData();
                mUserInfoMediator.submitSucess(userBean);
                // Passes the returned UserBean to the mediator and then closes the screen. Unlike
                // on_finish, it does not open RoleSelectionActivity, even when fromtype is set.
                finish();
            } else if (type.equals("on_submit_eresponse")) {
                mUserInfoMediator.submitError();
            } else if ("on_uploadhead_response_fail".equals(type)) {
                mUserInfoMediator.uploadHeadError();
            } else if ("on_uploadhead_response".equals(type)) {
                String resp = (String) event.getData();

                mUserInfoMediator.uploadHeadSucess(resp);
            } else if ("refresh_personal".equals(type)) {
                UserInfoBean user = (UserInfoBean) event.getData();
                // Seeds the three submit ids from the loaded profile, with the province going into
                // proId. A submit made without any picker change therefore sends the stored values
                // back.
                proCompanyId = user.getProCompanyId();
                cityId=user.getProCity();
                proId=user.getProProvince();
                mUserInfoMediator.refresh(user);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like on_finish. It returns false without calling super, so
        // super.onKeyDown's Back handling is skipped, while every other key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!TextUtils.isEmpty(fromtype)) {
                startActivity(new Intent(UserInfoActivity.this, RoleSelectionActivity.class));
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
