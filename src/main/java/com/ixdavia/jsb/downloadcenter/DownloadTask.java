/*
 * Holds one download's metadata, byte counts and status together with the list-row views it is
 * drawn into, and refreshes those views. onProgressChange stores new byte counts and calls
 * invalidate, which updates the views only when the status text view's tag equals this task's file
 * name. The status text and icon come from mStatus when it is 1; otherwise judge reads them from
 * the attached download controller. The views, controller and context are set from outside and
 * must be in place before invalidate or getBitmap runs.
 */
package com.ixdavia.jsb.downloadcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.ixdavia.jsb.R;

import java.io.InputStream;

public class DownloadTask {

    private String mFileName;               //文件名称
    private String mFileNum;                //文件总数 
    private String mFileUrl;                //下载页面中文件下载地址
    private String mImageUrl;               //文件附图图片链接
    /**
     * Its tag must equal the file name for invalidate to touch any of the three views.
     */
    private TextView mBtnStatus;            //文件操作状态文本
    private TextView mTxvFileSize;          //文件大小显示文本
    private ImageView mImgPlay;             //显示文件状态图片
    private Context mContext;
    /**
     * Supplies the live status that judge reads; it must be set before invalidate runs with
     * mStatus other than 1.
     */
    private FileDownloader.DownloadController controller;
    private int mSign;
    private int mShowId;
    private int mId;
    /**
     * Only the value 1 is treated specially, by invalidate; any other value defers to the
     * controller's status.
     */
    private int mStatus;                    //判断是否下载成功  1、成功
    /**
     * This and the next two int flags are only stored and passed through their getters and setters
     * here.
     */
    private int mIsDownloadFail;
    private int mIsRecordFileSize;
    private int mIsDownload;
    private String mFuffix;                 //后缀名
    private String mEncode;
    private long mFileSize;                 //文件大小
    /**
     * Shared by two getter and setter pairs, getmDownloadedSize and getmFileDownloadedSize, which
     * read and write this same field.
     */
    private long mFileDownloadedSize;       //文件已下载大小
    private long mStartDlTime;              //开始下载时间  
    private boolean mDelStatus;             //删除控制；记录是否选中对应文件
    private boolean mIsCheck;               //是否选择数据
    private boolean mIsShow;
    private String mSdcardPath;             //文件存放路径

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * Leaves the context, controller and views null. getBitmap needs setmContext first, and
     * invalidate does nothing until a status view is attached.
     */
    public DownloadTask(String fileName, String fileUrl) {
        mFileName = fileName;
        mFileUrl = fileUrl;
    }

    /**
     * Copies each argument into its field; the views and controller are not parameters and are
     * attached later through their setters.
     */
    public DownloadTask(int sign, int showId, String fileName, String fileNum, String fileUrl, String imageUrl,
            String fuffix, String encode, long downloadedSize, long fileSize, int downloadStatus, long startDlTime,
            int isRecordFileSize, int isDownloadFail, int isDownload, String sdcardPath, Context context) {
        mSign = sign;
        mShowId = showId;
        mFileName = fileName;
        mFileNum = fileNum;
        mFileUrl = fileUrl;
        mImageUrl = imageUrl;
        mFuffix = fuffix;
        mEncode = encode;

        mStatus = downloadStatus;

        mFileDownloadedSize = downloadedSize;
        mFileSize = fileSize;
        mStartDlTime = startDlTime;
        mIsRecordFileSize = isRecordFileSize;
        mIsDownloadFail = isDownloadFail;
        mIsDownload = isDownload;
        mSdcardPath = sdcardPath;
        // Used by invalidate to format byte counts and by getBitmap to reach resources.
        mContext = context;
    }

    public int getmSign() {
        return mSign;
    }

    public void setmSign(int sign) {
        this.mSign = sign;
    }

    public int getmShowId() {
        return mShowId;
    }

    public void setmShowId(int showId) {
        this.mShowId = showId;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    public FileDownloader.DownloadController getController() {
        return controller;
    }

    public void setController(FileDownloader.DownloadController controller) {
        this.controller = controller;
    }

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getmFileNum() {
        return mFileNum;
    }

    public void setmFileNum(String fileNum) {
        this.mFileNum = fileNum;
    }

    public String getmFileUrl() {
        return mFileUrl;
    }

    public void setmFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getmFuffix() {
        return mFuffix;
    }

    public void setmFuffix(String fuffix) {
        this.mFuffix = fuffix;
    }

    public String getmEncode() {
        return mEncode;
    }

    public void setmEncode(String encode) {
        this.mEncode = encode;
    }

    public int getmIsRecordFileSize() {
        return mIsRecordFileSize;
    }

    public void setmIsRecordFileSize(int isRecordFileSize) {
        this.mIsRecordFileSize = isRecordFileSize;
    }

    public TextView getmBtnStatus() {
        return mBtnStatus;
    }

    public void setmBtnStatus(TextView btnStatus) {
        this.mBtnStatus = btnStatus;
    }

    public TextView getmTxvFileSize() {
        return mTxvFileSize;
    }

    public void setmTxvFileSize(TextView txvFileSize) {
        this.mTxvFileSize = txvFileSize;
    }

    public ImageView getmImgPlay() {
        return mImgPlay;
    }

    public void setmImgPlay(ImageView imgPlay) {
        this.mImgPlay = imgPlay;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    public long getmDownloadedSize() {
        return mFileDownloadedSize;
    }

    public void setmDownloadedSize(long downloadedSize) {
        this.mFileDownloadedSize = downloadedSize;
    }

    public long getmStartDlTime() {
        return mStartDlTime;
    }

    public void setmStartDlTime(long startDlTime) {
        this.mStartDlTime = startDlTime;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the new totals before redrawing so the size text shows them; e.g. fileSize 2048000
     * and downloadedSize 1024000 make invalidate show both values formatted and joined by a slash.
     */
    protected void onProgressChange(long fileSize, long downloadedSize) {
        mFileSize = fileSize;
        mFileDownloadedSize = downloadedSize;
        invalidate();
    }

    public boolean ismDelStatus() {
        return mDelStatus;
    }

    public void setmDelStatus(boolean delStatus) {
        this.mDelStatus = delStatus;
    }

    public int getmIsDownloadFail() {
        return mIsDownloadFail;
    }

    public void setmIsDownloadFail(int downloadFail) {
        this.mIsDownloadFail = downloadFail;
    }

    public boolean ismIsCheck() {
        return mIsCheck;
    }

    public void setmIsCheck(boolean check) {
        this.mIsCheck = check;
    }

    public boolean ismIsShow() {
        return mIsShow;
    }

    public void setmIsShow(boolean isShow) {
        this.mIsShow = isShow;
    }

    public int getmIsDownload() {
        return mIsDownload;
    }

    public void setmIsDownload(int isDownload) {
        this.mIsDownload = isDownload;
    }

    public long getmFileDownloadedSize() {
        return mFileDownloadedSize;
    }

    public void setmFileDownloadedSize(long fileDownloadedSize) {
        this.mFileDownloadedSize = fileDownloadedSize;
    }

    public String getmSdcardPath() {
        return mSdcardPath;
    }

    public void setmSdcardPath(String sdcardPath) {
        this.mSdcardPath = sdcardPath;
    }

    public void invalidate() {
        // The tag check stops a view now bound to another file name from being overwritten. The
        // tag must be a CharSequence or null for the cast, and TextUtils.equals treats two nulls
        // as equal.
        if (mBtnStatus != null && TextUtils.equals((CharSequence) (mBtnStatus.getTag()), mFileName)) {
            // A stored status of 1 shows completion without reading the controller, so this branch
            // works even when no controller is set.
            if (1 == mStatus) {
                mBtnStatus.setText("下载完成");
                mImgPlay.setBackgroundResource(R.drawable.complete_dlc);
            } else {
                judge();
            }
            // Runs on both branches, so mTxvFileSize must be non-null here, just as mImgPlay must
            // be above.
            mTxvFileSize.setText(
                    Formatter.formatFileSize(mContext, mFileDownloadedSize) + "/" + Formatter.formatFileSize(mContext, mFileSize));
        }
    }

    /**
     * Can be called directly, but then controller, mBtnStatus and mImgPlay must all be non-null.
     */
    public void judge() {
        // Maps controller codes 0 to 3 to waiting, downloading, paused and complete texts with
        // matching icons; any other code leaves both views as they were.
        switch (controller.getStatus()) {
            case 0:
                mBtnStatus.setText("等待缓存");
                mImgPlay.setBackgroundResource(R.drawable.waiting_dlc);
                break;
            case 1:
                mBtnStatus.setText("正在下载");
                mImgPlay.setBackgroundResource(R.drawable.dlcing_dlc);
                break;
            case 2:
                mBtnStatus.setText("暂停缓存");
                mImgPlay.setBackgroundResource(R.drawable.pause_dlc);
                break;
            case 3:
            mBtnStatus.setText("下载完成");
                mImgPlay.setBackgroundResource(R.drawable.complete_dlc);
                break;
            default:
                   break;
        }
    }

    /**
     * 图片文件转换
     * 
     * @param id
     * @return
     */
    public Bitmap getBitmap(int id) {
        // Decodes the raw resource with the given id through mContext's resources; BitmapFactory
        // returns null when the data cannot be decoded.
        InputStream is = mContext.getResources().openRawResource(id);
        Bitmap btp = BitmapFactory.decodeStream(is);
        return btp;
    }

}
