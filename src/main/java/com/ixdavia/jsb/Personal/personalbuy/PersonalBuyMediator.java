/*
 * Drives a purchases screen with three tabs (analysis, classroom, consult) that share one
 * ListView. A tab click moves the indicator, records the tab in seleteId and dispatches that tab's
 * ON_* event to listeners on this dispatcher. Lists come back through the public setData methods,
 * which attach the tab's adapter to the shared ListView. A row click opens a detail screen only
 * when the selected tab and the adapter on the list belong together. Only the analysis and
 * classroom tabs open anything.
 */
package com.ixdavia.jsb.Personal.personalbuy;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.ClassboughtBean;
import com.ixdavia.jsb.types.ConsultboughtBean;
import com.ixdavia.jsb.types.ExplainBoughtBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class PersonalBuyMediator extends EventDispatcher implements View.OnClickListener {

    private PersonalBuyActivity mCtx;
    private View mRootView;
    private View analysis_indicator;
    private View classroom_indicator;
    private View consult_indicator;
    private List<ExplainBoughtBean.RowsBean> mAnalysisData;
    private List<ClassboughtBean.RowsBean> classRoomData;
    private ListView listview;
    private AnalysisAdapter mAnalysisAdapter;
    private ClassRoomAdapter classRoomAdapter;
    private ConsultAdapter consultAdapter;
    /**
     * The selected tab: 1 analysis, 2 classroom, 3 consult. It starts at 1, but isShow is not run
     * at construction, so the indicators start as the layout defines them.
     */
    private int seleteId=1;
    PersonalBuyMediator(Context ctx, View rootView){
        // The cast requires the context to be a PersonalBuyActivity; any other Context throws
        // ClassCastException here.
        mCtx = (PersonalBuyActivity)ctx;
        mRootView = rootView;
        initActionBar();
        // initView assigns listview, which every setData method uses. Construction must therefore
        // finish before any data is delivered.
        initView();
    }
    private void initView() {
        LinearLayout analysis = (LinearLayout) mRootView.findViewById(R.id.analysis);
        analysis.setOnClickListener(this);
        LinearLayout classroom = (LinearLayout) mRootView.findViewById(R.id.classroom);
        classroom.setOnClickListener(this);
        LinearLayout consult = (LinearLayout) mRootView.findViewById(R.id.consult);
        consult.setOnClickListener(this);
        analysis_indicator = mRootView.findViewById(R.id.analysis_indicator);
        classroom_indicator = mRootView.findViewById(R.id.classroom_indicator);
        consult_indicator = mRootView.findViewById(R.id.consult_indicator);
        listview= (ListView) mRootView.findViewById(R.id.listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both checks are needed because a tab click changes seleteId before its data
                // arrives. After tapping classroom, seleteId is 2 while the list still shows
                // mAnalysisAdapter, so clicks do nothing until setDataClassroom attaches
                // classRoomAdapter.
                if(seleteId==1 && parent.getAdapter()==mAnalysisAdapter){
                    //政策解读
                    Intent intent = new Intent(mCtx, LawDetailActivity.class);
                    // The row index maps directly into mAnalysisData. This relies on the adapter
                    // listing rows in the same order as that list.
                    intent.putExtra("itemId", mAnalysisData.get(position).getRegulationId());
                    Log.v("PersonalBuyMediator","itemId::    "+mAnalysisData.get(position).getRegulationId());
                    mCtx.startActivity(intent);
                }else if(seleteId==2 && parent.getAdapter()==classRoomAdapter){
                    //政策课堂
                    Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                    // Both extras are sent as strings, built by concatenating with "". endtime is
                    // taken from the row's createdAt value.
                    intent.putExtra("classroomid", ""+classRoomData.get(position).getClassroomId());
                    intent.putExtra("endtime", ""+classRoomData.get(position).getCreatedAt());
                    mCtx.startActivity(intent);
                }
            }
        });
    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("我的购买");
        ImageView addpeople= (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.activity_personal_buy_show);
        // The icon is hidden, and its click falls to the default case of onClick, so it has no
        // effect.
        addpeople.setVisibility(View.GONE);
        addpeople.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrows_left:
                mCtx.finish();
                break;
            case R.id.analysis:
                // Each tab case runs in the same order: update the indicator, record the tab, then
                // dispatch the event, so listeners see the new seleteId.
                isShow(1);
                seleteId=1;
                    dispatchEvent(new SimpleEvent(ON_ANALYSIS));
                break;
            case R.id.classroom:
                isShow(2);
                seleteId=2;
                dispatchEvent(new SimpleEvent(ON_CLASSROOM));
                break;
            case R.id.consult:
                isShow(3);
                seleteId=3;
                dispatchEvent(new SimpleEvent(ON_CONSULT));
                break;
            default:
                break;
        }
    }
    private void isShow(int id){
        // Exactly one indicator is visible for ids 1 to 3, and any other id leaves them unchanged.
        // INVISIBLE keeps each indicator's layout space, so the tab row does not shift.
        if(id==1){
            analysis_indicator.setVisibility(View.VISIBLE);
            classroom_indicator.setVisibility(View.INVISIBLE);
            consult_indicator.setVisibility(View.INVISIBLE);
        }else if(id==2){
            analysis_indicator.setVisibility(View.INVISIBLE);
            classroom_indicator.setVisibility(View.VISIBLE);
            consult_indicator.setVisibility(View.INVISIBLE);
        }else if(id==3){
            analysis_indicator.setVisibility(View.INVISIBLE);
            classroom_indicator.setVisibility(View.INVISIBLE);
            consult_indicator.setVisibility(View.VISIBLE);
        }
    }


    public static final String ON_ANALYSIS = "on_analysis";
    public static final String ON_CLASSROOM = "on_classroom";
    public static final String ON_CONSULT = "on_consult";

    public void setDataAnalysis(List<ExplainBoughtBean.RowsBean> data) {
        // A null list is ignored, which leaves the current adapter and data in place.
        if(data!=null){
            mAnalysisData=data;
            // The adapter is built only from the first non-null list. Later calls replace
            // mAnalysisData, which row clicks read, and then reattach and notify that same
            // adapter.
            if(mAnalysisAdapter==null){
                mAnalysisAdapter=new AnalysisAdapter(mCtx,data);
            }
            // setAdapter runs on every call because the ListView is shared; it swaps the list back
            // from whichever tab was shown.
            listview.setAdapter(mAnalysisAdapter);
            mAnalysisAdapter.notifyDataSetChanged();
            //数据加载成功
        }
    }

    public void setDataClassroom(List<ClassboughtBean.RowsBean> data) {
        if(data!=null){
            classRoomData=data;
            if(classRoomAdapter==null){
                classRoomAdapter=new ClassRoomAdapter(mCtx,data);
            }
            listview.setAdapter(classRoomAdapter);
            classRoomAdapter.notifyDataSetChanged();
            //数据加载成功
        }
    }

    public void setDataConsult(List<ConsultboughtBean.RowsBean> data) {
        // Consult rows are not stored in a field, and the row click handler has no branch for tab
        // 3.
        if(data!=null){
            if(consultAdapter==null){
                consultAdapter=new ConsultAdapter(mCtx,data);
            }
            listview.setAdapter(consultAdapter);
            consultAdapter.notifyDataSetChanged();
            //数据加载成功
        }
    }
}
