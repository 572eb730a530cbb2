/*
 * Drives the law search form: it finds the title, size, year, order, location and date views in
 * the given root and routes their clicks through one onClick switch. Tapping the year or date
 * field opens a DatePickerView through updateBrithday. That picker's callback formats the pick as
 * yyyy-MM-dd, and sendBrithday writes it into the matching field. startFind checks that the order
 * field holds only digits and turns the chosen day and year into epoch seconds. It then packs all
 * values into a Bundle and starts LawSearchResultActivity with it under the key searchData, while
 * the reset button clears every field.
 */
package com.ixdavia.jsb.Law.LawSearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.DatePickerView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LawSearchMediator extends EventDispatcher implements View.OnClickListener{
    private static final String TAG = "LawSearchMediator";
    private LawSearchActivity mCtx;
    public static final String LAWSEARCH_SEARCH_DATA = "lawsearch_search_data";
    private View mRootView;
    private EditText et_titile;
    private EditText et_size;
    private TextView et_year;
    private EditText et_order;
    private EditText et_location;
    private TextView tv_select;
    private LinearLayout ll_start;
    /**
     * When non-empty it must be yyyy-MM-dd text, and updateBrithday then opens the picker on that
     * date instead of today.
     */
    private String brithdaytext = null;
    /**
     * Optional area code of 3 or 4 digits, either in parentheses or followed by a hyphen, then 7
     * or 8 digits; for example 010-12345678 matches.
     */
    private final String PHONE ="^(\\(\\d{3,4}\\)|\\d{3,4}-)?\\d{7,8}$";//手机

    private final String EMAIL = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";//邮箱

    /**
     * Matches digits only, and also the empty string because {0,} allows zero digits; startFind
     * tests it only on non-empty order text.
     */
    private final String NUMBER = "^\\d{0,}$";//数字

    private final String CHINESE = "^[\\u4e00-\\u9fa5],{0,}$";//汉语

    /**
     * The activity passes its already inflated root, so every lookup here runs before
     * setContentView; the action bar is wired first, then the form views.
     */
    LawSearchMediator(LawSearchActivity mCtx, View mRootView) {
        this.mCtx = mCtx;
        this.mRootView = mRootView;
        initActionBar();
        initView();
    }

    /**
     * Shows the back arrow and turns the right-hand button into a reset button; both report to
     * onClick.
     */
    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("法规检索");
        Button back_watch_button = (Button) mRootView.findViewById(R.id.back_watch_button);
        back_watch_button.setVisibility(View.VISIBLE);
        back_watch_button.setText("重置");
        back_watch_button.setOnClickListener(this);
    }

    /**
     * et_year and tv_select are TextViews filled only through the date picker, so they get click
     * listeners rather than keyboard input, and ll_start acts as the search button.
     */
    private void initView() {
        et_titile = (EditText)mRootView.findViewById(R.id.et_titile);
        et_size = (EditText)mRootView.findViewById(R.id.et_size);
        et_year = (TextView) mRootView.findViewById(R.id.et_year);
        et_order = (EditText)mRootView.findViewById(R.id.et_order);
        et_location = (EditText)mRootView.findViewById(R.id.et_location);
        tv_select = (TextView) mRootView.findViewById(R.id.tv_select);
        ll_start = (LinearLayout) mRootView.findViewById(R.id.ll_start);
        et_year.setOnClickListener(this);
        ll_start.setOnClickListener(this);
        tv_select.setOnClickListener(this);
    }

    private void reSet() {
        et_titile.setText("");
        et_size.setText("");
        et_year.setText("");
        et_order.setText("");
        et_location.setText("");
        tv_select.setText("");
    }

    /**
     * For type 1 only the text before the first hyphen is kept, so a yyyy-MM-dd pick leaves just
     * the year, and empty data clears the field. Type 2 stores the full yyyy-MM-dd text, and any
     * other type does nothing.
     */
    private void sendBrithday(int type, String data) {
        switch (type) {
            case 1://et_year
                String data_year = "";
                if (!TextUtils.isEmpty(data)) {
                    String[] parts = data.split("-");
                    data_year = parts[0];
                }
                et_year.setText(data_year);
                break;
            case 2://tv_select
                tv_select.setText(data);
                break;
        }
    }

    private void startFind() {
        String titile = et_titile.getText().toString();
        String size = et_size.getText().toString();
        String year = et_year.getText().toString();
        String order = et_order.getText().toString();
        String location = et_location.getText().toString();
        String select = tv_select.getText().toString();
        // An order containing any non-digit character aborts the search with a toast; an empty
        // order skips the check.
        if (!TextUtils.isEmpty(order)) {
            boolean matcher = matcher(order, NUMBER);
            if (!matcher) {
                Toast.makeText(mCtx, "请输入正确的序号", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        int starttime = 0;
        int endtime = 0;
        // The picked day becomes a one-day window: starttime is local midnight of that day in
        // seconds since the epoch, and endtime is 24*60*60*1000 ms, that is 86400 s, later. A
        // parse failure only prints the stack trace and leaves both at 0.
        if (!TextUtils.isEmpty(select)) {
            Log.v(TAG, "select:" + select);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(select);
                long unixLong = date.getTime();
                starttime = Math.round(unixLong / 1000);
                Log.v(TAG, "select:starttime   " + unixLong);
                endtime = Math.round((unixLong + (24 * 60 * 60 * 1000)) / 1000);
                Log.v(TAG, "select:endtime   " + endtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int nowyear = 0;
        // Year text alone parses as January 1, local midnight, of that year and is sent as seconds
        // since the epoch; empty or unparsable text leaves 0.
        if (!TextUtils.isEmpty(year)) {
            Log.v(TAG, "year:" + year);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            try {
                Date date = sdf.parse(year);
                long unixLong = date.getTime();
                nowyear = Math.round(unixLong / 1000);
                Log.v(TAG, "year:yearDate   " + nowyear);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        Log.v(TAG, "titile:" + titile);
        Log.v(TAG, "size:" + size);
        Log.v(TAG, "location:" + location);
        Log.v(TAG, "order:" + order);
        Log.v(TAG, "select:" + starttime);
        Log.v(TAG, "year:" + nowyear);
        // The result screen receives this bundle under searchData; year, select and endtime are
        // ints that stay 0 when their field was empty or failed to parse.
        Bundle bundle = new Bundle();
        bundle.putString("titile", titile);
        bundle.putString("size", size);
        bundle.putInt("year", nowyear);
        bundle.putString("order", order);
        bundle.putString("location", location);
        bundle.putInt("select", starttime);
        bundle.putInt("endtime", endtime);
        Intent intent = new Intent(mCtx, LawSearchResultActivity.class);
        intent.putExtra("searchData", bundle);
        mCtx.startActivity(intent);
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just part of
     * it.
     */
    private boolean matcher(String name, String org) {
        Pattern p = Pattern.compile(org);
        Matcher m = p.matcher(name);
        boolean matches = m.matches();
        return matches;
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initActionBar and initView arrives here; the number passed to
        // updateBrithday picks the field the date will fill.
        switch (v.getId()) {
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.back_watch_button:
                reSet();
                break;
            case R.id.et_year:
                updateBrithday(1);
                break;
            case R.id.tv_select:
                updateBrithday(2);
                break;
            case R.id.ll_start:
                startFind();
                break;
        }
    }

    private void updateBrithday(final int type) {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        //得到现在时间的年份
        int nowyear = t.year;
        //得到现在月份
        int nowmonth = t.month + 1;//月份从0开始所以要+1
        int nowdate = t.monthDay;
        DatePickerView.OnDateSetListener dateListener = new DatePickerView.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                //因为月份是从0开始的所以应该+1，然后当小于10的数字要在前面+0
                String month_num = "";
                // month is 0-based, so 0 to 8 become "01" to "09" and 9 to 11 become "10" to "12";
                // for example month 2 and day 5 give "03" and "05".
                if (month < 9) {
                    month_num = "0" + (month + 1);
                } else {
                    month_num = "" + (month + 1);
                }
                String day = "";
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = "" + dayOfMonth;
                }
                String data = year + "-" + month_num + "-" + day;
                sendBrithday(type,data);
            }
        };
        DatePickerView datePickerView;
        // A stored text is split on hyphens and its month turned back to 0-based; it needs three
        // numeric parts, or parseInt or the array index throws.
        if (!TextUtils.isEmpty(brithdaytext)) {
            String[] data = brithdaytext.split("-");
            datePickerView = new DatePickerView(mCtx, dateListener, Integer.parseInt(data[0]), Integer.parseInt(data[1]) - 1, Integer.parseInt(data[2]));
        } else {
            datePickerView = new DatePickerView(mCtx, dateListener, nowyear, nowmonth - 1, nowdate);
        }
        datePickerView.myShow();
    }
}
