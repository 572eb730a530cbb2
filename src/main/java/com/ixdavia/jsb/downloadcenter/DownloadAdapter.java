/*
 * Binds a list of DownloadTask to reusable list rows. The checkbox state is written both to the
 * row's task and to the entry at the same position in the application's task list. Each bind hands
 * the row's play image, status text and size text to the task, then calls task.invalidate, so the
 * task fills those views itself.
 */
package com.ixdavia.jsb.downloadcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.R;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.ImageLoader;
import com.selnofen.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {

	private List<DownloadTask> mDownloadList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private Activity mActivity;
	/**
	 * Fetched once at construction and reused for every thumbnail.
	 */
	private ImageLoader mImageLoader = MyVolley.getImageLoader();
	private GalmevelApplication mGalmevelApplication;

	public DownloadAdapter(Context context) {
		this.mContext = context;
		// The context must be an Activity whose application is a GalmevelApplication, otherwise a
		// ClassCastException is thrown here.
		mActivity = (Activity) mContext;
		mGalmevelApplication =  (GalmevelApplication) mActivity.getApplication();	//加载全局变量isChecked
		// Empty until setData, so getCount returns 0 before then.
		mDownloadList = new ArrayList<DownloadTask>();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setData(List<DownloadTask> mDownloadList) {
		// The caller's list object itself is kept, not a copy.
		this.mDownloadList = mDownloadList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDownloadList.size();
	}

	@Override
	public DownloadTask getItem(int position) {
		return mDownloadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A view is inflated only when no recycled one is offered; otherwise the holder saved in
		// the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_list_activity_downloadcenter, null);
			viewHolder.mItem_act_dcl_thumb = (NetworkImageView) convertView
					.findViewById(R.id.item_act_dcl_thumb);
			viewHolder.mItem_act_dcl_thumb
					.setRoundRadius(6.0F,
							6.0F);
			viewHolder.item_act_dcl_layer = (NetworkImageView)convertView.findViewById(R.id.item_act_dcl_layer);
			viewHolder.item_act_dcl_layer.setRoundRadius(6.0F,
					6.0F);
			viewHolder.mItem_act_dcl_fileName = (TextView) convertView
					.findViewById(R.id.item_act_dcl_fileName);
			viewHolder.mItem_act_dcl_fileNum = (TextView) convertView
					.findViewById(R.id.item_act_dcl_fileNum);
			viewHolder.mItem_act_dcl_play = (ImageView) convertView
					.findViewById(R.id.item_act_dcl_play);
			viewHolder.mItem_act_dcl_status = (TextView) convertView
					.findViewById(R.id.item_act_dcl_status);
			viewHolder.mItem_act_dcl_fileSize = (TextView) convertView
					.findViewById(R.id.item_act_dcl_fileSize);
			viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.item_act_dcl_delCheck);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DownloadTask task = getItem(position);

		//设置check监听
		viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					task.setmIsCheck(true);	//更改适配器共享数据
					// The application list must have at least position + 1 entries in the same
					// order as this adapter's list, or get throws IndexOutOfBoundsException.
					mGalmevelApplication.getTaskList().get(position).setmIsCheck(true);
				}else {
					task.setmIsCheck(false);
					mGalmevelApplication.getTaskList().get(position).setmIsCheck(false);
				}
			}
		});

		if (task.ismIsShow()){	//处于编辑状态
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		}else {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}

		// setChecked may fire the listener attached above, but that only writes back the value the
		// task already holds.
		if (task.ismIsCheck()){	//状态为选中状态，动状态化数据还原
			viewHolder.mCheckBox.setChecked(true);

		}else {
			viewHolder.mCheckBox.setChecked(false);
		}

		// The fileName view gets getmFileNum, and the fileNum view gets getmFileName.
		viewHolder.mItem_act_dcl_fileName.setText(task.getmFileNum());
		viewHolder.mItem_act_dcl_fileNum.setText(task.getmFileName());
		if (!TextUtils.isEmpty(task.getmImageUrl())) {
			viewHolder.mItem_act_dcl_thumb
					.setDefaultImageResId(R.drawable.download_logo);
			viewHolder.mItem_act_dcl_thumb.setImageUrl(task.getmImageUrl(),
					mImageLoader);
		} else {
			viewHolder.mItem_act_dcl_thumb
					.setDefaultImageResId(R.drawable.download_logo);
		}

		// Rows are recycled, so these views belong to whichever task was bound to them last.
		task.setmImgPlay(viewHolder.mItem_act_dcl_play);
		task.setmBtnStatus(viewHolder.mItem_act_dcl_status);
		task.setmTxvFileSize(viewHolder.mItem_act_dcl_fileSize);
		// Both views are tagged with the file name, so code that reads the tag can tell which task
		// the view shows.
		task.getmImgPlay().setTag(task.getmFileName());
		task.getmBtnStatus().setTag(task.getmFileName());
		// Called only after all three views are attached, so the task can update them.
		task.invalidate();
		return convertView;
	}

	private static class ViewHolder {
		TextView mItem_act_dcl_fileName;
		TextView mItem_act_dcl_fileNum;
		NetworkImageView mItem_act_dcl_thumb;
		NetworkImageView item_act_dcl_layer;
		TextView mItem_act_dcl_status;
		ImageView mItem_act_dcl_play;
		TextView mItem_act_dcl_fileSize;
		CheckBox mCheckBox;
	}

}
