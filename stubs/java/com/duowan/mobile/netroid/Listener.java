/*
 * Stand-in for Netroid's com.duowan.mobile.netroid.Listener (this app's copy has onCancel(boolean)):
 * a request's callbacks, all on the main thread.
 */
package com.duowan.mobile.netroid;

public abstract class Listener<T> {
    public void onPreExecute() {
    }

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onFinish() {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    /** byUser: true when the download was paused or discarded through its controller. */
    public void onCancel(boolean byUser) {
    }
}
