/*
 * Fetches files by URL for a listener, serving them from an optional disk cache and otherwise
 * downloading them through a NetworkManager. get wraps the URL and listener in a TaskArg and runs
 * a WorkerTask. The task's background step looks the URL up in mFileCacheMap to find a cached file
 * name and reads that file through FileCacheManager; on a miss it posts a network request that
 * carries the same TaskArg. The response reaches processRequestDefault, which saves the bytes
 * under the URL's last path segment, records the mapping and notifies the listener. The
 * URL-to-file map is loaded from a ".files" text file in the cache directory by enableFileCache
 * and saved there by disableFileCahce.
 */
package com.selnofen.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import galmevel.net.NetworkManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FileStore {

    /**
     * Name of the URL-to-file map file, appended directly to the cache directory path.
     */
    private static final String FILE_NAME_CONFIG = ".files";
    private static final String TAG = "FileStore";
    private static final boolean DEBUG = false;

    private CacheConfig mFileCacheConfig;
    /**
     * Maps a full request URL to a cache file name relative to the cache directory; only
     * enableFileCache creates it.
     */
    private HashMap<String, String> mFileCacheMap;
    private FileCacheManager mFileCacheManager;
    private NetworkManager mNetworkManager;

    public void setNetworkManager(NetworkManager networkManager) {
        mNetworkManager = networkManager;
    }

    public void enableFileCache(String cacheFileDir, CacheConfig config) {
        if (cacheFileDir == null) {
            throw new IllegalArgumentException("cacheDir is null.");
        }
        mFileCacheConfig = config;
        if (mFileCacheConfig == null) {
            // With no config every limit is Long.MAX_VALUE, which FileCacheManager treats as
            // unbounded.
            mFileCacheConfig = new CacheConfig(Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE);
        }
        // The directory is stored on the caller's config object and later joined to names by plain
        // concatenation, so ".files" and the paths handed to listeners land inside it only when
        // cacheFileDir ends with a separator.
        mFileCacheConfig.mCacheFileDir = cacheFileDir;
        // A missing or unreadable map file yields an empty map, so files already on disk but not
        // listed in it are not found by URL.
        mFileCacheMap = readConfigFile(mFileCacheConfig.mCacheFileDir + FILE_NAME_CONFIG);
        mFileCacheManager = new FileCacheManager(mFileCacheConfig.mCacheFileDir);
        long maxSize = Long.MAX_VALUE;
        long maxFileInativeTime = Long.MAX_VALUE;
        long maxFileCount = Long.MAX_VALUE;
        // Each limit is copied unchanged, since the default equals the value the check skips; the
        // real effect is reordering into FileCacheManager.Config's size, inactive time, count
        // order.
        if (mFileCacheConfig.maxCount != Long.MAX_VALUE) {
            maxFileCount = mFileCacheConfig.maxCount;
        }

        if (mFileCacheConfig.maxSize != Long.MAX_VALUE) {
            maxSize = mFileCacheConfig.maxSize;
        }

        if (mFileCacheConfig.maxInativeTime != Long.MAX_VALUE) {
            maxFileInativeTime = mFileCacheConfig.maxInativeTime;
        }
        FileCacheManager.Config fmConfig = new FileCacheManager.Config(maxSize, maxFileInativeTime, maxFileCount);
        mFileCacheManager.setCacheConfig(fmConfig);
    }

    public void disableFileCahce(boolean clearCacheFile) {
        if (mFileCacheConfig != null) {
            if (clearCacheFile) {
                clearFileCache();
            } else {
                // The map is saved only when files are kept, so a later enableFileCache on the
                // same directory can find them again.
                writeConfigFile(mFileCacheMap, mFileCacheConfig.mCacheFileDir + FILE_NAME_CONFIG);
            }

            // Dropping the config turns off both cache lookups and cache writes for later
            // responses; a second call does nothing.
            mFileCacheConfig = null;
            mFileCacheManager = null;
            if (mFileCacheMap != null)
                mFileCacheMap.clear();
        }
    }

    public void clearFileCache() {
        if (mFileCacheConfig != null) {
            drawableResolver.deleteFile(mFileCacheConfig.mCacheFileDir);
        }
    }

    /**
     * Each call starts its own task, even for a URL already being fetched, and the listener may be
     * called on a background thread.
     */
    public void get(String url, onFileReceivedListener listener) {
        if (url == null || listener == null) {
            throw new IllegalArgumentException("arg is null.");
        }
        TaskArg arg = new TaskArg();
        arg.mFileListener = listener;
        arg.mUrl = url;
        executeWorkerTask(arg);
    }

    public void clean() {
        if (mNetworkManager != null)
            mNetworkManager.clearBulkTaskQueue();
    }

    /**
     * From API 11, tasks run on the shared thread pool so several can run in parallel; older
     * platforms use plain execute.
     */
    private void executeWorkerTask(TaskArg arg) {

        if (arg != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                new WorkerTask(arg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new WorkerTask(arg).execute();
            }
        }
    }

    private byte[] getFileFromLocal(String url) {
        byte[] data = null;
        if (mFileCacheConfig != null) {
            String key = url;
            if (key != null && key.length() != 0) {
                // A URL with no recorded file, or whose file has been evicted, gives null, which
                // sends the request to the network.
                String value = mFileCacheMap.get(key);
                if (value != null && value.length() >= 1) {
                    data = mFileCacheManager.readFile(value);
                }
            }
        }
        return data;
    }

    private void getFileFromNetwork(String url, final TaskArg taskArg) {
        if (mNetworkManager == null) {
            // Without a NetworkManager the listener gets all nulls at once; an empty url below
            // posts nothing and gets no callback.
            if (taskArg.mFileListener != null)
                taskArg.mFileListener.onFileReceived(taskArg.mUrl, null, null, null);
            return;
        }
        if (url != null && url.length() > 0) {
            NetworkManager.Request request = new NetworkManager.Request(-1, url, 1, mOnResponseListener);
            // The TaskArg travels as arg1 so the response handler can find the listener.
            request.setArg1(taskArg);
            mNetworkManager.postRequest(request);
        }
    }

    private void processRequestDefault(NetworkManager.Request request, byte[] data) {
        int size = (data != null) ? data.length : -1;

        TaskArg taskArg = null;
        // arg1 is cast back to TaskArg; a request without it produces no callback.
        if (request.getArg1() != null) {
            taskArg = (TaskArg) request.getArg1();
        }

        if (taskArg != null) {

            if (data != null && data.length > 0) {
                if (mFileCacheConfig != null) {
                    String fileName = null;
                    int iSub = request.getUrl().lastIndexOf("/");
                    if (iSub > 0 && iSub < request.getUrl().length()) {
                        fileName = request.getUrl().substring(iSub + 1);
                    } else {
                        fileName = request.getUrl();
                    }
                    // The URL is mapped only after a successful write, so a failed write or a
                    // refusal from eviction leaves it uncached while the listener is still
                    // notified below.
                    if (fileName != null && mFileCacheManager.writeFile(fileName, data))
                        mFileCacheMap.put(request.getUrl(), fileName);
                    if (taskArg.mFileListener != null) {
                        if (getMIMEType(request.getUrl()).equals("mp4")) {
                            taskArg.mFileListener.onFileReceived(request.getUrl(), null, null, null);
                        } else {
                            // Listeners get the full cache path when a directory is set, and just
                            // the file name otherwise.
                            if (TextUtils.isEmpty(mFileCacheConfig.mCacheFileDir)) {
                                taskArg.mFileListener.onFileReceived(request.getUrl(), getMIMEType(request.getUrl()), data, fileName);
                            } else {
                                taskArg.mFileListener.onFileReceived(request.getUrl(), getMIMEType(request.getUrl()), data, mFileCacheConfig.mCacheFileDir + fileName);
                            }
                        }
                    }
                } else if (taskArg.mFileListener != null) {
                    // With the cache disabled, the data is passed on with no file name.
                    taskArg.mFileListener.onFileReceived(request.getUrl(), getMIMEType(request.getUrl()), data, null);
                }
            } else {
                // Null or empty data, such as from a failed download, is reported as all nulls.
                if (taskArg.mFileListener != null)
                    taskArg.mFileListener.onFileReceived(request.getUrl(), null, null, null);
            }
        }
    }

    private NetworkManager.OnResponseListener mOnResponseListener = new NetworkManager.OnResponseListener() {
        @Override
        public void onResponsed(NetworkManager.Request request, byte[] data, int errorCode) {
            // errorCode is not examined; success or failure is judged only from data.
            processRequestDefault(request, data);
        }
    };

    /**
     * Per-request state shared by get, the WorkerTask and the network request; mTask links back to
     * the task that carries it.
     */
    private static class TaskArg {
        String mUrl;
        WorkerTask mTask;
        onFileReceivedListener mFileListener;
    }

    public static String getMIMEType(File f) {
        return getMIMEType(f.getName());
    }

    /**
     * Returns the lowercased tail from the last dot, dot included, or "file" when there is no dot;
     * "a/Photo.JPG" gives ".jpg".
     */
    public static String getMIMEType(String filename) {
        String type = "file";

        int dotPos = filename.lastIndexOf(".");

        if (0 <= dotPos) {
            String ext = filename.substring(dotPos, filename.length()).toLowerCase();
            if (!ext.equals("")) {
                type = ext;
            }
        }
        return type;
    }

    public interface onFileReceivedListener {
        /**
         * fileName holds a cache path for freshly downloaded data, and is null when the data came
         * from the cache, the cache is off, or nothing arrived.
         */
        void onFileReceived(String url, String mineType, byte[] data, String fileName);
    }

    /**
     * Limits in the order count, size, inactive time in milliseconds; Long.MAX_VALUE removes a
     * limit, and zero or less makes cache reads and writes fail.
     */
    public static class CacheConfig {
        public static final long UNLIMITED = Long.MAX_VALUE;
        private String mCacheFileDir;
        private long maxInativeTime;
        private long maxCount;
        private long maxSize;

        public CacheConfig(long maxCount, long maxSize, long maxInativeTime) {
            this.maxInativeTime = maxInativeTime;
            this.maxCount = maxCount;
            this.maxSize = maxSize;
        }
    }

    private static boolean writeConfigFile(HashMap<String, String> map, String configFile) {
        boolean retval = false;
        BufferedWriter writer = null;
        try {
            // Overwrites the file with one "url name" line per entry, skipping null keys or
            // values.
            writer = new BufferedWriter(new FileWriter(configFile, false));
            Set<String> set = map.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = map.get(key);
                if (key == null || value == null)
                    continue;
                String line = key + " " + value;
                writer.write(line);
                writer.newLine();
            }

            // True only if every line was written; flush and close run whether or not writing
            // failed.
            retval = true;
        } catch (Exception e) {
            retval = false;
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {

                }
            }
        }
        return retval;
    }

    private static HashMap<String, String> readConfigFile(String configFile) {
        HashMap<String, String> map = new HashMap<String, String>(5);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(configFile));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines starting with '#' are skipped, and lines that do not split into exactly
                // two space-separated parts are ignored; any exception ends the read and keeps the
                // entries gathered so far.
                if (line.charAt(0) == '#')
                    continue;
                String[] subs = line.split(" ");
                if (subs != null && subs.length == 2) {
                    map.put(subs[0], subs[1]);
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return map;
    }

    private class WorkerTask extends AsyncTask<TaskArg, Void, byte[]> {
        private TaskArg mArg = null;

        public WorkerTask(TaskArg taskArg) {
            mArg = taskArg;
            // Linking back lets the TaskArg name the task that serves it.
            mArg.mTask = this;
        }

        @Override
        protected byte[] doInBackground(TaskArg... arg) {
            byte[] result = null;

            // The varargs argument is unused; the task works from the TaskArg given to its
            // constructor.
            if (mArg.mUrl != null) {
                result = getFileFromLocal(mArg.mUrl);
                if (result != null) {
                    if (mArg.mFileListener != null) {
                        // A cache hit notifies the listener from this background thread, with no
                        // file name.
                        mArg.mFileListener.onFileReceived(mArg.mUrl, getMIMEType(mArg.mUrl), result, null);
                    }
                } else {
                    // A miss posts a network request and returns null; the listener is then called
                    // from the response handler.
                    getFileFromNetwork(mArg.mUrl, mArg);
                }
            }

            return result;
        }

        /**
         * Nothing happens on the main thread; results reach the listener only through the
         * callbacks above.
         */
        @Override
        protected void onPostExecute(byte[] returnResult) {
        }
    }
}
