/*
 * Stand-in for Netroid's com.duowan.mobile.netroid.request.FileDownloadRequest: downloads a URL over
 * HTTP into storeFilePath + ".tmp", going on from what that file already holds (a Range request),
 * and renames it to storeFilePath when complete.
 */
package com.duowan.mobile.netroid.request;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileDownloadRequest {
    private final String storeFilePath;
    private final String url;
    private final File tmp;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private volatile boolean canceled;

    public FileDownloadRequest(String storeFilePath, String url) {
        this.storeFilePath = storeFilePath;
        this.url = url;
        this.tmp = new File(storeFilePath + ".tmp");
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Called before the request goes out. */
    public void prepare() {
        if (tmp.length() > 0) {
            addHeader("Range", "bytes=" + tmp.length() + "-");
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Runs the download on the calling (worker) thread; progress goes to the listener as it is
     * (the caller moves it to the main thread). Returns false when canceled on the way.
     */
    public boolean perform(Listener<Void> progress) throws NetroidError {
        prepare();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new NetroidError("HTTP " + code + " for " + url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? tmp.length() : 0;
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : done + length;
            File dir = tmp.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (canceled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    progress.onProgressChange(total, done);
                }
            } finally {
                out.close();
                in.close();
            }
            if (canceled) {
                return false;
            }
            File target = new File(storeFilePath);
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new NetroidError("cannot rename " + tmp + " to " + target);
            }
            return true;
        } catch (IOException e) {
            throw new NetroidError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
