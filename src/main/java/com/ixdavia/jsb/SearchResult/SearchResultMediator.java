/*
 * Presents the results of a search screen in one ListView and turns the user's taps there into
 * navigation or events. The owning SearchResultActivity builds this mediator with its root view,
 * then hands in each page of results, or reports that a search found nothing, through the public
 * set*Data and set*NullData methods. Results of the "all" search go through SearchAllAdapter,
 * which has five row layouts; "people" and "company" results go through PeopleAdapter. Both
 * adapters share the accumulated row lists and the flags isMoreData, isVisible, isNullData and
 * isfirst, which together drive the load-more footer. Scrolling to the bottom and the join dialogs
 * report back through dispatchEvent on the inherited EventDispatcher.
 */
package com.ixdavia.jsb.SearchResult;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.Consult.ConsultRoom.ConsultRoomActivity;
import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.PolicyClassroom.PolicyPlayActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.SearchAllBean;
import com.ixdavia.jsb.types.SearchPeopleBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.ReadUtils;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultMediator extends EventDispatcher {
    /**
     * Owning activity, used to inflate views, start activities, and read the search type and
     * content; onDestroy sets it to null, so no callback that uses it may run afterwards.
     */
    private SearchResultActivity mCtx;
    private View mRootView;
    private ListView mListview;
    private Button mLl_result_null_company_creat;
    private TextView mLl_result_null_people;
    private TextView mLl_result_describe;
    private LinearLayout mLl_result_null;
    private LinearLayout mLl_result;
    private LinearLayout mLl_result_null_company;
    private EditText mFind;
    private EditText mEt_find;
    /**
     * Created on the first non-empty "all" page and attached once; later pages only swap in the
     * grown list and notify.
     */
    private SearchAllAdapter mSearchAllAdapter;
    private InputMethodManager mInputMethodManager;
    /**
     * View-type codes that getItemViewType returns for SearchAllAdapter; each is a row's genre
     * minus one, so they must stay in the range 0 to 4 that getViewTypeCount allows.
     */
    private static final int TYPE_PERSONAL = 0;
    private static final int TYPE_CONSULT = 1;
    private static final int TYPE_COMPANY = 2;
    private static final int TYPE_LAW = 3;
    private static final int TYPE_CLASSROOM = 4;
    /**
     * Becomes true on the first finger-drag of the list; until then onScroll never reveals the
     * footer, which stops it from showing while the list is first laid out.
     */
    private boolean isfirst;
    /**
     * Container inside the load-more footer row; toggled between GONE and VISIBLE to show or hide
     * the loading indicator without removing the footer from the list.
     */
    private LinearLayout ll_footer_view;
    /**
     * Every row of the current "all" search, page after page; setSearchAllData appends to it and a
     * new search empties it through removeOldAllListData.
     */
    private List<SearchAllBean.RowsBean> oldAllListData;
    /**
     * Tracks whether the footer was shown by a scroll handler, so that the next data or empty-data
     * callback knows to hide it again.
     */
    private boolean isVisible;
    /**
     * Passed to PeopleAdapter.setdata to pick which row layout and binding its getView uses.
     */
    public static final int PEOPLE_TYPE_ADAPTER = 100;
    public static final int COMPANY_TYPE_ADAPTER = 101;
    private PeopleAdapter mPeopleAdapter;
    /**
     * Accumulated rows for the people and company searches; cleared when a new search's first page
     * arrives and appended to when a further page arrives.
     */
    private List<SearchPeopleBean.RowsBean> oldListData;
    /**
     * Dispatched when the user stops scrolling with the footer row on screen; a listener is
     * expected to fetch and deliver the next page.
     */
    protected static final String SEARCH_RESULT_MEDIATOR_GET_MORE_DATA = "search_result_mediator_get_more_data";
    /**
     * True once a load-more request was dispatched and false again after a fresh search; while
     * true, empty results keep the current list on screen instead of switching to the empty
     * layout, and people or company pages are appended instead of replacing the list.
     */
    private boolean isMoreData;
    /**
     * Set when an empty page arrives while the footer is shown, so onScroll won't show the footer
     * again; reset by the next finger-drag.
     */
    private boolean isNullData;
    /**
     * Event carrying a Bundle with "companyId" as a string and the user's "hint" message, sent
     * from showJoinThisCompanyDialog.
     */
    public static final String RESULT_SEARCH_MEDIATOR_JOIN_COMPANY = "result_search_mediator_join_company";
    /**
     * Event whose data is the tapped law row bean itself, sent just before the law detail screen
     * is opened.
     */
    public static final String COMMIT_LAW_ITEM = "commit_law_item";
    /**
     * Event carrying "companyId" as a string, "hint" and the target "userId" as an int, sent from
     * showJoinMyCompanyDialog.
     */
    public static final String RESULT_SEARCH_MEDIATOR_PEOPLE_JOIN = "result_search_mediator_people_join";
    private static final String TAG = "SearchResultMediator";

    /**
     * Builds the search bar, list and footer before looking up the result and empty layouts;
     * initActionBar must run first because it assigns mListview, which every data setter uses.
     */
    SearchResultMediator(SearchResultActivity activity, View rootView) {
        mCtx = activity;
        mRootView = rootView;
        initActionBar();
        initView();
    }

    /**
     * Drops the activity reference when the screen goes away; any listener that fires after this
     * and uses mCtx would fail.
     */
    public void onDestroy() {
        mCtx = null;
    }

    /**
     * Looks up the two alternating panels, the results panel and the empty-result panel with its
     * people and company variants, that the data setters show or hide.
     */
    private void initView() {
        mLl_result_null = (LinearLayout) mRootView.findViewById(R.id.ll_result_null);
        mLl_result_null_company = (LinearLayout) mRootView.findViewById(R.id.ll_result_null_company);
        mLl_result_null_company_creat = (Button) mRootView.findViewById(R.id.ll_result_null_company_creat);
        mLl_result_null_people = (TextView) mRootView.findViewById(R.id.ll_result_null_people);

        mLl_result = (LinearLayout) mRootView.findViewById(R.id.ll_result);
        mLl_result_describe = (TextView) mRootView.findViewById(R.id.ll_result_describe);
    }

    /**
     * Empties the "all" list in place, so the adapter, which holds the same list object, also sees
     * zero rows; a null or already empty list is left alone.
     */
    private void removeOldAllListData() {
        if (oldAllListData != null && oldAllListData.size() > 0) {
            oldAllListData.clear();
        }
    }

    /**
     * Appends one page of "all" results and refreshes the list; a null or empty page is ignored
     * entirely and changes nothing on screen, the caller being expected to use
     * setSearchAllNullData instead.
     */
    public void setSearchAllData(List<SearchAllBean.RowsBean> rows) {
        if (rows != null && rows.size() > 0) {
            Log.v(TAG, "SearchAllBean" + rows.toString());
            mLl_result_null.setVisibility(View.GONE);
            mLl_result.setVisibility(View.VISIBLE);
            // The header row in the root layout is hidden here because each "all" row layout
            // carries its own describe controls.
            LinearLayout ll_result_describe_contrle = (LinearLayout) mRootView.findViewById(R.id.ll_result_describe_contrle);
            ll_result_describe_contrle.setVisibility(View.GONE);

            // The adapter is attached only once; on later pages notifyDataSetChanged is enough
            // because it receives the same growing list.
            if (mSearchAllAdapter == null) {
                mSearchAllAdapter = new SearchAllAdapter();
                mListview.setAdapter(mSearchAllAdapter);
            }
            if (oldAllListData == null) {
                oldAllListData = new ArrayList<>();
            }
            // A data page has arrived, so the loading footer a scroll handler showed is hidden
            // again and the flag is reset for the next bottom reach.
            if (isVisible) {
                Log.v(TAG, "setData   isVisible=" + isVisible);
                ll_footer_view.setVisibility(View.GONE);
                isVisible = false;
            }
            // Rows are always appended here, never replaced; a new search relies on
            // removeOldAllListData having emptied the list first.
            oldAllListData.addAll(rows);
            mSearchAllAdapter.setData(oldAllListData);
            mSearchAllAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports that the "all" search returned nothing; if a load-more was pending, only the footer
     * is hidden and the existing rows stay, otherwise the empty layout with a fixed message
     * replaces the list.
     */
    public void setSearchAllNullData() {

        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            // Marking the end of data stops onScroll from reopening the footer until the user
            // drags again.
            isNullData = true;
        }
        if (!isMoreData) {
            mLl_result.setVisibility(View.GONE);
            mLl_result_null.setVisibility(View.VISIBLE);
            mLl_result_null_company.setVisibility(View.GONE);
            mLl_result_null_people.setVisibility(View.VISIBLE);
            mLl_result_null_people.setText("没有找到相关数据");
        }

    }

    /**
     * Same as setSearchAllNullData but the empty-result message includes the searched name; the
     * order of the two checks does not change the outcome.
     */
    public void setPeopleNullData(final String name) {
        if (!isMoreData) {
            mLl_result.setVisibility(View.GONE);
            mLl_result_null.setVisibility(View.VISIBLE);
            mLl_result_null_company.setVisibility(View.GONE);
            mLl_result_null_people.setVisibility(View.VISIBLE);
            mLl_result_null_people.setText("没有找到" + name);

        }
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }

    }

    /**
     * Reports an empty company search; for a fresh search it shows the company variant of the
     * empty layout, whose button opens RoleSelectionActivity.
     */
    public void setCompanyNullData() {
        if (isVisible) {
            Log.v(TAG, "setNullData   isVisible=" + isVisible);
            ll_footer_view.setVisibility(View.GONE);
            isVisible = false;
            isNullData = true;
        }
        if (!isMoreData) {
            mLl_result.setVisibility(View.GONE);
            mLl_result_null.setVisibility(View.VISIBLE);
            mLl_result_null_people.setVisibility(View.GONE);
            mLl_result_null_company.setVisibility(View.VISIBLE);
            // The listener is set again on each call; the newer one simply replaces the older.
            mLl_result_null_company_creat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCtx.startActivity(new Intent(mCtx, RoleSelectionActivity.class));
                }
            });
        }
    }

    /**
     * Shows a page of people results with the header text set; on a fresh search the accumulated
     * list is cleared before the rows are added, while after a load-more request they are
     * appended.
     */
    public void setPeopleData(List<SearchPeopleBean.RowsBean> rows) {
        if (rows != null && rows.size() > 0) {
            mLl_result_null.setVisibility(View.GONE);
            mLl_result.setVisibility(View.VISIBLE);
            mLl_result_describe.setText("成员");
            if (mPeopleAdapter == null) {
                mPeopleAdapter = new PeopleAdapter();
            }
            if (oldListData == null) {
                oldListData = new ArrayList<>();
            }
            if (isVisible) {
                Log.v(TAG, "setData   isVisible=" + isVisible);
                ll_footer_view.setVisibility(View.GONE);
                isVisible = false;
            }
            // isMoreData distinguishes the two cases: false after a new search from the search
            // bar, true after the scroll handler asked for more.
            if (!isMoreData) {
                oldListData.clear();
            }
            oldListData.addAll(rows);
            // The same adapter serves both people and company results, so the type is set on every
            // call to switch its row layout.
            mPeopleAdapter.setdata(oldListData, PEOPLE_TYPE_ADAPTER);
            // The adapter is set on every page, which also replaces whatever adapter the list had,
            // for example after the "all" results.
            mListview.setAdapter(mPeopleAdapter);
            peocomNotic();

        }
    }

    /**
     * Same flow as setPeopleData but binds rows with the company layout and a different header
     * text; both methods share oldListData and mPeopleAdapter.
     */
    public void setCompanyData(List<SearchPeopleBean.RowsBean> rows) {
        if (rows != null && rows.size() > 0) {
            mLl_result_null.setVisibility(View.GONE);
            mLl_result.setVisibility(View.VISIBLE);
            mLl_result_describe.setText("公司");
            if (mPeopleAdapter == null) {
                mPeopleAdapter = new PeopleAdapter();
            }
            if (oldListData == null) {
                oldListData = new ArrayList<>();
            }
            if (isVisible) {
                Log.v(TAG, "setData   isVisible=" + isVisible);
                ll_footer_view.setVisibility(View.GONE);
                isVisible = false;
            }
            if (!isMoreData) {
                oldListData.clear();
            }
            oldListData.addAll(rows);
            mPeopleAdapter.setdata(oldListData, COMPANY_TYPE_ADAPTER);
            mListview.setAdapter(mPeopleAdapter);
            peocomNotic();
        }
    }

    /**
     * Refreshes the people/company list when its adapter exists; a call before any data has
     * arrived does nothing.
     */
    private void peocomNotic() {
        if (mPeopleAdapter != null) {
            mPeopleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for people and company search results; it keeps a reference to the caller's list
     * rather than copying it, so rows appended to oldListData become visible after
     * notifyDataSetChanged.
     */
    class PeopleAdapter extends BaseAdapter {
        private List<SearchPeopleBean.RowsBean> rows;
        private int type;


        /**
         * type must be PEOPLE_TYPE_ADAPTER or COMPANY_TYPE_ADAPTER; with any other value getView
         * binds nothing and returns the recycled view, or null when none was given.
         */
        public void setdata(List<SearchPeopleBean.RowsBean> rows, int type) {
            this.rows = rows;
            this.type = type;
        }


        /**
         * Returns zero for a null or empty list so the ListView shows no rows.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (rows != null && rows.size() > 0) {
                count = rows.size();
            }
            return count;
        }

        /**
         * Returns null when there are no rows; with rows present, a position out of range throws
         * from List.get.
         */
        @Override
        public SearchPeopleBean.RowsBean getItem(int position) {
            SearchPeopleBean.RowsBean itembean = null;
            if (rows != null && rows.size() > 0) {
                itembean = rows.get(position);
            }
            return itembean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates or reuses a row for the current type, binds its fields and click actions, then
         * installs the list's scroll listener; that listener is replaced on each call, so the
         * latest one handles scrolling.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (type == PEOPLE_TYPE_ADAPTER) {
                ViewHolder mViewHolder;
                // A recycled row already carries its ViewHolder as tag, so the child lookups run
                // only once per inflated row.
                if (convertView == null) {
                    mViewHolder = new ViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_people, null);
                    mViewHolder.personal_detail = (LinearLayout) convertView.findViewById(R.id.personal_detail);
                    mViewHolder.join_company = (LinearLayout) convertView.findViewById(R.id.join_company);
                    mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    mViewHolder.job = (TextView) convertView.findViewById(R.id.job);
                    mViewHolder.company = (TextView) convertView.findViewById(R.id.company);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                // Rows are read directly from the list, so this relies on the list size matching
                // getCount when the ListView asks for the row.
                final SearchPeopleBean.RowsBean itemBean = rows.get(position);
                mViewHolder.icon.setImageUrl(itemBean.getProImg(), MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                mViewHolder.name.setText(itemBean.getProName());
                mViewHolder.job.setText(itemBean.getProJob());
                String companyName = itemBean.getCompanyName();
                // The id passed as "professionId" to the detail screen comes from the row's org
                // id, not its pro id.
                final int personId = itemBean.getOrgId();
                // A recycled row could still hold the previous row's click handlers; clearing both
                // first means a row only gets the handlers its own data calls for below.
                mViewHolder.join_company.setOnClickListener(null);
                mViewHolder.personal_detail.setOnClickListener(null);
                if (TextUtils.isEmpty(companyName)) {
                    mViewHolder.company.setText("公司名称：" + "暂无");
                } else {
                    mViewHolder.company.setText("公司名称：" + itemBean.getCompanyName());
                    // A person who already has a company name gets a gray join button and, further
                    // down, no join handler.
                    mViewHolder.join_company.setBackgroundColor(Color.GRAY);
                }
                int type = itemBean.getProType();
                int status = itemBean.getProStatus();
                // Only rows with status 1 get any click behavior; for other statuses both areas
                // stay unclickable after the reset above.
                if (1 == status) {
                    // Inviting someone requires that the person has no company and that the
                    // current user has a company id; the stored id text is parsed to an int for
                    // the dialog.
                    if (TextUtils.isEmpty(companyName)) {
                        mViewHolder.join_company.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String companyId = UserInfoUtils.getCompanyId();
                                if (!TextUtils.isEmpty(companyId)) {
                                    showJoinMyCompanyDialog(Integer.parseInt(companyId), itemBean.getProId());
                                } else {
                                    Toast.makeText(mCtx, "你还没有加入任何公司哦！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    // Person type 1 and type 2 both open ConsultPeopleActivity, passing the type
                    // as a string; other types leave the detail area without a handler.
                    if (type == 1) {
                        mViewHolder.personal_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("professionId", personId + "");
                                mCtx.startActivity(intent);
                            }
                        });
                    } else if (type == 2) {
                        mViewHolder.personal_detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                                intent.putExtra("type", "2");
                                intent.putExtra("professionId", personId + "");
                                mCtx.startActivity(intent);
                            }
                        });
                    }
                }

            } else if (type == COMPANY_TYPE_ADAPTER) {
                ViewHolder mViewHolder;
                // The company layout has no company TextView, so that holder field stays null for
                // company rows.
                if (convertView == null) {
                    mViewHolder = new ViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_company, null);
                    mViewHolder.personal_detail = (LinearLayout) convertView.findViewById(R.id.personal_detail);
                    mViewHolder.join_company = (LinearLayout) convertView.findViewById(R.id.join_company);
                    mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    mViewHolder.job = (TextView) convertView.findViewById(R.id.job);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (ViewHolder) convertView.getTag();
                }
                final SearchPeopleBean.RowsBean itemBean = rows.get(position);
                mViewHolder.icon.setImageUrl(itemBean.getProImg(), MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.fragment_official_icon);
                mViewHolder.icon.setErrorImageResId(R.drawable.picture_error);
                mViewHolder.name.setText(itemBean.getCompanyName());
                mViewHolder.job.setText("地址：" + itemBean.getAddress());
                // The current user's company id decides the join button: with one, the button is
                // only grayed; without one, it opens the join-this-company dialog for the row's
                // company id.
                String companyId = UserInfoUtils.getCompanyId();
                Log.e("aaaaaaaaa", "怎么搞的呢************companyId*********" + companyId);
                if (!TextUtils.isEmpty(companyId)) {
                    mViewHolder.join_company.setBackgroundColor(Color.GRAY);
                } else {
                    mViewHolder.join_company.setBackgroundResource(R.color.gray);
                    final int company_personId = itemBean.getProCompanyId();
                    mViewHolder.join_company.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e(TAG, "怎么搞的呢~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                            showJoinThisCompanyDialog(company_personId);
                        }
                    });

                }

                final int type = itemBean.getProType();
                final int company_Id = itemBean.getProCompanyId();
                mViewHolder.personal_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the screen was started for a result, tapping a company returns its
                        // name and id to the caller and closes instead of navigating.
                        if (mCtx.getCallingActivity() != null) { // UserInfoActivity picks its company here
                            mCtx.setResult(Activity.RESULT_OK, new Intent().putExtra("proCompanyName", itemBean.getCompanyName()).putExtra("proCompanyId", company_Id));
                            mCtx.finish();
                            return;
                        }
                        Intent intent = new Intent(mCtx, ConsultRoomActivity.class);
                        // The type goes in as an int here, while the people branch passes its type
                        // as a string.
                        intent.putExtra("type", type);
                        intent.putExtra("professionId", company_Id + "");
                        mCtx.startActivity(intent);
                    }
                });


            }


            // Watches the list to request the next page once the user stops with the footer row in
            // view.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断滚动到底部
                            if (mListview.getLastVisiblePosition() - 1 == mPeopleAdapter.getCount() - 1) {
                                Log.e(TAG, "onScrollStateChanged");
                                // Scrolls so that the footer row stays selected while the next
                                // page loads.
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                // The event is sent before isMoreData is set; a listener that
                                // delivers data synchronously would therefore still see isMoreData
                                // as false.
                                dispatchEvent(new SimpleEvent(SEARCH_RESULT_MEDIATOR_GET_MORE_DATA));
                                isMoreData = true;
                            }
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            // A drag re-enables the footer and forgets an earlier empty page, so
                            // the user can try loading more again.
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Shows the footer at most once per load: only after a drag, when the last
                    // page was not empty, when it is not already shown and when the footer row is
                    // in view.
                    if (isfirst && (!isNullData) && (!isVisible) && mListview.getLastVisiblePosition() - 1 == mPeopleAdapter.getCount() - 1) {
                        ll_footer_view.setVisibility(View.VISIBLE);
                        isVisible = true;
                        Log.e(TAG, "onScroll");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a people or company row's child views; the company layout leaves company unset.
     */
    static class ViewHolder {
        public TextView company;
        public TextView job;
        public TextView name;
        public LinearLayout personal_detail;
        public LinearLayout join_company;
        public RoundImageView icon;

    }

    /**
     * Opens a dialog asking for a message to send with a request to join the given company; an
     * empty message only shows a toast and keeps the dialog open.
     */
    public void showJoinThisCompanyDialog(final int companyId) {
        View view = View.inflate(mCtx, R.layout.dialog_activity_search_result_company, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        TextView companyView = (TextView) view.findViewById(R.id.company);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_send = (Button) view.findViewById(R.id.bt_send);
        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_input.getText().toString();
                // Only a non-empty message produces the event; the dialog closes after dispatching
                // so that the listener runs first.
                if (!TextUtils.isEmpty(content)) {

                    Bundle data = new Bundle();
                    // The company id is sent as text, so the listener must read it with getString.
                    data.putString("companyId", companyId + "");
                    data.putString("hint", content);
                    SimpleEvent simpleEvent = new SimpleEvent(RESULT_SEARCH_MEDIATOR_JOIN_COMPANY);
                    simpleEvent.setData(data);
                    dispatchEvent(simpleEvent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mCtx, "发送内容不能为空呦！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens a dialog for inviting the given user into the current user's company; sending requires
     * a non-empty message, and the event carries the company id as text and the user id as an int.
     */
    public void showJoinMyCompanyDialog(final int companyId, final int userId) {
        Log.e(TAG, "showJoinMyCompanyDialog");
        View view = View.inflate(mCtx, R.layout.dialog_activity_search_result_people, null);

        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
        RoundImageView iconView = (RoundImageView) view.findViewById(R.id.icon);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        TextView jobView = (TextView) view.findViewById(R.id.job);
        TextView canView = (TextView) view.findViewById(R.id.tv_can);
        TextView companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
        TextView companyJoinView = (TextView) view.findViewById(R.id.tv_company_join);
        final EditText et_input = (EditText) view.findViewById(R.id.et_input);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button bt_confirm = (Button) view.findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_input.getText().toString();
                // Same rule as the join dialog: an empty message shows a toast and leaves the
                // dialog open.
                if (!TextUtils.isEmpty(content)) {

                    Bundle data = new Bundle();
                    data.putString("companyId", companyId + "");
                    data.putString("hint", content);
                    data.putInt("userId", userId);
                    SimpleEvent simpleEvent = new SimpleEvent(RESULT_SEARCH_MEDIATOR_PEOPLE_JOIN);
                    simpleEvent.setData(data);
                    dispatchEvent(simpleEvent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mCtx, "发送内容不能为空呦！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter for the mixed "all" search results, where each row's genre picks one of five
     * layouts; it keeps the caller's list by reference, so setSearchAllData only needs to notify
     * after appending.
     */
    class SearchAllAdapter extends BaseAdapter {
        private List<SearchAllBean.RowsBean> rows;
        private boolean isShowPersonal;
        private boolean isShowConsult;
        private boolean isShowCompany;
        private boolean isShowLaw;
        private boolean isShowClassroom;

        /**
         * Stores the reference without copying; later changes to the list show up after the next
         * notifyDataSetChanged.
         */
        public void setData(List<SearchAllBean.RowsBean> rows) {

            this.rows = rows;

        }

        /**
         * Returns null for an empty or missing list, otherwise delegates to List.get.
         */
        @Override
        public SearchAllBean.RowsBean getItem(int position) {
            SearchAllBean.RowsBean itemBean = null;
            if (rows != null && rows.size() > 0) {
                itemBean = rows.get(position);
            }
            return itemBean;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Zero rows for a null or empty list, which also keeps getItemViewType from indexing into
         * it.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (rows != null && rows.size() > 0) {
                count = rows.size();
            }
            return count;
        }

        /**
         * Five view types, one per TYPE_* constant, so the ListView keeps a separate recycling
         * pool for each row layout.
         */
        @Override
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * Maps the row's genre to a view type by subtracting one; for example genre 4 gives 3,
         * which is TYPE_LAW, and genre 1 gives 0, TYPE_PERSONAL.
         */
        @Override
        public int getItemViewType(int position) {
            if (rows != null && rows.size() > 0) {
                // The result must fall within 0 to 4; any other genre would not match any branch
                // in getView.
                return rows.get(position).genre - 1;
            }
            return super.getItemViewType(position);
        }

        /**
         * Binds one row according to its view type and sets a whole-row click action; like
         * PeopleAdapter, it ends by replacing the list's scroll listener.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllViewHolder mViewHolder;
            // Because recycling is per type, a reused convertView here always came from the same
            // layout and carries an AllViewHolder.
            int type = getItemViewType(position);
            if (type == TYPE_PERSONAL) {
                if (convertView == null) {
                    mViewHolder = new AllViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_all_personal_item, null);
                    mViewHolder.ll_result_describe_contrle = (LinearLayout) convertView.findViewById(R.id.ll_result_describe_contrle);
                    mViewHolder.ll_result_describe = (TextView) convertView.findViewById(R.id.ll_result_describe);
                    mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    mViewHolder.job = (TextView) convertView.findViewById(R.id.job);
                    mViewHolder.company = (TextView) convertView.findViewById(R.id.company);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    convertView.setTag(mViewHolder);
                } else {
                    mViewHolder = (AllViewHolder) convertView.getTag();
                }
                SearchAllBean.RowsBean rowsBean = rows.get(position);
                mViewHolder.icon.setImageUrl(rowsBean.imagesUrl, MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                mViewHolder.name.setText(rowsBean.proName);
                mViewHolder.job.setText(rowsBean.proJob);
                // An empty or null company name is shown as the placeholder text rather than as a
                // blank after the label.
                mViewHolder.company.setText(TextUtils.isEmpty(rowsBean.companyName) ? "公司名称：暂无":"公司名称："+rowsBean.companyName);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "TYPE_CLASSROOM   regulationId");
                        Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                        intent.putExtra("type", "1");
                        // The pro id is read from the list when tapped, not when bound, so it
                        // reflects the row at that position at click time.
                        int proId = rows.get(position).proId;
                        Log.v(TAG, "proId:"+proId);
                        intent.putExtra("professionId", proId + "");
                        mCtx.startActivity(intent);
                    }
                });
            } else if (type == TYPE_CONSULT) {
                if (convertView == null) {
                    mViewHolder = new AllViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_all_consult_item, null);
                    mViewHolder.ll_result_describe_contrle = (LinearLayout) convertView.findViewById(R.id.ll_result_describe_contrle);
                    mViewHolder.ll_result_describe = (TextView) convertView.findViewById(R.id.ll_result_describe);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    mViewHolder.local = (TextView) convertView.findViewById(R.id.local);
                    mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    mViewHolder.professional = (TextView) convertView.findViewById(R.id.professional);
                    mViewHolder.can = (TextView) convertView.findViewById(R.id.can);
                    mViewHolder.company = (TextView) convertView.findViewById(R.id.company);
                    mViewHolder.flower = (TextView) convertView.findViewById(R.id.flower);
                    mViewHolder.service = (TextView) convertView.findViewById(R.id.service);
                    convertView.setTag(mViewHolder);


                } else {
                    mViewHolder = (AllViewHolder) convertView.getTag();
                }
                SearchAllBean.RowsBean rowsBean = rows.get(position);
                mViewHolder.icon.setImageUrl(rowsBean.imagesUrl, MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                // Reads the jobs data of a consultant row; a row without jobs would throw here, so
                // consultant rows need that field.
                SearchAllBean.RowsBean.JobsBean.DataBean jobs = rowsBean.jobs.data;

                // Builds the skills line from three optional lists, taxes, industries and topics,
                // in that order; any missing level is skipped.
                StringBuffer sb = new StringBuffer();
                SearchAllBean.RowsBean.TaxesBean taxes = rowsBean.taxes;

                if (taxes != null) {
                    SearchAllBean.RowsBean.TaxesBean.DataBean data = taxes.data;
                    if (data != null) {
                        List<SearchAllBean.RowsBean.TaxesBean.DataBean.RowsBeanTax> taxRows = data.rows;
                        if (taxRows != null && taxRows.size() > 0) {
                            for (int i = 0; i < taxRows.size(); i++) {
                                SearchAllBean.RowsBean.TaxesBean.DataBean.RowsBeanTax rowsBeanTax = taxRows.get(i);
                                if (rowsBeanTax != null) {
                                    String taxesName = rowsBeanTax.taxesName;
                                    // Each name is followed by one backslash; for example taxes
                                    // ["A"] and industries ["B"] give "A\B\" with the trailing
                                    // separator kept.
                                    sb.append(taxesName + "\\");
                                }
                            }
                        }
                    }
                }

                SearchAllBean.RowsBean.IndustryBean industry = rowsBean.industry;

                if (industry != null) {
                    SearchAllBean.RowsBean.IndustryBean.DataBean data2 = industry.data;
                    if (data2 != null) {
                        List<SearchAllBean.RowsBean.IndustryBean.DataBean.RowsBeanInd> indRows = data2.rows;
                        if (indRows != null && indRows.size() > 0) {
                            for (int j = 0; j < indRows.size(); j++) {
                                SearchAllBean.RowsBean.IndustryBean.DataBean.RowsBeanInd rowsInd = indRows.get(j);
                                if (rowsInd != null) {
                                    String industryName = rowsInd.industryName;
                                    sb.append(industryName + "\\");
                                }
                            }
                        }
                    }
                }

                SearchAllBean.RowsBean.TopicBean topic = rowsBean.topic;

                if (topic != null) {
                    SearchAllBean.RowsBean.TopicBean.DataBean data3 = topic.data;
                    if (data3 != null) {
                        List<SearchAllBean.RowsBean.TopicBean.DataBean.RowsBeanTop> topicRows = data3.rows;
                        if (topicRows != null && topicRows.size() > 0) {
                            for (int k = 0; k < topicRows.size(); k++) {

                                SearchAllBean.RowsBean.TopicBean.DataBean.RowsBeanTop topicRow = topicRows.get(k);
                                if (topicRow != null) {
                                    String topicName = topicRow.topicName;
                                    sb.append(topicName + "\\");
                                }
                            }
                        }
                    }
                }
                // The built string may be empty when none of the three lists has entries.
                mViewHolder.can.setText(sb.toString());
                mViewHolder.name.setText(rowsBean.proName);
                mViewHolder.professional.setText(rowsBean.levelName);
                mViewHolder.company.setText(rowsBean.companyName);
                // The numeric flower count and service count are turned into text by
                // concatenation; setText with a bare int would be taken as a resource id.
                mViewHolder.flower.setText(rowsBean.proFlower + "");
                mViewHolder.service.setText("服务：" + rowsBean.serNum);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "TYPE_CLASSROOM   regulationId");
                        Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                        intent.putExtra("type", "2");
                        int proId = rows.get(position).proId;
                        Log.v(TAG, "proId : "+proId);
                        intent.putExtra("professionId", proId + "");
                        mCtx.startActivity(intent);
                    }
                });
            } else if (type == TYPE_COMPANY) {
                if (convertView == null) {

                    mViewHolder = new AllViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_all_company_item, null);
                    mViewHolder.ll_result_describe_contrle = (LinearLayout) convertView.findViewById(R.id.ll_result_describe_contrle);
                    mViewHolder.ll_result_describe = (TextView) convertView.findViewById(R.id.ll_result_describe);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    mViewHolder.local = (TextView) convertView.findViewById(R.id.local);
                    mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    convertView.setTag(mViewHolder);

                } else {
                    mViewHolder = (AllViewHolder) convertView.getTag();
                }
                SearchAllBean.RowsBean rowsBean = rows.get(position);
                mViewHolder.icon.setImageUrl(rowsBean.imagesUrl, MyVolley.getImageLoader());
                mViewHolder.icon.setDefaultImageResId(R.drawable.fragment_official_icon);
                mViewHolder.icon.setErrorImageResId(R.drawable.picture_error);
                mViewHolder.name.setText(rowsBean.companyName);
                mViewHolder.local.setText("公司地址：" + rowsBean.address);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "TYPE_CLASSROOM   regulationId");
                        Intent intent = new Intent(mCtx, ConsultRoomActivity.class);
                        // The company detail screen receives the row's type as an int and its
                        // company id as text.
                        int type2 = rows.get(position).proType;

                        intent.putExtra("type", type2);
                        intent.putExtra("professionId", rows.get(position).companyId + "");
                        mCtx.startActivity(intent);
                    }
                });

            } else if (type == TYPE_LAW) {
                if (convertView == null) {
                    mViewHolder = new AllViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_all_law_item, null);
                    mViewHolder.ll_result_describe_contrle = (LinearLayout) convertView.findViewById(R.id.ll_result_describe_contrle);
                    mViewHolder.ll_result_describe = (TextView) convertView.findViewById(R.id.ll_result_describe);
                    mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    mViewHolder.old = (TextView) convertView.findViewById(R.id.old);
                    mViewHolder.before = (TextView) convertView.findViewById(R.id.before);
                    mViewHolder.official = (TextView) convertView.findViewById(R.id.official);
                    mViewHolder.order = (TextView) convertView.findViewById(R.id.order);
                    mViewHolder.top = (TextView) convertView.findViewById(R.id.top);
                    convertView.setTag(mViewHolder);

                } else {
                    mViewHolder = (AllViewHolder) convertView.getTag();
                }
                final SearchAllBean.RowsBean rowsBean = rows.get(position);

                // Read ids are stored as one comma-terminated list under this key, such as
                // "12,45,".
                String infor = ReadUtils.getString(mCtx, "3_readed_search_ids", "");
                int isNew = rowsBean.isnew;
                // Prefixing a comma lets the check match whole ids only; with stored "12,45," the
                // text ",12,45," contains ",45," but not ",2,", so id 2 is not wrongly taken as
                // read.
                if (isNew == 0 || ("," + infor).contains("," + rowsBean.regulationId + ",")) {
                    mViewHolder.old.setVisibility(View.GONE);
                } else {
                    // The marker is shown only for isnew 1 on an unread row; other values leave
                    // its visibility as the recycled view had it.
                    if (isNew == 1) {
                        mViewHolder.old.setVisibility(View.VISIBLE);
                    }
                }

                mViewHolder.title.setText(rowsBean.regulationTitle);
                // The creation time is turned into a date string and then into a relative time
                // text through StringUtils.
                String create_before = StringUtils.friendly_time(StringUtils.TimeStamp2Date(rowsBean.createdAt + ""));
                mViewHolder.before.setText(create_before);
                mViewHolder.official.setText("官方解读(" + rowsBean.official + ")");
                mViewHolder.order.setText("特约解读(" + rowsBean.contributing + ")");
                mViewHolder.top.setText("高手解读(" + rowsBean.superior + ")");

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the id as read before leaving, appending it only when absent so
                        // the list holds no duplicates.
                        String infor = ReadUtils.getString(mCtx, "3_readed_search_ids", "");
                        if (!("," + infor).contains("," + rows.get(position).regulationId + ",")) {
                            infor = infor + rows.get(position).regulationId + ",";
                            ReadUtils.putString(mCtx, "3_readed_search_ids", infor);
                        }
                        SimpleEvent itemData = new SimpleEvent(COMMIT_LAW_ITEM);
                        // Dispatches the row bean itself, so listeners see the same object the
                        // adapter shows.
                        itemData.setData(SearchAllAdapter.this.rows.get(position));
                        dispatchEvent(itemData);
                        Intent intent = new Intent(mCtx, LawDetailActivity.class);
                        intent.putExtra("itemId", rows.get(position).regulationId);
                        Log.v(TAG, "itemId::    " + rows.get(position).regulationId);
                        mCtx.startActivity(intent);
                        // After the tap the id is in the read list, so on refresh the row's marker
                        // stays hidden whatever isnew holds.
                        rows.get(position).isnew = 1;
                        mSearchAllAdapter.notifyDataSetChanged();
                        Log.v(TAG, " rows.get(position).isnew::    " + rows.get(position).isnew);
                    }
                });
            } else if (type == TYPE_CLASSROOM) {

                if (convertView == null) {
                    mViewHolder = new AllViewHolder();
                    convertView = View.inflate(mCtx, R.layout.activity_search_all_classroom_item, null);
                    mViewHolder.ll_result_describe_contrle = (LinearLayout) convertView.findViewById(R.id.ll_result_describe_contrle);
                    mViewHolder.ll_result_describe = (TextView) convertView.findViewById(R.id.ll_result_describe);
                    mViewHolder.video_icon = (NetworkImageView) convertView.findViewById(R.id.video_icon);
                    mViewHolder.show_icon = (ImageView) convertView.findViewById(R.id.show_icon);
                    mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                    mViewHolder.reverse = (TextView) convertView.findViewById(R.id.reverse);
                    mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
                    mViewHolder.teacher = (TextView) convertView.findViewById(R.id.teacher);
                    mViewHolder.money = (TextView) convertView.findViewById(R.id.money);
                    mViewHolder.join = (TextView) convertView.findViewById(R.id.join);
                    convertView.setTag(mViewHolder);

                } else {
                    mViewHolder = (AllViewHolder) convertView.getTag();
                }
                SearchAllBean.RowsBean rowsBean = rows.get(position);
                mViewHolder.video_icon.setImageUrl(rowsBean.imageUrl, MyVolley.getImageLoader());
                mViewHolder.video_icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
                mViewHolder.title.setText(rowsBean.title);
                mViewHolder.teacher.setText(rowsBean.teacher);
                mViewHolder.money.setText(rowsBean.price + "");
                // Only action values 0 and 1 set the signup text; any other value keeps the text
                // the recycled view had.
                int action = rowsBean.action;
                if (action == 0) {

                    mViewHolder.join.setText("未报名");

                } else if (action == 1) {
                    mViewHolder.join.setText("已报名");


                }

                // Start and end times are multiplied by 1000 to compare them with milliseconds, so
                // they are in seconds; for example start 100 and end 200 with a current time of
                // 150,000 ms falls in the second branch.
                if ((rowsBean.endTime * 1000L) < System.currentTimeMillis()) {
                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);

                } else if (((rowsBean.startTime * 1000L) <= System.currentTimeMillis()) && (rowsBean.endTime * 1000L) >= System.currentTimeMillis()) {
                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_play);

                } else if ((rowsBean.startTime * 1000L) > System.currentTimeMillis()) {

                    mViewHolder.show_icon.setBackgroundResource(R.drawable.activity_policy_watch);
                    mViewHolder.reverse.setText("预告：" + StringUtils.TimeStamp2Date(rowsBean.startTime + ""));
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "TYPE_CLASSROOM   regulationId");
                        Intent intent = new Intent(mCtx, PolicyPlayActivity.class);
                        // Passes the classroom id and end time as text to the play screen.
                        intent.putExtra("classroomid", rows.get(position).classroomId + "");
                        intent.putExtra("endtime", rows.get(position).endTime + "");
                        mCtx.startActivity(intent);
                    }
                });

            }
            // Same bottom detection as PeopleAdapter's listener, except that here the footer is
            // made visible when scrolling stops and the load-more event is dispatched.
            mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            // 判断滚动到底部
                            if (mListview.getLastVisiblePosition() - 1 == mSearchAllAdapter.getCount() - 1) {
                                Log.e(TAG, "onScrollStateChanged");
                                // Unlike the people list, the footer is shown here when scrolling
                                // stops, and then hidden by setSearchAllData or
                                // setSearchAllNullData.
                                ll_footer_view.setVisibility(View.VISIBLE);
                                mListview.setSelection(mListview.getLastVisiblePosition());
                                dispatchEvent(new SimpleEvent(SEARCH_RESULT_MEDIATOR_GET_MORE_DATA));
                                isMoreData = true;
                            }
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            isfirst = true;
                            isNullData = false;
                            Log.e(TAG, "手指没有离开屏幕，视图正在滑动");
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only sets the flag that the next data callback uses to hide the footer; it
                    // does not show the footer itself.
                    if (isfirst && (!isNullData) && (!isVisible) && mListview.getLastVisiblePosition() - 1 == mSearchAllAdapter.getCount() - 1) {
                        isVisible = true;
                        Log.e(TAG, "onScroll");
                    }
                }
            });
            return convertView;
        }
    }


    /**
     * Holds the child views of every "all" row layout; each layout fills only the fields it
     * contains, and the rest stay null.
     */
    class AllViewHolder {

        /*个人*/
        public TextView company;
        public TextView job;
        public TextView name;
        public RoundImageView icon;

        /*咨询*/
        public TextView can;
        public TextView service;
        public TextView flower;
        public TextView professional;

        /*法规*/
        public TextView title;
        public TextView before;
        public TextView old;
        public TextView order;
        public TextView top;
        public TextView official;

        /*公司*/
        public TextView local;

        /*课堂*/
        public NetworkImageView video_icon;
        public TextView reverse;
        public TextView teacher;
        public TextView join;
        public TextView money;
        /**
         * 共用
         */
        public LinearLayout ll_result_describe_contrle;
        public TextView ll_result_describe;
        public ImageView show_icon;
    }

    /**
     * Accepts two to seven characters from the CJK range U+4E00 to U+9FA5 and nothing else; Latin
     * letters, digits, spaces or an eighth character make it fail.
     */
    private boolean isNameNum(String userName) {
        // The pattern is compiled on every call; matches() requires the whole input to fit, not
        // just a part of it.
        Pattern p = Pattern.compile("^([\\u4e00-\\u9fa5]){2,7}$");
        Matcher m = p.matcher(userName);
        return m.matches();
    }

    /**
     * Accepts one or more CJK characters mixed with ASCII or full-width parentheses; an empty
     * string, digits or Latin letters fail.
     */
    private boolean isCompanyName(String company) {
        Pattern p = Pattern.compile("^[\\(\\)\\（\\）\u4E00-\u9FA5]+$");
        Matcher m = p.matcher(company);
        return m.matches();
    }

    /**
     * 搜索页面的Title
     */
    private void initActionBar() {
        // Sets up the search bar and the list with its load-more footer, then wires the two ways
        // of searching: the keyboard search action and the cancel/confirm button.
        LinearLayout ll_input = (LinearLayout) mRootView.findViewById(R.id.ll_input);
        ll_input.setVisibility(View.VISIBLE);
        mListview = (ListView) mRootView.findViewById(R.id.listview);
        // The footer is added once and kept; its inner container is toggled instead, so the extra
        // footer position always exists.
        View myFooterView = View.inflate(mCtx, R.layout.pull_load_more_item, null);
        ll_footer_view = (LinearLayout) myFooterView.findViewById(R.id.ll_footer_view);
        ll_footer_view.setVisibility(View.GONE);
        ProgressBar bar = (ProgressBar) myFooterView.findViewById(R.id.pb_footer_view);
        TextView footerDescribeView = (TextView) myFooterView.findViewById(R.id.tv_footer_describe);
        // addFooterView runs before any adapter is set, and it is this footer that adds the extra
        // position the scroll handlers test for.
        mListview.addFooterView(myFooterView);
        final Button cancel = (Button) mRootView.findViewById(R.id.cancel);
        cancel.setText("取消");
        cancel.setVisibility(View.VISIBLE);
        mEt_find = (EditText) mRootView.findViewById(R.id.find);
        mEt_find.setVisibility(View.VISIBLE);

        mInputMethodManager = (InputMethodManager) mCtx.getSystemService(mCtx.INPUT_METHOD_SERVICE);
        // Asks the input method to show for the search field, identified by its window token.
        mInputMethodManager.showSoftInputFromInputMethod(mEt_find.getWindowToken(), 0);

        // The keyboard's search action validates the text according to the activity's search type
        // and starts a new search through changePageSize.
        mEt_find.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String content = mEt_find.getText().toString().trim();
                        // An empty or unknown type makes the search action do nothing.
                        String type = mCtx.getType();
                        if (!TextUtils.isEmpty(type)) {
                            if (type.equals("people")) {
                                if (!TextUtils.isEmpty(content)) {
                                    // A people search runs only for two to seven CJK characters;
                                    // otherwise a toast asks for a correct name.
                                    if (isNameNum(content)) {
                                        mCtx.changePageSize(content);
                                        isMoreData = false;
                                    } else {
                                        Toast.makeText(mCtx, "请输入正确的姓名信息！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (type.equals("company")) {
                                if (!TextUtils.isEmpty(content)) {
                                    if (isCompanyName(content)) {
                                        mCtx.changePageSize(content);
                                        isMoreData = false;
                                    } else {
                                        Toast.makeText(mCtx, "请输入正确的公司名称！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (type.equals("all")) {
                                if (!TextUtils.isEmpty(content)) {
                                    // For "all", the old rows are cleared before the new search
                                    // starts, because setSearchAllData only ever appends.
                                    removeOldAllListData();
                                    mCtx.changePageSize(content);
                                    // Resetting isMoreData marks the coming page as a first page,
                                    // so people and company pages replace the list and empty
                                    // results show the empty layout.
                                    isMoreData = false;

                                } else {
                                    Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        Log.v(TAG, "搜索内容：" + mCtx.getContent());
        // The text is set before the watcher below is added, so prefilled content leaves the
        // button label as "取消".
        mEt_find.setText(mCtx.getContent());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's behavior depends on its current label: "取消" closes the screen, and
                // "确定" runs the same validation and search as the keyboard action.
                if (((Button) v).getText().equals("取消")) {
                    mCtx.finish();
                } else if (((Button) v).getText().equals("确定")) {
                    String content = mEt_find.getText().toString().trim();
                    String type = mCtx.getType();
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("people")) {
                            if (!TextUtils.isEmpty(content)) {
                                if (isNameNum(content)) {
                                    mCtx.changePageSize(content);
                                    isMoreData = false;
                                } else {
                                    Toast.makeText(mCtx, "请输入正确的姓名信息！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (type.equals("company")) {
                            if (!TextUtils.isEmpty(content)) {
                                if (isCompanyName(content)) {
                                    mCtx.changePageSize(content);
                                    isMoreData = false;
                                } else {
                                    Toast.makeText(mCtx, "请输入正确的公司名称！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                            }
                        } else if (type.equals("all")) {
                            if (!TextUtils.isEmpty(content)) {
                                mCtx.changePageSize(content);
                                isMoreData = false;
                                // On this path the old "all" rows are cleared after changePageSize
                                // is called, the reverse of the keyboard path.
                                removeOldAllListData();

                            } else {
                                Toast.makeText(mCtx, "搜索内容不能为空呦！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        // Switches the button label as the field changes: any text shows "确定", an empty field
        // shows "取消".
        mEt_find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty treats an empty Editable as empty, so deleting the last
                // character brings back the cancel label.
                if (!TextUtils.isEmpty(s)) {
                    cancel.setText("确定");
                } else if (TextUtils.isEmpty(s)) {
                    cancel.setText("取消");
                }
            }
        });
    }
}
