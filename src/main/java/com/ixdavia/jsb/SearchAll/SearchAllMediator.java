/*
 * Drives the search-all views: a search box, a button that acts as cancel or confirm, a retry
 * button, and a grid of hot topics. Three inputs submit a search: the keyboard search action, the
 * button while it shows the confirm label, and a tap on a grid topic. Each one starts
 * SearchResultActivity with the extras "content" (the text) and "type" set to "all". The retry
 * button dispatches SEARCHALLMEDIATOR_REFRESH_DATA, and the owning activity relays that event to
 * the model. All wiring happens in the constructor, so the root view must already hold the
 * ll_input, cancel, find and bt_rerestart views.
 */
package com.ixdavia.jsb.SearchAll;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchResult.SearchResultActivity;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.SearchHotBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAllMediator extends EventDispatcher {
    private static final String TAG = "SearchAllMediator";
    private InputMethodManager mInputMethodManager;
    private   FragmentActivity mCtx;
    private   View mRootView;
    private   GridView mGridview;
    private  GridAdapter mMGridAdapter;
    private   EditText  mEt_Find;
    /**
     * This event type is dispatched by the retry button, and the activity in the same package
     * listens for it.
     */
    protected static final String SEARCHALLMEDIATOR_REFRESH_DATA ="searchallmediator_refresh_data";

    /**
     * Both fields must be set before initActionBar runs, because that method reads mCtx and
     * mRootView.
     */
    SearchAllMediator(FragmentActivity ctx, View rootView){
        mCtx =ctx;
        mRootView =rootView;
        initActionBar();
    }

    /**
     * The activity calls this after removing its listener, and it drops only the activity
     * reference.
     */
    public void onDestroy(){
        mCtx = null;
    }

    /**
     * Only a non-empty list changes the views; a null or empty list leaves them as they are. Each
     * accepted call builds a new adapter that replaces the grid's previous one, and it shows the
     * title.
     */
    public void setHotData(List<SearchHotBean.RowsBean> rows){
        if(rows != null && rows.size() > 0){
            TextView title = (TextView) mRootView.findViewById(R.id.title);
            title.setVisibility(View.VISIBLE);
            mGridview = (GridView) mRootView.findViewById(R.id.gridview);
            mMGridAdapter = new GridAdapter();
            mMGridAdapter.setdata(rows);
            mGridview.setAdapter(mMGridAdapter);
        }
    }

    public void setNullHotData(){
        if(mMGridAdapter == null){

        }

    }

    /***
     * 是否是中文
     */
    private boolean isChineseNum(String name){
        // The {0,} quantifier accepts the empty string, so "" returns true. The class covers
        // U+4E00 to U+9FA5, so any other character, such as "a", a digit or a space, makes the
        // match fail.
        Pattern p = Pattern.compile(  "^[\\u4e00-\\u9fa5]{0,}$");
        Matcher m = p.matcher(name);
        return  m.matches();
    }

    /**
     * As an inner class, the adapter reads the mediator's mCtx, mGridview and mEt_Find, and it
     * shows whatever list setdata last stored.
     */
    class GridAdapter extends BaseAdapter {
        private List<SearchHotBean.RowsBean> rows ;

        public void setdata(List<SearchHotBean.RowsBean> rows){
            this.rows =rows;
        }

        @Override
        public int getCount() {
          // A null or empty list counts as zero items, so the grid asks for no views.
          return      rows != null && rows.size()> 0 ? rows.size() : 0 ;
        }

        @Override
        public SearchHotBean.RowsBean getItem(int position) {
                   // Returns null only for a null or empty list; otherwise List.get throws for a
                   // position outside the list.
                   return  rows != null && rows.size()> 0 ? rows.get(position) : null ;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled cells carry their ViewHolder in the tag, so the child view is looked up
            // only once per inflated cell.
            if(convertView == null){
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mCtx,R.layout.activity_search_all_item,null);
                mViewHolder.content  =(TextView) convertView.findViewById(R.id.content);
                convertView.setTag(mViewHolder);
            }else{
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            // Reads rows without a null check, which relies on the grid asking only for positions
            // below getCount.
            SearchHotBean.RowsBean rowsBean = rows.get(position);
            mViewHolder.content.setText(rowsBean.getTopicName());
            // The handler is set on the whole grid, not on the cell, so every getView call swaps
            // in an equivalent handler that resolves the tapped row through getItem.
            mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHotBean.RowsBean item = getItem(position);
                if(item != null){
                    String topicName = item.getTopicName();
                    if(!TextUtils.isEmpty(topicName)){
                        // Putting the topic into the search box fires afterTextChanged, which
                        // switches the button to the confirm label before the results screen
                        // opens.
                        mEt_Find.setText(topicName);
                        Intent intent = new Intent(mCtx,SearchResultActivity.class);
                        intent .putExtra("content",topicName);
                        intent.putExtra("type","all");
                        mCtx.startActivity(intent);
                    }
                }
                }
            });

            return convertView;
        }
    }

    static class ViewHolder {
        public TextView content;
    }

    /**
     * Shows the input row, the button and the search box, then attaches the editor, click,
     * text-change and retry handlers; the constructor calls it once.
     */
    private void initActionBar() {
        LinearLayout ll_input =(LinearLayout) mRootView.findViewById(R.id.ll_input);
        ll_input.setVisibility(View.VISIBLE);
        final Button cancel = (Button) mRootView.findViewById(R.id.cancel);
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        mEt_Find =(EditText) mRootView.findViewById(R.id.find);
        mEt_Find.setVisibility(View.VISIBLE);

        mInputMethodManager =  (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInputFromInputMethod(mEt_Find.getWindowToken(), 0);

        mEt_Find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. The text is trimmed first, so an
                // entry of only spaces shows the empty-content toast and does not launch anything.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                  Log.v(TAG,"setOnEditorActionListener");
                    String context = mEt_Find.getText().toString().trim();
                    if(!TextUtils.isEmpty(context)){
                        Intent intent = new Intent(mCtx,SearchResultActivity.class);
                        intent .putExtra("content",context);
                        intent.putExtra("type","all");
                        mCtx.startActivity(intent);
                    }else{
                        Toast.makeText(mCtx,"内容不可以为空呦！",Toast.LENGTH_SHORT).show();
                    }
                }

                // Returning false leaves the editor action unconsumed, so default handling still
                // runs after this.
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The button's role is decided by its current label, which afterTextChanged keeps in
              // step with the box. For example, typing "a" sets 确定, so a click searches for "a",
              // and clearing the box sets 取消 again, so a click finishes the activity. An entry of
              // "  " also sets 确定, but the trimmed text is empty, so the click shows the toast.
              if(((Button)v).getText().equals("取消")){
                  mCtx.finish();
              }else if(((Button)v).getText().equals("确定")){
                  String context = mEt_Find.getText().toString().trim();
                  if(!TextUtils.isEmpty(context)){
                      Intent intent = new Intent(mCtx,SearchResultActivity.class);
                      intent .putExtra("content",context);
                      intent.putExtra("type","all");
                      mCtx.startActivity(intent);
                  }else{
                      Toast.makeText(mCtx,"内容不可以为空呦！",Toast.LENGTH_SHORT).show();
                  }
              }
            }
        });
        mEt_Find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.v(TAG,"s:beforeTextChanged:" +s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.v(TAG,"s:onTextChanged:" +s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.v(TAG,"s:afterTextChanged:" +s);
                // An empty box brings back the cancel label, and any content, spaces included,
                // shows the confirm label.
                if(!TextUtils.isEmpty(s)){
                    cancel.setText("确定");
                }else if(TextUtils.isEmpty(s)){
                    cancel.setText("取消");
                }
            }
        });

        Button bt_rerestart=(Button) mRootView.findViewById(R.id.bt_rerestart);
        // Retry asks the listeners for a fresh fetch, then redraws whatever adapter already
        // exists; a successful reply later replaces that adapter through setHotData.
        bt_rerestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG,"onClick");
                if(mMGridAdapter == null){

                }
                dispatchEvent(new SimpleEvent(SEARCHALLMEDIATOR_REFRESH_DATA));
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The adapter exists only after a successful setHotData, so before that a redraw is skipped.
     */
    private void notifyDataSetChanged(){
        if(mMGridAdapter != null){
            mMGridAdapter.notifyDataSetChanged();
        }
    }
}
