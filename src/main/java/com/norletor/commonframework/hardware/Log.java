/*
 * Prints tagged error and warning messages to standard error, and prints the stack trace for the
 * variants that take a throwable.
 */
package com.norletor.commonframework.hardware;

final class Log {

    /**
     * t must be non-null, because its stack trace is printed.
     */
    public static void e(String tag, String error, Throwable t) {
        System.err.println(tag + ": " + error);
        t.printStackTrace();
    }

    public static void w(String tag, String warning) {
        System.err.println(tag + ": " + warning);
    }

    public static void w(String tag, String s, Throwable cause) {
        System.err.println(tag + ": " + s);
        cause.printStackTrace();
    }
}
