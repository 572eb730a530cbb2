/*
 * Lists the device's storage volumes for choosing a download location, giving each one its
 * formatted total and free space, a display name and a default-selection flag. The constructor
 * looks up StorageManager's getVolumePaths by reflection, and getVolumePaths invokes it, yielding
 * null when the lookup or the call failed. getDownloadSdCardList first refreshes the path array
 * and the emulated flag through isEmulated. It then builds one DownloadSdCard per volume whose
 * total size is non-zero, using the saved "sdcard_path" preference to pick the default. The two
 * static size helpers query StatFs and can be used without an instance.
 */
package com.ixdavia.jsb.downloadcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 获取可用存储器列表类
 * 
 *
 */
public class DownloadStorageList {
    private static final String DEFAULT_ZERO_STRING_F = "0.00 B";
    private static final String DEFAULT_ZERO_STRING_S = "0.00B";
    public static final String DEFAULT_PHONE_MEMORY = "手机存储";
    public static final String DEFAULT_SD_MEMORY = "SD卡";
    private Context mActivity;
    private StorageManager mStorageManager;
    /**
     * Found once in the constructor; stays null when the context is null or the method is absent,
     * and getVolumePaths then returns null.
     */
    private Method mMethodGetPaths;
    /**
     * Both this array and mIsEmulated are refilled by isEmulated on every getDownloadSdCardList
     * call.
     */
    private String[] mPaths;
    /**
     * Keeps its previous value (false at first) when no paths are returned, since isEmulated only
     * assigns it inside its loop.
     */
    private boolean mIsEmulated;
    // 内置存储路径 /storage/emulated/0
    private final String DEFAULT_SDCARD_PATH = File.separator + "storage" + File.separator + "emulated" +  File.separator + "0";
    /**
     * Read once when the object is built, so later comparisons use the primary external storage
     * path of that moment.
     */
    private final String SDCARDPATH = Environment.getExternalStorageDirectory().getPath();
	@SuppressLint("InlinedApi")
	public DownloadStorageList(Context activity) {
		super();
		mActivity = activity;
		// With a null context nothing is looked up, so every later path query returns null and the
		// volume list comes out empty.
		if (mActivity != null) {
			mStorageManager = (StorageManager) mActivity.getSystemService(Context.STORAGE_SERVICE);
			try {
				mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 获取所有存储器路径
	 * 
	 * @return
	 */
    public String[] getVolumePaths() {
		String[] paths = null;
		try {
			// A null method or manager raises NullPointerException here, which is caught like the
			// reflection errors, so callers must handle a null result.
			paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return paths;
	}
	
	/**
	 * 获取存储空间大小
	 * 
	 * @param path
	 * @return
	 */
	public static long getAvailableMemorySize(String path) {
		long blockSize = 0;
		long availableBlocks = 0;
		if (path == null) {
			return 0;
		}
		try {
			// Multiplies the total block count by the block size, so this is the volume's whole
			// capacity, not its free space; e.g. 1,000,000 blocks of 4096 bytes give 4,096,000,000
			// bytes.
			StatFs sf = new StatFs(path);
			blockSize = sf.getBlockSize();
			availableBlocks = sf.getBlockCount();
			return availableBlocks * blockSize;
		} catch (Exception e) {
		}
		// Reached only when StatFs throws, for example on a missing path; at least one factor is
		// then still 0, so the result is 0.
		return availableBlocks * blockSize;
	}
	
	
	/**
	 * 获取存储可用空间
	 * 
	 * @param path
	 * @return
	 */
	public static long getAvailableUseMemorySize(String path) {
		long blockSize = 0;
		long availableBlocks = 0;
		if (path == null) {
			return 0;
		}
		try {
			StatFs sf = new StatFs(path);
			blockSize = sf.getBlockSize();
			// Counts only the blocks available to the app, so for the same path this never exceeds
			// the capacity from getAvailableMemorySize.
			availableBlocks = sf.getAvailableBlocks();
			return availableBlocks * blockSize;
		} catch (Exception e) {
		}
		return availableBlocks * blockSize;
	}
	
	/**
     * 获得可用SD卡容量列表
     * 
     * @return
     */
    public List<DownloadSdCard> getDownloadSdCardList() {
        // Must run first, because it reloads the mPaths and mIsEmulated that the loop below reads.
        isEmulated();
        List<DownloadSdCard> downloadSdCardList = new ArrayList<DownloadSdCard>();

        if (mPaths != null && mPaths.length != 0) {
            for (int i = 0; i < mPaths.length; i++) {
                // A zero total means StatFs failed or the volume reports no blocks, so the path is
                // skipped and not listed.
                if (getAvailableMemorySize(mPaths[i]) == 0) {
                } else {
                    DownloadSdCard downloadSdCard = new DownloadSdCard();
                    downloadSdCard.setmSdCardIsUseable(true);
                    downloadSdCard.setmSdCardPath(mPaths[i]);
                    // 格式化存储空间大小
                    downloadSdCard
                            .setmSdCardPace(Formatter.formatFileSize(mActivity, getAvailableMemorySize(mPaths[i])));
                    downloadSdCard.setmSdCardUseablePace(Formatter.formatFileSize(mActivity,
                            getAvailableUseMemorySize(mPaths[i])));

                    // In emulated mode the internal volume is recognised by the fixed emulated
                    // path, otherwise by the external storage directory.
                    if (mIsEmulated) {  // 存储器中包含 /storage/emulated/0
                        // With a saved preference, only the volume whose path equals it exactly
                        // (case-sensitive) is checked. With none, every volume other than the
                        // internal one is checked, so several can be default.
                        if (getRecordSdcardPath()) {
                            if (DEFAULT_SDCARD_PATH.equalsIgnoreCase(mPaths[i])) {
                                downloadSdCard.setmSdCardName(DEFAULT_PHONE_MEMORY);
                            } else {
                                downloadSdCard.setmSdCardName(DEFAULT_SD_MEMORY);
                            }
                        
                            if (downloadSdCard.getmSdCardPath().equals(DownloadShareUtils.getSdcardPathScannValue(mActivity, "sdcard_path"))) {
                                downloadSdCard.setmDefaultCheck(true);
                            } else {
                                downloadSdCard.setmDefaultCheck(false);
                            }
                        } else {
                            if (DEFAULT_SDCARD_PATH.equalsIgnoreCase(mPaths[i])) {
                                downloadSdCard.setmDefaultCheck(false);
                                downloadSdCard.setmSdCardName(DEFAULT_PHONE_MEMORY);
                            } else {
                                downloadSdCard.setmDefaultCheck(true);
                                downloadSdCard.setmSdCardName(DEFAULT_SD_MEMORY);
                            }
                        }
                    } else {
                        if (getRecordSdcardPath()) {
                            if (SDCARDPATH.equalsIgnoreCase(mPaths[i])) {
                                downloadSdCard.setmSdCardName(DEFAULT_PHONE_MEMORY);
                            } else {
                                downloadSdCard.setmSdCardName(DEFAULT_SD_MEMORY);
                            }
                            
                            if (downloadSdCard.getmSdCardPath().equals(DownloadShareUtils.getSdcardPathScannValue(mActivity, "sdcard_path"))) {
                                downloadSdCard.setmDefaultCheck(true);
                            } else {
                                downloadSdCard.setmDefaultCheck(false);
                            }
                        } else {
                            if (SDCARDPATH.equalsIgnoreCase(mPaths[i])) {
                                downloadSdCard.setmDefaultCheck(false);
                                downloadSdCard.setmSdCardName(DEFAULT_PHONE_MEMORY);
                            } else {
                                downloadSdCard.setmDefaultCheck(true);
                                downloadSdCard.setmSdCardName(DEFAULT_SD_MEMORY);
                            }
                        }
                    }

                    downloadSdCardList.add(downloadSdCard);
                }
            }
        }

        // A single listed volume is always renamed as phone storage and checked, in either mode,
        // overriding the choices made in the loop.
        if (downloadSdCardList.size() != 0) {
        	if(!mIsEmulated) {
                if (1 == downloadSdCardList.size()) {
                    downloadSdCardList.get(0).setmSdCardName(DEFAULT_PHONE_MEMORY);
                    downloadSdCardList.get(0).setmDefaultCheck(true);
                }
            } else {
                if (1 == downloadSdCardList.size()) {
                    downloadSdCardList.get(0).setmSdCardName(DEFAULT_PHONE_MEMORY);
                    downloadSdCardList.get(0).setmDefaultCheck(true);
                }
            }
        }

        return downloadSdCardList;
    }
    
    private boolean getRecordSdcardPath() {
        // True for any stored value other than the empty string, including null; a null value then
        // matches no path in the equality checks.
        return !"".equals(DownloadShareUtils.getSdcardPathScannValue(mActivity, "sdcard_path"));
    }
    
    private void isEmulated() {
        mPaths = getVolumePaths();
        // Stops at the first case-insensitive match of the emulated path, so a later non-matching
        // path cannot reset the flag.
        if (mPaths != null && mPaths.length != 0) {
            for (int i = 0; i < mPaths.length; i++) {
                if (DEFAULT_SDCARD_PATH.equalsIgnoreCase(mPaths[i])) {
                    mIsEmulated = true;
                    break;
                } else {
                    mIsEmulated = false;
                }
            }
        }
    }
	
}
