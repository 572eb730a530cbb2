package com.selnofen.analytics.v3;

/**
 * Describes a caught exception for the crash report: its class and message, where it was thrown,
 * and the thread
 */
public class ExceptionParser {

    public String getDescription(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        if (cause.getMessage() != null) {
            sb.append(": ").append(cause.getMessage());
        }
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            StackTraceElement e = trace[0];
            sb.append(" (@").append(e.getClassName()).append(':').append(e.getMethodName())
                    .append(':').append(e.getLineNumber()).append(')');
        }
        if (threadName != null) {
            sb.append(" {").append(threadName).append('}');
        }
        return sb.toString();
    }
}
