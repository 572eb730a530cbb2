/*
 * Runs the screen where a user fills in and submits company details. It links a
 * CompanyViewMediator, which raises view events, to the shared CompanyModel, which raises network
 * events, through string-keyed listeners that are added in onCreate and removed in onDestroy. View
 * events open the camera, gallery, address, introduction and certificate screens. Their results
 * come back through onActivityResult and are kept in the logo, image, info, cityId and proId
 * fields. On submit those fields are merged into the form map from the view and handed to the
 * model, whose replies are routed back to the mediator.
 */
package com.ixdavia.jsb.Company;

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
import com.ixdavia.jsb.Companyzs.CompanyCatesActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.UserIntroduction.UserIntroductionActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.IndustryBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.selnofen.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class CompanyActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which launched screen is returning. The camera flow
     * reuses REQ_CHOOSE_PHOTO for its crop step, so camera and gallery both end in the same upload
     * branch.
     */
    private static final int REQ_CHOOSE_PHOTO = 8;
    private static final int REQ_IMAGE_CAPTURE = 9;
    private static final int REQ_UPDATE_ZG = 10;
    private static final int REQ_UPDATE_SC = 11;
    private static final int REQ_UPDATE_ADRESS = 12;
    private static final int REQ_EDIT_JJ = 13;
    /**
     * Set just before the camera is launched and read again when the capture returns, so the crop
     * step can open the same file.
     */
    private Uri mCaptureUri;
    private CompanyModel mCompanyModel;
    private View mRootView;
    private CompanyViewMediator mCompanyViewMediator;
    private boolean isSc = false;
    /**
     * Wraps the certificate URL so Gson serializes it as an object with a single "register" field.
     * For example, "a.png" becomes {"register":"a.png"}.
     */
    class Licence {
        public String register;

        Licence(String register) {
            this.register = register;
        }
    }

    /**
     * These fields start empty and are sent unchanged on submit if the user never edits them.
     * image holds the Licence JSON, logo holds the URL returned by the upload, and info holds the
     * text from the introduction screen.
     */
    private String image = "";
    private String logo = "";
    private String info = "";
    /**
     * Both stay 0 until the company refresh or the address screen sets them. They are sent as
     * cityId and provinceId.
     */
    private int cityId = 0;
    private int proId = 0;
    /**
     * Holds the launching intent's "type" extra. When it is non-empty, leaving through on_finish
     * or the back key opens RoleSelectionActivity first.
     */
    private String fromtype = null;
    /**
     * Dispatches on the event type string. Each string must match one registered in onCreate, or
     * this listener never receives it.
     */
    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_uploadBytokenphoto")) {
                // The current time in milliseconds is used so each capture gets a new file name in
                // the MyVolley cache directory.
                File uploadFile = new File(MyVolley.getCacheDir(getApplicationContext()), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                mCaptureUri = Uri.fromFile(uploadFile);
                Intent intent = Utils.createPhotoCaptureIntent(mCaptureUri);
                startActivityForResult(intent, REQ_IMAGE_CAPTURE);
            } else if (type.equals("on_finish")) {
                if (!TextUtils.isEmpty(fromtype)) {
                    Intent intent = new Intent(CompanyActivity.this, RoleSelectionActivity.class);
                    startActivity(intent);
                }
                finish();

            } else if (type.equals("on_uploadbypic")) {
                try {
                    // The picked result returns under REQ_CHOOSE_PHOTO and is read as a bitmap
                    // from the "data" extra, the same way as a cropped camera shot.
                    Intent intent = Utils.createPhotoPickIntent(220, 220, 1, 1, null);
                    startActivityForResult(intent, REQ_CHOOSE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("on_submit")) {
                // Expects the mediator to send a HashMap; any other type throws ClassCastException
                // here. The puts below overwrite any keys of the same name from the view.
                HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
                map.put("provinceId", proId);
                map.put("cityId", cityId);
                map.put("info", info);
                map.put("logo", logo);
                map.put("licence", image);
                // The request is asynchronous. Its outcome arrives on mModelEventListener as
                // ON_SUBMIT_SRESPONSE or ON_SUBMIT_ERESPONSE.
                mCompanyModel.userInfo(map);
            } else if (type.equals("on_suozaidi")) {
                Intent it = new Intent();
                it.putExtra("user", "user");
                it.setClass(CompanyActivity.this, AddressActivity.class);

                startActivityForResult(it, REQ_UPDATE_ADRESS);
            } else if (type.equals("on_company_info")) {
                Intent it = new Intent();
                it.setClass(CompanyActivity.this, UserIntroductionActivity.class);
                startActivityForResult(it, REQ_EDIT_JJ);
            } else if (type.equals("on_company_zs")) {
                Intent it = new Intent();
                it.setClass(CompanyActivity.this, CompanyCatesActivtiy.class);
                startActivityForResult(it, REQ_UPDATE_ZG);
            }
        }
    };
    /**
     * Receives the model's network results and forwards them to the mediator or updates the fields
     * that submit sends.
     */
    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals(CompanyModel.ON_SUBMIT_SRESPONSE)) {
                UserBean userBean = (UserBean) event.getData();
                mCompanyViewMediator.submitSucess(userBean);
                // The screen closes only on success; an error leaves the form open so the user can
                // retry.
                finish();
            } else if (type.equals(CompanyModel.ON_SUBMIT_ERESPONSE)) {
                mCompanyViewMediator.submitError();
            } else if (CompanyModel.ON_UPLOADHEAD_ERESPONSE.equals(type)) {
                mCompanyViewMediator.uploadHeadError();
            } else if (CompanyModel.ON_UPLOADHEAD_SRESPONSE.equals(type)) {
                // The logo URL is stored so the next submit includes it.
                logo = (String) event.getData();
                mCompanyViewMediator.uploadHeadSucess(logo);
            } else if (CompanyModel.ON_GET_INDUSTRYDATAS.equals(type)) {
                List<IndustryBean.RowsBean> rows = (List<IndustryBean.RowsBean>) event.getData();
                mCompanyViewMediator.setData(rows);
            } else if (CompanyModel.ON_GET_INDUSTRYDATAE.equals(type)) {
                // On failure the industry list is requested again at once, with no count or delay,
                // and this repeats for as long as the request keeps failing.
                mCompanyModel.getData();
            } else if (CompanyModel.REFRESH_COMPANY.equals(type)) {
                CompanyInfoBean user = (CompanyInfoBean) event.getData();
                // The server's ids seed cityId and proId, so a submit made without visiting the
                // address screen resends the existing location.
                cityId = user.getCompany().getCityId();
                proId = user.getCompany().getProvinceId();
                UserInfoUtils.updateUserInfo(user.getCompany().getInfo());
                mCompanyViewMediator.refresh(user);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so the mediator can look up its views in it.
        mRootView = View.inflate(this, R.layout.activity_company, null);
        setContentView(mRootView);
        fromtype = getIntent().getStringExtra("type");
        mCompanyViewMediator = new CompanyViewMediator(this, mRootView);
        mCompanyViewMediator.addListener("on_finish", mViewEventListener);
        mCompanyViewMediator.addListener("on_submit", mViewEventListener);
        mCompanyViewMediator.addListener("on_uploadbypic", mViewEventListener);
        mCompanyViewMediator.addListener("on_uploadBytokenphoto", mViewEventListener);
        mCompanyViewMediator.addListener("on_suozaidi", mViewEventListener);
        mCompanyViewMediator.addListener("on_company_info", mViewEventListener);
        mCompanyViewMediator.addListener("on_company_zs", mViewEventListener);
        // getInstance returns one shared model and rebinds its context to this activity. The
        // listeners added below are therefore attached to an object that outlives the activity.
        mCompanyModel = CompanyModel.getInstance(this);
        mCompanyModel.addListener(CompanyModel.ON_SUBMIT_SRESPONSE, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.ON_SUBMIT_ERESPONSE, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.ON_UPLOADHEAD_SRESPONSE, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.ON_UPLOADHEAD_ERESPONSE, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.ON_GET_INDUSTRYDATAS, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.ON_GET_INDUSTRYDATAE, mModelEventListener);
        mCompanyModel.addListener(CompanyModel.REFRESH_COMPANY, mModelEventListener);

        // Both requests start together, so their responses can arrive in either order.
        mCompanyModel.getData();
        mCompanyModel.getCompanyInfo();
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

    /**
     * The model is shared, so without these removals it would keep delivering events to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompanyViewMediator.removeListener("on_finish", mViewEventListener);
        mCompanyViewMediator.removeListener("on_submit", mViewEventListener);
        mCompanyViewMediator.removeListener("on_uploadbypic", mViewEventListener);
        mCompanyViewMediator.removeListener("on_uploadBytokenphoto", mViewEventListener);
        mCompanyViewMediator.removeListener("on_suozaidi", mViewEventListener);
        mCompanyViewMediator.removeListener("on_company_info", mViewEventListener);
        mCompanyViewMediator.removeListener("on_company_zs", mViewEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_SUBMIT_SRESPONSE, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_SUBMIT_ERESPONSE, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_UPLOADHEAD_SRESPONSE, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_UPLOADHEAD_ERESPONSE, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_GET_INDUSTRYDATAS, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.ON_GET_INDUSTRYDATAE, mModelEventListener);
        mCompanyModel.removeListener(CompanyModel.REFRESH_COMPANY, mModelEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The crop intent asks for a 1:1 image at 220 by 220 with return-data set, so the
            // cropped bitmap comes back in the result's "data" extra.
            case REQ_IMAGE_CAPTURE:

                if (resultCode == RESULT_OK) {
                    try {
                        // crop the captured photo; the cropped bitmap comes back as REQ_CHOOSE_PHOTO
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
            case REQ_CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // data is assumed non-null whenever the result is RESULT_OK.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        // The bitmap is turned into bytes and uploaded; the result comes back as
                        // ON_UPLOADHEAD_SRESPONSE or ON_UPLOADHEAD_ERESPONSE.
                        byte[] photobyte = ImageUtils.bitmap2Bytes(photo);
                        mCompanyModel.uploadFile(photobyte);
                    }
                }
                break;
            case REQ_UPDATE_ZG:
                // The result code is ignored. A null intent or an empty "imageurl" leaves the
                // previous image unchanged.
                if (null != data) {
                    String zg_image = data.getStringExtra("imageurl");
                    if (!TextUtils.isEmpty(zg_image)) {
                        image = new Gson().toJson(new Licence(zg_image));
                    }
                }
                break;
            case REQ_UPDATE_SC:
                isSc = true;
                break;
            case REQ_UPDATE_ADRESS:
                if (null != data) {
                    String adr = data.getStringExtra("address");
                    // -1 marks a missing extra, so only the ids actually returned replace the
                    // stored ones.
                    if (data.getIntExtra("cityId", -1) != -1) {
                        cityId = data.getIntExtra("cityId", -1);
                    }
                    if (data.getIntExtra("proId", -1) != -1) {
                        proId = data.getIntExtra("proId", -1);
                    }
                    // When no address text comes back, the label falls back to
                    // UserInfoUtils.getCity().
                    if (!TextUtils.isEmpty(adr)) {
                        mCompanyViewMediator.refreshAddress(adr);
                    } else {
                        mCompanyViewMediator.refreshAddress(UserInfoUtils.getCity());

                    }
                }
                break;
            case REQ_EDIT_JJ:
                // An empty or missing "info" keeps the previous introduction text.
                if (null != data && !TextUtils.isEmpty(data.getStringExtra("info"))) {
                    info = data.getStringExtra("info");
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same path as on_finish. It returns false after finishing
        // instead of passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(fromtype)) {
                Intent intent = new Intent(CompanyActivity.this, RoleSelectionActivity.class);
                startActivity(intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
