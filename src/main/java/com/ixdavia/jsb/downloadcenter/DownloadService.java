/*
 * Turns a DownloadInfo from the start intent into a DownloadTask, hands it to the application-wide
 * downloader, records it in the database and the application's task list, and notifies the shared
 * DownloadCallBack when a task is queued or finishes. onStartCommand picks the path from the
 * "isReadDataBase" extra: 0 restores a task when the app starts, 1 starts a download the user
 * asked for, and 2 fetches an ad file. init runs from onCreate and must come first, since every
 * path uses the notification manager, database, callback and save paths it sets up. mDownloadInfo
 * and mStatistics are overwritten on each start or success, while each listener works on its own
 * final task. onDestroy cancels the completion notification, unregisters the receiver and clears
 * both downloaders.
 */
package com.ixdavia.jsb.downloadcenter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.NetroidLog;
import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.DBOperator;
import com.ixdavia.jsb.utils.Log;
import com.selnofen.analytics.v3.AnalyticsTracker;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service implements DownloadCallBack.OnReceiverCallback {

    /**
     * Registered in init for the same action that the completion notification's PendingIntent
     * broadcasts, so tapping the notification reaches this receiver; unregistered in onDestroy.
     */
    private DownloadReceiver mDownloadCusReceiver;
    private NotificationManager mNotificationManager = null;
    private DownloadReceiver mDownloadReceiver;
    private DBOperator mDbOperator;
    private Map<String, String> mStatistics;
    private DownloadInfo mDownloadInfo;
    private GalmevelApplication mGalmevelApplication;
    private IntentFilter mInFilter;
    private File mFile;
    private String mSavePath;
    private String mAdSavePath;
    private File mAdFile;
    private DownloadCallBack mDownloadCallBack;
    /**
     * Mode taken from the start intent: 0, 1 and 2 choose a download path, and -1 (extra missing)
     * or any other value does nothing.
     */
    private int mIsReadDataBase;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("启动service", "呵呵");
        init();
    }

    /**
     * Sets up everything the start paths depend on and registers this service as the
     * DownloadCallBack receiver callback, so onReceiver is called through that shared instance.
     */
    private void init() {
        mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        mDownloadCusReceiver = new DownloadReceiver();
        // The action string must match the one built in updateNoff, or notification taps would not
        // be delivered here.
        mInFilter = new IntentFilter("galmevel.player.push.download.second");
        registerReceiver(mDownloadCusReceiver, mInFilter);
        mGalmevelApplication = (GalmevelApplication) getApplication();
        mSavePath = mGalmevelApplication.getmSavePath();
        mAdSavePath = mGalmevelApplication.getmAdSavePath();
        mDbOperator = DBOperator.getInstance();
        mDownloadCallBack = DownloadCallBack.getInstance();
        mDownloadCallBack.setmOnReceiverCallback(this);
        // A save directory is created only when its path is non-empty. File.mkdir creates just the
        // last path segment, so the parent directory must already exist or the call silently
        // returns false.
        if (!"".equals(mSavePath)) {
            mFile = new File(mSavePath);
            if (!mFile.exists()) {
                mFile.mkdir();
            }
        }
        if (!"".equals(mAdSavePath)) {
            mAdFile = new File(mAdSavePath);
            if (!mAdFile.exists()) {
                mAdFile.mkdir();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Overwritten on every start command, so a path reads the info of the intent that started
        // it.
        mDownloadInfo = (DownloadInfo) intent.getSerializableExtra("dlcinfo");
        mIsReadDataBase = intent.getIntExtra("isReadDataBase", -1);
        // Value 3 and all unknown values fall through with no work done.
        if (mIsReadDataBase == 0) {
            startSelfForApp();
        } else if (1 == mIsReadDataBase) {
            clickForItem();
        } else if (2 == mIsReadDataBase) {
            adDownload();
        } else if (3 == mIsReadDataBase) {
        }

        return START_NOT_STICKY;//service被系统销毁后不在重启
    }

    /**
     * 点击下载逻辑
     */
    private void clickForItem() {
        // An empty URL means there is nothing to fetch, so the request is dropped without a toast
        // or database row.
        if (!TextUtils.isEmpty(mDownloadInfo.getmFileUrl())) {
            // The start time is stamped now, so a task built here always carries the moment of the
            // request, not any earlier time stored in the info.
            final DownloadTask mDownloadTask = new DownloadTask(mDownloadInfo.getmSign(),
                    mDownloadInfo.getmShowId(), mDownloadInfo.getmFileName(),
                    mDownloadInfo.getmFileNum(), mDownloadInfo.getmFileUrl(),
                    mDownloadInfo.getmImageUrl(), mDownloadInfo.getmFuffix(),
                    mDownloadInfo.getmEncode(), mDownloadInfo.getmFileDownloadedSize(), mDownloadInfo.getmFileSize(),
                    mDownloadInfo.getmStatus(), System.currentTimeMillis(),
                    mDownloadInfo.getIsRecordFileSize(), mDownloadInfo.getmIsDownloadFail(),
                    mDownloadInfo.getmIsDownload(), mDownloadInfo.getmSdcardPath(), getApplicationContext());
            // The single | evaluates both checks every time: the task counts as known if it is
            // already in the in-memory task list or if DownloadHelper reports a matching local
            // file for its encode, status and size.
            if ((DownloadHelper.isContaines(mGalmevelApplication.getTaskList(), mDownloadTask)) |
                    (DownloadHelper.isContainesLocalFiles(mDownloadTask.getmEncode(), mDownloadTask.getmStatus(),
                            mDownloadTask.getmFileSize(), DownloadService.this))) {
                // For a known task only a toast is shown: status 0 means it is still downloading,
                // any other status is reported as finished.
                if (mDownloadTask.getmStatus() == 0) {
                    showToast("正在下载");
                } else {
                    showToast("下载完成");
                }
            } else {
                // The target path is the stored SD card path directly followed by the encode
                // value, with no separator added, so the stored path must end in one. The
                // controller returned by the downloader is kept on the task so the listener can
                // pause it later.
                mDownloadTask.setController(GalmevelApplication.getInstance().getmDownloder().add(
                        mDownloadTask.getmSdcardPath() + mDownloadTask.getmEncode(),
                        mDownloadTask.getmFileUrl(), new Listener<Void>() {
                            @Override
                            public void onPreExecute() {
                                // Refreshes the task's display before transfer, then checks free
                                // space only when the file size is already known; a size of 0
                                // leaves the check to the first progress callback.
                                mDownloadTask.invalidate();
                                if (0 != mDownloadTask.getmFileSize()) {
                                    if (!DownloadHelper.isDownload(mDownloadTask.getmFileSize())) {
                                        showToast("手机空间不够啦,清理下再下载吧!");
                                        mDownloadTask.getController().pause();
                                        mDownloadTask.invalidate();
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(Void response) {
                                // When the file number is set it is put before the text with a "|"
                                // separator; otherwise only the completion text is shown.
                                showToast(TextUtils.isEmpty(mDownloadTask.getmFileNum()) ?
                                        "下载完成" : (mDownloadTask.getmFileNum() + "|下载完成"));
                                // Status 1 marks the task complete both in memory and in the
                                // database, the same value the restore path treats as already
                                // downloaded.
                                mDownloadTask.setmStatus(1);
                                mDbOperator.updateFST(mDownloadTask.getmSign(), 1);
                                mDownloadTask.invalidate();
                                mDownloadCallBack.invokeSuccess();
                                updateNoff(mDownloadTask);
                                // A new map is built for each success so that values from an
                                // earlier task are not carried into this event.
                                mStatistics = new HashMap<String, String>();
                                mStatistics.put("videoId", mDownloadTask.getmSign() + "");
                                mStatistics.put("videoName", mDownloadTask.getmFileName());
                                mStatistics.put("showId", mDownloadTask.getmShowId() + "");
                                mStatistics.put("showName", mDownloadTask.getmFileNum());
                                AnalyticsTracker.sendEvent(getApplicationContext(), "fun_downloadok", mStatistics);
                            }

                            @Override
                            public void onError(NetroidError error) {
                            }

                            @Override
                            public void onFinish() {
                                // Only logs the size of the file at the save path plus file name;
                                // nothing else reads it.
                                NetroidLog.e("onFinish size : " + Formatter.formatFileSize(getApplicationContext(), new File(mSavePath + mDownloadTask.getmFileName()).length()));
                            }

                            @Override
                            public void onProgressChange(long fileSize, long downloadedSize) {
                                // On the first progress report the real total size is stored once
                                // in the database and flagged, so later reports skip the write,
                                // and the space check runs with that size.
                                if (mDownloadTask.getmIsRecordFileSize() == 0) {
                                    mDownloadTask.setmIsRecordFileSize(1);
                                    mDbOperator.updateFS(mDownloadTask.getmSign(), fileSize, 1);
                                    mDownloadTask.setmIsRecordFileSize(1);
                                    if (!DownloadHelper.isDownload(fileSize)) {
                                        showToast("手机空间不够啦,清理下再下载吧!");
                                        mDownloadTask.getController().pause();
                                        mDownloadTask.invalidate();
                                    }
                                }
                                // Every progress report, including the first, is passed on to the
                                // task so its display follows the transfer.
                                mDownloadTask.onProgressChange(fileSize, downloadedSize);
                            }

                            @Override
                            public void onCancel(boolean flag) {
                                super.onCancel(flag);
                                // With flag false the controller is paused and the display
                                // refreshed; with flag true only the superclass handling runs.
                                if (!flag) {
                                    mDownloadTask.getController().pause();
                                    mDownloadTask.invalidate();
                                }
                            }
                        }
                ));
                // The row is inserted after the task is queued, then the task joins the in-memory
                // list and listeners are told about it, so they find the new task when
                // invokeLoading runs.
                mDbOperator.insertDT(mDownloadTask.getmSign(), mDownloadTask.getmShowId(),
                        mDownloadTask.getmFileName(), mDownloadTask.getmFileNum(),
                        mDownloadTask.getmFileUrl(), mDownloadTask.getmImageUrl(),
                        mDownloadTask.getmFuffix(), mDownloadTask.getmEncode(),
                        mDownloadTask.getmStartDlTime(), mDownloadTask.getmStatus(),
                        mDownloadTask.getmIsRecordFileSize(), mDownloadTask.getmIsDownloadFail(),
                        mDownloadTask.getmIsDownload(), mDownloadTask.getmSdcardPath());
                mGalmevelApplication.addTaskForList(mDownloadTask);
                mDownloadCallBack.invokeLoading();
            }
        }
    }

    /**
     * 开启程序自己调用下载逻辑
     */
    private void startSelfForApp() {
        // Rebuilds a task for a stored download when the app starts; only the in-memory list is
        // checked here, not local files, so a task is skipped just when it is already loaded.
        if (!TextUtils.isEmpty(mDownloadInfo.getmFileUrl())) {
            final DownloadTask mDownloadTask = new DownloadTask(mDownloadInfo.getmSign(),
                    mDownloadInfo.getmShowId(), mDownloadInfo.getmFileName(),
                    mDownloadInfo.getmFileNum(), mDownloadInfo.getmFileUrl(),
                    mDownloadInfo.getmImageUrl(), mDownloadInfo.getmFuffix(),
                    mDownloadInfo.getmEncode(), mDownloadInfo.getmFileDownloadedSize(), mDownloadInfo.getmFileSize(),
                    mDownloadInfo.getmStatus(), System.currentTimeMillis(),
                    mDownloadInfo.getIsRecordFileSize(), mDownloadInfo.getmIsDownloadFail(),
                    mDownloadInfo.getmIsDownload(), mDownloadInfo.getmSdcardPath(), getApplicationContext());
            Log.e("打印该下载项是否下载成功", mDownloadInfo.getmStatus() + "::" + mDownloadInfo.getmFileName() + "::" + mDownloadInfo.getmFileNum());
            if (!DownloadHelper.isContaines(mGalmevelApplication.getTaskList(), mDownloadTask)) {
                // A finished task (status 1) is not queued: its downloaded size is set to the full
                // file size so it shows as complete, and it is stored in the database and task
                // list without a downloader.
                if (1 == mDownloadTask.getmStatus()) {
                    mDownloadTask.setmDownloadedSize(mDownloadTask.getmFileSize());
                    mDownloadTask.invalidate();
                    mDbOperator.insertDT(mDownloadTask.getmSign(), mDownloadTask.getmShowId(),
                            mDownloadTask.getmFileName(), mDownloadTask.getmFileNum(),
                            mDownloadTask.getmFileUrl(), mDownloadTask.getmImageUrl(),
                            mDownloadTask.getmFuffix(), mDownloadTask.getmEncode(),
                            mDownloadTask.getmStartDlTime(), mDownloadTask.getmStatus(),
                            mDownloadTask.getmIsRecordFileSize(), mDownloadTask.getmIsDownloadFail(),
                            mDownloadTask.getmIsDownload(), mDownloadTask.getmSdcardPath());
                    mGalmevelApplication.addTaskForList(mDownloadTask);
                } else {
                    // Unfinished tasks get the same listener as a user-started download, so
                    // progress, space checks and completion behave the same once resumed.
                    mDownloadTask.setController(GalmevelApplication.getInstance().getmDownloder().add(
                            mDownloadTask.getmSdcardPath() + mDownloadTask.getmEncode(),
                            mDownloadTask.getmFileUrl(), new Listener<Void>() {
                                @Override
                                public void onPreExecute() {
                                    mDownloadTask.invalidate();
                                    if (0 != mDownloadTask.getmFileSize()) {
                                        if (!DownloadHelper.isDownload(mDownloadTask.getmFileSize())) {
                                            showToast("手机空间不够啦,清理下再下载吧!");
                                            mDownloadTask.getController().pause();
                                            mDownloadTask.invalidate();
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(Void response) {
                                    showToast(TextUtils.isEmpty(mDownloadTask.getmFileNum()) ?
                                            "下载完成" : (mDownloadTask.getmFileNum() + "|下载完成"));
                                    mDownloadTask.setmStatus(1);
                                    mDbOperator.updateFST(mDownloadTask.getmSign(), 1);
                                    mDownloadTask.invalidate();
                                    mDownloadCallBack.invokeSuccess();
                                    updateNoff(mDownloadTask);
                                    mStatistics = new HashMap<String, String>();
                                    mStatistics.put("videoId", mDownloadTask.getmSign() + "");
                                    mStatistics.put("videoName", mDownloadTask.getmFileName());
                                    mStatistics.put("showId", mDownloadTask.getmShowId() + "");
                                    mStatistics.put("showName", mDownloadTask.getmFileNum());
                                    AnalyticsTracker.sendEvent(getApplicationContext(), "DownloadActivity.tex_delete", mStatistics);
                                }

                                @Override
                                public void onError(NetroidError error) {
                                }

                                @Override
                                public void onFinish() {
                                    NetroidLog.e("onFinish size : " + Formatter.formatFileSize(getApplicationContext(), new File(mSavePath + mDownloadTask.getmFileName()).length()));
                                }

                                @Override
                                public void onProgressChange(long fileSize, long downloadedSize) {
                                    if (mDownloadTask.getmIsRecordFileSize() == 0) {
                                        mDownloadTask.setmIsRecordFileSize(1);
                                        mDbOperator.updateFS(mDownloadTask.getmSign(), fileSize, 1);
                                        mDownloadTask.setmIsRecordFileSize(1);
                                        if (!DownloadHelper.isDownload(fileSize)) {
                                            showToast("手机空间不够啦,清理下再下载吧!");
                                            mDownloadTask.getController().pause();
                                            mDownloadTask.invalidate();
                                        }
                                    }
                                    mDownloadTask.onProgressChange(fileSize, downloadedSize);
                                }

                                @Override
                                public void onCancel(boolean flag) {
                                    super.onCancel(flag);
                                    if (!flag) {
                                        mDownloadTask.getController().pause();
                                        mDownloadTask.invalidate();
                                    }
                                }
                            }
                    ));
                    // Pausing right after queuing leaves a restored task waiting in the list
                    // instead of downloading by itself at startup.
                    mDownloadTask.getController().pause();
                    mDownloadTask.invalidate();
                    mDbOperator.insertDT(mDownloadTask.getmSign(), mDownloadTask.getmShowId(),
                            mDownloadTask.getmFileName(), mDownloadTask.getmFileNum(),
                            mDownloadTask.getmFileUrl(), mDownloadTask.getmImageUrl(),
                            mDownloadTask.getmFuffix(), mDownloadTask.getmEncode(),
                            mDownloadTask.getmStartDlTime(), mDownloadTask.getmStatus(),
                            mDownloadTask.getmIsRecordFileSize(), mDownloadTask.getmIsDownloadFail(),
                            mDownloadTask.getmIsDownload(), mDownloadTask.getmSdcardPath());
                    mGalmevelApplication.addTaskForList(mDownloadTask);
                    mDownloadCallBack.invokeLoading();
                }
            }
        }
    }

    /**
     * 广告下载
     */
    private void adDownload() {
        // Ad files go through the separate ad downloader and are not written to the database or
        // task list, so they never appear among the user's downloads or get restored.
        if (!TextUtils.isEmpty(mDownloadInfo.getmFileUrl())) {
            DownloadTask mDownloadTask = new DownloadTask(mDownloadInfo.getmFileName(), mDownloadInfo.getmFileUrl());
            // The target path is the ad save path directly followed by the file name, with no
            // separator added.
            String url = GalmevelApplication.getInstance().getmAdSavePath() + mDownloadTask.getmFileName();
            mDownloadTask.setController(GalmevelApplication.getInstance().getmAdDownloader().add(url, mDownloadTask.getmFileUrl(), new Listener<Void>() {
                @Override
                public void onSuccess(Void response) {
                }

                @Override
                public void onCancel(boolean flag) {
                    super.onCancel(flag);
                }

                @Override
                public void onError(NetroidError error) {
                    super.onError(error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onProgressChange(long fileSize, long downloadedSize) {
                    super.onProgressChange(fileSize, downloadedSize);
                }
            }));
        }
    }


    /**
     * 出现通知栏
     */
    private void updateNoff(DownloadTask mDownloadTask) {
        // Builds the completion notification from a custom layout, after one vibration of 1000 ms.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //震动一次提示用户下载完成
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives a 24-hour value without padding, while minutes are padded below, so 9
        // hours 5 minutes shows as 9:05.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.activity_download_notifi);//自定义title
        mRemoteViews.setImageViewResource(R.id.dcl_notifi_icon, R.drawable.ic_launcher);
        String min;//解决分钟显示5不显示05的问题
        // A minute of 5 becomes "05", while 42 stays "42".
        if (calendar.get(Calendar.MINUTE) < 10) {
            min = "0" + calendar.get(Calendar.MINUTE);
        } else {
            min = calendar.get(Calendar.MINUTE) + "";
        }
        mRemoteViews.setTextViewText(R.id.dcl_notifi_title, mDownloadTask.getmFileNum());
        mRemoteViews.setTextViewText(R.id.dcl_notifi_content, mDownloadTask.getmFileName() + "下载完成");
        mRemoteViews.setTextViewText(R.id.dcl_notifi_time, hour + ":" + min);
        // Tapping the notification sends this broadcast with isOs set to 0, which is the action
        // mDownloadCusReceiver listens for.
        Intent intent = new Intent("galmevel.player.push.download.second");
        intent.putExtra("isOs", 0);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time instead of adding new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContent(mRemoteViews);
        builder.setAutoCancel(true);//点击后自动消失
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_launcher);
        // The fixed id 9999 makes each completion replace the previous notification, and onDestroy
        // cancels the same id.
        mNotificationManager.notify(9999, builder.getNotification());
    }

    /**
     * Long toast shown on the service's own context, used for every status message in this class.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mNotificationManager.cancel(9999);//清除下载完成的通知
        // Matches the single registration in init; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(mDownloadCusReceiver);
        // Both application-wide downloaders are cleared when the service stops, not only the tasks
        // this service queued.
        GalmevelApplication.getInstance().getmAdDownloader().clearAll();
        GalmevelApplication.getInstance().getmDownloder().clearAll();
    }

    @Override
    public void onReceiver() {
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
        }
    }
}
