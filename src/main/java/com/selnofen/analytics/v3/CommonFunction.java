package com.selnofen.analytics.v3;

/**
 * The file and method of the code that called the tracker (for events named after it)
 */
public class CommonFunction {

    /** the caller's file name, without ".java" */
    public static String _FILE_() {
        String file = caller().getFileName();
        return file == null ? "" : file.replace(".java", "");
    }

    /** the caller's method name */
    public static String _FUNC_() {
        return caller().getMethodName();
    }

    // [0] caller(), [1] _FILE_/_FUNC_, [2] the tracker, [3] the code that called the tracker
    private static StackTraceElement caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        return trace[Math.min(3, trace.length - 1)];
    }
}
