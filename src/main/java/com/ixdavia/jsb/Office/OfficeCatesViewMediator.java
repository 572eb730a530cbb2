/*
 * Drives the qualification screen: a title bar, three certificate slots and a pick-source panel
 * with album, camera and cancel choices. Clicks become SimpleEvents (finish, submit with the three
 * image URLs, pick from album, take photo) for an outside listener to act on. Results come back
 * through setImage, uploadHeadSucess, uploadHeadError, submitSucess and submitError, which fill a
 * slot's URL, load its bitmap with Volley, swap the slot's button for its ImageView and show a
 * toast. The field id links the two halves: a slot click sets it, and the later upload result
 * reads it to decide which slot to fill.
 */
package com.ixdavia.jsb.Office;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyInfoBean;
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Owns no network calls of its own except the image downloads; uploads and submission are left to
 * whoever listens for its events.
 */
public class OfficeCatesViewMediator extends EventDispatcher implements View.OnClickListener {
    private static final String TAG = "CounsellorCatesViewMediator";
    private Context mCtx;
    private View mRootView;
    public static final String ON_FINISH = "on_finish";
    public static final String ON_SUBMIT = "on_submit";
    public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
    public static final String ON_UPLOADBYPIC = "on_uploadbypic";
    private View xiugai_tx;
    /**
     * Holds the view id of the chosen slot (R.id.zhengshu_one, _two or _three), never a button_*
     * id. While it is still 0, uploadHeadSucess matches no slot.
     */
    private int id = 0;
    /**
     * URLs sent on submit; each stays null until setImage or uploadHeadSucess fills it, and a null
     * is put into the submit map as is.
     */
    private String imageUrl_one;
    private String imageUrl_two;
    private String imageUrl_three;
    private ImageView imagevie_one;
    private ImageView imagevie_two;
    private ImageView imagevie_three;
    private Button button_one;
    private Button button_two;
    private Button button_three;


    /**
     * initTitle and initView both look up views in rootView, so the layout must contain every id
     * they use or a NullPointerException follows.
     */
    public OfficeCatesViewMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;

        initTitle();
        initView();
    }

    /**
     * xiugai_tx is the pick-source panel whose visibility hsuploadView toggles; the album, camera
     * and cancel buttons each flip it back.
     */
    public void initView() {
        Button bendixiangce = (Button) mRootView.findViewById(R.id.bendixiangce);
        bendixiangce.setOnClickListener(this);
        Button carmer = (Button) mRootView.findViewById(R.id.carmer);
        carmer.setOnClickListener(this);
        Button cancel_header = (Button) mRootView.findViewById(R.id.cancel_header);
        cancel_header.setOnClickListener(this);
        View zhengshu_one = mRootView.findViewById(R.id.zhengshu_one);
        zhengshu_one.setOnClickListener(this);
        View zhengshu_two = mRootView.findViewById(R.id.zhengshu_two);
        zhengshu_two.setOnClickListener(this);
        View zhengshu_three = mRootView.findViewById(R.id.zhengshu_three);
        zhengshu_three.setOnClickListener(this);
        imagevie_one = (ImageView) mRootView.findViewById(R.id.imagevie_one);
        imagevie_two = (ImageView) mRootView.findViewById(R.id.imagevie_two);
        imagevie_three = (ImageView) mRootView.findViewById(R.id.imagevie_three);

        button_one = (Button) mRootView.findViewById(R.id.button_one);
        button_one.setOnClickListener(this);
        button_two = (Button) mRootView.findViewById(R.id.button_two);
        button_two.setOnClickListener(this);
        button_three = (Button) mRootView.findViewById(R.id.button_three);
        button_three.setOnClickListener(this);
        xiugai_tx = mRootView.findViewById(R.id.xiugai_tx);

    }

    /**
     * The "完成" (register) button in the title bar is the one that submits the certificates.
     */
    private void initTitle() {

        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("资格认证");

        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);

        Button register = (Button) mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("完成");
        register.setOnClickListener(this);

    }


    /*
        资格认证相关
         */
    @Override
    public void onClick(View v) {
        // Example: tapping button_two sets id to R.id.zhengshu_two, the same value its slot area
        // sets, and opens the panel. Choosing the album then toggles the panel closed and
        // dispatches ON_UPLOADBYPIC, and the later upload result fills slot two.
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                // All three keys are always sent; slots never filled carry null.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("imageUrl1", imageUrl_one);
                hashMap.put("imageUrl2", imageUrl_two);
                hashMap.put("imageUrl3", imageUrl_three);

                SimpleEvent event = new SimpleEvent(ON_SUBMIT);
                event.setData(hashMap);
                dispatchEvent(event);
                break;
            case R.id.bendixiangce:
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
            case R.id.zhengshu_one:
                id = R.id.zhengshu_one;
                hsuploadView();
                break;
            case R.id.button_one:
                id = R.id.zhengshu_one;
                hsuploadView();
                break;
            case R.id.zhengshu_two:
                id = R.id.zhengshu_two;
                hsuploadView();
                break;
            case R.id.button_two:
                id = R.id.zhengshu_two;
                hsuploadView();
                break;
            case R.id.zhengshu_three:
                id = R.id.zhengshu_three;
                hsuploadView();
                break;
            case R.id.button_three:
                id = R.id.zhengshu_three;
                hsuploadView();
                break;
        }
    }

    /**
     * Each row is downloaded, but only indexes 0 to 2 map to a slot; a fourth or later row is
     * fetched and then ignored. A slot's URL is stored only when its bitmap arrives, so a failed
     * download leaves the slot and its URL unchanged. The 0, 0 size limits mean Volley does not
     * scale the image down.
     */
    public void setImage(final List<? extends CompanyInfoBean.Licence.RowsBean> rows) {
        for (int i = 0; i < rows.size(); i++) {


            final CompanyInfoBean.Licence.RowsBean rowsBean = rows.get(i);
            // A final copy of the loop index for the callback, which runs after the loop has moved
            // on.
            final int index = i;
            ImageRequest imageRequest = new ImageRequest(rowsBean.getImagesUrl(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (index == 0) {
                        imageUrl_one = rowsBean.getImagesUrl();
                        button_one.setVisibility(View.GONE);
                        imagevie_one.setVisibility(View.VISIBLE);
                        imagevie_one.setImageBitmap(response);
                    } else if (index == 1) {
                        imageUrl_two = rowsBean.getImagesUrl();
                        button_two.setVisibility(View.GONE);
                        imagevie_two.setVisibility(View.VISIBLE);
                        imagevie_two.setImageBitmap(response);
                    } else if (index == 2) {
                        imageUrl_three = rowsBean.getImagesUrl();
                        button_three.setVisibility(View.GONE);
                        imagevie_three.setVisibility(View.VISIBLE);
                        imagevie_three.setImageBitmap(response);
                    }
                }
            }, 0, 0,
                    Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            MyVolley.getRequestQueue().add(imageRequest);
        }
    }

    /**
     * msg is the URL from the model's upload success event, and an empty value shows the failure
     * toast instead. id is read again when the bitmap arrives, so the image appears in whichever
     * slot is selected at that moment.
     */
    public void uploadHeadSucess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (id == R.id.zhengshu_one) {
                imageUrl_one = msg;
            } else if (id == R.id.zhengshu_two) {
                imageUrl_two = msg;
            } else if (id == R.id.zhengshu_three) {
                imageUrl_three = msg;
            }
            ImageRequest imageRequest = new ImageRequest(msg, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (id == R.id.zhengshu_one) {
                        button_one.setVisibility(View.GONE);
                        imagevie_one.setVisibility(View.VISIBLE);
                        imagevie_one.setImageBitmap(response);
                    } else if (id == R.id.zhengshu_two) {
                        button_two.setVisibility(View.GONE);
                        imagevie_two.setVisibility(View.VISIBLE);
                        imagevie_two.setImageBitmap(response);
                    } else if (id == R.id.zhengshu_three) {
                        button_three.setVisibility(View.GONE);
                        imagevie_three.setVisibility(View.VISIBLE);
                        imagevie_three.setImageBitmap(response);
                    }
                }
            }, 0, 0,
                    Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            MyVolley.getRequestQueue().add(imageRequest);
            // Shown as soon as the download is queued, before the bitmap has loaded.
            showResult("证书上传成功");
        } else {
            Toast.makeText(mCtx, "证书上传失败。。", Toast.LENGTH_LONG).show();
        }
    }

    public void uploadHeadError() {
        showResult("证书上传失败！");
    }


    /**
     * Each call flips the panel, so a slot click that opens it has to be followed by one choice
     * that closes it.
     */
    protected void hsuploadView() {
        if (xiugai_tx.getVisibility() == View.VISIBLE) {
            xiugai_tx.setVisibility(View.GONE);
        } else {
            xiugai_tx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拍照上传
     */
    private void uploadByTakePhoto() {
        // Dispatches the photo event only while external storage is mounted; the catch applies
        // only if an ActivityNotFoundException propagates out of dispatchEvent.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                dispatchEvent(new SimpleEvent(ON_UPLOADBYTOKENPHOTO));
            } catch (ActivityNotFoundException ex) {
                showResult("wy_toast_no_camera");
            }
        } else {
            showResult("无法拍照");
        }
    }

    /**
     * Stores the returned user through UserInfoUtils before telling the user the upload succeeded.
     */
    public void submitSucess(UserBean userBean) {
        UserInfoUtils.updateInfo(userBean);
        showResult("上传认证成功！");
    }

    public void submitError() {
        showResult("上传认证失败！");
    }


    /**
     * Every result message on this screen goes through here as a short toast, except the empty-URL
     * case in uploadHeadSucess, which uses a long one.
     */
    private void showResult(String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

}
