/*
 * Binds the office-info screen's views and turns user taps into SimpleEvents that it dispatches to
 * its owner, such as submit, pick photo, choose city or finish. The owner pushes results back
 * through the public methods, which fill fields, load the logo through MyVolley's request queue or
 * show toasts. The address field is shared state: refresh stores the loaded address and the submit
 * tap reuses it when the text box is empty. The constructor looks up every view id in the root
 * view, so the layout must contain them all.
 */
package com.ixdavia.jsb.Office;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.selnofen.utils.ImageUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;

public class OfficeViewMediator extends EventDispatcher implements View.OnClickListener  {
	private Context mCtx;
	private static final String TAG="OfficeViewMediator";
	private View mRootView;
	private ImageView office_logo;
	private TextView office_city,office_upload;
	private EditText office_nametext,office_adresstext;
	/**
	 * Holds the last known address. refresh sets it even when the address is null or empty, and
	 * submit replaces it only with non-empty text from the address box.
	 */
	private String address;
	private View office_suozd,office_jjview,xiugai_tx;
	/**
	 * initTitle and initView both read from mRootView, so the root view must be assigned before
	 * they run.
	 */
	OfficeViewMediator(Context ctx, View rootview) {
		this.mCtx = ctx;
		this.mRootView = rootview;
		initTitle();
		initView();
	}
	/**
	 * Reuses a shared title bar: it shows the back arrow, hides the search icon and turns the
	 * register button into the submit button.
	 */
	private void initTitle() {
		LinearLayout back=(LinearLayout) mRootView.findViewById(R.id.arrows_left);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("事务所信息");
		ImageView imageView1 = (ImageView) mRootView.findViewById(R.id.search);
		imageView1.setImageResource(R.drawable.firstfragment_search);
		imageView1.setVisibility(View.GONE);
		Button btn=(Button) mRootView.findViewById(R.id.register);
		btn.setVisibility(View.VISIBLE);
		btn.setText("完成");
		btn.setOnClickListener(this);
	}
	public void initView(){
		office_nametext=(EditText) mRootView.findViewById(R.id.office_nametext);
		office_adresstext=(EditText) mRootView.findViewById(R.id.office_adresstext);
		office_city=(TextView) mRootView.findViewById(R.id.office_city);	
		office_upload=(TextView) mRootView.findViewById(R.id.office_upload);
		office_upload.setOnClickListener(this);
		Button bendixiangce= (Button) mRootView.findViewById(R.id.bendixiangce);
		bendixiangce.setOnClickListener(this);
		Button carmer=(Button)mRootView.findViewById(R.id.carmer);
		carmer.setOnClickListener(this);
		Button cancel_header= (Button) mRootView.findViewById(R.id.cancel_header);
		cancel_header.setOnClickListener(this);		
		office_logo=(ImageView) mRootView.findViewById(R.id.office_logo);
		office_logo.setOnClickListener(this);
		office_suozd=mRootView.findViewById(R.id.office_suozd);
		office_suozd.setOnClickListener(this);
		office_jjview=mRootView.findViewById(R.id.office_jjview);
		office_jjview.setOnClickListener(this);
		xiugai_tx=mRootView.findViewById(R.id.xiugai_tx);
	}
	/**
	 * A null bean is ignored, but getCompany() is read without a check, so a non-null bean must
	 * carry a company. An empty city clears the city text, while an empty address leaves whatever
	 * the address box already holds.
	 */
	public void refresh(CompanyInfoBean companyInfoBean) {
		if(companyInfoBean!=null){
			office_nametext.setText(companyInfoBean.getCompany().getCompanyName());
			if(!TextUtils.isEmpty(companyInfoBean.getCityName())) {
				office_city.setText(companyInfoBean.getCityName());
			}else{
				office_city.setText("");
			}
			if(!TextUtils.isEmpty(companyInfoBean.getCompany().getAddress())) {
				office_adresstext.setText(companyInfoBean.getCompany().getAddress());
			}
			address = companyInfoBean.getCompany().getAddress();
			if(!TextUtils.isEmpty(companyInfoBean.getImageUrl())){
				// With maxWidth and maxHeight both 0, Volley decodes at full size. RGB_565 drops
				// alpha before the bitmap is made oval, and a load failure falls back to the
				// default avatar.
				Request<?> request=new ImageRequest(companyInfoBean.getImageUrl(), new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						office_logo.setImageBitmap(ImageUtils.toOvalBitmap(response));
					}
				},0,0,Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						office_logo.setImageResource(R.drawable.default_center_avatar);
					}
				});
				MyVolley.getRequestQueue().add(request);
			}else{
				office_logo.setImageResource(R.drawable.default_center_avatar);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.arrows_left:
			dispatchEvent(new SimpleEvent(ON_FINISH));
			break;
		case R.id.register:
			 hideInputMethod();
			 // The payload map carries exactly two keys, companyName and address. The trimmed name
			 // is sent even when it is empty.
			 HashMap<String, Object> sendMsg=new HashMap<>();
			 sendMsg.put("companyName",office_nametext.getText().toString().trim());
            // Example: if the loaded address is "A" and the box is cleared, "A" is sent. If the
            // box holds " B ", "B" is sent and also becomes the stored address.
            if (!TextUtils.isEmpty(office_adresstext.getText().toString().trim())) {
                address = office_adresstext.getText().toString().trim();
            }
            sendMsg.put("address",address);
			SimpleEvent event = new SimpleEvent(ON_SUBMIT);
			event.setData(sendMsg);
			dispatchEvent(event);
			break;
		case R.id.bendixiangce:
			// Toggles the photo panel, which closes it because it was open for this button to be
			// tapped, before asking the owner to open the gallery.
			hsuploadView();
			dispatchEvent(new SimpleEvent(ON_UPLOADBYPIC));
			break;
		case R.id.office_logo:
			hideInputMethod();
			hsuploadView();
			break;
		case R.id.carmer:
			hsuploadView();
			uploadByTakePhoto();
			break;
		case R.id.cancel_header:
			hsuploadView();
			break;
		case R.id.office_suozd:
			SimpleEvent eventSuozaidi = new SimpleEvent(ON_SUOZAIDI);
            // Sends the current city text so the owner can start from the existing choice.
            eventSuozaidi.setData(office_city.getText().toString());
			dispatchEvent(eventSuozaidi);
			break;
		case R.id.office_jjview:
			dispatchEvent(new SimpleEvent(ON_OFFICE));
			break;
		case R.id.office_upload:
			dispatchEvent(new SimpleEvent(ON_OFFICE_ZS));
			break;
		}
	}
	/**
	 * Dispatches the camera event only when external storage is mounted. The
	 * ActivityNotFoundException catch takes effect only if a listener throws it during
	 * dispatchEvent.
	 */
	private void uploadByTakePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            try {
                dispatchEvent(new SimpleEvent(ON_UPLOADBYTOKENPHOTO));
            } catch (ActivityNotFoundException e) {
                showResult("wy_toast_no_camera");
            }
        }else {
            showResult("无法拍照");
        }
	}
	/**
	 * A non-empty URL queues an image load and shows the success toast at once, before the image
	 * arrives. If the load fails, the logo is left unchanged.
	 */
	public void uploadHeadSucess(String data) {
		if(!TextUtils.isEmpty(data)) {
			Request<?> request=new ImageRequest(data, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					office_logo.setImageBitmap(ImageUtils.toOvalBitmap(response));
				}
			},0,0,Bitmap.Config.RGB_565, new Response.ErrorListener() {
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
	public void uploadHeadError() {
		showResult("上传头像失败了！");
	}
	public static final String ON_UPLOADBYPIC = "on_uploadbypic";
	public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
	public static final String ON_FINISH = "on_finish";
	public static final String ON_SUBMIT = "on_submit";
	public static final String ON_OFFICE="on_office_info";
	public static final String ON_OFFICE_ZS="on_office_zs";
	public static final String ON_SUOZAIDI="on_suozaidi";
	/**
	 * Saves the returned bean into the stored user info before telling the user.
	 */
	public void submitSucess(UserBean userBean) {
		UserInfoUtils.updateInfo(userBean);
		showResult("用户资料修改成功！");
	}
	public void submitError() {
		showResult("用户资料修改失败！");
	}
	/**
	 * Works as a toggle: VISIBLE becomes GONE, and any other state (GONE or INVISIBLE) becomes
	 * VISIBLE.
	 */
	protected void hsuploadView() {
		if(xiugai_tx.getVisibility()==View.VISIBLE){
			xiugai_tx.setVisibility(View.GONE);
		}else{
			xiugai_tx.setVisibility(View.VISIBLE);
		}
	}
	public void refreshAddress(String address) {
		office_city.setText(address);
	}
    /**
     * The name field's window token is used. All fields share one window, so the keyboard closes
     * whichever field has focus.
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(office_nametext.getWindowToken(),0);
    }
    private void showResult(String s) {
        Toast.makeText(mCtx, s, Toast.LENGTH_SHORT).show();
    }
}
