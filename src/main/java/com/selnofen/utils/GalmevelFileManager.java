/*
 * Manages app-private cached files, mostly images, and passes most reads, writes and deletes to
 * drawableResolver along with the stored Context. Before a channel image is saved, makeSpace finds
 * the size, age and count limits registered for directories that prefix the target path, and
 * ensureStorage deletes files until those limits are met. listFile gathers files newest-first by
 * modification time, so every eviction takes from the end of the list. getCPImg refreshes a file's
 * modification time on each read, which keeps recently used images away from that end.
 */
package com.selnofen.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import galmevel.net.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class GalmevelFileManager {
	private static final boolean SHOW_LOGS = false;
	private static final boolean ENSURE_STORAGE_SHOW_LOGS = false;
	private static final String TAG = "GalmevelFileManager";

	private Context mContext;

	//任务类型

	public static final String CNL_LOADING_IMAGE_FILE_NAME_PREFIX = "cnl_loading_";

	public static final int DRAWABLE_TYPE_NONE = -1;
	public static final int DRAWABLE_TYPE_CP = 1;
	public static final int DRAWABLE_TYPE_CHANNEL = 2;
	public static final int DRAWABLE_TYPE_LOADING_CP = 3;
	public static final int DRAWABLE_TYPE_LOADING_CHANNEL = 4;
	public static final int DRAWABLE_TYPE_AD_LOADING = 5;
	public static final int DRAWABLE_TYPE_AD_BANNER = 6;
	public static final int DRAWABLE_TYPE_AD_IMAGE = 7;
	public static final int DRAWABLE_TYPE_AD_COUPLET = 8;
	public static final int DRAWABLE_TYPE_AD_FLOATING = 9;
	public static final int DRAWABLE_TYPE_LOADING_APP_AUDIO = 10;
	public static final int DRAWABLE_TYPE_LOADING_APP_VIDEO = 11;
	public static final int DRAWABLE_TYPE_AD_LOGO = 12;
	public static final int DRAWABLE_TYPE_APP_SPLASH = 13;
	public static final int DRAWABLE_TYPE_COLUMN = 14;
	public static final int DRAWABLE_TYPE_CHANNEL_SMALL = 15;
	public static final int DRAWABLE_TYPE_RECOMMEND = 16;
	public static final int DRAWABLE_TYPE_RECOMMEND_TAG = 17;
	public static final int DRAWABLE_TYPE_WORKER_TASK = 18;

	public static final String LOCAL_ADSV_FILE_PATH = "adsvCacheImage.png";
	public static final String LOCAL_ADSA_FILE_PATH = "adsaCacheImage.png";
	public static final String APP_SPLASH_PATH = "splash.png";

	private static final String FILE_NAME_ALL_CHANNEL_LIST = "all_channel_list.xml";

	public static final int VIDEO_TYPE_NONE = 101;
	public static final int VIDEO_TYPE_AD_ENDING = 102;

	public static final int IMAGE_VIEW_TYPE_SOURCE = 0;
	public static final int IMAGE_VIEW_TYPE_BACKGROUND = 1;

	public static final int CHANNEL_IMAGE_TYPE_NORMAL = 0;

	//任务ID
	private static final int REQUEST_ID_DRAWABLE_LOADING = 1;
	private static final int REQUEST_ID_DRAWABLE_BANNER = 2;
	private static final int REQUEST_ID_DRAWABLE_COUPLET = 3;
	private static final int REQUEST_ID_DRAWABLE_FLOATING = 4;
	private static final int REQUEST_ID_DRAWABLE_IMAGE = 5;
	private static final int REQUEST_ID_VIDEO_AD_ENDING = 6;
	private static final int REQUEST_ID_DRAWABLE_LOADING_CHANNEL = 7;
	private static final int REQUEST_ID_DRAWABLE_LOGO = 8;
	private static final int REQUEST_ID_DRAWABLE_APP_LOADING_AUDIO = 9;
	private static final int REQUEST_ID_DRAWABLE_APP_LOADING_VIDEO = 10;
	private static final int REQUEST_ID_DRAWABLE_APP_SPLASH = 11;
	private static final int REQUEST_ID_DRAWABLE_CMS_CHANNEL_IMAGE = 12;
	private static final int REQUEST_ID_DRAWABLE_COLUMN_IMAGE = 13;
	private static final int REQUEST_ID_DRAWABLE_CMS_CHANNEL_IMAGE_SMALL = 14;
	private static final int REQUEST_ID_DRAWABLE_RECOMMEND = 15;
	private static final int REQUEST_ID_XML_ALL_CHANNEL = 16;
	private static final int REQUEST_ID_DRAWABLE_RECOMMEND_TAG = 17;
	private static final int REQUEST_ID_DRAWABLE_WORKER_TASK = 18;

	//存储空间约束
	//内存APP目录
	private static final long APP_FILES_MAX_SIZE_IN_PHONE_STORAGE = 5 * 1024 * 1024;
	private static final int APP_FILES_MAX_FILE_COUNT_IN_PHONE_STORAGE = 300;
	/**
	 * The day counts are multiplied in int before widening to long; 15 days is 1,296,000,000 ms,
	 * which fits, but 25 days or more would exceed the int range.
	 */
	private static final long APP_FILES_MAX_INATIVE_TIME = 15 * 24 * 60 * 60 * 1000;
	//内存缓存目录
	private static final long CACHE_MAX_SIZE_IN_PHONE_STORAGE = 10 * 1024 * 1024;
	private static final int CACHE_MAX_FILE_COUNT_IN_PHONE_STORAGE = 300;
	private static final long CACHE_MAX_INATIVE_TIME = 3 * 24 * 60 * 60 * 1000;
	//SD卡缓存目录
	private static final long CACHE_MAX_SIZE_SDCARD_SOTRAGE = 50 * 1024 * 1024;
	private static final int CACHE_MAX_FILE_COUNT_IN_SDCARD_STORAGE = 1000;

    public static final String COLUMN = "column_";
	public static final String CNL = "cnl_";
	public static final String RECOMMEND = "recommend_";
	public static final String RECOMMEND_TAG = "recommend_tag_";
	public static final String CP = "cp_";
	public static final String PNG = ".png";

	/**
	 * Maps a directory path to its limits; makeSpace applies every entry whose key is a prefix of
	 * the target path.
	 */
	private HashMap<String, Strategy> mStrategys;
	private String mAppCacheDir;
	private String mAppFilesDir;
	private String mSDCardDir;

	private NetworkManager mNetworkManager;

	/**
	 * Registers limits for the app files directory only; the network manager stays null unless it
	 * is given to the other constructor or to setNetworkManager.
	 */
	public GalmevelFileManager(Context ctx) {
		mContext = ctx;
		mAppFilesDir = ctx.getFilesDir().getPath();
		mStrategys = new HashMap<String, Strategy>();
		mStrategys.put(mAppFilesDir, new Strategy(APP_FILES_MAX_SIZE_IN_PHONE_STORAGE, APP_FILES_MAX_INATIVE_TIME, APP_FILES_MAX_FILE_COUNT_IN_PHONE_STORAGE));
	}

	public GalmevelFileManager(Context context, NetworkManager networkManager) {
		this(context);
		mNetworkManager = networkManager;
	}

	public void setNetworkManager(NetworkManager networkManager) {
		mNetworkManager = networkManager;
	}

	public void processDrawableRequest(NetworkManager.Request request, byte[] data) {

	}

	/**
	 * Eviction limits for one directory, read by ensureStorage: total bytes, milliseconds since
	 * last modification, and number of files.
	 */
	private static class Strategy {
		private long maxSize;
		private long maxFileInativeTime;
		private int maxFileCount;

		public Strategy(long mMaxSize, long mMaxFileInativeTime, int maxFileCount) {
			this.maxSize = mMaxSize;
			this.maxFileInativeTime = mMaxFileInativeTime;
			this.maxFileCount = maxFileCount;
		}

		public long getMaxSize(){
			return maxSize;
		}


		public long getMaxFileInativeTime(){
			return maxFileInativeTime;
		}


		public int getMaxFileCount(){
			return maxFileCount;
		}


		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer().append("{");
			sb.append("maxSize=").append(maxSize)
					.append(",maxFileInativeTime=")
					.append(maxFileInativeTime)
					.append(",maxFileCount=")
					.append(maxFileCount)
					.append("}");
			return sb.toString();
		}

	}

	private static class TaskArg {
		public Object obj;
		public int type;
		public int request_id;
		public int imageViewType;
	}

	/**
	 * Deletes the cached ad images and the channel list cache through drawableResolver.
	 */
	public void release() {
		//清空缓存
		drawableResolver.clearAdImageInPhoneStorage(mContext);
		drawableResolver.clearCnlListCache(mContext);
	}

	/**
	 * Runs ensureStorage for each registered directory that the target path starts with, and stops
	 * at the first failure. When no directory matches, nothing is checked and true is returned.
	 * Matching is a plain string-prefix test; saveCNLImg passes the files directory itself, so
	 * that directory's own entry matches.
	 */
	private boolean makeSpace(byte[] buffer, String targetPath) {
		boolean result = true;
		Set<String> keys = mStrategys.keySet();
		Iterator<String> it = keys.iterator();
		ArrayList<String> limits = new ArrayList<String>();
		while(it.hasNext()){
			String key = it.next();
			if(targetPath.startsWith(key)){
				limits.add(key);
			}
		}
		for (String limit : limits) {
			Strategy currStrategy = mStrategys.get(limit);
			result = ensureStorage(buffer.length, limit, currStrategy);
			if(!result){
                break;
            }
		}
		return result;
	}

	/**
	 * Makes room for requireSpace bytes under path in three passes over a newest-first file list.
	 * First it drops expired files from the old end. Then it halves the list if one more file
	 * would exceed the count limit. Finally it drops the oldest files until the new data fits the
	 * size limit. Returns false when the directory cannot be created or a file cannot be deleted.
	 */
	private boolean ensureStorage(long requireSpace, String path, Strategy strategy) {
		boolean result = true;
		if (requireSpace <= 0) {
			if(ENSURE_STORAGE_SHOW_LOGS)
				Log.d(TAG, "ensureStorage requireSpece = 0");
			result = true;
			return result;
		}
		// Rejecting a request that is larger than the whole limit also keeps the size loop below
		// from running past the end of the list.
		if (requireSpace > strategy.getMaxSize()) {
			if(ENSURE_STORAGE_SHOW_LOGS)
				Log.e(TAG, "ensureStorage requireSpace = " + requireSpace + ">Strategy.maxSize = "+strategy.getMaxSize());
			result = false;
			return result;
		}
		if (path != null && path.length() > 0) {
			File target = new File(path);
			if (!target.exists()) {
				boolean ret = target.mkdirs();
				if(!ret){
					if(ENSURE_STORAGE_SHOW_LOGS)
						Log.e(TAG, "ensureStorage can't make root directory:" + path);
					return false;
				}
			}
			if (!target.isDirectory()) {
				if(ENSURE_STORAGE_SHOW_LOGS)
					Log.e(TAG, "ensureStorage path error:" + path);
				return false;
			}

			long currTime = System.currentTimeMillis();
			ArrayList<File> fileList = new ArrayList<File>();
			// The listing recurses into subdirectories, so files in nested folders count toward
			// the limits too.
			listFile(path, fileList);
			//按修改日期排列
			for(int i = fileList.size()-1; i>=0; i--){
				// Walks from the oldest end and deletes files idle longer than the time limit,
				// stopping at the first file that is not expired, because every file before it in
				// the list is newer.
				File tmpFile = fileList.get(i);
				if(ENSURE_STORAGE_SHOW_LOGS){
					Log.w(TAG, "ensureStorage file " + i + ": " +
							tmpFile.getAbsolutePath() + " lastModified: " + tmpFile.lastModified());
				}
				//文件过期，删除
				if(currTime - tmpFile.lastModified() > strategy.getMaxFileInativeTime()){
					boolean ret = fileList.remove(tmpFile);
					if(ret){
						boolean retDel = tmpFile.delete();
						if(!retDel){
							if(ENSURE_STORAGE_SHOW_LOGS) Log.e(TAG, "ensureStorage fail to delete file:" + path + File.separator + tmpFile.getName());
							return false;
						}
					}
				}else{
					//文件未过期，检查总量大小
					break;
				}
			}
			//如果文件数量超过上限，则将其截为一半
			if(fileList.size() + 1 > strategy.getMaxFileCount()){
				for(int i1 = fileList.size()-1, mid = i1 / 2; i1>=mid; i1--){
					File tmpFile1 = fileList.get(i1);
					boolean ret = fileList.remove(tmpFile1);
					if(ret){
						boolean retDel = tmpFile1.delete();
						if(!retDel){
							if(ENSURE_STORAGE_SHOW_LOGS) Log.e(TAG, "ensureStorage fail to delete file:" + path + File.separator + tmpFile1.getName());
							return false;
						}
					}
				}
			}
			long size = 0;
			for (File tmpFile : fileList) {
				size += tmpFile.length();
			}
			// Deletes the oldest remaining file and subtracts its length until the existing files
			// plus requireSpace fit in maxSize; for example, with a 5 MB limit, 4.5 MB present and
			// a 1 MB request, files go until at most 4 MB is left. If file lengths do not change
			// in the meantime, an empty list brings size back to 0, which already fits.
			while(true){
				if(requireSpace + size > strategy.getMaxSize()){
					File tmpFile = fileList.get(fileList.size()-1);
					//按日期倒序排列，取出最后面（即最久、最老的文件）
					if(ENSURE_STORAGE_SHOW_LOGS){
						Log.w(TAG, "ensureStorage more than max size, need to delete file: " + tmpFile.getAbsolutePath());
					}
					size -= tmpFile.length();
					boolean ret = fileList.remove(tmpFile);
					if(!ret){
						return false;
					}
					boolean retDel = tmpFile.delete();
					if(!retDel){
						if(ENSURE_STORAGE_SHOW_LOGS) Log.e(TAG, "ensureStorage fail to delete file (more than max size):" + path + File.separator + tmpFile.getName());
						return false;
					}
				}else{
					break;
				}
			}
		}else{
			// A null or empty path makes no room and reports failure.
			result = false;
		}
		return result;
	}

	/**
	 * Collects the regular files under path into alFile, newest first, by insertion. A file newer
	 * than the head goes to the front, and one older than the tail goes to the end. Otherwise the
	 * scan from index 1 skips entries at least as new, so a tie lands after its equals. For
	 * example, [50,30,10] plus a file at 30 gives [50,30,30,10]. An entry whose listFiles() is
	 * null and that is not a regular file is skipped, and the method returns true in every case.
	 */
	private boolean listFile(String path, ArrayList<File> alFile) {
		File file = new File(path);
		if (file.exists()) {
			File[] files = file.listFiles();
			if(files != null){
				for (int i = 0; i < files.length; i++) {
					listFile(files[i].getAbsolutePath(), alFile);
				}
			}else{
				if(file.isFile()){
					if(alFile.size() == 0 || (alFile.size() > 0 && file.lastModified() > alFile.get(0).lastModified())){
						alFile.add(0, file);
					}else if(alFile.size() > 0 && file.lastModified() < alFile.get(alFile.size() - 1).lastModified()){
						alFile.add(file);
					}else{
						int iFile = 1;
						while(iFile < alFile.size() && file.lastModified() <= alFile.get(iFile).lastModified()){
							iFile++;
						}
						alFile.add(iFile, file);
					}
				}
			}
		}
		return true;
	}

	/*
	 * OnDrawablesReceivedListener
	 */
	public interface OnDrawablesReceivedListener {
		public void onDrawablesReceived(int requestId, Object obj, Drawable[] drawables);
	}

	/*
	 * OnVideoReceivedListener
	 */
	public interface OnVideosReceivedListener {
		public void onVideosReceived(int requestId, Object obj, String[] strings);
	}

	private static class RequestArg {
		Object mObject;
	}

	private static class DrawableRequestArg extends RequestArg {
		OnDrawablesReceivedListener mListener;
		Drawable[] mDrawables;
	}

	private static class VideoAdRequestArg extends RequestArg{
		OnVideosReceivedListener mListener;
		String[] mVideos;
	}

	/**
	 * This helper and the file helpers just below it pass the stored Context to drawableResolver;
	 * unlike saveCNLImg, none of them calls makeSpace first.
	 */
	public void writeFileFromUrl(final String fileUrl, final String fileName) {
		drawableResolver.writeFileFromUrl(mContext, fileUrl, fileName);
	}

	/**
	 * 删除文件
	 */
	public boolean fileDelete(final String fileName){
		return drawableResolver.fileDelete(mContext, fileName);
	}

	/**
	 * 删除文件
	 * @param filePath 路径
	 * @param fileName 文件名
	 * @return 是否删除成功
	 */
	public boolean fileDelete(String filePath, String fileName) {
		return drawableResolver.fileDelete(mContext, filePath, fileName);
	}

	public void saveFile(String fileName, byte[] bmpBytes) {
		drawableResolver.saveFile(mContext, fileName, bmpBytes);
	}

	public byte[] getBytesFromFile(String fileName) throws IOException {
		return drawableResolver.getBytesFromFile(mContext, fileName);
	}

	/**************
	 * CP
	 *
	 * CP缓存操作
	 **************/
	public Drawable getCPImg(int id){
		// For id 7 the file checked is cp_7.png in the app files directory.
		String cpFileName = CP + id + PNG;
		String path = mContext.getFilesDir().getPath() + File.separator;
		String abslPath = path + cpFileName;
		File file = new File(abslPath);
		if(file.exists()  && file.isFile()){
			// Refreshing the modification time marks the image as recently used, so
			// ensureStorage's newest-first order keeps it away from eviction. If the timestamp
			// cannot be set, null is returned even though the file exists.
			boolean ret = file.setLastModified(System.currentTimeMillis());
			if(ret){
				return drawableResolver.getCPImg(mContext, id);
			}else{
				android.util.Log.w(TAG, "getCNLImg The file(" + abslPath +") setLastModified failed");
			}
		}
		return null;
	}

	/**
	 * No space is made before this write.
	 */
	public void saveCPImg(int id, byte[] bmpBytes) {
		drawableResolver.saveCPImg(mContext, id, bmpBytes);
	}

	/**************
	 * CNL
	 *
	 * CNL缓存操作
	 **************/
	public void saveCNLImg(int type, int id, byte[] bmpBytes) {
	    // The image is written only when every matching directory limit could be met; otherwise it
	    // is dropped without notice.
	    boolean result = makeSpace(bmpBytes, mAppFilesDir);
	    if (result) {
            drawableResolver.saveCNLImg(mContext, type, id, bmpBytes);
        }
	}

	/**
	 * 获取url对应的Drawable
	 * @param url
	 * @return
	 */
	public Drawable getRemoteDrawble(final String url){
		// Passes the url on without the Context.
		return drawableResolver.getRemoteDrawble(url);
	}
}
