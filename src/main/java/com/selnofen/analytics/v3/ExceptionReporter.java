/*
 * Acts as an uncaught-exception handler: it builds a description from the thread name and the
 * throwable through ExceptionParser, sends it through the tracker, records app exit and closes the
 * tracker, then hands the exception to the previous handler when one was supplied.
 */
package com.selnofen.analytics.v3;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private static final boolean LOG_ON = false;

    private static final String TAG = "ExceptionReporter";

    private static final String DEFAULT_DESCRIPTION = "UncaughtException";
    private RealAnalyticsTracker mTracker;
    private ExceptionParser mExceptionParser;
    private Thread.UncaughtExceptionHandler mOriginalHandler;

    public ExceptionReporter(
            RealAnalyticsTracker tracker,
            Thread.UncaughtExceptionHandler originalHandler) {
        this.mTracker = tracker;
        this.mOriginalHandler = originalHandler;
        this.mExceptionParser = new ExceptionParser();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String description = DEFAULT_DESCRIPTION;
        if (this.mExceptionParser != null) {
            // A null thread passes a null name to the parser instead of failing here.
            String threadName = t != null ? t.getName() : null;
            description = mExceptionParser.getDescription(threadName, e);
        }

        this.mTracker.sendException(description);
        mTracker.sendAppExit();
        mTracker.close();
        
        if (mOriginalHandler != null) {
            this.mOriginalHandler.uncaughtException(t, e);
        }
    }
}
