/*
 * Runs the counsellor profile editing screen, wiring a view mediator and a model together through
 * string-typed events. View events either open child screens (photo capture or pick, address,
 * introduction, specialties, qualification images, agreement) or, on submit, merge values gathered
 * from those screens into the form map and hand it to the model. Model events bring submit
 * results, avatar upload results and the loaded counsellor profile back to the mediator.
 * onActivityResult fills the shared fields cate, cityId, proId and info that the next submit
 * reads, and every listener added in onCreate is removed in onDestroy.
 */
package com.ixdavia.jsb.Counseller;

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
import com.ixdavia.jsb.CounsellorCates.CounsellorCatesActivity;
import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.Mygoods.MyGoodsActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.UserIntroduction.UserIntroductionActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CounselorBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.selnofen.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CounsellorActivtiy extends BaseActivity {
    private CounsellorViewMediator mCounsellorViewMediator;
    private View mRootView;
    private CounsellorModel mCounsellorModel;
    /**
     * Target file of the camera capture; set just before the camera launches and read when the
     * capture result arrives to start cropping.
     */
    private Uri mCaptureUri;
    /**
     * Request codes for startActivityForResult; the crop step reuses REQ_CHOOSE_PHOTO so the
     * camera and gallery paths both end in the same upload branch.
     */
    private static final int REQ_IMAGE_CAPTURE = 9;
    private static final int REQ_CHOOSE_PHOTO = 8;
    private static final int REQ_UPDATE_ZG = 10;
    private static final int REQ_UPDATE_SC = 11;
    private static final int REQ_UPDATE_ADRESS = 12;
    private static final int REQ_EDIT_JJ = 13;
    private boolean isSc = false;
    /**
     * Introduction text returned by the introduction screen; sent as ppInfo, or as an empty string
     * when never set.
     */
    private String info;


    /**
     * Reacts to view events by type; each type handled here is registered with the mediator in
     * onCreate.
     */
    private EventListener mViewEventListener = new EventListener() {
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_uploadBytokenphoto")) {
                // The name embeds the current time in milliseconds, so each capture gets a new
                // file in the MyVolley cache directory.
                File uploadFile = new File(MyVolley.getCacheDir(getApplicationContext()), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                mCaptureUri = Uri.fromFile(uploadFile);
                Intent intent = Utils.createPhotoCaptureIntent(mCaptureUri);
                startActivityForResult(intent, REQ_IMAGE_CAPTURE);
            } else if (type.equals("on_finish")) {
                // When the launching intent carried a non-empty type extra, role selection is
                // opened before this screen finishes; the back key does the same.
                if (!TextUtils.isEmpty(fromtype)) {
                    startActivity(new Intent(CounsellorActivtiy.this, RoleSelectionActivity.class));
                }
                finish();
            } else if (type.equals("on_uploadbypic")) {
                try {
                    // The picker's result arrives under REQ_CHOOSE_PHOTO; if no app can handle the
                    // intent, a toast is shown instead.
                    Intent intent = Utils.createPhotoPickIntent(220, 220, 1, 1, null);
                    startActivityForResult(intent, REQ_CHOOSE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
                }
            } else if ("on_editavatar".equals(type)) {
                // Opens ForgetPwdActivtiy without expecting a result.
                Intent i = new Intent();
                i.setClass(CounsellorActivtiy.this, ForgetPwdActivtiy.class);
                startActivity(i);
            } else if ("on_submit".equals(type)) {
                // The mediator supplies the form fields and the values gathered from child screens
                // are added here. The ids stay 0 until the loaded profile or the address screen
                // sets them, and ppInfo and cates fall back to empty strings, so all four keys are
                // always present.
                HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
                map.put("proProvince", proId);
                map.put("proCity", cityId);
                if (!TextUtils.isEmpty(info)) {
                    map.put("ppInfo", info);
                } else {
                    map.put("ppInfo", "");
                }
                if (cate != null) {
                    map.put("cates", cate);
                } else {
                    map.put("cates", "");
                }
                mCounsellorModel.userInfo(map);

            } else if ("on_suozaidi".equals(type)) {
                Intent i = new Intent();
                // Passes the extra user=user to the address screen; its result arrives under
                // REQ_UPDATE_ADRESS.
                i.putExtra("user", "user");
                i.setClass(CounsellorActivtiy.this, AddressActivity.class);
                startActivityForResult(i, REQ_UPDATE_ADRESS);
            } else if ("on_tongyixieyi".equals(type)) {
                Intent i = new Intent();
                i.setClass(CounsellorActivtiy.this, CounsellorAgreementActivity.class);
                startActivity(i);
            } else if ("on_gerenjianjie".equals(type)) {
                Intent i = new Intent();
                i.setClass(CounsellorActivtiy.this, UserIntroductionActivity.class);
                startActivityForResult(i,REQ_EDIT_JJ);
            } else if ("on_shanchang".equals(type)) {
                Intent i = new Intent();
                i.setClass(CounsellorActivtiy.this, MyGoodsActivity.class);
                startActivityForResult(i, REQ_UPDATE_SC);
            } else if ("on_zgzs".equals(type)) {
                Intent i = new Intent();
                i.setClass(CounsellorActivtiy.this, CounsellorCatesActivity.class);
                startActivityForResult(i, REQ_UPDATE_ZG);
            }
        }
    };
    private EventListener mModelEventListener = new EventListener() {
        public void onEvent(Event event) {
            String type = event.getType();
            // A successful submit passes the returned user to the mediator and closes the screen;
            // a failure keeps it open.
            if (type.equals("on_submit_sresponse")) {
                UserBean userBean = (UserBean) event.getData();
                mCounsellorViewMediator.submitSucess(userBean);
                finish();
            } else if (type.equals("on_submit_eresponse")) {
                mCounsellorViewMediator.submitError();
            } else if ("on_uploadhead_response_fail".equals(type)) {
                mCounsellorViewMediator.uploadHeadError();
            } else if ("on_uploadhead_response".equals(type)) {
                String response = (String) event.getData();
                mCounsellorViewMediator.uploadHeadSucess(response);
            } else if ("refresh_counsellor".equals(type)) {
                CounselorBean user = (CounselorBean) event.getData();
                cityId = user.getProCity();
                proId = user.getProProvince();
                UserInfoUtils.updateUserInfo(user.getProperty().getPpInfo());
                mCounsellorViewMediator.refresh(user);
            }
        }
    };
    /**
     * JSON of qualification image URLs from the qualification screen; null until that screen
     * returns a list of one to three.
     */
    private String cate = null;
    private int cityId = 0;
    private int proId = 0;
    /**
     * Type extra of the launching intent; when it is non-empty, leaving this screen opens role
     * selection.
     */
    private String fromtype = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_edit_counsellor, null);
        setContentView(mRootView);
        mCounsellorViewMediator = new CounsellorViewMediator(this, mRootView);
        mCounsellorViewMediator.addListener("on_finish", mViewEventListener);
        mCounsellorViewMediator.addListener("on_editavatar", mViewEventListener);
        mCounsellorViewMediator.addListener("on_submit", mViewEventListener);
        mCounsellorViewMediator.addListener("on_uploadbypic", mViewEventListener);
        mCounsellorViewMediator.addListener("on_uploadBytokenphoto", mViewEventListener);
        mCounsellorViewMediator.addListener("on_suozaidi", mViewEventListener);
        mCounsellorViewMediator.addListener("on_tongyixieyi", mViewEventListener);
        mCounsellorViewMediator.addListener("on_gerenjianjie", mViewEventListener);
        mCounsellorViewMediator.addListener("on_shanchang", mViewEventListener);
        mCounsellorViewMediator.addListener("on_zgzs", mViewEventListener);

        mCounsellorModel = CounsellorModel.getInstance(this);
        mCounsellorModel.addListener("on_submit_sresponse", mModelEventListener);
        mCounsellorModel.addListener("on_submit_eresponse", mModelEventListener);
        mCounsellorModel.addListener("on_uploadhead_response", mModelEventListener);
        mCounsellorModel.addListener("on_uploadhead_response_fail", mModelEventListener);
        mCounsellorModel.addListener("refresh_counsellor", mModelEventListener);

        // Requests the profile; the reply is handled as refresh_counsellor, which is registered
        // just above.
        mCounsellorModel.getCounselorInfo();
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
        // Removes each type and listener pair added in onCreate, for both the mediator and the
        // model.
        mCounsellorViewMediator.removeListener("on_finish", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_editavatar", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_submit", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_uploadbypic", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_uploadBytokenphoto", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_suozaidi", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_tongyixieyi", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_gerenjianjie", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_shanchang", mViewEventListener);
        mCounsellorViewMediator.removeListener("on_zgzs", mViewEventListener);

        mCounsellorModel.removeListener("on_submit_sresponse", mModelEventListener);
        mCounsellorModel.removeListener("on_submit_eresponse", mModelEventListener);
        mCounsellorModel.removeListener("on_uploadhead_response", mModelEventListener);
        mCounsellorModel.removeListener("on_uploadhead_response_fail", mModelEventListener);
        mCounsellorModel.removeListener("refresh_counsellor", mModelEventListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CHOOSE_PHOTO:
                // Both the gallery pick and the camera crop return the bitmap in the data extra;
                // it is converted to bytes and handed to the model for upload.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        byte[] bytes = ImageUtils.bitmap2Bytes(photo);
                        mCounsellorModel.uploadFile(bytes);
                    }
                }
                break;
            case REQ_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    try {
                        // Hands the captured file to the system crop action for a square 220 by
                        // 220 image returned inline, under REQ_CHOOSE_PHOTO so the upload branch
                        // above handles it; a toast appears if no app handles cropping.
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
            case REQ_UPDATE_ZG:
                // Maps up to three URLs by position onto register, tax and lawyer; for example two
                // URLs give {"register":u0,"tax":u1}, since Gson leaves null fields out by
                // default. An empty list, or more than three, leaves cate unchanged.
                if (data != null) {
                    ArrayList<String> zg_image = data.getStringArrayListExtra("imageurl");
                    if (zg_image.size() > 0) {
                        if (zg_image.size() == 1) {
                            cate = new Gson().toJson(new Cate(zg_image.get(0), null, null));
                        } else if (zg_image.size() == 2) {
                            cate = new Gson().toJson(new Cate(zg_image.get(0), zg_image.get(1), null));
                        } else if (zg_image.size() == 3) {
                            cate = new Gson().toJson(new Cate(zg_image.get(0), zg_image.get(1), zg_image.get(2)));
                        }
                    }

                }
                break;
            case REQ_UPDATE_SC:
                // Set whenever the specialties screen returns, whatever its result code.
                isSc = true;
                break;
            case REQ_UPDATE_ADRESS:
                // Ids replace the current ones only when nonzero, so a reply without ids keeps the
                // loaded ones; an empty address text falls back to the city from UserInfoUtils.
                if (data != null) {
                    String adr = data.getStringExtra("address");
                    if (data.getIntExtra("cityId", 0) != 0) {
                        cityId = data.getIntExtra("cityId", 0);
                    }

                    if (data.getIntExtra("proId", 0) != 0) {
                        proId = data.getIntExtra("proId", 0);
                    }

                    if (TextUtils.isEmpty(adr)) {
                        mCounsellorViewMediator.refreshAddress(UserInfoUtils.getCity());
                    } else {
                        mCounsellorViewMediator.refreshAddress(adr);
                    }
                }
                break;
            case REQ_EDIT_JJ:
                // Only non-empty text replaces info, so coming back without text keeps the earlier
                // introduction.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("info"))) {
                        info = data.getStringExtra("info");
                    }
                }
                break;


        }

    }

    /**
     * Serialised by Gson into cate; its field names become the JSON keys sent under cates.
     */
    class Cate {
        public String register;
        public String tax;
        public String lawyer;

        Cate(String register, String tax, String lawyer) {
            this.register = register;
            this.tax = tax;
            this.lawyer = lawyer;
        }
    }

    /**
     * The back key is handled here the same way as on_finish and returns false; every other key
     * goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(fromtype)) {
                startActivity(new Intent(this, RoleSelectionActivity.class));
            }
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
