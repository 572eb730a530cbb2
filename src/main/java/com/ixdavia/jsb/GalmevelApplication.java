/*
 * Holds process-wide state as the app's Application subclass. onCreate sets up shared helpers,
 * works out download folders from the storage volumes found, and creates the in-memory download
 * task list. Two download pipelines, one for regular files and one for ad files, are built lazily.
 * Each has its own request queue and downloader, and both are rebuilt after onDeit drops them. The
 * pause, clear, retain and network-switch methods all walk the same task list and act on each
 * task's controller. Other code reads the paths and flags through getInstance, which returns null
 * until onCreate has run.
 */
package com.ixdavia.jsb;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.ixdavia.jsb.database.DBOperator;
import com.ixdavia.jsb.database.UserStore;
import com.ixdavia.jsb.downloadcenter.DownloadHelper;
import com.ixdavia.jsb.downloadcenter.DownloadQueue;
import com.ixdavia.jsb.downloadcenter.DownloadSdCard;
import com.ixdavia.jsb.downloadcenter.DownloadShareUtils;
import com.ixdavia.jsb.downloadcenter.DownloadStorageList;
import com.ixdavia.jsb.downloadcenter.DownloadTask;
import com.ixdavia.jsb.utils.MyConfig;
import com.selnofen.analytics.v3.AnalyticsTracker;
import com.selnofen.media.GalmevelEnvironment;
import com.selnofen.networkutils.MyVolley;
import com.selnofen.utils.FileStore;
import com.selnofen.utils.TimeUtils;
import com.selnofen.utils.Utils;

import galmevel.systeminfo.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类说明：application
 */
public class GalmevelApplication extends Application {
    /**
     * Passed as the second constructor argument to both FileDownloader instances below.
     */
    private static final int DOWNLOAD_NUM = 1;
    public static final String DOWNLOAD = "StarsDownload";
    public static final String DOWNLOAD_AD = "AdStarsDownload";
    /**
     * Path segment appended to a volume root. For a volume at /storage/sdcard1, adding DOWNLOAD
     * and a separator gives /storage/sdcard1/Android/data/galmevel.player/StarsDownload/.
     */
    public static final String ANDROID_OS = File.separator + "Android" + File.separator + "data" + File.separator + "galmevel.player" + File.separator;

    public static final int TYPE_MYAPP_LOGIN = 1;
    public static final int TYPE_THIRD_PART_LOGIN = 2;


    /**
     * Written only by generateVideFlag, as the current time string followed directly by a random
     * value. It is null until that method first runs.
     */
    private String mVideoFlag; //统计点ID-时间戳-随机数
    private static GalmevelApplication instance;

    private String mVodSourceImg; //视频源图片

    private boolean mTaoBaoExists; //是否存在淘宝应用

    private boolean mPlayExists; //魔鱼直接播放是否存在

    private boolean mShowInPlayer; //淘宝播放入口是否在播放静态展示

    private boolean mShowInSpecialPlayer; //淘宝播放入口是在专题播放页面展示

    private boolean mIsWxShare; //是否是微信分享

    private FileDownloader mAdDownloader;
    private FileDownloader mDownloder;
    private RequestQueue mQueue;
    /**
     * Created empty on the first getDownLoaderMap call; this class never adds entries itself.
     */
    private ArrayList<String> mDownloaderMap;
    private RequestQueue mAdQueue;

    /**
     * Created in onCreate and handed out as-is by getTaskList, so changes callers make to it are
     * seen by every method here.
     */
    private ArrayList<DownloadTask> mDownloadList;

    private List<DownloadSdCard> mDownloadSdCards;

    private DownLoadAPKListener mStartDownLoadAPKListener; //开始下载APK

    public interface DownLoadAPKListener {
        public void startDownloadApk(String url, String appName, boolean isUpdate);
    }

    public boolean islogin = false;
    /**
     * A value of 1 here, followed by a setNetWorkMoible call, makes that call pause running tasks.
     */
    private int mNtWorkWifi = 0;
    private int mNtWorkMoible = 0;

    public boolean mIsReceiveMsg;

    private boolean mIsBgMsg;

    private String mApi;

    public static GalmevelApplication getInstance() {
        return instance;
    }

    @SuppressLint("SdCardPath")
    public String mSavePath = "";
    public String mAdSavePath = "";
    private String mSavePathS = "";
    public String mAdSavePathS = "";
    /**
     * Volume root without the download suffix; it has no initializer and the pre-Honeycomb branch
     * never sets it, so it can stay null.
     */
    public String mSavePathOs;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs off the main thread, so onCreate carries on without waiting for it; nothing here
        // waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemInfo.init(getApplicationContext());
            }
        }).start();
        MyVolley.init(getApplicationContext());
        UserStore.userStoreName("userstore");
        UserStore.SHOW_LOGS = MyConfig.SHOW_TOAST_AND_LOGS;
        // Runs before instance is assigned, so getInstance still returns null during path setup.
        getDownloadSavePath();
        instance = this;

        // Return values are ignored; these calls make Android create the app's internal and
        // external cache directories if they are missing.
        getCacheDir();
        getExternalCacheDir();
        // Created last, so the task-list methods see null before this point; their null checks
        // cover that window.
        mDownloadList = new ArrayList<DownloadTask>();
    }

    /**
     * Idempotent: each piece is built only while its field is null, so repeated calls reuse the
     * same queue and downloader until onDeit clears them.
     */
    public void initAdQueue() {
        if (mAdQueue == null) {
            mAdQueue = DownloadQueue.newRequestQueue(GalmevelApplication.this, null);
        }
        if (mAdDownloader == null) {
            mAdDownloader = new FileDownloader(mAdQueue, DOWNLOAD_NUM) {

                @Override
                public FileDownloadRequest buildRequest(String storeFilePath, String url) {
                    return new FileDownloadRequest(storeFilePath, url) {

                        @Override
                        public void prepare() {
                            // Asks the server for uncompressed bytes, so the data written to
                            // storeFilePath is the file as served. The header is added before
                            // super.prepare so it is in place when the request is prepared.
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                        }
                    };
                }

            };
        }
    }

    /**
     * Same setup as initAdQueue, but on a separate queue, so regular and ad downloads never share
     * a request queue or downloader.
     */
    public void initQueue() {
        if (mQueue == null) {
            mQueue = DownloadQueue.newRequestQueue(GalmevelApplication.this, null);
        }
        if (mDownloder == null) {
            mDownloder = new FileDownloader(mQueue, DOWNLOAD_NUM) {

                @Override
                public FileDownloadRequest buildRequest(String storeFilePath, String url) {
                    return new FileDownloadRequest(storeFilePath, url) {
                        @Override
                        public void prepare() {
                            addHeader("Accept-Encoding", "identity");
                            super.prepare();
                        }
                    };
                }

            };
        }
    }

    /**
     * Fills the save paths from the detected volumes. An empty list leaves every path unchanged,
     * and a single volume is used whatever its default flag. With several volumes, the loop walks
     * them all: a default volume sets the main paths, and a non-default one sets the S paths.
     * Example: with volumes [A non-default, B default], i=0 sets mSavePathS to A's folder, then
     * i=1 sets mSavePath to B's. If several volumes are marked default, the last one wins.
     */
    public void getDownloadSavePath(){
        if(aboveHoneyComb()){
            mDownloadSdCards = EtDownloadSdCards();
            if(mDownloadSdCards.size()!=0){
                if(1==mDownloadSdCards.size()){
                    mSavePath = mDownloadSdCards.get(0).getmSdCardPath()+ANDROID_OS+DOWNLOAD+File.separator;
                    mSavePathOs = mDownloadSdCards.get(0).getmSdCardPath();
                    mAdSavePath = mDownloadSdCards.get(0).getmSdCardPath()+ANDROID_OS+DOWNLOAD_AD+File.separator;
                }else{
                    for(int i=0;i<mDownloadSdCards.size();i++){
                        if(mDownloadSdCards.get(i).ismDefaultCheck()){
                            mSavePath = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD+File.separator;
                            mSavePathOs = mDownloadSdCards.get(i).getmSdCardPath();
                            mAdSavePath = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD_AD+File.separator;
                        }else{
                            mSavePathS = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD+File.separator;
                            mAdSavePathS = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD_AD+File.separator;
                        }
                    }
                }
            }
        }else{
            // Older-SDK branch: builds a single card entry by hand. The paths go under the
            // external cache directory, not under ANDROID_OS.
            mDownloadSdCards = new ArrayList<DownloadSdCard>();
            DownloadSdCard mCard = new DownloadSdCard();
            if(DownloadHelper.judgeSDisUseable()){
                mSavePath = getExternalCacheDir()+File.separator+DOWNLOAD+File.separator;
                mAdSavePath = getExternalCacheDir()+File.separator+DOWNLOAD_AD+File.separator;
                // updateDownloadSdCards later finds cards by this name, compared
                // case-insensitively.
                mCard.setmSdCardName("SD卡");
                mCard.setmSdCardIsUseable(true);
                mCard.setmSdCardPath(Environment.getExternalStorageDirectory().getPath());
                // Formatter turns the byte counts into readable text, such as "1.23 GB", before
                // they are stored on the card.
                mCard.setmSdCardPace(Formatter.formatFileSize(this, DownloadStorageList.getAvailableMemorySize(Environment.getExternalStorageDirectory().getPath())));
                mCard.setmSdCardUseablePace(Formatter.formatFileSize(this, DownloadStorageList.getAvailableUseMemorySize(Environment.getExternalStorageDirectory().getPath())));
                mCard.setmDefaultCheck(true);
                mDownloadSdCards.add(mCard);
            }else{
                // The unusable card keeps no path, and the save paths keep their empty defaults.
                mCard.setmSdCardIsUseable(false);
                mDownloadSdCards.add(mCard);
            }
        }
    }
    /**判断SDK版本在android 3.0以上*/
    public boolean aboveHoneyComb(){
        // HONEYCOMB is API level 11.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Builds a new DownloadStorageList on every call; nothing is cached.
     */
    public List<DownloadSdCard> EtDownloadSdCards(){
        DownloadStorageList mStorageList = new DownloadStorageList(this);
        List<DownloadSdCard> mSdCards = mStorageList.getDownloadSdCardList();
        return mSdCards;
    }

    public void setVodSourceImg(String imgUrl) {
        this.mVodSourceImg = imgUrl;
    }

    public String getVodSourceImg() {
        return mVodSourceImg;
    }

    /**
     * 生成视频标识
     *
     * @return
     */
    public String generateVideFlag() {
        StringBuffer buffer = new StringBuffer();
        // The two parts are appended with no separator; the same string is stored in mVideoFlag
        // and returned.
        buffer.append(TimeUtils.getCurrentTime()).append(Utils.getRandom());
        mVideoFlag = buffer.toString();
        return buffer.toString();
    }

    public String getVideoFlag() {
        return mVideoFlag;
    }

    /**
     * Returns a new FileStore on each call, so callers do not share its cache state. When external
     * storage is mounted, the cache goes on it with 100 as the first CacheConfig value. Otherwise
     * it goes in the internal cache directory with 20. Both cases pass Long.MAX_VALUE for the
     * other two values.
     */
    public FileStore newImageStore(Context context) {
        FileStore imageFileStore = new FileStore();
        imageFileStore.setNetworkManager(GalmevelEnvironment.getNetworkManager());

        String cacheDirectory;
        FileStore.CacheConfig cacheConfig;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GalmevelTV/ad/image/";
            cacheConfig = new FileStore.CacheConfig(100, Long.MAX_VALUE, Long.MAX_VALUE);
        }
        else {
            cacheDirectory = context.getCacheDir().getAbsolutePath() + "/ad/image/";
            cacheConfig = new FileStore.CacheConfig(20, Long.MAX_VALUE, Long.MAX_VALUE);
        }
        imageFileStore.enableFileCache(cacheDirectory, cacheConfig);
        return imageFileStore;
    }

    public void setTaoBaoCheckResult(boolean isExists) {
        this.mTaoBaoExists = isExists;
    }

    public boolean getTaoBaoCheckResult() {
        return mTaoBaoExists;
    }

    public void setPlayCheckResult(boolean isExists) {
        this.mPlayExists = isExists;
    }

    public boolean getPlayCheckResult() {
        return mPlayExists;
    }

    public void setShowInPlayer(boolean isShowInPlayer) {
        this.mShowInPlayer = isShowInPlayer;
    }

    public boolean isShowInPlayer() {
        return mShowInPlayer;
    }

    public void setShowInSpecialPlayer(boolean isShowInPlayer) {
        this.mShowInSpecialPlayer = isShowInPlayer;
    }

    public boolean isShowInSpecialPlayer() {
        return mShowInSpecialPlayer;
    }

    /**
     * Lazily creates the list, so it never returns null.
     */
    public ArrayList<String> getDownLoaderMap(){
        if(mDownloaderMap == null){
            mDownloaderMap = new ArrayList<String>();
        }

        return mDownloaderMap;
    }

    public void setDownLoadAPKListener(DownLoadAPKListener listener) {
        this.mStartDownLoadAPKListener = listener;
    }

    /**
     * Does nothing when no listener has been set; a later setDownLoadAPKListener call replaces any
     * earlier listener.
     */
    public void startDownLoadAPK(String url, String appName, boolean isUpdate) {
        if (mStartDownLoadAPKListener != null) {
            mStartDownLoadAPKListener.startDownloadApk(url, appName, isUpdate);
        }
    }

    /**
     * Builds the ad queue and downloader on first use, then returns the same instance until onDeit
     * clears it.
     */
    public FileDownloader getmAdDownloader() {
        if(mAdDownloader != null){
            return mAdDownloader;
        }else{
            initAdQueue();
        }
        return mAdDownloader;
    }

    /**
     * Same lazy pattern as getmAdDownloader, for the regular download queue.
     */
    public FileDownloader getmDownloder() {
        if(mDownloder != null){
            return mDownloder;
        }else{
            initQueue();
        }
        return mDownloder;
    }

    public ArrayList<DownloadTask> getTaskList() {
        return mDownloadList;
    }

    public void addTaskForList(DownloadTask downloadTask){
        if(null !=mDownloadList){
            mDownloadList.add(downloadTask);
        }
    }

    /**
     * Follows ArrayList.remove(int): an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removeTaskForList(int position){
        mDownloadList.remove(position);
    }

    /**
     * Removes only the first element equal to downloadTask by equals; if none matches, the list is
     * unchanged.
     */
    public void removeTaskForList(DownloadTask downloadTask){
        if(null !=mDownloadList){
            mDownloadList.remove(downloadTask);
        }
    }

    public void clearTaskForList(){
        if(null !=mDownloadList){
            mDownloadList.clear();
        }
    }


    /**
     * Setting a wifi value also resets the mobile value to 0.
     */
    public void setNetWorkWifi(int nt){
        mNtWorkWifi = nt;
        mNtWorkMoible = 0;
    }

    /**
     * Acts only if the wifi value is 1. Each task that has a controller is paused unless its
     * controller status is 2, and is invalidated either way. The wifi value then drops to 0, so a
     * second mobile call without a new setNetWorkWifi(1) pauses nothing. Example:
     * setNetWorkWifi(1) then setNetWorkMoible(1) pauses once; calling setNetWorkMoible(1) again
     * does nothing.
     */
    public void setNetWorkMoible(int nt){
        mNtWorkMoible = nt;
        if(1==mNtWorkWifi){

            if(null!=mDownloadList){
                if(!mDownloadList.isEmpty()){
                    Iterator<DownloadTask> it = mDownloadList.iterator();
                    while(it.hasNext()){
                        DownloadTask dt = it.next();
                        if(null !=dt.getController()){
                            if(2 != dt.getController().getStatus() ){
                                dt.getController().pause();
                            }
                            dt.invalidate();
                        }
                    }
                }
            }

            mNtWorkWifi = 0;
        }
    }

    /**
     * Calls discard on the controller of each task whose mStatus is 0, then empties the whole
     * list, whatever state the other tasks were in.
     */
    public void onPauseAllTask(){
        if(null!=mDownloadList){
            if(!mDownloadList.isEmpty()){
                Iterator<DownloadTask> it = mDownloadList.iterator();
                while(it.hasNext()){
                    DownloadTask dt = it.next();
                    if(0==dt.getmStatus()){
                        dt.getController().discard();
                    }
                }
                clearTaskForList();
            }
        }
    }

    /**
     * Only drops the references; the next getmDownloder or getmAdDownloader call builds a fresh
     * queue and downloader.
     */
    public void onDeit(){
        mQueue = null;
        mAdQueue = null;
        mDownloder = null;
        mAdDownloader = null;
    }

    /**
     * For every task: discards it if its mStatus is 0, sends a fun_deldownloads analytics event,
     * and deletes its database row by sign. Then it empties the list and clears the download
     * cache.
     */
    public void onClearAllTask() {
        if (null != mDownloadList) {
            if (!mDownloadList.isEmpty()) {
                Iterator<DownloadTask> it = mDownloadList.iterator();
                while (it.hasNext()) {
                    DownloadTask dt = it.next();
                    if (0 == dt.getmStatus()) {
                        dt.getController().discard();
                    }
                    Map<String, String> mStatistics = new HashMap<String, String>();
                    mStatistics.put("videoName", dt.getmFileName());
                    // Concatenating with an empty string turns these values into the String
                    // entries the map needs.
                    mStatistics.put("videoId", "" + dt.getmSign());
                    mStatistics.put("showId", "" + dt.getmShowId());
                    mStatistics.put("showName", dt.getmFileNum());
                    AnalyticsTracker.sendEvent(this, "fun_deldownloads", mStatistics);
                    DBOperator.getInstance().deleteDT(dt.getmSign());
                }

            }

        }
        clearTaskForList();

        // Cache-clearing failures are printed and swallowed, so the list and database removals
        // above still stand.
        try {
            DownloadHelper.clearCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when there is no active network or the active one reports not available.
     */
    public boolean NetworkIsUseable(){
        ConnectivityManager connectivitymanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo==null || !networkinfo.isAvailable()){
            return false;
        }
        return true;
    }

    /**
     * Returns true only when the active network is TYPE_MOBILE; no active network, or any other
     * type, gives false.
     */
    public boolean NetWorkIsMobile(){
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni == null){
            return false;
        }
        int networkType = ni.getType();
        if(networkType == ConnectivityManager.TYPE_MOBILE){
            return true;
        }
        return false;
    }

    /**
     * Keeps only the tasks that are also in list, compared by equals. An empty list empties the
     * task list, and a null list makes retainAll throw NullPointerException.
     */
    public void getNewTaskList(List<DownloadTask> list){
        if(null!=mDownloadList){
            mDownloadList.retainAll(list);
        }
    }


    /**
     * Works exactly like getNewTaskList.
     */
    public void clear(List<DownloadTask> list) {
        if (mDownloadList != null) {
            mDownloadList.retainAll(list);
        }
    }

    private int widthPixels;
    /**
     * Stores the shorter screen side, so a 1920x1080 display gives 1080 in either orientation.
     * getWidthPixels returns 0 until this has been called.
     */
    public void setWidthPixels(){
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        int h = metric.heightPixels;
        int w = metric.widthPixels;
        if (w > h) {
            widthPixels = h;
        } else {
            widthPixels = w;
        }
    }

    public int getWidthPixels(){
        return widthPixels;
    }

    public void setIsWxShare(boolean isWxShare) {
        this.mIsWxShare = isWxShare;
    }

    public boolean IsWxShare() {
        return mIsWxShare;
    }

    public String getmSavePath() {
        return mSavePath;
    }

    public void setmSavePath(String mSavePath) {
        this.mSavePath = mSavePath;
    }

    public String getmAdSavePath() {
        return mAdSavePath;
    }

    public void setmAdSavePath(String mAdSavePath) {
        this.mAdSavePath = mAdSavePath;
    }

    public String getmSavePathS() {
        return mSavePathS;
    }

    public void setmSavePathS(String mSavePathS) {
        this.mSavePathS = mSavePathS;
    }

    public String getmAdSavePathS() {
        return mAdSavePathS;
    }

    public void setmAdSavePathS(String mAdSavePathS) {
        this.mAdSavePathS = mAdSavePathS;
    }

    public List<DownloadSdCard> getmDownloadSdCards() {
        return mDownloadSdCards;
    }

    public String getmSavePathOs() {
        return mSavePathOs;
    }

    /**
     * Finds cards by name, ignoring case. A matching card gets flag, becomes the source of the
     * main paths, has its directories checked, and has its root saved under sdcard_path. Every
     * other card gets !flag. Example: flag true on [A, B] with type B makes B the default and A
     * not. If nothing matches, every card gets !flag and the paths are unchanged.
     */
    public void updateDownloadSdCards(String type,boolean flag){
        for(int i=0;i<mDownloadSdCards.size();i++){
            if(type.equalsIgnoreCase(mDownloadSdCards.get(i).getmSdCardName())){
                mDownloadSdCards.get(i).setmDefaultCheck(flag);
                mSavePath = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD+File.separator;
                mAdSavePath = mDownloadSdCards.get(i).getmSdCardPath()+ANDROID_OS+DOWNLOAD_AD+File.separator;
                mSavePathOs = mDownloadSdCards.get(i).getmSdCardPath();
                DownloadHelper.checkDirIsExist(mSavePath);
                DownloadHelper.checkDirIsExist(mAdSavePath);
                DownloadShareUtils.setSdcardPathValue(this, "sdcard_path", mDownloadSdCards.get(i).getmSdCardPath());
            }else{
                mDownloadSdCards.get(i).setmDefaultCheck(!flag);
            }
        }
    }

    public boolean ismIsBgMsg() {
        return mIsBgMsg;
    }

    public void setmIsBgMsg(boolean mIsBgMsg) {
        this.mIsBgMsg = mIsBgMsg;
    }

    public void setApi(String api){
        this.mApi = api;
    }

    public String getApi(){
        return this.mApi;
    }

    public boolean ismIsReceiveMsg() {
        return mIsReceiveMsg;
    }

    public void setmIsReceiveMsg(boolean mIsReceiveMsg) {
        this.mIsReceiveMsg = mIsReceiveMsg;
    }
}
