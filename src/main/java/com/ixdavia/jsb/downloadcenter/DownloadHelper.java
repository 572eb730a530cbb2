/*
 * Static helpers for an offline video cache on external storage: they list the bytes already
 * written for each cached file, reconcile that list with download records, delete cache, ad and
 * legacy "ggnetroid" files, measure storage space and build cache file names from an MD5 digest.
 * Most storage methods branch on GalmevelApplication.aboveHoneyComb(): one branch uses the
 * application's own save paths or SD card list, the other uses the external storage root and first
 * requires judgeSDisUseable(). The usual reconcile path is getDownloadInfosForFile to scan disk,
 * then getDownloadInfos, which calls contains and finishes with getDownloadInfosForLast. The only
 * mutable shared state is lastClickTime, read and written by isFastClick.
 */
package com.ixdavia.jsb.downloadcenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.database.DBOperator;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members and is never instantiated in the shown code; every method reads the
 * file system or static state directly.
 */
@TargetApi(9)
public class DownloadHelper {
    public static final String MP4_LAST = ".mp4";
    public static final String PAUSE = "暂停缓存";
    public static final String WAITING = "等待缓存";
    public static final String DOWNLOADING = "正在下载";
    public static final String USEDABLE = "已使用";
    public static final String MOBILEUSEABLE = "手机可用空间";
    public static final String COMPLETE = "下载完成";
    public static final String ADDDOWNLOADQUEUE = "已添加到离线缓存";
    public static final String DOWNLOADFAIL = "下载链接错误";
    public static final String DOWNLOADTITLE = "离线缓存";
    public static final String LOTTERYTURNABLE = "抽奖网络异常!";
    public static final String DELETE_WARNING = "请选择一个选项进行删除";
    public static final String RECEIVERDATAFAIL = "获取抽奖数据失败!";
    public static final String OOM = "手机空间不够啦,清理下再下载吧!";
    public static final String SDCARDISNOTUSED = "SD卡不可用";
    public static final String SDCARDISNOTFOUND = "SD空间不足";
    public static final String NETWORKISUSEABLE = "网络无连接";
    public static final String DOWNLOADINGFAIL = "下载失败";
    public static final String CHANGESDCARDPATH = "缓存过程中切换SD卡可能导致缓存失败";
    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes; isDeleteAdInfo treats a file with more readable bytes
     * than this as oversized.
     */
    public static final long AD_INFO_SIZE = 30 * 1024 * 1024;
    public static final long DEFAULT_FILE_SIZE = 30 * 1024 * 1024;
    public static final String SCANFILEDIR = "dlcact";
    public static final String FLAG_SCANFILEDIR = "flagdlcact";
    public static final String SCANNING = "scanning";
    public static final String SCANNING_FIRST = "scanning_first";
    /**
     * SD卡路径
     */
    public static final String SDCARDPATH = "sdcard_path";
    /**
     * Status value meaning a finished download; isContainesLocalFiles and getDownloadInfosForLast
     * compare record status against it.
     */
    public static final int ISCOMPLETE = 1;
    public static final int FIFTY = 50;
    public static final int TOAST_SECOND_FIFTH = 1500;
    public static final int TOAST_SECOND_FIVEHUN = 500;
    public static final int TOAST_SECOND_TEWNHUN = 2000;
    /**
     * These numbers are used as plain 0 and 2 in the code below, for example as the minimum part
     * count in parseSuffix and the halving divisor in deleteAd.
     */
    public static final int DEFAULT_MINUS_FIRST_NUM = -1;
    public static final int DEFAULT_ZERO_NUM = 0;
    public static final int DEFAULT_FIRST_NUM = 1;
    public static final int DEFAULT_SEC_NUM = 2;
    public static final int DEFAULT_THI_NUM = 3;
    /**
     * Formats a double with one digit after the point, e.g. 3.14159 becomes "3.1".
     */
    public static final DecimalFormat DECIMAL_POINT = new DecimalFormat("0.0");
    /**
     * Matches any run of non-space characters that contains a '?', so find() in parseSuffix
     * succeeds whenever the URL carries a query string.
     */
    public static final Pattern pattern = Pattern.compile("\\S*[?]\\S*");
    /**
     * Time in milliseconds of the last click that isFastClick accepted; starts at 0, so the first
     * call always counts as a normal click.
     */
    private static long lastClickTime;

    public static final String DOWNLOAD_RECEIVER = "dlc_receiver";

    public static final int DOWNLOAD_RECEIVER_ID = 9999;

    public static final String BARRAGE_SWITCH_VIEW = "barrage_switch_view";

    public static final String BARRAGE_SWITCH_NUMBER = "barrage_number";

    public static boolean isNull(Object object) {
        return null == object;
    }

    /**
     * Returns true at the first task whose getmSign() equals the given task's under ==; an empty
     * list gives false.
     */
    public static boolean isContaines(ArrayList<DownloadTask> fileTasks, DownloadTask downloadTask) {
        boolean flag = false;
        for (DownloadTask dt : fileTasks) {
            if (dt.getmSign() == downloadTask.getmSign()) {
                flag = true;
                return flag;
            }
        }
        return flag;
    }

    /**
     * The path is the save path with the encode appended directly, so the save path must already
     * end with a separator. Returns true only when size equals ISCOMPLETE and the readable byte
     * count equals fileSize exactly; a missing file or any exception gives false.
     */
    public static boolean isContainesLocalFiles(String encode, int size, long fileSize, Context context) {
        File file = new File(GalmevelApplication.getInstance().getmSavePath() + encode);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                if (ISCOMPLETE == size && fis.available() == fileSize) {
                    return true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A size of 0 targets the in-progress name encode + ".tmp"; any other size targets encode
     * itself. Nothing happens unless external storage is mounted.
     */
    public static void deleteFile(String encode, int size) {

        if (judgeSDisUseable()) {
            File file;
            if (size == DEFAULT_ZERO_NUM) {
                file = new File(encode + ".tmp");
            } else {
                file = new File(encode);
            }
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Tries the exact path first and falls back to path + ".tmp" only when the exact file is
     * absent, so at most one file is removed per call. Null or empty paths are ignored, and in the
     * non-aboveHoneyComb branch an unmounted card also makes the call do nothing.
     */
    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (GalmevelApplication.getInstance().aboveHoneyComb()) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                } else {
                    File tmpFile = new File(filePath + ".tmp");
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            } else {
                if (judgeSDisUseable()) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        file.delete();
                    } else {
                        File tmpFile = new File(filePath + ".tmp");
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                    }
                }

            }
        }

    }

    /**
     * Percent of the volume in use, truncated toward zero: total 1000 and available 250 give used
     * 750 and 750/1000*100 = 75. When both sizes come back 0, the division yields NaN, which the
     * int cast turns into 0.
     */
    @SuppressLint("NewApi")
    public static int getProgress() {
        long total = getSDTotalSize();
        long use = getSDAvailableSize();
        long used = total - use;
        return (int) (((double) used / (double) total) * 100);
    }

    /**
     * 获取文件列表
     */
    public static List<DownloadInfo> getDownloadInfosForFile(String savePath, String savePath_) {
        // Collects one entry per file in savePath, then savePath_, then the legacy "ggnetroid"
        // directory, in that order, so the same encode can appear more than once.
        List<DownloadInfo> fileList = new ArrayList<DownloadInfo>();
        File file = new File(savePath);
        File file_ = new File(savePath_);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        // split treats ".tmp" as a regular expression whose dot matches any
                        // character, so "12ab.tmp" becomes "12ab", and a finished name with no
                        // "tmp" in it stays whole.
                        downloadInfo.setmEncode(f.getName().split(".tmp")[0]);
                        // The readable byte count of a freshly opened stream is taken as the bytes
                        // downloaded so far.
                        downloadInfo.setmFileDownloadedSize(fis.available());
                        fileList.add(downloadInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        if (file_.exists()) {
            File[] files = file_.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        downloadInfo.setmEncode(f.getName().split(".tmp")[0]);
                        downloadInfo.setmFileDownloadedSize(fis.available());
                        fileList.add(downloadInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        File file_t = new File(Environment.getExternalStorageDirectory()
                + File.separator + "ggnetroid" + File.separator);
        if (file_t.exists()) {
            File[] files = file_t.listFiles();
            // An empty or unlistable legacy directory is removed and the list gathered so far is
            // returned at once.
            if (files == null || (files != null && files.length == 0)) {
                delete(file_t);
                return fileList;
            }
            // Legacy entries also record their absolute path in mSdcardPath; subdirectories there
            // are deleted recursively instead of listed.
            for (File f : files) {
                if (f.isFile()) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        downloadInfo.setmEncode(f.getName().split(".tmp")[0]);
                        downloadInfo.setmFileDownloadedSize(fis.available());
                        downloadInfo.setmSdcardPath(f.getAbsolutePath());
                        fileList.add(downloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (f.isDirectory()) {
                    delete(f);
                }
            }
        }
        return fileList;
    }

    /**
     * 获取文件列表
     */
    public static List<DownloadInfo> getDownloadInfosForFile(String savePath) {
        // Same scan as the two-path overload, but over a single save directory plus the legacy
        // "ggnetroid" directory.
        List<DownloadInfo> fileList = new ArrayList<DownloadInfo>();
        File file = new File(savePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        downloadInfo.setmEncode(f.getName().split(".tmp")[0]);
                        downloadInfo.setmFileDownloadedSize(fis.available());
                        fileList.add(downloadInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        File file_t = new File(Environment.getExternalStorageDirectory()
                + File.separator + "ggnetroid" + File.separator);
        if (file_t.exists()) {
            File[] files = file_t.listFiles();
            if (files == null || (files != null && files.length == 0)) {
                delete(file_t);
                return fileList;
            }
            for (File f : files) {
                if (f.isFile()) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    try {
                        FileInputStream fis = new FileInputStream(f);
                        downloadInfo.setmEncode(f.getName().split(".tmp")[0]);
                        downloadInfo.setmFileDownloadedSize(fis.available());
                        downloadInfo.setmSdcardPath(f.getAbsolutePath());
                        fileList.add(downloadInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (f.isDirectory()) {
                    delete(f);
                }
            }
        }
        return fileList;
    }

    /**
     * 查找编码相同的下载信息所在位置，没有则返回-1
     *
     * @param downloadInfos
     * @param downloadInfo
     * @return
     */
    public static int contains(List<DownloadInfo> downloadInfos,
                               DownloadInfo downloadInfo) {
        // Linear search by mEncode equality that returns the first matching index or -1; the
        // probe's encode must be non-null because equals is called on it.
        int flag = -1;
        if (downloadInfos.size() == 0) {
            return flag;
        } else {
            for (int i = 0; i < downloadInfos.size(); i++) {
                if (downloadInfo.getmEncode().equals(
                        downloadInfos.get(i).getmEncode())) {
                    flag = i;
                    break;
                }
            }
            return flag;
        }
    }

    /**
     * For each entry of the first list, copies its downloaded size into the entry of the second
     * list with the same encode. Entries with no match are deleted from disk, passing the encode
     * as the path, and removed from the first list, so afterwards it holds only matched entries.
     */
    public static void getDownloadInfos(List<DownloadInfo> downloadInfosF,
                                        List<DownloadInfo> downloadInfosT) {
        for (Iterator<DownloadInfo> iterator = downloadInfosF.iterator(); iterator
                .hasNext(); ) {
            DownloadInfo dl = iterator.next();
            int flag = DownloadHelper.contains(downloadInfosT, dl);
            if (-1 != flag) {
                DownloadInfo downloadInfo = downloadInfosT.get(flag);
                downloadInfo.setmFileDownloadedSize(dl
                        .getmFileDownloadedSize());
            } else {
                //并且删除掉该文件
                deleteFile(dl.getmEncode());
                // Removing through the iterator keeps the loop valid; removing from the list
                // directly would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        // 状态为1但缓存目录中没有对应文件的，重置状态
        getDownloadInfosForLast(downloadInfosT, downloadInfosF);
    }

    /**
     * The caller passes the lists swapped, so completed entries of the second list are checked
     * against the first. Example: disk list "A","B" and record list "A","C" with C at status 1.
     * A's size is copied, B is deleted and dropped, then C is reset to 0 in memory and through
     * updateFST.
     */
    public static void getDownloadInfosForLast(List<DownloadInfo> downloadInfosF, List<DownloadInfo> downloadInfosT) {
        if (downloadInfosF.size() != DEFAULT_ZERO_NUM) {
            for (DownloadInfo dl : downloadInfosF) {
                if (ISCOMPLETE == dl.getmStatus()) {
                    if (-1 == contains(downloadInfosT, dl)) {
                        dl.setmStatus(DEFAULT_ZERO_NUM);
                        DBOperator.getInstance().updateFST(dl.getmSign(), DEFAULT_ZERO_NUM);
                    }
                }
            }
        }
    }

    /**
     * False for a null path or an unmounted card, even if the file exists.
     */
    @SuppressLint("DefaultLocale")
    public static boolean fileIsExiet(String mTempPath) {
        boolean isHasFile = false;
        if (null != mTempPath && judgeSDisUseable()) {
            File file = new File(mTempPath);
            if (file.exists()) {
                isHasFile = true;
            }
        }
        return isHasFile;
    }

    /**
     * mTempPath must be non-null, because the File constructor rejects null; unlike fileIsExiet,
     * this checks no storage state.
     */
    @SuppressLint("DefaultLocale")
    public static boolean isExistFile(String mTempPath) {
        File file = new File(mTempPath);
        return file.exists();
    }

    /**
     * Bytes on the volume = block size times block count, e.g. 4096 * 1,000,000 = 4,096,000,000.
     * blockSize is held in a long, so the product is computed in long and does not overflow int.
     * Any StatFs failure, or an unmounted card in the legacy branch, leaves the result at 0.
     */
    @TargetApi(18)
    @SuppressLint("NewApi")
    public static long getSDTotalSize() {
        long totalBlocks;
        long total = 0;
        if (GalmevelApplication.getInstance().aboveHoneyComb()) {
            try {
                StatFs stat = new StatFs(GalmevelApplication.getInstance().getmSavePathOs());
                long blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
                total = blockSize * totalBlocks;
            } catch (Exception e) {
            }
        } else {
            if (judgeSDisUseable()) {
                try {
                    StatFs stat = new StatFs(Environment
                            .getExternalStorageDirectory().getPath());
                    long blockSize = stat.getBlockSize();
                    totalBlocks = stat.getBlockCount();
                    total = blockSize * totalBlocks;
                } catch (Exception e) {
                }
            }

        }

        return total;
    }

    /**
     * Requires free space strictly above 1.2 times fileSize: a 100 MB file needs more than 120 MB
     * available. A failed space query returns 0, which gives false.
     */
    public static boolean isDownload(long fileSize) {
        boolean isHasSpace = false;
        long use = getSDAvailableSize();
        if (use > fileSize * 1.2) {
            isHasSpace = true;
        }
        return isHasSpace;
    }

    /**
     * Same path choice and fallback to 0 as getSDTotalSize, but counts only the available blocks.
     */
    @TargetApi(18)
    @SuppressLint("NewApi")
    public static long getSDAvailableSize() {
        long useable = 0;
        if (GalmevelApplication.getInstance().aboveHoneyComb()) {
            try {
                StatFs stat = new StatFs(GalmevelApplication.getInstance().getmSavePathOs());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                useable = blockSize * availableBlocks;

            } catch (Exception e) {
            }
        } else {
            if (judgeSDisUseable()) {
                try {
                    StatFs stat = new StatFs(Environment
                            .getExternalStorageDirectory().getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    useable = blockSize * availableBlocks;

                } catch (Exception e) {
                }
            }
        }
        return useable;
    }

    /***
     * 获取SD卡是否可用
     *
     * @return
     */
    public static boolean judgeSDisUseable() {
        boolean isUseable = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            isUseable = true;
        }
        return isUseable;
    }

    /***
     * 获取SD卡已用容量
     *
     * @return 字节数
     */
    public static long getSDAvailabledSize() {
        long totalSize = getSDTotalSize();
        long availableSize = getSDAvailableSize();
        long availabledSize = totalSize - availableSize;
        return availabledSize;
    }

    public static boolean checkFileIsExist(String filePath) {
        // An unmounted card makes this false before the path is checked.
        if (!DownloadHelper.judgeSDisUseable()) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Queries the volume holding savePath but still requires external storage to be mounted. Free
     * space is floored to whole MiB and must be strictly greater: 52,428,800 free bytes is 50, so
     * a request of 50 fails. Any exception gives false.
     */
    public static boolean isAvaiableSpace(int sizeMb, String savePath) {
        String sdcard;
        boolean isHasSpace = false;

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            sdcard = savePath;
            try {
                StatFs statFs = new StatFs(sdcard);
                long blockSize = statFs.getBlockSize();
                long blocks = statFs.getAvailableBlocks();
                long availableSpare = (blocks * blockSize) / (1024 * 1024);
                if (availableSpare > sizeMb) {
                    isHasSpace = true;
                }
            } catch (Exception ex) {
            }
        } else {
            isHasSpace = false;
        }
        return isHasSpace;
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean fast = false;
        // A click 1 to 799 ms after the last accepted one is fast and does not move lastClickTime,
        // so repeated taps stay blocked until 800 ms after the accepted click. A gap of 0 or less,
        // such as after a clock change, counts as normal and resets the time.
        if (DEFAULT_ZERO_NUM < timeD && timeD < 800) {
            fast = true;
        } else {
            lastClickTime = time;
            fast = false;
        }
        return fast;
    }

    /**
     * 获取url中的文件类型
     *
     * @param text
     * @return
     */
    public static String parseSuffix(String text) {
        Matcher matcher = pattern.matcher(text);
        String[] spUrl = text.toString().split("/");
        int len = spUrl.length;
        String endUrl = spUrl[len - 1];
        String[] lastUrl = endUrl.split("\\.");
        String suffix;
        if (matcher.find()) {
            String[] spLastUrl = endUrl.split("\\?")[0].split("\\.");
            suffix = DEFAULT_SEC_NUM > spLastUrl.length ? "" : "."
                    + spLastUrl[spLastUrl.length - 1];
        } else {
            suffix = DEFAULT_SEC_NUM > lastUrl.length ? "" : "."
                    + lastUrl[lastUrl.length - 1];
        }
        return suffix;
    }

    /**
     * 生成MD5加密字符串
     *
     * @param text
     * @return
     */
    public static String encodeMD5(int videoId, String text) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = text.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer md5Value = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit values so each byte is two hex characters, e.g. 0x0a becomes "0a"
            // and not "a".
            if (val < 16) {
                md5Value.append("0");
            }
            md5Value.append(Integer.toHexString(val));
        }
        text = videoId + md5Value.toString();
        return text;
    }

    /**
     * 判断广告文件是否超出大小
     *
     * @param savePath
     * @return
     */
    public static boolean isDeleteAdInfo(String savePath) {
        boolean isHasSize = false;
        File file = new File(savePath);
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                if (fis.available() > AD_INFO_SIZE) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isHasSize;
    }

    /**
     * 获取广告文件信息
     *
     * @param savePath
     * @return
     */
    public static List<DownloadAdInfo> getFileAdInfo(String savePath) {
        List<DownloadAdInfo> mDownloadAdInfos = new ArrayList<DownloadAdInfo>();
        File file = new File(savePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files.length > DEFAULT_ZERO_NUM) {
                for (File _file : files) {
                    try {
                        DownloadAdInfo mDownloadAdInfo = new DownloadAdInfo();
                        mDownloadAdInfo.setmFileName(_file.getAbsolutePath());
                        mDownloadAdInfo.setmLastTime(_file.lastModified());
                        mDownloadAdInfos.add(mDownloadAdInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
        return mDownloadAdInfos;
    }

    /**
     * 排序后删除前一半广告
     *
     * @param downloadAdInfos
     */
    public static void deleteAd(List<DownloadAdInfo> downloadAdInfos) {
        Collections.sort(downloadAdInfos);
        for (int i = DEFAULT_ZERO_NUM; i < downloadAdInfos.size() / DEFAULT_SEC_NUM; i++) {
            DownloadHelper.deleteFile(downloadAdInfos.get(i).getmFileName());
        }
    }

    /**
     * 删除缓存目录下的所有文件
     *
     * @param context
     * @throws Exception
     */
    public static void clearCache(final Context context) throws Exception {
        if (GalmevelApplication.getInstance().aboveHoneyComb()) {
            List<DownloadSdCard> downloadSdCards = GalmevelApplication.getInstance().EtDownloadSdCards();
            for (DownloadSdCard ds : downloadSdCards) {
                File file = new File(ds.getmSdCardPath()
                        + GalmevelApplication.ANDROID_OS + "StarsDownload");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files.length != DEFAULT_ZERO_NUM) {
                        for (File _file : files) {
                            if (!_file.isDirectory()) {
                                _file.delete();
                            }
                        }
                    }
                }
            }
        } else {
            if (judgeSDisUseable()) {
                File file = new File(
                        GalmevelApplication.getInstance().getmSavePath());
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files.length != DEFAULT_ZERO_NUM) {
                        for (File _file : files) {
                            if (!_file.isDirectory()) {
                                _file.delete();
                            }
                        }
                    }
                }
            } else {
                throw new Exception(SDCARDISNOTFOUND);
            }
        }
        // 删除旧版缓存目录
        File file_t = new File(Environment.getExternalStorageDirectory()
                + File.separator + "ggnetroid" + File.separator);
        delete(file_t);
    }

    /**
     * 删除离线广告文件
     */
    public static void deleteForAd() {
        if (GalmevelApplication.getInstance().aboveHoneyComb()) {
            List<DownloadSdCard> downloadSdCards = GalmevelApplication.getInstance().EtDownloadSdCards();
            for (DownloadSdCard ds : downloadSdCards) {
                File file = new File(ds.getmSdCardPath()
                        + GalmevelApplication.ANDROID_OS + "AdStarsDownload");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files.length != DEFAULT_ZERO_NUM) {
                        for (File _file : files) {
                            delete(_file);
                        }
                    }
                }
            }
        } else {
            if (judgeSDisUseable()) {
                File file = new File(GalmevelApplication.getInstance()
                        .getmAdSavePath());
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files.length != DEFAULT_ZERO_NUM) {
                        for (File _file : files) {
                            delete(_file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates any missing parent directories too; the mkdirs result is not checked.
     */
    public static void checkDirIsExist(String savePath) {
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 删除旧架构缓存
     */
    public static void deleteOldFile() {
        File file = new File(Environment.getExternalStorageDirectory()
                + File.separator + "ggnetroid" + File.separator);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files.length > DEFAULT_ZERO_NUM) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }

    }

    /**
     * Depth-first removal: children are deleted before their parent because File.delete cannot
     * remove a non-empty directory. A path that does not exist is neither file nor directory and
     * is left alone, and an unlistable directory is deleted directly.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }


}
