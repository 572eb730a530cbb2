/*
 * Stand-in for Netroid's com.duowan.mobile.netroid.toolbox.FileDownloader: a queue of file downloads,
 * at most parallelTaskCount at a time, each steered through its DownloadController
 * (status 0 waiting, 1 downloading, 2 paused, 3 done, 4 discarded). Listener calls come on the main thread.
 */
package com.duowan.mobile.netroid.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.RequestQueue;
import com.duowan.mobile.netroid.request.FileDownloadRequest;

import java.util.ArrayList;
import java.util.LinkedList;

public class FileDownloader {
    private final RequestQueue queue;
    private final int parallelTaskCount;
    private final LinkedList<DownloadController> tasks = new LinkedList<DownloadController>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileDownloader(RequestQueue queue, int parallelTaskCount) {
        this.queue = queue;
        this.parallelTaskCount = parallelTaskCount;
    }

    public DownloadController add(String storeFilePath, String url, Listener<Void> listener) {
        DownloadController controller = new DownloadController(storeFilePath, url, listener);
        synchronized (this) {
            tasks.add(controller);
        }
        schedule();
        return controller;
    }

    public void clearAll() {
        for (DownloadController controller : snapshot()) {
            controller.discard();
        }
    }

    public FileDownloadRequest buildRequest(String storeFilePath, String url) {
        return new FileDownloadRequest(storeFilePath, url);
    }

    private synchronized ArrayList<DownloadController> snapshot() {
        return new ArrayList<DownloadController>(tasks);
    }

    private synchronized void schedule() {
        int running = 0;
        for (DownloadController controller : tasks) {
            if (controller.status == DownloadController.STATUS_DOWNLOADING) {
                running++;
            }
        }
        for (DownloadController controller : tasks) {
            if (running >= parallelTaskCount) {
                return;
            }
            if (controller.status == DownloadController.STATUS_WAITING) {
                controller.deploy();
                running++;
            }
        }
    }

    public class DownloadController {
        public static final int STATUS_WAITING = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_PAUSE = 2;
        public static final int STATUS_SUCCESS = 3;
        public static final int STATUS_DISCARD = 4;

        private final String storeFilePath;
        private final String url;
        private final Listener<Void> listener;
        private volatile int status = STATUS_WAITING;
        private FileDownloadRequest request;

        DownloadController(String storeFilePath, String url, Listener<Void> listener) {
            this.storeFilePath = storeFilePath;
            this.url = url;
            this.listener = listener;
        }

        public int getStatus() {
            return status;
        }

        public boolean pause() {
            synchronized (FileDownloader.this) {
                if (status != STATUS_WAITING && status != STATUS_DOWNLOADING) {
                    return false;
                }
                status = STATUS_PAUSE;
                stopRequest();
            }
            schedule();
            return true;
        }

        public boolean resume() {
            synchronized (FileDownloader.this) {
                if (status != STATUS_PAUSE) {
                    return false;
                }
                status = STATUS_WAITING;
            }
            schedule();
            return true;
        }

        public boolean discard() {
            synchronized (FileDownloader.this) {
                if (status == STATUS_DISCARD || status == STATUS_SUCCESS) {
                    return false;
                }
                status = STATUS_DISCARD;
                stopRequest();
                tasks.remove(this);
            }
            schedule();
            return true;
        }

        private void stopRequest() {
            if (request != null) {
                request.cancel();
                request = null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel(true);
                    }
                });
            }
        }

        /** Starts the download (called with the downloader locked). */
        void deploy() {
            status = STATUS_DOWNLOADING;
            final FileDownloadRequest current = buildRequest(storeFilePath, url);
            request = current;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!current.isCanceled()) {
                        listener.onPreExecute();
                    }
                }
            });
            queue.execute(new Runnable() {
                @Override
                public void run() {
                    NetroidError error = null;
                    boolean complete = false;
                    try {
                        complete = current.perform(new Listener<Void>() {
                            @Override
                            public void onSuccess(Void response) {
                            }

                            @Override
                            public void onProgressChange(final long fileSize, final long downloadedSize) {
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!current.isCanceled()) {
                                            listener.onProgressChange(fileSize, downloadedSize);
                                        }
                                    }
                                });
                            }
                        });
                    } catch (NetroidError e) {
                        error = e;
                    }
                    if (complete || error != null) {
                        finish(current, error);
                    }
                }
            });
        }

        private void finish(final FileDownloadRequest current, final NetroidError error) {
            synchronized (FileDownloader.this) {
                if (current.isCanceled()) {
                    return;
                }
                request = null;
                if (error == null) {
                    status = STATUS_SUCCESS;
                    tasks.remove(this);
                } else {
                    status = STATUS_PAUSE;
                }
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        listener.onSuccess(null);
                    } else {
                        listener.onError(error);
                    }
                    listener.onFinish();
                }
            });
            schedule();
        }
    }
}
