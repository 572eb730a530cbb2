/*
 * Owns the publish form: sets up the title bar, prefills contact name and phone from stored user
 * info, offers a deadline picker and validates the input. publish runs from the confirm button or
 * the keyboard Done action on the content field. It strips phone numbers and emails from the
 * condition and content texts, checks required fields in a fixed order, converts the chosen date
 * to seconds and dispatches PUBLISHMEDIATOR_DATA_PUBLISH with a Bundle. The picker and publish
 * share the chosen date through dateTime.
 */
package com.ixdavia.jsb.Notice.Publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.DatePickerView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublishMediator extends EventDispatcher implements View.OnClickListener{
	
	//事件类型，表明数据有变化
	public static final String PUBLISHMEDIATOR_DATA_PUBLISH = "publishmediator_data_publish";
	public static final String TAG = "PublishMediator";

	private EditText mPhone;
	private EditText mPoeple;
	/**
	 * Last picked deadline as yyyy-MM-dd, null until the picker sets it. It is used both to reopen
	 * the picker on that day and to compute the expiry seconds.
	 */
	private String dateTime;

	/**
	 * Matches a 7- or 8-digit number, optionally preceded by a 3-4 digit area code in parentheses
	 * or followed by a hyphen, and not touching other digits. For example "tel 010-12345678" loses
	 * "010-12345678".
	 */
	private final String PHONE = "(?<!\\d)(\\(\\d{3,4}\\)|\\d{3,4}-)?\\d{7,8}(?!\\d)";
	/**
	 * Used both to strip addresses from free text and, through matcher, to require a whole-string
	 * match for the email field.
	 */
	private final String EMAIL = "([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+"; 
	private final String NUMBER = "^[0-9]*$";
	private final String CHINESE = "^[\\u4e00-\\u9fa5],{0,}$";
	
	private PublishActivity mCtx;
	
	private View mRootView;
	private EditText mContent;
	
	PublishMediator(Context context, View rootView){
		// The cast requires the context to be a PublishActivity; the back arrow calls finish on
		// it.
		mCtx = (PublishActivity) context;
		mRootView = rootView;
		initActionBar(); //初始化
	}
	
	private TextView mTime;
	/**
	 * 初始化actionBar，设置点击监听
	 */
	private void initActionBar(){
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("发布公告");
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);
		
		Button back_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
		back_watch_button.setVisibility(View.VISIBLE);
		back_watch_button.setText("确定");
		back_watch_button.setOnClickListener(this);
		
		mPoeple = (EditText)mRootView.findViewById(R.id.poeple);
		mPoeple.setText(UserInfoUtils.getUserName());
		
		mPhone = (EditText)mRootView.findViewById(R.id.phone);
		mPhone.setText(UserInfoUtils.getPhoneNum());
		
		mTime = (TextView)mRootView.findViewById(R.id.time);
		mTime.setOnClickListener(this);
		
		mContent = (EditText)mRootView.findViewById(R.id.content);
		
		mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the editor still apply its default Done handling after
				// publish runs.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					publish();
				}
				return false;
			}
		});
	}
	
	/**
	 * Returns the trimmed text, or "" when blank, so callers never see surrounding spaces.
	 */
	private String getContent(EditText view){
		String mTrim = view.getText().toString().trim();
		if(TextUtils.isEmpty(mTrim)){
			mTrim = "";
		}
		return mTrim;
	}
	
	private void publish(){
		EditText email = (EditText)mRootView.findViewById(R.id.email);
		EditText titile = (EditText)mRootView.findViewById(R.id.titile);
		EditText money = (EditText)mRootView.findViewById(R.id.money);
		EditText condition = (EditText)mRootView.findViewById(R.id.condition);

		String conditioneContent = getContent(condition);
		String contentContent = getContent(mContent);
		
		// Contact details typed into the condition and content texts are removed before sending;
		// the dedicated phone and email fields stay as entered.
		if(!TextUtils.isEmpty(conditioneContent)){
			conditioneContent = conditioneContent.replaceAll(PHONE, "");
			conditioneContent = conditioneContent.replaceAll(EMAIL, "");
		}
		
		if(!TextUtils.isEmpty(contentContent)){
			contentContent = contentContent.replaceAll(PHONE, "");
			contentContent = contentContent.replaceAll(EMAIL, "");
		}
		
		String titileContent = getContent(titile);
		String moneyContent = getContent(money);
		String peopleContent = getContent(mPoeple);
		String phoneContent = getContent(mPhone);
		String emailContent = getContent(email);
		
		boolean ifTitileContent = TextUtils.isEmpty(titileContent);
		boolean ifTimeContent = TextUtils.isEmpty(mTime.getText().toString().trim());
		boolean ifMoneyContent = TextUtils.isEmpty(moneyContent);
		boolean ifpeopleContent = TextUtils.isEmpty(peopleContent);
		boolean ifPhoneContent = TextUtils.isEmpty(phoneContent);
		boolean ifEmailContent = TextUtils.isEmpty(emailContent);
		
		// Only the first missing required field is reported. Email is optional, but if given it
		// must match EMAIL in full.
		if(ifTitileContent){
			Toast.makeText(mCtx, "标题不能为空", Toast.LENGTH_SHORT).show();
		}else if(ifTimeContent){
			Toast.makeText(mCtx, "截止时间不能为空", Toast.LENGTH_SHORT).show();
		}else if(ifpeopleContent){
			Toast.makeText(mCtx, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}else if(ifPhoneContent){
			Toast.makeText(mCtx, "联系方式不能为空", Toast.LENGTH_SHORT).show();
		}else if(ifMoneyContent){
			Toast.makeText(mCtx, "竞标价格不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if(!ifEmailContent){
				boolean hasEmail = matcher(emailContent, EMAIL);
				if(!hasEmail){
					Toast.makeText(mCtx, "请输入正确的邮箱信息", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			int expiredTime = 0;
			// dateTime is parsed as local midnight and turned into whole seconds. With no date or
			// a parse error, expiredTime stays 0.
			if(!TextUtils.isEmpty(dateTime)){
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date date;
				try {
					date = dateFormat.parse(dateTime);
					long mes = date.getTime();
					expiredTime = Math.round(mes / 1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			Bundle bundle = new Bundle();
			bundle.putString("title", titileContent);
			bundle.putString("contact", peopleContent);
			bundle.putString("phone", phoneContent);
			bundle.putString("email", emailContent);
			bundle.putString("bidPrice", moneyContent);
			bundle.putString("bidCondition", conditioneContent);
			bundle.putString("bidContent", contentContent);
			bundle.putInt("roundDate", expiredTime);
			
			SimpleEvent simpleEvent = new SimpleEvent(PUBLISHMEDIATOR_DATA_PUBLISH);
			simpleEvent.setData(bundle);
			dispatchEvent(simpleEvent);
		}
	}
	
	private void sendBrithday(String date){
		mTime.setText(date);
		dateTime = date;
	}
	
	private void updateDate(){
		Time t= new Time();
		t.setToNow(); // 取得系统时间。
		int nowyear = t.year;
		int nowmonth = t.month;
		int nowdate = t.monthDay;
		
		DatePickerView.OnDateSetListener dateListener = new DatePickerView.OnDateSetListener() {  
            @Override  
            public void onDateSet(DatePicker datePicker, int year, int month,  
                    int dayOfMonth) {  
            	String month_num = "";
            	String day = "";
            	// Picker months are zero-based, so month 2 becomes "03". Days below 10 are padded
            	// too, so 5 becomes "05", keeping the yyyy-MM-dd form that publish parses.
            	if(month < 9){
            		month_num = 0+(month + 1+"");
            	}else{
            		month_num = (month + 1)+"";
            	}
            	if(dayOfMonth < 10){
            		day = 0+""+dayOfMonth;
            	}else{
            		day = dayOfMonth+""; 
            	}
            	String data =year + "-" + month_num + "-"
                        + day;
                sendBrithday(data);
            }

        };
		DatePickerView datePickerView = null;
		// Reopens at the previous choice, subtracting 1 from the stored month to get back the
		// picker's zero-based value.
		if(!TextUtils.isEmpty(dateTime)){
			String [] date = dateTime.split("-");
			datePickerView = new DatePickerView(mCtx,
					dateListener, Integer.parseInt(date[0]), Integer.parseInt(date[1])-1, Integer.parseInt(date[2]));
		}else{
			// Time.month is already zero-based
			datePickerView = new DatePickerView(mCtx,
					dateListener, nowyear, nowmonth, nowdate);
		}
		datePickerView.myShow();
	}
	
	/**
	 * Whole-string match, not a search; an empty account always gives false.
	 */
	private boolean matcher(String account,String regular){
		boolean flag = false;
		if(!TextUtils.isEmpty(account)){
			Pattern p = Pattern.compile(regular);
			Matcher m = p.matcher(account);
			flag = m.matches();
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.arrows_left:
			mCtx.finish();
			break;
			
		case R.id.back_watch_button:
			publish();
			break;
			
		case R.id.time:
			updateDate();
			break;
			
		default:
			break;
		}
	}

}
