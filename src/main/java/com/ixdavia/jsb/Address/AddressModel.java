/*
 * Loads the city list from the server and reports the outcome to listeners as events. getCity
 * starts a request through NetworkUtils with a success listener and an error listener. A non-empty
 * response is parsed with Gson into NoticeLocationBean, and each row is copied into an
 * AddressBean. Each bean gets the first character of its name's pinyin as its index letter. The
 * whole list is dispatched as ADDRESS_DATA_SUCCESS data. An empty response, a null parse, no rows,
 * any exception or a network error each dispatch ADDRESS_DATA_FAILE with no data.
 */
package com.ixdavia.jsb.Address;

import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdavia.jsb.database.AdressDBManager;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.types.NoticeLocationBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.PinYinUtil;
import com.selnofen.networkutils.NetworkUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class AddressModel extends EventDispatcher {
    private static final String TAG = "AddressModel";
    public static AddressModel sInstance;
    private FragmentActivity mCtx;
    private SQLiteDatabase db;
    private AdressDBManager dbm;

    public static final String ADDRESS_DATA_SUCCESS = "address_data_success";
    public static final String ADDRESS_DATA_FAILE = "address_data_faile";

    public AddressModel(FragmentActivity mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Each call starts a new request; the activity calls this once on creation and again whenever
     * the mediator asks for a refresh.
     */
    public void getCity() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.app.example/api/").append("login/").append("city");
        // the user token is appended after logging so it never reaches the log
        Log.v(TAG, buffer.toString());
        buffer.append(UserInfoUtils.getUserToken("?"));
        NetworkUtils.getDataFromNet(buffer.toString(), 0, null, getLocationListener(), LocationErrorListener, false, null, "LawModel");
    }

    /**
     * One shared error listener; any network error leads to the same failure event as a bad
     * response.
     */
    private Response.ErrorListener LocationErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, "onErrorResponse = " + error.getMessage());
            dispatchEvent(new SimpleEvent(ADDRESS_DATA_FAILE));
        }
    };

    /**
     * A new success listener is created for each request.
     */
    private Response.Listener<String> getLocationListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v(TAG, response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        NoticeLocationBean locationBean = gson.fromJson(response, NoticeLocationBean.class);
                        if (locationBean != null) {
                            List<NoticeLocationBean.RowsBean> rows = locationBean.getRows();
                            //有数据
                            if (rows != null && rows.size() > 0) {
                                ArrayList<AddressBean> bean = new ArrayList<AddressBean>();
                                //封装数据
                                for (int i = 0; i < rows.size(); i++) {
                                    AddressBean addressBean = new AddressBean();
                                    NoticeLocationBean.RowsBean rowsBean = rows.get(i);
                                    addressBean.peName = rowsBean.getPeName();
                                    addressBean.peId = rowsBean.getPeId();
                                    addressBean.pePid = rowsBean.getPePid();
                                    // Only the first pinyin character is kept, matching what the
                                    // index bar compares against. A name whose pinyin is empty
                                    // makes charAt throw, and the catch below then fails the whole
                                    // load.
                                    addressBean.pinyin = PinYinUtil.getPinyin(rowsBean.getPeName()).charAt(0) + "";
                                    bean.add(addressBean);
                                }
                                SimpleEvent itemData = new SimpleEvent(ADDRESS_DATA_SUCCESS);
                                itemData.setData(bean);
                                dispatchEvent(itemData);
                            } else {
                                dispatchEvent(new SimpleEvent(ADDRESS_DATA_FAILE));
                            }
                        } else {
                            dispatchEvent(new SimpleEvent(ADDRESS_DATA_FAILE));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchEvent(new SimpleEvent(ADDRESS_DATA_FAILE));
                    }
                } else {
                    dispatchEvent(new SimpleEvent(ADDRESS_DATA_FAILE));
                }

            }
        };
    }


}
