/* Stand-in for Netroid's com.duowan.mobile.netroid.RequestQueue: the worker threads that run requests. */
package com.duowan.mobile.netroid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService workers = Executors.newCachedThreadPool();

    public void execute(Runnable request) {
        workers.execute(request);
    }
}
