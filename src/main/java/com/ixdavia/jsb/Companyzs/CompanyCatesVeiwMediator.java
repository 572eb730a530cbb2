/*
 * Connects a certificate-upload screen's views to clicks and turns user actions into events for
 * its owner, then shows the results the owner passes back. The constructor sets up the title bar
 * and the upload controls. Taps on the picker, camera, cancel or certificate area toggle the
 * option panel xiugai_tx, and the picker and camera taps also ask the owner to supply an image.
 * The owner passes an image URL to setdate or uploadHeadSucess. Both store it and load it with
 * Volley in place of the placeholder button. "完成" sends the stored URL with ON_SUBMIT, and
 * submitSucess or submitError report the outcome.
 */
package com.ixdavia.jsb.Companyzs;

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
import com.ixdavia.jsb.types.UserBean;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

public class CompanyCatesVeiwMediator extends EventDispatcher implements View.OnClickListener {
    private static final String TAG = "CounsellorCatesViewMediator";

    private Context mCtx;
    private View mRootView;
    private View xiugai_tx;
    private ImageView imagevie_one;
    private Button button_one;

    /**
     * URL of the current certificate image, sent with ON_SUBMIT. It stays null until setdate or
     * uploadHeadSucess receives a non-empty URL.
     */
    private String imageUrl_one;
    /**
     * Tapping either the certificate area or its button records the same slot id here.
     */
    private int id = 0;
    public static final String ON_EDITAVATAR = "on_editavatar";
    public static final String ON_UPLOADBYPIC = "on_uploadbypic";
    public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
    public static final String ON_FINISH = "on_finish";
    public static final String ON_SUBMIT = "on_submit";

    /**
     * The context is used only for toasts. initView must run before any click, because
     * hsuploadView reads the xiugai_tx it assigns.
     */
    CompanyCatesVeiwMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }

    public void initView() {
        Button bendixiangce = (Button) mRootView.findViewById(R.id.bendixiangce);
        bendixiangce.setOnClickListener(this);
        Button carmer = (Button) mRootView.findViewById(R.id.carmer);
        carmer.setOnClickListener(this);
        Button cancel_header = (Button) mRootView.findViewById(R.id.cancel_header);
        cancel_header.setOnClickListener(this);
        View zhengshu_one = mRootView.findViewById(R.id.zhengshu_one);
        zhengshu_one.setOnClickListener(this);
        imagevie_one = (ImageView) mRootView.findViewById(R.id.imagevie_one);
        button_one = (Button) mRootView.findViewById(R.id.button_one);
        button_one.setOnClickListener(this);
        xiugai_tx = mRootView.findViewById(R.id.xiugai_tx);

    }

    private void initTitle() {
        LinearLayout mArrowleft = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        mArrowleft.setVisibility(View.VISIBLE);
        mArrowleft.setOnClickListener(this);
        TextView mtitle = (TextView) mRootView.findViewById(R.id.title);
        mtitle.setText("资格认证");
        ImageView msearch = (ImageView) mRootView.findViewById(R.id.search);
        msearch.setImageResource(R.drawable.firstfragment_search);
        msearch.setVisibility(View.GONE);
        Button mregister = (Button) mRootView.findViewById(R.id.register);
        mregister.setVisibility(View.VISIBLE);
        mregister.setText("完成");
        mregister.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                // Sends whatever URL is stored at this moment, which is null if no image was ever
                // set.
                SimpleEvent itemdata = new SimpleEvent(ON_SUBMIT);
                itemdata.setData(imageUrl_one);
                dispatchEvent(itemdata);
                break;
            case R.id.bendixiangce:
                // Toggles the option panel before asking the owner to open the gallery.
                hsuploadView();
                dispatchEvent(new SimpleEvent(ON_UPLOADBYPIC));
                break;
            case R.id.carmer:

                hsuploadView();
                // Unlike the gallery choice, the camera request first checks external storage in
                // uploadByTakePhoto.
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
        }
    }



	/**
	 * Shows an already stored certificate image. A null or empty head changes neither the stored
	 * URL nor the views.
	 */
	public void setdate(String head) {

		if (!TextUtils.isEmpty(head)) {
            imageUrl_one = head;
			// Max width and height of 0 load the bitmap at full size, and RGB_565 stores two bytes
			// per pixel. If loading fails, the error listener does nothing and the placeholder
			// button stays visible.
			Request<?> request = new ImageRequest(head, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					button_one.setVisibility(View.GONE);
					imagevie_one.setVisibility(View.VISIBLE);
					imagevie_one.setImageBitmap(bitmap);

				}
			}, 0, 0, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			MyVolley.getRequestQueue().add(request);
		}
	}

	/**
	 * Same loading as setdate, plus a success toast. The URL is stored before the image arrives,
	 * so a submit right after this call already carries it. An empty URL only shows a long failure
	 * toast.
	 */
	public void uploadHeadSucess(String url) {
		if (!TextUtils.isEmpty(url)) {
            imageUrl_one = url;
			Request<?> request = new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					button_one.setVisibility(View.GONE);
					imagevie_one.setVisibility(View.VISIBLE);
					imagevie_one.setImageBitmap(bitmap);
				}
			}, 0, 0, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
			MyVolley.getRequestQueue().add(request);
			showResult("上传证书成功");

		} else {
			Toast.makeText(mCtx, "上传证书失败。。", Toast.LENGTH_LONG).show();
		}
	}

	public void uploadHeadError() {

		showResult("上传头像失败了！");
	}

	/**
	 * Flips the option panel: VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE, so two
	 * taps in a row restore the first state.
	 */
	protected void hsuploadView() {
        if (xiugai_tx.getVisibility() == View.VISIBLE) {
            xiugai_tx.setVisibility(View.GONE);
        } else {
            xiugai_tx.setVisibility(View.VISIBLE);
        }
    }

	private void uploadByTakePhoto() {
		// ON_UPLOADBYTOKENPHOTO is dispatched only when external storage is mounted. Otherwise
		// only a toast appears.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				dispatchEvent(new SimpleEvent(ON_UPLOADBYTOKENPHOTO));
			} catch (ActivityNotFoundException e) {
				showResult("wy_toast_no_camera");
			}
		} else {
			showResult("无法拍照");
		}
	}

	public void submitSucess(UserBean userbean) {
		// Stores the user data returned by the server locally before telling the user.
		UserInfoUtils.updateInfo(userbean);
		showResult("上传认证成功！");
	}

	public void submitError() {
		showResult("上传认证失败！");
	}

	private void showResult(String msg) {
		Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
	}

}
