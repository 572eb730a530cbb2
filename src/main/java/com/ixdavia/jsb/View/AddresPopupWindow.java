/*
 * Builds the content of a popup with two linked wheels, a first-level and a second-level place
 * name, from a list of location rows, and reports the chosen pair as AddressBean objects. setData
 * fills name arrays and lookup maps, sets up the popup, dims the host activity's window and fills
 * the wheels. onChanged keeps the second wheel and the selected names in step as the wheels turn.
 * Tapping ok makes showChoose look up beans by the selected names and pass them to the
 * ResultListener. The window is dimmed by setting its alpha to 0.5, and dismissPop sets it back to
 * 1.0 on cancel, on ok or on any dismissal.
 */
package com.ixdavia.jsb.View;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.widget.OnWheelChangedListener;
import com.ixdavia.jsb.View.widget.ResultListener;
import com.ixdavia.jsb.View.widget.WheelView;
import com.ixdavia.jsb.View.widget.adapters.ArrayWheelAdapter;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.types.NoticeLocationBean;
import com.ixdavia.jsb.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddresPopupWindow extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {
    private View mView;
    private TextView tv_cancel;
    private TextView tv_ok;
    private WheelView wl_province;
    private WheelView wl_city;
    public static final String TAG = "AddresPopupWindow";
    private Activity context;
    /**
     * Maps a first-level name to the names of its children, in wheel order; only rows with a
     * non-empty nested row list get an entry.
     */
    private Map<String,String[]> mCityDatas;
    /**
     * First-level name to its bean; rows with the same name overwrite earlier ones.
     */
    private HashMap<String,AddressBean> mProceId;
    /**
     * Keyed by "parent/child", so the same child name under two parents stays distinct.
     */
    private HashMap<String,AddressBean> mCityDatasId;
    /**
     * First-level names in list order; a wheel index maps directly to an entry here.
     */
    private String[] mProceDatas;
    /**
     * Current selections, kept up to date by updateCities and updateArea and read by showChoose.
     */
    private String provinceName;
    private String cityName;
    private ResultListener mResultListener;
    /**
     * The activity window's attributes, assigned only in setData, so dismissPop needs setData to
     * have run with a non-empty list.
     */
    private WindowManager.LayoutParams lp;

    /**
     * Only inflates the layout and finds the views; the content view, listeners and wheel data are
     * set later in setData.
     */
    public AddresPopupWindow(Activity context){
        super(context);
        this.context = context;
        mView = View.inflate(context, R.layout.addresspopuwindow,null);
        tv_cancel = (TextView) mView.findViewById(R.id.cancel);
        tv_ok = (TextView) mView.findViewById(R.id.ok);
        wl_province = (WheelView) mView.findViewById(R.id.id_province);
        wl_city = (WheelView) mView.findViewById(R.id.id_city);
    }

    /**
     * A null or empty list does nothing: no maps, listeners, content view or dimming are set up.
     */
    public void setData(List<NoticeLocationBean.RowsBean> data){
        if(data!=null&&data.size()>0) {
            Log.v(TAG, "rows   " + data.toString());

            mProceDatas = new String[data.size()];
            mProceId = new HashMap<String,AddressBean>();
            Log.v(TAG, "rows   mProceDatas" + mProceDatas.toString());
            mCityDatas = new HashMap<String, String[]>();
            mCityDatasId = new HashMap<String,AddressBean>();
            for(int i = 0;i<data.size();i++){
                mProceDatas[i] = data.get(i).getPeName();
                AddressBean addressBean = new AddressBean();
                addressBean.peName = data.get(i).getPeName();
                addressBean.peId = data.get(i).getPeId();
                addressBean.pePid = data.get(i).getPePid();
                mProceId.put(data.get(i).getPeName(),addressBean);
                if(data.get(i).getCity()!=null){
                    if(data.get(i).getCity().getData()!=null){
                        List<NoticeLocationBean.RowsBean> rows = data.get(i).getCity().getData().getRows();
                        if(rows!=null&&rows.size()>0){
                            String[] xian = new String[rows.size()];
                            for(int j = 0;j<rows.size();j++){
                                NoticeLocationBean.RowsBean rowsBean = rows.get(j);
                                xian[j] = rowsBean.getPeName();
                                AddressBean addressBean2 = new AddressBean();
                                addressBean2.peName = rowsBean.getPeName();
                                addressBean2.peId = rowsBean.getPeId();
                                addressBean2.pePid = rowsBean.getPePid();
                                // For example, parent "X" with child "Y" gives the key "X/Y", the
                                // same form showChoose builds from the two selected names.
                                mCityDatasId.put(data.get(i).getPeName() + "/" + rowsBean.getPeName(),addressBean2);
                            }
                            mCityDatas.put(data.get(i).getPeName(),xian);
                            Log.v(TAG, "rows   mCityDatas" + mCityDatas.toString());
                        }
                    }
                }
            }

            tv_cancel.setOnClickListener(this);
            tv_ok.setOnClickListener(this);

            setContentView(mView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setAnimationStyle(R.style.mypopwindow_anim_style);
            lp = context.getWindow().getAttributes();
            lp.alpha = 0.5f;
            showPop(lp);
            // Runs after lp is assigned because the dismiss listener's dismissPop writes to lp.
            initListener();
            wl_province.setViewAdapter(new ArrayWheelAdapter<String>(context, mProceDatas));
            wl_province.addChangingListener(this);
            wl_city.addChangingListener(this);
            wl_province.setVisibleItems(5);
            wl_city.setVisibleItems(5);
            // Sets the initial city wheel and selected names from the province wheel's current
            // position.
            updateCities();
        }
    }

    /**
     * Reads the province at the wheel's current index, puts its children on the city wheel, resets
     * that wheel to item 0, then refreshes cityName.
     */
    private void updateCities() {
        if(mProceDatas!=null&&mProceDatas.length>0) {
            provinceName = mProceDatas[wl_province.getCurrentItem()];
        }
        String[] beens = mCityDatas.get(provinceName);
        if (beens == null) {
            // A one-item placeholder for a province with no children; updateArea then finds no
            // entry and sets cityName to null.
            beens = new String[]{""};
        }
        wl_city.setViewAdapter(new ArrayWheelAdapter<String>(context, beens));
        wl_city.setCurrentItem(0);
        updateArea();
    }

    /**
     * Takes cityName from the city wheel's current index, or null when the selected province has
     * no children.
     */
    private void updateArea() {
        if(mCityDatas!=null&&mCityDatas.size()>0) {
            String[] strings = mCityDatas.get(provinceName);
            if(strings!=null&&strings.length>0) {
                cityName = strings[wl_city.getCurrentItem()];
            }else{
                cityName=null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cancel:
                dismiss();
                dismissPop();
                break;
            case R.id.ok:
                // Reads the selection before dismissing. dismissPop runs here and again through
                // the dismiss listener, which is harmless because both only set alpha to 1.0.
                showChoose();
                dismiss();
                dismissPop();
                break;
        }
    }

    /**
     * Either bean stays null when its map is missing or empty, its name is empty, or no entry
     * matches; the listener gets the first-level bean, then the second-level bean.
     */
    public void showChoose(){
        AddressBean addressBean1=null;
        AddressBean addressBean2 = null;
        if(mProceId!=null&&mProceId.size()>0) {
            if(!TextUtils.isEmpty(provinceName)){
                addressBean1 = mProceId.get(provinceName);
            }
        }
        if(mCityDatasId!=null&&mCityDatasId.size()>0) {
            if(!TextUtils.isEmpty(cityName)){
                addressBean2 = mCityDatasId.get(provinceName + "/" + cityName);
            }
        }
        if(mResultListener!=null){
            mResultListener.NoticeResult(addressBean1, addressBean2);
        }

    }

    public void setOnChooseResultListener(ResultListener listener){
        this.mResultListener=listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province change rebuilds the city wheel, while a city change only updates cityName.
        if (wheel == wl_province) {
            updateCities();
        } else if (wheel == wl_city) {
            updateArea();
        }
    }
    /**
     * Applies lp to the activity window to dim it; it does not display the popup itself.
     */
    public void showPop(WindowManager.LayoutParams lp){
        context.getWindow().setAttributes(lp);
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                dismissPop();
            }
        });

    }

    public void dismissPop(){
        lp.alpha=1.0f;
        context.getWindow().setAttributes(lp);
    }
}
