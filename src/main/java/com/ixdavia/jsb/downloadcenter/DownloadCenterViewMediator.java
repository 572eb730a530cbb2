/*
 * Drives the download-center screen: it binds the list, progress bar and edit buttons found in the
 * root view, fills the list adapter from task lists handed to it, and toggles an edit mode in
 * which tasks show check boxes and can be deleted. Item taps are re-sent as an ITEMCLICKDLCACT
 * event carrying the DownloadTask, and setStatusForItemClick then pauses or resumes that task
 * according to its controller's status. hasScann posts this object as a Runnable, and after 4000
 * ms run() either fills the list or clears the cache and shows the empty state, then dismisses the
 * scanning dialog. mIsShow, shared by showLinearLayout and backBtn, is true while edit mode is
 * off.
 */
package com.ixdavia.jsb.downloadcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.DBOperator;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.utils.DialogUtils;
import com.selnofen.analytics.v3.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载中心主界面Mediator
 */
public class DownloadCenterViewMediator extends EventDispatcher implements View.OnClickListener, AdapterView.OnItemClickListener,Runnable{

	public static final String TAG_DLCVM = "downloadcenter";
	public static final String ITEMCLICKDLCACT = "item_click_listener_dlcact";
	/**
	 * Task list passed to hasScann and kept until run() hands it to notifyDataForList.
	 */
	private Object mObject;

	private ListView mActivityDlc_ListView;
	private View mActivityDlc_ImgBack;
	private TextView mActivityDlc_TvxTitle;
	private Button mActivity_BtnDelete;
	private DownLoadProgressBar mProgressBar;
	
	/**
	 * True while edit mode is off; showLinearLayout flips it and backBtn resets it to true.
	 */
	private boolean mIsShow=true;
	private int mProgress;
	private Context mContext;
	private View mRootView;
	private Activity mActivity;
	private List<DownloadTask> mDownloadList;
	private DownloadAdapter mDownLoadAdapter;
	private GalmevelApplication mGalmevelApplication;
	private View mImg_nodata;
	private Dialog mDialog;
	private Button mDlcClear;//清空
	private Button mDlcDelete;//删除
	private LinearLayout mLinearLayout;
	/**
	 * Scratch list of unchecked tasks reused by deleteTask and emptied at the end of every call.
	 */
	private List<DownloadTask> mNoDelete=new ArrayList<DownloadTask>();
	private Map<String, String> mStatistics;
	/**
	 * Stays -1 until hasScann sets it; run() acts only on 0 or 1, so any other value just
	 * dismisses the dialog.
	 */
	private int mIsNull=-1;
	private Dialog mScanningDialog;
	
	public DownloadCenterViewMediator(Context ctx, View rootview) {
		this.mContext = ctx;
		this.mRootView = rootview;
		// The cast throws ClassCastException unless ctx is an Activity.
		this.mActivity = (Activity) mContext;
		init();
	}
	/**
	 * 初始化
	 */
	@SuppressLint("NewApi")
	private void init() {
		// The delete-all dialog is built before the views are bound; its listener reads fields
		// assigned below, which is fine because it only runs on a later click.
		getDialog();
		mActivityDlc_ListView = (ListView) mRootView.findViewById(R.id.activity_dlc_list);
		mActivityDlc_ListView.setOnItemClickListener(this);
		
		mProgressBar = (DownLoadProgressBar) mRootView.findViewById(R.id.activity_dlc_progressbar);
		// Progress is read on a 0–100 scale, matching the max set on the next line.
		mProgress = DownloadHelper.getProgress();
		mProgressBar.setMax(100);
		mProgressBar.setProgress(mProgress);
		
		mImg_nodata = mRootView.findViewById(R.id.img_nodate);
		
		mLinearLayout = (LinearLayout) mRootView.findViewById(R.id.activity_dlc_clear_container);
		mDlcClear = (Button) mRootView.findViewById(R.id.activity_dlc_clear);
		mDlcDelete = (Button) mRootView.findViewById(R.id.activity_dlc_delete);
		mDlcClear.setOnClickListener(this);
		mDlcDelete.setOnClickListener(this);
		mActivity_BtnDelete = (Button) mRootView.findViewById(R.id.activity_dlc_edit);
		mActivity_BtnDelete.setOnClickListener(this);
		
		mGalmevelApplication=(GalmevelApplication) mActivity.getApplication();
		mDownLoadAdapter=new DownloadAdapter(mContext);
		mActivityDlc_ListView.setAdapter(mDownLoadAdapter);
	}
	
	/**
	 * type 0 means object holds the task list and type 1 means there are no tasks; the handler
	 * calls run() on its own thread after 4 seconds.
	 */
	public void hasScann(Handler mHandler, int type, Object object) {
		mIsNull = type;
		this.mObject = object;
		mImg_nodata.setVisibility(View.GONE);
		mScanningDialog = DialogUtils.getScanningDialog(mContext);
		//显示扫描对话框，4秒后在run()中刷新列表
		mHandler.postDelayed(this, 4000);
		
	}
	
	@Override
	public void run() {
		if (mIsNull == 0) {
			// mObject is cast to List<DownloadTask> inside notifyDataForList.
			notifyDataForList(mObject);
		}
		if (1 == mIsNull) {

			try {
				DownloadHelper.clearCache(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setDataNull();
		}
		// Dismissed in every branch; mScanningDialog is only assigned in hasScann, so run() must
		// follow a hasScann call.
		mScanningDialog.dismiss();
	}
	/**
	 * 刷新界面
	 */
	public void notifyDataForList(Object obj) {
		mImg_nodata.setVisibility(View.GONE);
		// Unchecked cast: obj must be a List<DownloadTask>, and a null would fail at size() inside
		// judge.
		mDownloadList=(List<DownloadTask>) obj;
		//判断是否为空
		judge(mDownloadList);
		// An empty list is not passed to the adapter, so the adapter keeps whatever data it held
		// before.
		if (mDownloadList.size()!=0) {
			mDownLoadAdapter.setData(mDownloadList);
		}
	}
	
	public void setDataNull(){	
		// Decides visibility from the adapter's current count rather than from a task list.
		if (mDownLoadAdapter.getCount()>0) {
			mImg_nodata.setVisibility(View.GONE);
		} else {
			mImg_nodata.setVisibility(View.VISIBLE);
		}
		mDownLoadAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Empty list hides the edit button and shows the no-data image; any other size does the
	 * reverse.
	 */
	private void judge(List<DownloadTask> downloadLists) {
		if (downloadLists.size()==0) {
			mActivity_BtnDelete.setVisibility(View.GONE);
			mImg_nodata.setVisibility(View.VISIBLE);
		}else{
			mActivity_BtnDelete.setVisibility(View.VISIBLE);
			mImg_nodata.setVisibility(View.GONE);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//这个is点击item时获取的值 要判断是否是DownloadTask
		Object obj = parent.getItemAtPosition(position);
		// Only DownloadTask rows produce an event; listeners get the task back from the event's
		// data.
		if(obj != null && obj instanceof DownloadTask){
			SimpleEvent e = new SimpleEvent(ITEMCLICKDLCACT);
			e.setData(obj);
			dispatchEvent(e);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_dlc_clear:
			DialogUtils.setShow(mDialog);
			break;
		case R.id.activity_dlc_delete:
			deleteTask();
			break;
		case R.id.activity_dlc_edit:
			showLinearLayout();
			break;
		}
		
	}
	//删除
	private void deleteTask() {
		// Works on the application's task list, so deletions change the shared list rather than a
		// local copy.
		mDownloadList = mGalmevelApplication.getTaskList();
		for (DownloadTask dt : mDownloadList) {
			if (dt.ismIsCheck()) {//判断是否选中
				// Status 0 tasks still have an active controller, which is discarded before the
				// record and file go.
				if (dt.getmStatus() == 0) {
					dt.getController().discard();
				}
				mStatistics=new HashMap<String, String>();
				mStatistics.put("videoId", ""+dt.getmSign());//视频id
				mStatistics.put("videoName", dt.getmFileName());//视频名
				mStatistics.put("showId", ""+dt.getmShowId());//专辑id
				mStatistics.put("showName", dt.getmFileNum());//专辑名
				AnalyticsTracker.sendEvent(mContext, "fun_deldownloads", mStatistics);
				// The database row is removed by sign, then the file at sdcard path plus encode is
				// deleted.
				DBOperator.getInstance().deleteDT(dt.getmSign());
				//删除本地视频
				DownloadHelper.deleteFile(dt.getmSdcardPath()+dt.getmEncode());
			}else {
				mNoDelete.add(dt);
			}
		}
		// If nothing was checked, every task landed in mNoDelete; e.g. 3 tasks with none checked
		// gives 3 == 3, so only the toast appears.
		if (mNoDelete.size()==mDownloadList.size()) {
			showToast("请选择一个选项进行删除");
		} else {
			// All tasks checked leaves mNoDelete empty, so the whole list is cleared; otherwise
			// the survivors replace it.
			if (mNoDelete.size()==0) {
				mGalmevelApplication.clearTaskForList();
			} else {
				mGalmevelApplication.getNewTaskList(mNoDelete);
			}
			mDownloadList = mGalmevelApplication.getTaskList();
			judge(mDownloadList);
			// showLinearLayout toggles mIsShow, switching edit mode after the delete.
			showLinearLayout();
			mDownLoadAdapter.setData(mDownloadList);
		}
		// Emptied so the next delete starts from a blank list.
		mNoDelete.clear();
	}

	//返回
	public void backBtn() {
		// Only acts in edit mode; with edit mode off the call does nothing.
		if (!mIsShow) {
			mIsShow=true;
			startAnimation(mLinearLayout, 0);
			startAnimation(mProgressBar, 2);
			reStart(false);	
			mDownLoadAdapter.setData(mDownloadList);
		}
	}
	
	/**
	 * 显示Linearlayout
	 */
	private void showLinearLayout() {
		if (mIsShow) {
			mIsShow =false;
			mLinearLayout.setVisibility(View.VISIBLE);
			startAnimation(mProgressBar, 1);
			reStart(true);		
			mDownLoadAdapter.setData(mDownloadList);
		} else {
			mIsShow = true;
			startAnimation(mLinearLayout, 0);
			startAnimation(mProgressBar, 2);
			reStart(false);	
			mDownLoadAdapter.setData(mDownloadList);
		}
	}
	/**
	 * @param v
	 * @param isOutOrIn 0、1: out 其他: in
	 */
	private void startAnimation(View  v,int isOutOrIn) {
		// Values 0 and 1 both hide the view with the out animation; any other value shows it with
		// the in animation.
		if (isOutOrIn == 0) {
			v.setVisibility(View.GONE);
			v.startAnimation(
					AnimationUtils.loadAnimation(
							mContext, R.anim.anim_finish_out));
		}else if (1==isOutOrIn) {
			v.setVisibility(View.GONE);
			v.startAnimation(
					AnimationUtils.loadAnimation(
							mContext, R.anim.anim_finish_out));
		}else{
			v.setVisibility(View.VISIBLE);
			v.startAnimation(
					AnimationUtils.loadAnimation(
							mContext, R.anim.anim_finish_in));
		}
	}
	/**
	 * 设置各任务是否显示选择框，隐藏时取消选中
	 * @param show
	 */
	private void reStart(boolean show) {
		for (DownloadTask lDownloadTask : mDownloadList) {
			// Unchecking on hide keeps old selections from carrying into the next delete.
			if (!show) {
				lDownloadTask.setmIsCheck(false);
			}
			lDownloadTask.setmIsShow(show);
		}
	}
	
	public void setStatusForItemClick(Object obj) {
				
		DownloadTask dt = (DownloadTask)obj;
		// Status 0 tasks are driven by their controller; any other status goes to play().
		if (dt.getmStatus()==0) {
			// Controller status 1 pauses and 2 tries to resume; other values change nothing but
			// still redraw.
			switch (dt.getController().getStatus()) {
			case 1:
				dt.getController().pause();
				break;
			case 2:				
				if (mGalmevelApplication.NetworkIsUseable()) {
					// Above Honeycomb the SD-card check is skipped and only free space against the
					// file size is tested.
					if (mGalmevelApplication.aboveHoneyComb()) {
						if (DownloadHelper.isDownload(dt.getmFileSize())) {
							dt.getController().resume();
						} else {
							showToast("SD空间不足");
						}
					} else {
						if (DownloadHelper.judgeSDisUseable()) {
							if (DownloadHelper.isDownload(dt.getmFileSize())) {
								dt.getController().resume();
							} else {
								showToast("SD空间不足");
							}
						} else {
							showToast("SD卡不可用");
						}
					}
					
				} else {
					showToast("网络无连接");
				}
				break;
			}
			
			// Redraws the task so its row reflects the new state.
			dt.invalidate();
		}else {
			play(dt);
		}
	
	}
	
	private void play(DownloadTask dt) {

	}
	
	private void showToast(String string) {
		Toast.makeText(mActivity, string, Toast.LENGTH_LONG).show();
	}

	
	private void getDialog() {
		// The confirm listener clears every task, reloads the list, updates visibility and toggles
		// edit mode; the cancel listener only dismisses.
		mDialog = DialogUtils.getDeleteAllDialog(mContext, false, false, new View.OnClickListener() {
			public void onClick(View view) {
				mGalmevelApplication.onClearAllTask();
				mDownloadList=mGalmevelApplication.getTaskList();
				judge(mDownloadList);
				showLinearLayout();
				mDownLoadAdapter.setData(mDownloadList);
				mDialog.dismiss();
			}
		}, new View.OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
	}



}
