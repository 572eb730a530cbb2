/* Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: why a request failed. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
