/*
 * Keeps a file cache under one absolute directory, with limits on size, file count and age, and
 * stores raw byte arrays at paths relative to that directory. When a Config has been set, each
 * readFile and writeFile first runs ensureStorage. ensureStorage lists every file below the
 * directory newest-first through listFile, then deletes from the old end: first expired files,
 * then the older half when the count limit is passed, then the oldest files until the new data
 * fits the size limit. Reads touch the file's modification time, so files read recently sort to
 * the front and are evicted last. Without setCacheConfig, reads and writes skip eviction and all
 * limits.
 */
package com.selnofen.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FileCacheManager {

    private static final String TAG = "FileCacheManager";
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_ENSURE_STORAGE = false;

    /**
     * Always ends with File.separatorChar after construction, so relative names are appended by
     * plain concatenation.
     */
    private String mCacheDir;
    /**
     * Null until setCacheConfig is called; while it is null no limits are checked and nothing is
     * evicted.
     */
    private Config mCacheConfig;

    public FileCacheManager(String cacheDir) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cache dir is not set.");
        }

        // Only a path beginning with the separator is accepted, which on Unix-like systems means
        // an absolute path.
        if (cacheDir.charAt(0) != File.separatorChar) {
            throw new IllegalArgumentException("cache dir is not an absolute path.");
        }

        mCacheDir = cacheDir;
        // Without the trailing separator, "/data/c" + "a.png" would give "/data/ca.png" instead of
        // a file inside the directory.
        if (mCacheDir.charAt(mCacheDir.length() - 1) != File.separatorChar) {
            mCacheDir += File.separatorChar;
        }
    }

    public void setCacheConfig(Config config) {
        mCacheConfig = config;
    }

    public byte[] readFile(String relativeFile) {
        byte[] data = null;
        // ensureStorage with zero required space only purges and reserves nothing; if it fails,
        // for example because a limit is zero or a delete fails, the read returns null without
        // touching the file.
        if (mCacheDir != null && (mCacheConfig == null || ensureStorage(0, mCacheDir, mCacheConfig))) {
            String file = mCacheDir + relativeFile;
            File f = new File(file);
            if (f.exists() && f.isFile()) {
                // Touching the modification time marks the file as recently used, so listFile
                // sorts it to the front and eviction removes it last.
                f.setLastModified(System.currentTimeMillis());
                try {
                    // A read error is swallowed, and the method returns null just as it does for a
                    // missing file.
                    data = readFileInner(file);
                } catch (IOException e) {

                }
            }
        }

        return data;
    }

    public boolean writeFile(String relativeFile, byte[] data) {
        if (mCacheConfig != null) {
            // data must be non-null here because its length is the space to reserve; eviction runs
            // before the write, so a write that later fails may already have deleted older files.
            if (!ensureStorage(data.length, mCacheDir, mCacheConfig))
                return false;
        }

        // relativeFile may contain subdirectories; writeFileInner creates any that are missing.
        boolean ret = writeFileInner(mCacheDir + relativeFile, data);
        return ret;
    }

    public boolean clear() {
        // Passes the whole cache directory, with its trailing separator, to
        // drawableResolver.deleteFile and returns that call's result.
        return drawableResolver.deleteFile(mCacheDir);
    }

    private static byte[] readFileInner(String filePath) throws IOException {
        byte[] retval = null;
        File f = new File(filePath);
        if (f.exists() && !f.isDirectory()) {
            long fileLength = f.length();
            // The whole file goes into one array, so its length must fit in an int.
            if (fileLength > Integer.MAX_VALUE) {
                throw new IOException("File is to large " + f.getName());
            }

            InputStream stream = null;
            try {
                stream = new FileInputStream(f);
                retval = new byte[(int) fileLength];
                int pos = 0;
                // read may return fewer bytes than asked for, so the loop continues until the
                // array is full or the stream ends; a file that shrank after length() was taken
                // ends short and raises IOException.
                while (pos < retval.length) {
                    int n = stream.read(retval, pos, (retval.length - pos));
                    if (n < 0) {
                        break;
                    }
                    pos += n;
                }
                if (pos < retval.length) {
                    throw new IOException("Could not completely read file " + f.getName());
                }
                // Closing here and clearing the reference means the finally block closes the
                // stream only when an exception skipped this step.
                stream.close();
                stream = null;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }
        return retval;
    }

    private static boolean writeFileInner(String filePath, byte[] data) {

        // The parent directory is the text before the last separator; for "/c/img/a.png" that is
        // "/c/img", which is created along with any missing ancestors.
        int iSub = filePath.lastIndexOf(File.separatorChar);
        String strDir = filePath.substring(0, iSub);

        File dir = new File(strDir);

        if (dir.exists() || dir.mkdirs()) {
            FileOutputStream fout = null;
            File file = new File(filePath);
            boolean ret = true;
            try {
                fout = new FileOutputStream(file);
                fout.write(data);
            } catch (IOException e) {
                // A failed write deletes the partial file, so a later read cannot return truncated
                // data.
                file.delete();
                ret = false;
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (IOException e) {
                        // A close failure also reports false, but the file is kept.
                        ret = false;
                    }
                }
            }
            return ret;
        }
        return false;
    }

    private static boolean ensureStorage(final long requireSpace, final String cacheDir,
                                         Config config) {
        // A negative request skips every check and all eviction.
        if (requireSpace < 0) {
            return true;
        }

        // A limit of zero or less makes every guarded read and write fail; it does not mean "no
        // limit".
        if (config.getMaxSize() <= 0 || config.getMaxFileCount() <= 0 ||
                config.getMaxFileInativeTime() <= 0) {
            return false;
        }

        // Data larger than the whole cache is rejected before anything is deleted; UNLIMITED skips
        // this check.
        if (config.getMaxSize() != Config.UNLIMITED && requireSpace > config.getMaxSize()) {
            return false;
        }

        if (cacheDir != null && cacheDir.length() > 0) {
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                boolean ret = dir.mkdirs();
                if (!ret) {
                    return false;
                }
            }

            if (dir.isDirectory()) {
                long currTime = System.currentTimeMillis();
                ArrayList<File> fileList = new ArrayList<File>();
                // fileList is ordered newest first, so the loops below walk from the end to remove
                // the oldest files.
                listFile(cacheDir, fileList);
                int fileCount = 0;

                //delete expired files
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    // The scan starts at the oldest file and stops at the first one that has not
                    // expired, since every file before it in the list is newer.
                    File f = fileList.get(i);
                    if ((currTime - f.lastModified()) > config.getMaxFileInativeTime()) {
                        if (fileList.remove(f)) {
                            // A failed delete aborts with false and leaves the remaining files in
                            // place.
                            boolean ret = f.delete();
                            if (!ret) {
                                return false;
                            }
                        }
                    } else {
                        break;
                    }
                }

                if (requireSpace > 0) {
                    // A pending write counts as one more file, so with maxFileCount 10 and 10
                    // files present the trim below runs.
                    fileCount = fileList.size() + 1;
                } else {
                    fileCount = fileList.size();
                }

                if (fileCount > config.getMaxFileCount()) {
                    // Deletes from the last index down to half of it; for example, 10 files give
                    // indices 9 down to 4, which removes the six oldest and keeps four.
                    for (int i = fileList.size() - 1, max = i / 2; i >= max; i--) {
                        File f = fileList.get(i);
                        if (fileList.remove(f)) {
                            boolean ret = f.delete();
                            if (!ret) {
                                return false;
                            }
                        }
                    }
                }

                // Sizes are summed after the deletions above, so only surviving files count.
                long totalSize = 0;
                for (File file : fileList) {
                    totalSize += file.length();
                }

                // Oldest files are deleted one at a time until stored bytes plus the new data fit
                // maxSize; for example, with 900 bytes stored, 300 required and a limit of 1000,
                // old files go until at most 700 bytes remain.
                while ((totalSize + requireSpace) > config.getMaxSize()) {
                    File f = fileList.get(fileList.size() - 1);
                    totalSize -= f.length();
                    if (fileList.remove(f)) {
                        boolean ret = f.delete();
                        if (!ret) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                // Reached only when the directory exists or was created and every needed delete
                // succeeded.
                return true;
            }
        }
        // An empty path, or one that exists but is not a directory, ends here with false.
        return false;
    }


    // Collects all files below cacheDir, ordered from the most recently modified to the oldest.
    private static boolean listFile(String cacheDir, ArrayList<File> fileList) {
        File f = new File(cacheDir);
        if (f.exists()) {
            // listFiles returns null for a path that is not a directory, which is how the
            // recursion tells files from directories; children are visited depth first.
            File[] files = f.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    listFile(files[i].getAbsolutePath(), fileList);
                }
            } else {
                if (f.isFile()) {
                    if (f.getName().length() != 0 &&
                            f.getName().charAt(0) == '.') {
                    }

                    // Insertion keeps the list sorted newest first: a file newer than the head
                    // goes to the front, and one older than the tail goes to the end.
                    if (fileList.size() == 0 ||
                            (fileList.size() > 0 && f.lastModified() > fileList.get(0).lastModified())) {
                        fileList.add(0, f);
                    } else if (fileList.size() > 0 && f.lastModified() < fileList.get(fileList.size() - 1).lastModified()) {
                        fileList.add(f);
                    } else {
                        // Otherwise the file goes before the first entry from index 1 that it is
                        // newer than, so ties land after existing entries; with times [50,30,10],
                        // a new 30 is inserted at index 2, giving [50,30,30,10].
                        int iFile = 1;
                        for (iFile = 1; iFile < fileList.size(); iFile++) {
                            if (f.lastModified() <= fileList.get(iFile).lastModified()) {
                                continue;
                            }
                            break;
                        }
                        fileList.add(iFile, f);
                    }
                }

            }
        }
        // ensureStorage ignores this result; only the filled list matters.
        return true;
    }

    /**
     * Limits read by ensureStorage, taken in the order size, inactive time, count, which differs
     * from FileStore.CacheConfig's constructor order.
     */
    public static class Config {
        /**
         * Only maxSize is compared against UNLIMITED; the other limits are effectively unbounded
         * at this value simply because it is the largest long.
         */
        public static final long UNLIMITED = Long.MAX_VALUE;

        private long maxSize;
        /**
         * Milliseconds, compared against the current time minus a file's modification time.
         */
        private long maxFileInativeTime;
        private long maxFileCount;

        public Config(long maxSize, long maxFileInativeTime, long maxFileCount) {
            this.maxSize = maxSize;
            this.maxFileInativeTime = maxFileInativeTime;
            this.maxFileCount = maxFileCount;
        }

        public long getMaxSize() {
            return maxSize;
        }

        public long getMaxFileInativeTime() {
            return maxFileInativeTime;
        }

        public long getMaxFileCount() {
            return maxFileCount;
        }

        @Override
        public String toString() {
            return "{maxSize=" + maxSize + ",maxFileInativeTime=" + maxFileInativeTime +
                    ",maxFileCount=" + maxFileCount + "}";
        }
    }
}
