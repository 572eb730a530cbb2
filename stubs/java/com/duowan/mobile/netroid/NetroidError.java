/* Stand-in for Netroid's com.duowan.mobile.netroid.NetroidError: why a request failed. */
package com.duowan.mobile.netroid;

public class NetroidError extends Exception {
    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
