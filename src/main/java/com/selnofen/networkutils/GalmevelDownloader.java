/*
 * Downloads one URL to a local file on a background thread, and can resume from a temp file whose
 * 256-byte header records the file name and the expected size. start() launches DownloadThread,
 * which gets the size with a HEAD request and works out how many body bytes the temp file already
 * holds. It then asks for the rest with a Range header, appends to or rewrites the temp file, and
 * copies the body past the header into the target file. pause() and stop() only set flags that the
 * read loop polls, and the thread clears mDownloadThread when it exits. setApk2Sdcard must be
 * called before start(), since it chooses the storage directory.
 */
package com.selnofen.networkutils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 简单的下载器，可以设置回调，支持断点续传。
 */
public class GalmevelDownloader {
    private static final String TAG = "GalmevelDownloader";
    private static final boolean DEBUG = false;
    /**
     * Codes passed to OnDownloadListener.onError. run() catches MalformedURLException and
     * FileNotFoundException before IOException, so those two report their own code rather than
     * ERROR_IO_EXCEPTION.
     */
    public final static int ERROR_FILE_NOT_FOUND_EXCEPTION = 1;
    public final static int ERROR_IO_EXCEPTION = 2;
    public final static int ERROR_MALFORMED_URL_EXCEPTION = 3;

    /**
     * Set by start() and cleared in the thread's finally block; while it is non-null, start()
     * launches no new thread.
     */
    private DownloadThread mDownloadThread;
    private String mUrl;
    private String mLocalDir;
    private String mLocalName;
    /**
     * When false (the default), the temp and target files are resolved under Context.getFilesDir()
     * by file name only, and mLocalDir is used only for the directory check in run(); when true,
     * both files go in mLocalDir.
     */
    private boolean mExistSDCard = false;
    private boolean mOutPermission = false;
    /**
     * Set by stop() and also by run() after a successful finish; once true, start() never launches
     * another thread for this instance.
     */
    private boolean mIsStopped;
    /**
     * Set by pause() and cleared by start(); a paused thread leaves the temp file in place, so the
     * next thread resumes from it.
     */
    private boolean mIsPaused;
    private OnDownloadListener mOnDownloadListener;
    private Context mContext;

    public GalmevelDownloader(String url, String dir, String name, OnDownloadListener listener, Context context) {
        mContext = context.getApplicationContext();
        mUrl = url;

        // Drops one trailing separator so that paths built as mLocalDir + separator + name get no
        // doubled separator, e.g. "/sdcard/dl/" becomes "/sdcard/dl".
        if (dir.endsWith(File.separator)) {
            mLocalDir = dir.substring(0, dir.length() - 1);
        } else {
            mLocalDir = dir;
        }

        mLocalName = name;
        mOnDownloadListener = listener;

        if (mLocalName == null || "".equals(mLocalName)) {
            mLocalName = url.substring(url.lastIndexOf('/')).replace('?', '_').replace('&', '_').replace('=', '_');
        }

        mIsStopped = false;
        mIsPaused = false;
    }

    public GalmevelDownloader(String url, String dir, Context c) {
        this(url, dir, (String) null, null, c);
    }


    public GalmevelDownloader(String url, String dir, OnDownloadListener listener, Context c) {
        this(url, dir, (String) null, listener, c);
    }

    public GalmevelDownloader(String url, String dir, String name, Context c) {
        this(url, dir, name, (OnDownloadListener) null, c);
    }

    /**
     * 是否将Apk保存到手机存储卡上，如果不设置，则默认为false，apk会被保存到应用私有文件目录下
     *
     * @param existSDCard 是否保存到存储卡
     */
    public void setApk2Sdcard(boolean existSDCard) {
        mExistSDCard = existSDCard;
    }

    /**
     * 是否使用外部权限对下载的apk赋予可执行权限，如果设置，默认使用该权限：755
     */
    public void setOuterPermission() {
        mOutPermission = true;
    }

    /**
     *
     * 设置下载监听器
     *
     * @param listener
     *            下载监听器
     */
    public void setOnDownloadListener(OnDownloadListener listener) {
        mOnDownloadListener = listener;
    }

    /**
     * Deleting the temp file makes the next download start from byte 0. Returns true only if the
     * file existed and was deleted. The path is resolved the same way run() resolves it, so the
     * storage setting must match the one used for the download.
     */
    public boolean removeTmpFile() {
        File tmpFile = new File(mLocalDir + File.separator + mLocalName + TmpFileHeader.POSTFIX);
        if (!mExistSDCard) {
            tmpFile = new File(mContext.getFilesDir(), tmpFile.getName());
        }

        if (tmpFile.exists()) {
            return tmpFile.delete();
        } else {
            return false;
        }
    }

    /**
     * 开始下载
     */
    public void start() {
        // onStart fires on the caller's thread on every call, even when the stop flag or a
        // still-running thread means no new download begins.
        if (mOnDownloadListener != null) {
            mOnDownloadListener.onStart(mUrl, mLocalName);
        }
        // After pause(), a new thread starts only once the old one has exited and cleared
        // mDownloadThread; if it is still running, mIsPaused stays true.
        if (!mIsStopped && mDownloadThread == null) {
            mIsPaused = false;
            mDownloadThread = new DownloadThread();
            mDownloadThread.start();
        }
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Takes effect only at the read loop's next check, after the read in progress returns.
        mIsPaused = true;
    }

    /**
     * 停止下载
     */
    public void stop() {
        // Works like pause() but also blocks any later start(); the temp file stays on disk.
        mIsStopped = true;
    }

    /**
     * Returns the Content-Length of a HEAD response when the status is 200 or 206. It returns -1
     * for any other status, a missing header, or a swallowed MalformedURLException or IOException.
     * A -1 makes run() drop saved progress and download from the start.
     */
    private static int getContentLength(String theURL) {
        int filesize = -1;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(theURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Referer", theURL);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");

            conn.connect();
            int respCode = conn.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
                filesize = conn.getHeaderFieldInt("Content-Length", -1);
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return filesize;
    }

    /**
     * One download attempt; every reported outcome goes through the listener on this thread.
     */
    private class DownloadThread extends Thread {
        /**
         * Read chunk size, also used by tmpFileToNormalFile for the copy.
         */
        private final static int BUFFER_SIZE = 16 * 1024;

        @Override
        public void run() {
            int contentLength = getContentLength(mUrl);

            // The temp name is the target name plus ".tmp"; in private mode only that name is kept
            // and resolved under getFilesDir().
            File tmpFile = new File(mLocalDir + File.separatorChar + mLocalName + TmpFileHeader.POSTFIX);
            if (!mExistSDCard) {
                tmpFile = new File(mContext.getFilesDir(), tmpFile.getName());
            }
            int downloaded_length = 0;
            TmpFileHeader header = readTmpFileHeader(tmpFile);

            if (null != header) {
                // Saved body bytes are the file length minus the fixed 256-byte header, so a
                // 1,256-byte temp file means 1,000 bytes are already saved.
                downloaded_length = (int) tmpFile.length() - TmpFileHeader.LENGTH;

                // If the server now reports a size other than the one in the header, the saved
                // bytes are not reused and progress restarts at 0. A non-positive size skips this
                // check.
                if (contentLength > 0) {
                    if (contentLength != header.mFileLength) {
                        header.mFileLength = contentLength;
                        downloaded_length = 0;
                    }
                }
            }

            // Without a known size no Range request can be formed, so the download always restarts
            // from 0.
            if (contentLength < 0) {
                downloaded_length = 0;
            }

            InputStream is = null;
            OutputStream os = null, resultos = null;

            HttpURLConnection conn = null;
            try {
                // Counts only bytes received in this attempt; it is added to downloaded_length for
                // progress and for the final size check.
                int total_downloaded = 0;

                // When the temp file already holds contentLength bytes, no request is made and
                // control goes straight to the completion step.
                if (contentLength < 0 || downloaded_length < contentLength) {
                    URL url = new URL(mUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty(
                            "Accept",
                            "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                    conn.setRequestProperty("Referer", mUrl);
                    conn.setRequestProperty("Charset", "UTF-8");

                    // Requests the remainder: 1000 saved of 5000 gives "bytes=1000-5000", and a
                    // server that honours it answers 206.
                    if (downloaded_length > 0 && contentLength > 0) {
                        conn.setRequestProperty("Range", "bytes=" + downloaded_length + "-" + contentLength);
                    }

                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    conn.setRequestProperty("Connection", "Keep-Alive");

                    conn.connect();
                    int code = conn.getResponseCode();
                    boolean writeTmpFileHeader = false;
                    // With any other status nothing is written. When the size is known, the
                    // completion check then throws a size-mismatch IOException, because no bytes
                    // were added.
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                        // mkdirs on mLocalDir runs even in private mode; if it fails, the attempt
                        // ends with ERROR_IO_EXCEPTION.
                        File dir = new File(mLocalDir);

                        if (!dir.exists()) {
                            boolean mkdircs = dir.mkdirs();

                            if (!mkdircs) {
                                throw new IOException("can not create diretory " + mLocalDir);
                            }
                        }

                        // Here writeTmpFileHeader means append. On 206 the temp file keeps its
                        // header and saved bytes. On 200 the whole body is coming, so saved
                        // progress is dropped, the file is truncated and a fresh header is
                        // written.
                        if (code == HttpURLConnection.HTTP_PARTIAL) {
                            writeTmpFileHeader = true;
                        } else {    // code == HttpURLConnection.HTTP_OK
                            downloaded_length = 0;
                            // header not match, should be rewritten
                            writeTmpFileHeader = false;
                        }

                        is = new BufferedInputStream(conn.getInputStream());

                        // FileOutputStream's second argument and MODE_APPEND both choose between
                        // append and truncate, following the 206/200 decision above.
                        if (mExistSDCard) {
                            os = new BufferedOutputStream(new FileOutputStream(tmpFile, writeTmpFileHeader));
                        } else {
                            if (!writeTmpFileHeader) {
                                os = new BufferedOutputStream(
                                        mContext.openFileOutput(tmpFile.getName(), Context.MODE_WORLD_READABLE));
                            } else {
                                os = new BufferedOutputStream(mContext.openFileOutput(tmpFile.getName(),
                                        Context.MODE_WORLD_READABLE | Context.MODE_APPEND));
                            }
                        }

                        // A truncated file always needs a new header. Checking header == null as
                        // well means an appended file is never left without one.
                        if (!writeTmpFileHeader || header == null) {
                            header = new TmpFileHeader();
                            header.mFileName = tmpFile.getName();
                            header.mFileLength = contentLength;

                            boolean writeSucess = writeTmpFileHeader(os, header);
                            if (!writeSucess) {
                                throw new IOException("write tmp file header failed.");
                            }
                        }

                        byte[] buf = new byte[BUFFER_SIZE];

                        int size = 0, readed = 0;

                        // size is the byte count for 1% of the file. For 1,000,000 bytes it is
                        // 10,000, so every full 16 KB read triggers a callback. Below 100 bytes
                        // size is 0 and every read notifies, as it does when the size is unknown.
                        if (contentLength > 0) {
                            size = contentLength / 100;
                        } else {
                            size = -1;
                        }

                        // bytes received since the last progress notification
                        int percent = 0;

                        // The read happens before the flags are checked, so a chunk read just as
                        // pause or stop takes effect is dropped, not written. The temp body
                        // therefore matches the bytes counted so far. A read of 0 also ends the
                        // loop.
                        while ((readed = is.read(buf)) > 0 && !mIsStopped && !mIsPaused) {
                            os.write(buf, 0, readed);
                            total_downloaded += readed;

                            boolean isNotify = false;
                            if (contentLength > 0) {
                                percent += readed;
                                if (percent > size) {
                                    percent = 0;
                                    isNotify = true;
                                }
                            } else {
                                isNotify = true;
                            }

                            if (isNotify && null != mOnDownloadListener) {
                                // received includes bytes saved by earlier attempts.
                                mOnDownloadListener.onDownloaded(downloaded_length + total_downloaded, contentLength,
                                        mUrl);
                            }
                        }
                        // Pushes buffered bytes to disk before the completion step reads the temp
                        // file while this stream is still open.
                        os.flush();
                    }
                }

                // A pause or stop ends here with no callback, and the temp file stays on disk for
                // a later resume.
                if (!mIsPaused && !mIsStopped) {
                    // With a known size, saved plus received bytes must match it exactly;
                    // otherwise ERROR_IO_EXCEPTION is reported and the temp file is kept. An
                    // unknown size skips this check.
                    if (contentLength >= 0 && contentLength != total_downloaded + downloaded_length) {
                        throw new IOException("data size mismatch , delete the tmp file than restart downloading.");
                    }

                    File destFile = new File(mLocalDir + File.separatorChar + mLocalName);
                    if (!mExistSDCard) {
                        destFile = new File(mContext.getFilesDir(), destFile.getName());
                    }
                    // The copy drops the 256-byte header. If it fails, the temp file is kept and
                    // ERROR_IO_EXCEPTION is reported.
                    boolean isRename = tmpFileToNormalFile(tmpFile, destFile);
                    if (!isRename) {
                        throw new IOException("rename file " + tmpFile.getName() + " to " + mLocalName
                                + " failed.");
                    }

                    // A failed delete is only logged, since the target file is already written.
                    boolean deleted = tmpFile.delete();
                    if (!deleted) {
                        Log.w(TAG, "delete tmp file failed.");
                    }

                    // Marks the instance finished so that a later start() does nothing.
                    mIsStopped = true;

                    if (mOnDownloadListener != null) {
                        // localDir is the directory actually used (getFilesDir() in private mode),
                        // while mLocalName is passed as stored.
                        mOnDownloadListener.onDownloadCompleted(
                                downloaded_length + total_downloaded, mUrl,
                                destFile.getParent(), mLocalName);
                    }
                }
            } catch (MalformedURLException e) {
                if (mOnDownloadListener != null) {
                    mOnDownloadListener.onError(ERROR_MALFORMED_URL_EXCEPTION,
                            e.getMessage(), mUrl);
                }
            } catch (FileNotFoundException e) {
                if (mOnDownloadListener != null) {
                    mOnDownloadListener.onError(ERROR_FILE_NOT_FOUND_EXCEPTION,
                            e.getMessage(), mUrl);
                }
            } catch (IOException e) {
                if (mOnDownloadListener != null) {
                    mOnDownloadListener.onError(ERROR_IO_EXCEPTION, e.getMessage(), mUrl);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Close errors are ignored; by this point the outcome has already been reported.
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                    }
                }

                if (resultos != null) {
                    try {
                        resultos.flush();
                        resultos.close();
                    } catch (IOException e) {
                    }
                }

                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }

                // Cleared last so that start() can launch a new thread after a pause or an error.
                mDownloadThread = null;
            }
        }
    }

    /**
     * Returns a header only when the file holds at least 256 bytes, starts with MAGIC, has a
     * name-length byte below 232 and a name equal to the temp file's own name. Otherwise, or on
     * any IOException, it returns null and run() starts from 0.
     */
    private TmpFileHeader readTmpFileHeader(File tmpFile) {
        TmpFileHeader myheader = null;

        if (tmpFile.isFile() && tmpFile.exists()) {
            byte[] header = new byte[TmpFileHeader.LENGTH];
            InputStream is = null;

            int total = 0, read = 0;

            try {
                if (mExistSDCard) {
                    is = new BufferedInputStream(new FileInputStream(tmpFile));
                } else {
                    is = new BufferedInputStream(mContext.openFileInput(tmpFile.getName()));
                }

                while (total < TmpFileHeader.LENGTH && (read = is.read()) >= 0) {
                    header[total++] = (byte) read;
                }

                if (total == TmpFileHeader.LENGTH) {
                    boolean compareMagic = true;
                    // Compares each header byte with a MAGIC character, which works because MAGIC
                    // is ASCII.
                    for (int i = 0; i < TmpFileHeader.MAGIC.length(); ++i) {
                        if (header[i] != TmpFileHeader.MAGIC.charAt(i)) {
                            compareMagic = false;
                        }
                    }

                    if (compareMagic) {
                        // The name length is one unsigned byte at offset 19, right after the
                        // 19-byte MAGIC.
                        int ln = header[TmpFileHeader.MAGIC.length()] & 0xff;

                        // The limit 256 - 19 - 1 - 4 = 232 keeps the name clear of the 4-byte size
                        // field at offsets 252-255.
                        if (ln < (TmpFileHeader.LENGTH - TmpFileHeader.MAGIC.length() - 1 - TmpFileHeader.FILE_SIZE_FIELD_LENGTH)) {
                            String str = new String(header, TmpFileHeader.MAGIC.length() + 1, ln);
                            // A header written for a different file name is rejected.
                            if (!str.equals(tmpFile.getName())) {
                                return myheader;
                            }

                            myheader = new TmpFileHeader();
                            myheader.mFileName = str;
                            myheader.mFileLength = 0;
                            // The size field is big-endian: bytes 00 00 13 88 give 5000.
                            myheader.mFileLength |= (header[TmpFileHeader.LENGTH - 4] & 0xff);
                            myheader.mFileLength <<= 8;
                            myheader.mFileLength |= (header[TmpFileHeader.LENGTH - 3] & 0xff);
                            myheader.mFileLength <<= 8;
                            myheader.mFileLength |= (header[TmpFileHeader.LENGTH - 2] & 0xff);
                            myheader.mFileLength <<= 8;
                            myheader.mFileLength |= (header[TmpFileHeader.LENGTH - 1] & 0xff);

                        }
                    }
                }
            } catch (FileNotFoundException e) {
                return myheader;
            } catch (IOException e) {
                return myheader;
            }

        }
        return myheader;
    }

    /**
     * Writes the layout that readTmpFileHeader parses: MAGIC, a one-byte name length, the name,
     * space padding up to offset 252, then the size as four big-endian bytes, 256 bytes in all.
     * Returns false only when the stream throws.
     */
    private boolean writeTmpFileHeader(OutputStream os, TmpFileHeader header) {
        try {
            if (header.mFileName.getBytes().length < TmpFileHeader.LENGTH - TmpFileHeader.MAGIC.length() - 1 - TmpFileHeader.FILE_SIZE_FIELD_LENGTH) {
                os.write(TmpFileHeader.MAGIC.getBytes());
                // write(int) keeps only the low 8 bits.
                os.write(header.mFileName.length());
                os.write(header.mFileName.getBytes());
                int p = TmpFileHeader.MAGIC.length() + 1 + header.mFileName.getBytes().length;
                // An 11-byte name ends at offset 31, so 221 spaces fill offsets 31-251.
                while (p++ < TmpFileHeader.LENGTH - 4) {
                    os.write(' ');
                }

                // Each shift and mask emits one byte, high byte first; -1 becomes FF FF FF FF and
                // reads back as -1.
                os.write((header.mFileLength >> 24) & 0xff);
                os.write((header.mFileLength >> 16) & 0xff);
                os.write((header.mFileLength >> 8) & 0xff);
                os.write((header.mFileLength) & 0xff);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true when the body has been copied to the end without an IOException. The optional
     * chmod runs whatever the result.
     */
    private boolean tmpFileToNormalFile(File tmpFile, File destFile) {
        boolean result = false;
        if (destFile.exists()) {
            destFile.delete();
        }

        OutputStream resultos = null;
        InputStream norin = null;

        try {
            if (mExistSDCard) {
                resultos = new BufferedOutputStream(new FileOutputStream(destFile));
                norin = new BufferedInputStream(new FileInputStream(tmpFile));
            } else {
                resultos = new BufferedOutputStream(mContext.openFileOutput(destFile.getName(),
                        Context.MODE_WORLD_READABLE));
                norin = new BufferedInputStream(mContext.openFileInput(tmpFile.getName()));
            }

            // skip the tmp file header
            int pos = 0;
            // Reads and discards the first 256 bytes one at a time. A shorter file leaves nothing
            // to copy, and the method still returns true.
            while (pos++ < TmpFileHeader.LENGTH && norin.read() != -1)
                ;

            byte[] buffer = new byte[DownloadThread.BUFFER_SIZE];

            int read = 0, total = 0;
            while ((read = norin.read(buffer)) != -1) {
                total += read;
                resultos.write(buffer, 0, read);
            }

            result = true;
        } catch (FileNotFoundException e) {
            result = false;
        } catch (IOException e) {
            result = false;
        } finally {
            if (resultos != null) {
                try {
                    resultos.flush();
                    resultos.close();
                } catch (IOException e) {
                }
            }
            if (norin != null) {
                try {
                    norin.close();
                } catch (IOException e) {
                }
            }
        }

        // chmod runs through Runtime.exec, which does not wait for the command to finish; exec
        // errors are only printed and do not change the result.
        if (mOutPermission) {
            String command = "chmod 755 " + destFile.getAbsolutePath();

            Runtime runtime = Runtime.getRuntime();

            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * In-memory form of the temp file header; every temp file starts with LENGTH header bytes, and
     * run() subtracts LENGTH from the file size to get the saved body bytes.
     */
    private static class TmpFileHeader {
        private static final String MAGIC = "Galmevel Downloader";
        private static final String POSTFIX = ".tmp";
        private static final int LENGTH = 256;
        /**
         * The size occupies the last four header bytes.
         */
        private static final int FILE_SIZE_FIELD_LENGTH = 4;

        String mFileName;
        /**
         * Expected total size as a signed int; -1 is stored when the size was unknown.
         */
        int mFileLength;
    }

    /**
     * 下载回调接口
     */
    public interface OnDownloadListener {
        /**
         * 正在下载,注意：在下载线程中执行,不能直接刷新UI,如果要用UI,回到UI线程操作.
         *
         * @param received      已经下载的大小
         * @param contentLength 全部大小
         * @param url           该下载任务的url
         */
        public void onDownloaded(int received, int contentLength, String url);

        /**
         * 下载完成,注意：在下载线程中执行,不能直接刷新UI,如果要用UI,回到UI线程操作.
         *
         * @param received      已经下载的大小
         * @param url           该下载任务的url
         * @param localDir      存储该文件的文件夹
         * @param localName     存储该文件名
         */
        public void onDownloadCompleted(int received, String url, String localDir, String localName);

        /**
         * 错误回调,注意：在下载线程中执行,不能直接刷新UI,如果要用UI,回到UI线程操作.
         *
         * @param code  异常错误码
         * @param msg   异常错误信息
         * @param url   该下载任务的url
         */
        public void onError(int code, String msg, String url);

        /**
         * 开始下载回调,在调用start()的线程中执行
         *
         * @param url    下载任务地址
         * @param name  存储文件名
         * */
        public void onStart(String url, String name);
    }
}
