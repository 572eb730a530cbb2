/*
 * Runs a screen where the user takes or picks category photos, uploads them and submits up to
 * three image URLs. View events from OfficeCatesViewMediator reach mViewEventListener, which
 * starts camera or gallery intents, opens another screen, closes, or submits. Photos become byte
 * arrays handed to the shared CounsellorCatesModel, and the model's result events come back
 * through mModelEventListener, which forwards them to the mediator. The model instance is static
 * and outlives this activity, so onDestroy removes each listener under the same key that onCreate
 * registered it with.
 */
package com.ixdavia.jsb.CounsellorCates;

import android.app.Activity;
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

import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.Office.OfficeCatesViewMediator;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CatesBean;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.utils.ImageUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CounsellorCatesActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture; any other
     * code is ignored there.
     */
    private static final int REQ_CHOOSE_PHOTO = 8;
    private static final int REQ_IMAGE_CAPTURE = 9;

    private View mRootView;

    private OfficeCatesViewMediator mCounsellorCatesViewMediator;

    private CounsellorCatesModel mCounsellorCatesModel;
    private Uri mCaptureUri;

    /**
     * Dispatches on the event type string, so each type tested here must match a key registered
     * with the mediator in onCreate.
     */
    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_uploadBytokenphoto")) {
                // No output Uri is supplied, so the camera app returns only a small bitmap in the
                // "data" extra, which is what onActivityResult reads.
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(it, REQ_IMAGE_CAPTURE);

            } else if (type.equals("on_finish")) {
                finish();

            } else if (type.equals("on_uploadbypic")) {
                // startActivityForResult throws ActivityNotFoundException when no installed app
                // handles ACTION_PICK for images, and a short toast is shown instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQ_CHOOSE_PHOTO);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "系统没有图库", Toast.LENGTH_SHORT).show();
                }
            } else if (type.equals("on_editavatar")) {

                // Despite the event name, this opens ForgetPwdActivtiy without waiting for a
                // result.
                Intent i = new Intent();
                i.setClass(CounsellorCatesActivity.this, ForgetPwdActivtiy.class);
                startActivity(i);

            } else if (type.equals("on_submit")) {
                // The event data is cast to a HashMap, and a missing key gives null, which is
                // passed on to postCates unchanged.
                HashMap<String, String> map = (HashMap<String, String>) event.getData();
                String imageUrl_one = map.get("imageUrl1");
                String imageUrl_two = map.get("imageUrl2");
                String imageUrl_three = map.get("imageUrl3");
                // All three values are posted, even empty ones; only the local result list below
                // filters them.
                mCounsellorCatesModel.postCates(imageUrl_one, imageUrl_two,
                        imageUrl_three);
                // Keeps only the non-empty URLs in their original order, e.g. "a", "", "c" gives
                // ["a", "c"].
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
                Intent i = new Intent();
                i.putStringArrayListExtra("imageurl", image);

                // Result code 10 carries the list under "imageurl". With no images the screen
                // closes at once; otherwise it stays open until ON_SUBMIT_SRESPONSE finishes it,
                // and the caller still gets this result.
                CounsellorCatesActivity.this.setResult(10, i);
                if (image.size() == 0) {
                    finish();
                }
            }


        }
    };

    /**
     * Handles results from the model; each type below is registered in onCreate.
     */
    private EventListener mModelEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String type = event.getType();

            if (type.equals(CounsellorCatesModel.ON_SUBMIT_SRESPONSE)) {
                UserBean userBean = (UserBean) event.getData();
                // The mediator sees the parsed user before the activity closes, and the result set
                // during submit is returned to the caller.
                mCounsellorCatesViewMediator.submitSucess(userBean);
                finish();
            } else if (type.equals(CounsellorCatesModel.ON_SUBMIT_ERESPONSE)) {
                // A failed submit leaves the screen open so the user can try again.
                mCounsellorCatesViewMediator.submitError();
            } else if (CounsellorCatesModel.ON_UPLOADHEAD_ERESPONSE.equals(type)) {
                mCounsellorCatesViewMediator.uploadHeadError();
            } else if (CounsellorCatesModel.ON_UPLOADHEAD_SRESPONSE.equals(type)) {
                // The data is the uploaded image's URL string from the server.
                String response = (String) event.getData();
                mCounsellorCatesViewMediator.uploadHeadSucess(response);
            } else if (CounsellorCatesModel.ON_GETCATES.equals(type)) {
                List<CatesBean.DataBean.RowsBean> list = (List<CatesBean.DataBean.RowsBean>) event.getData();
                Log.v("BaseActivity", "getCounselorInfoSucess     " + list);
                // Shows the categories already stored, fetched by getCates in onCreate.
                mCounsellorCatesViewMediator.setImage(list);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept so the mediator can find its child views within it.
        mRootView = View.inflate(this, R.layout.activity_counsellorcates, null);
        setContentView(mRootView);

        mCounsellorCatesViewMediator = new OfficeCatesViewMediator(this, mRootView);
        mCounsellorCatesViewMediator.addListener("on_finish", mViewEventListener);
        mCounsellorCatesViewMediator.addListener("on_editavatar", mViewEventListener);
        mCounsellorCatesViewMediator.addListener("on_submit", mViewEventListener);
        mCounsellorCatesViewMediator.addListener("on_uploadbypic",
                mViewEventListener);
        mCounsellorCatesViewMediator.addListener("on_uploadBytokenphoto",
                mViewEventListener);


        // getInstance also rebinds the model's static context to this activity, which the Volley
        // calls use.
        mCounsellorCatesModel = CounsellorCatesModel.getInstance(this);
        mCounsellorCatesModel.addListener(CounsellorCatesModel.ON_SUBMIT_SRESPONSE, mModelEventListener);
        mCounsellorCatesModel.addListener(CounsellorCatesModel.ON_SUBMIT_ERESPONSE, mModelEventListener);
        mCounsellorCatesModel.addListener(CounsellorCatesModel.ON_UPLOADHEAD_SRESPONSE,
                mModelEventListener);
        mCounsellorCatesModel.addListener(CounsellorCatesModel.ON_UPLOADHEAD_ERESPONSE,
                mModelEventListener);
        mCounsellorCatesModel.addListener(CounsellorCatesModel.ON_GETCATES,
                mModelEventListener);

        // Requests the current categories; the answer arrives later as ON_GETCATES.
        mCounsellorCatesModel.getCates();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    photo(data);

                }
                break;
            case REQ_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The thumbnail bitmap from the camera's "data" extra is converted to bytes
                    // and uploaded.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    byte[] bytes = ImageUtils.bitmap2Bytes(photo);
                    mCounsellorCatesModel.uploadFile(bytes);
                }
                break;
        }
    }

    /**
     * Turns a picked image Uri into a file path through the MediaStore DATA column. Paths ending
     * in .png or .jpg (either case) are decoded from the file; with no path the content stream is
     * decoded instead. Any exception ends the attempt without a message.
     */
    private void photo(Intent data) {
        if (data == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
        } else {
            Uri photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            } else {
                try {
                    String[] pojo = {MediaStore.Images.Media.DATA};
                    // managedQuery ties the cursor to this activity's lifecycle.
                    Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
                    String picPath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(pojo[0]);
                        // getColumnIndex returns -1 when the column is absent and moveToFirst is
                        // false on an empty result; either leaves picPath null.
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            picPath = cursor.getString(columnIndex);
                        }
                        // managed cursors are only closed by hand on older platforms
                        if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                            cursor.close();
                        }
                    }
                    // For example "/sdcard/a.JPG" is decoded and uploaded, while "/sdcard/a.jpeg"
                    // matches neither this branch nor the null-path one, so nothing is uploaded.
                    if (picPath != null
                            && (picPath.endsWith(".png")
                            || picPath.endsWith(".PNG")
                            || picPath.endsWith(".jpg")
                            || picPath.endsWith(".JPG"))) {

                        Bitmap photo = BitmapFactory.decodeFile(picPath);
                        byte[] bytes = ImageUtils.bitmap2Bytes(photo);
                        mCounsellorCatesModel.uploadFile(bytes);
                    } else if (picPath == null) {
                        // With no file path, the image is read straight from the content provider
                        // through the Uri.
                        InputStream in = getContentResolver().openInputStream(photoUri);
                        Bitmap photo = BitmapFactory.decodeStream(in);
                        in.close();
                        // decodeStream returns null for data it cannot decode, and then nothing is
                        // uploaded.
                        if (photo != null) {
                            byte[] bytes = ImageUtils.bitmap2Bytes(photo);
                            mCounsellorCatesModel.uploadFile(bytes);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal mirrors registration in onCreate key for key.
        mCounsellorCatesViewMediator.removeListener("on_finish", mViewEventListener);
        mCounsellorCatesViewMediator.removeListener("on_editavatar", mViewEventListener);
        mCounsellorCatesViewMediator.removeListener("on_submit", mViewEventListener);
        mCounsellorCatesViewMediator.removeListener("on_uploadbypic",
                mViewEventListener);
        mCounsellorCatesViewMediator.removeListener("on_uploadBytokenphoto",
                mViewEventListener);


        mCounsellorCatesModel.removeListener(CounsellorCatesModel.ON_SUBMIT_SRESPONSE, mModelEventListener);
        mCounsellorCatesModel.removeListener(CounsellorCatesModel.ON_SUBMIT_ERESPONSE, mModelEventListener);
        mCounsellorCatesModel.removeListener(CounsellorCatesModel.ON_UPLOADHEAD_SRESPONSE, mModelEventListener);
        mCounsellorCatesModel.removeListener(CounsellorCatesModel.ON_UPLOADHEAD_ERESPONSE, mModelEventListener);
        mCounsellorCatesModel.removeListener(CounsellorCatesModel.ON_GETCATES, mModelEventListener);
    }
}
