/*
 * Binds the personal-info screen's views, holds the edited profile state and turns taps into
 * SimpleEvents for whatever listens; it does no network work itself. The constructor wires the
 * title bar and the views, and refresh fills them from a UserInfoBean, loading the avatar through
 * Volley. onClick toggles the avatar and sex panels and dispatches events for the album, camera,
 * location, company, back and submit actions. Results come back through uploadHeadSucess,
 * uploadHeadError, submitSucess, submitError, refreshCompany and refreshAddress. The sex code is
 * shared between the radio group, the sex label and the submit map, and each panel toggle hides
 * the other panel first.
 */
package com.ixdavia.jsb.userInfo;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.types.UserInfoBean;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.ImageUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;

/**个人信息mediator**/
public class UserInfoMediator extends EventDispatcher implements View.OnClickListener{
    private static final String TAG = "UserInfoMediator";
    private Context mCtx;
    private View mRootView;
    /**
     * Last known job. It changes only when a non-empty job arrives, so submitting with a blank job
     * field still sends the previously loaded job.
     */
    private String zw = "";
    public static final String ON_SUBMIT = "on_submit";//提交
    public static final String ON_EDITAVATAR = "on_editavatar";//编辑头像
    /**
     * Dispatched only by uploadByTakePhoto, and only while external storage is mounted.
     */
    public static final String ON_UPLOADBYTOKENPHOTO = "on_uploadBytokenphoto";
    public static final String ON_UPLOADBYPIC = "on_uploadbypic";//上传图片
	private ImageView touxiang;//头像
	/**
	 * Feeds submit's proSex and picks which radio button is checked when the sex panel opens.
	 * Radio changes update it before confirmation, so the cancel branch in onClick restores it
	 * from the label.
	 */
	private int sex_num;//1：男0：女
	private TextView sex_text;
	private EditText xm_text;//姓名
	private EditText zw_text;//职务
	private View sex;//性别
	private View xg_sex;//修改性别布局
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * Set only by uploadHeadSucess, so it stays null in the submit map until an upload succeeds in
	 * this screen.
	 */
	private  String imageUrl;//头像url
	private  View xiugai_tx;//修改头像布局
	private TextView city_text;//所在地
	private TextView company_text;//公司名称
	public static final String ON_FINISH = "on_finish";//点击返回
	public static final String ON_SUOZAIDI = "on_suozaidi";//所在地
	public static final String ON_COMPANY = "on_company";
    /**
     * initTitle and initView both look up ids in the root view, which must already contain the
     * title bar and form layout.
     */
    UserInfoMediator(Context c, View v){
        mCtx = c;
        mRootView = v;
        initTitle();
        initView();
    }
	private  View suozd;//所在地
	private  View company_view;//所在公司
    /**
     * Reuses the shared title bar: the back arrow is shown, search is hidden, and the register
     * button is relabelled as the finish action handled by onClick's register case.
     */
    private void initTitle() {
        LinearLayout left = (LinearLayout)mRootView.findViewById(R.id.arrows_left);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView title = (TextView)mRootView.findViewById(R.id.title);
        title.setText("个人信息");
        ImageView search = (ImageView)mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);
        Button register = (Button)mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("完成");
        register.setOnClickListener(this);
    }
    public void initView() {
		xm_text=(EditText)mRootView.findViewById(R.id.xm_text);
		zw_text=(EditText)mRootView.findViewById(R.id.zw_text);	
		sex_text = (TextView) mRootView.findViewById(R.id.sex_text);
		city_text = (TextView) mRootView.findViewById(R.id.city_text);
		company_text = (TextView) mRootView.findViewById(R.id.company_text);
		//性別
		TextView cancel_sex = (TextView) mRootView.findViewById(R.id.cancel_sex);
		cancel_sex.setOnClickListener(this);
		TextView sure_sex = (TextView) mRootView.findViewById(R.id.sure_sex);
		sure_sex.setOnClickListener(this);
		//修改头像
		 Button bendixiangce = (Button) mRootView.findViewById(R.id.bendixiangce);
		bendixiangce.setOnClickListener(this);
		Button carmer = (Button) mRootView.findViewById(R.id.carmer);
		carmer.setOnClickListener(this);
		Button cancel_header = (Button) mRootView.findViewById(R.id.cancel_header);
		cancel_header.setOnClickListener(this);
		touxiang = (ImageView) mRootView.findViewById(R.id.touxiang);
		touxiang.setOnClickListener(this);
		sex = mRootView.findViewById(R.id.sex);
		sex.setOnClickListener(this);
		suozd = mRootView.findViewById(R.id.suozd);
		suozd.setOnClickListener(this);
		company_view = mRootView.findViewById(R.id.company_view);
		company_view.setOnClickListener(this);
		xg_sex = mRootView.findViewById(R.id.xg_sex);
		xiugai_tx = mRootView.findViewById(R.id.xiugai_tx);
		 
		 radioButton1 = (RadioButton) mRootView.findViewById(R.id.radiobutton01);

		  radioButton2 = (RadioButton) mRootView.findViewById(R.id.radiobutton02);
		RadioGroup sex_group = (RadioGroup) mRootView.findViewById(R.id.sex_group);		
		
        // Fires on user taps and also on the setChecked calls in hssexView, keeping sex_num equal
        // to the checked button.
        sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		//监听事件
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {		
			 
			if (group.getCheckedRadioButtonId() == R.id.radiobutton01) {
				sex_num=1;				
			}else{
				sex_num=0;
			}
		}
	});
		// Initial code before any refresh: only the male label gives 1, and any other text,
		// including empty, gives 0.
		if (sex_text.getText().toString().trim().equals("男")){
			sex_num=1;
		}else{
			sex_num=0;
		} 
		
	}
    /**
     * A null bean leaves every field untouched.
     */
    public void refresh(UserInfoBean userInfo){
    	if(userInfo!=null){
    		xm_text.setText(userInfo.getProName());
    		// Only 0 shows the female label; every other value shows the male label, while sex_num
    		// copies the raw value.
    		if(userInfo.getProSex()==0){
    		sex_text.setText("女");
    		}else{
    			sex_text.setText("男");
    		}
    		sex_num=userInfo.getProSex();
    		if (!TextUtils.isEmpty(userInfo.getCompanyName())) {
    			company_text.setText(userInfo.getCompanyName());
			}else{
    			company_text.setText("");
    		}
    		if (!TextUtils.isEmpty(userInfo.getCityName())) {
    			city_text.setText(userInfo.getCityName());
			}else{
				city_text.setText("");
			}
    		if (!TextUtils.isEmpty(userInfo.getProJob())) {
    			zw=userInfo.getProJob();
    			zw_text.setText(userInfo.getProJob());
			}else{
				zw_text.setText("");
			}
    		
			if(!TextUtils.isEmpty(userInfo.getImageUrl())){
				 // Width and height 0 ask Volley for no downscaling; the bitmap is decoded as
				 // RGB_565 and made oval, and any load error shows the default avatar.
				 Request<?> request = new ImageRequest(userInfo.getImageUrl(),
				            new Response.Listener<Bitmap>() {
				                @Override
				                public void onResponse(Bitmap response) {
				                	touxiang.setImageBitmap(ImageUtils.toOvalBitmap(response));
				                }
				            }, 0, 0, Bitmap.Config.RGB_565,
				            new Response.ErrorListener() {
				                @Override
				                public void onErrorResponse(VolleyError error) {
				                	touxiang.setImageResource(R.drawable.default_center_avatar);
				                }
				        });
				    MyVolley.getRequestQueue().add(request);
			}else{
				touxiang.setImageResource(R.drawable.default_center_avatar);
			}
    		
    	}
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the keyboard before opening the avatar panel.
		case R.id.touxiang://修改头像
			hideInputMethod();
			hsuploadView();
			break;
		// Closes the panel, then asks listeners to pick an image from the album.
		case R.id.bendixiangce://本地相册
			hsuploadView();
			SimpleEvent localAlbum=new SimpleEvent(ON_UPLOADBYPIC);
			dispatchEvent(localAlbum);
			break;
		case R.id.carmer://照相机			
			hsuploadView();	
			uploadByTakePhoto();				
			break;
		case R.id.cancel_header://取消修改头像
			hsuploadView();
			break;
		case R.id.sex://修改性别
			hideInputMethod();
			hssexView();
			break;
		case R.id.cancel_sex://取消
			// Discards the unconfirmed radio choice by recomputing the code from the visible
			// label.
			sex_num = "男".equals(sex_text.getText().toString().trim()) ? 1 : 0;
			hssexView();
			break;
		case R.id.sure_sex://确定
			// The panel closes first, then the label is rewritten from sex_num, so the radio
			// choice becomes the committed value.
			hssexView();
			setSextText();
			break;
		case R.id.arrows_left://点击返回
			SimpleEvent finish=new SimpleEvent(ON_FINISH);
			dispatchEvent(finish);
			break;
		case R.id.suozd://选择所在地
			SimpleEvent suozaidi=new SimpleEvent(ON_SUOZAIDI);
			// Sends the currently shown city as event data; a new value can be pushed back through
			// refreshAddress.
			suozaidi.setData(city_text.getText().toString());
			dispatchEvent(suozaidi);
			break;
		case R.id.company_view://选择所在公司
			SimpleEvent company=new SimpleEvent(ON_COMPANY);
			// Sends the shown company name; refreshCompany writes a new one back.
			company.setData(company_text.getText().toString());
			dispatchEvent(company);
			break;
		// Builds a string map: the trimmed name, the sex code as "0" or "1" by string
		// concatenation, the job (falling back to zw), and the uploaded avatar URL, which may be
		// null.
		case R.id.register://提交
			 HashMap<String, String> userInfos=new HashMap<String,String>();
			 userInfos.put("proName",xm_text.getText().toString().trim());
			 userInfos.put("proSex", ""+sex_num);
			 if (!TextUtils.isEmpty(zw_text.getText().toString().trim())) {
				 zw=zw_text.getText().toString().trim();
			}
			 userInfos.put("proJob", zw);
			 userInfos.put("imageUrl", imageUrl);
			 SimpleEvent submit=new SimpleEvent(ON_SUBMIT);
			 submit.setData(userInfos);
			 dispatchEvent(submit);
			 break;
		default:
			break;
		}
	}
	/**
     * 拍照上传图片
     */
    private void uploadByTakePhoto() {
        // The camera event is offered only while external storage is MEDIA_MOUNTED; the catch
        // covers an ActivityNotFoundException thrown synchronously by a listener during dispatch.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                SimpleEvent shotEvent = new SimpleEvent(ON_UPLOADBYTOKENPHOTO);
                dispatchEvent(shotEvent);
            } catch (ActivityNotFoundException e) {
            	showResult("wy_toast_no_camera");
            }
        } else {
            showResult("无法拍照");
        }
    }
    //改變圖片
    public void uploadHeadSucess(String imageUrl){
		 if(!TextUtils.isEmpty(imageUrl)){
			 this.imageUrl=imageUrl;
			   Request<?> request = new ImageRequest(imageUrl,
			            new Response.Listener<Bitmap>() {
			                @Override
			                public void onResponse(Bitmap response) {
			                	touxiang.setImageBitmap(ImageUtils.toOvalBitmap(response));
			                }
			            }, 0, 0, Bitmap.Config.RGB_565,
			            new Response.ErrorListener() {
			                @Override
			                public void onErrorResponse(VolleyError error) {
			                }
			        });
			    MyVolley.getRequestQueue().add(request);			
				 showResult("头像修改成功");
		 }else{
			 Toast.makeText(mCtx, "修改头像失败。。", 1).show();
		 }
    }    
    //上传头像失败
    public void uploadHeadError(){
    	showResult("上传头像失败了！");
    }    
    //修改用户资料成功
    public void submitSucess(UserBean userBean){
    	// Stores the returned user through UserInfoUtils before telling the user that the save
    	// succeeded.
    	UserInfoUtils.updateInfo(userBean);
    	showResult("用户资料修改成功！");
    }    
    //修改用户资料失败
    public void submitError(){
    	showResult("用户资料修改失败！");
    }
    /**
     * 是否显示修改头像界面
     */
    protected void hsuploadView() {
		if (xg_sex.getVisibility() == View.VISIBLE) {
			xg_sex.setVisibility(View.GONE);
		}
    	if (xiugai_tx.getVisibility() == View.VISIBLE) {
			xiugai_tx.setVisibility(View.GONE);
		}else{
			xiugai_tx.setVisibility(View.VISIBLE);
		} 
	}
    /**
     * 是否显示修改性别界面
     */
    protected void hssexView() {
		if (xiugai_tx.getVisibility() == View.VISIBLE) {
			xiugai_tx.setVisibility(View.GONE);
		}
		if (xg_sex.getVisibility() == View.VISIBLE) {
			xg_sex.setVisibility(View.GONE);
		}else{
			if (sex_num==1) {
				radioButton1.setChecked(true);
			}else{
				radioButton2.setChecked(true);
			}			
			xg_sex.setVisibility(View.VISIBLE);
		}
		
	}
	/**
     *修改所在公司
     */
	public void refreshCompany(String company){
		company_text.setText(company);
	}
    /**
     *修改所在城市
     */
	public void refreshAddress(String cityname){
		city_text.setText(cityname);		
	}
	/**
     * 设置性别
     */
	protected void setSextText() {
		if (sex_num==1) {
			sex_text.setText("男");
		}else{
			sex_text.setText("女");
		}
	}
    /**
     * Any view in the window supplies the same window token; xm_text is simply the one used.
     */
    private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) mCtx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(xm_text.getWindowToken(), 0);
	}
    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    private void showResult(String result) {
		Toast.makeText(mCtx, result, 0).show();
	}

}
