package net.cylenex.android.tt2.util;

import android.util.Log;

/*
 * Bridge for Logging, to prevent all debug logging to go live.
 */
public final class LogBridge {

    /**
     * Compile-time switch; when false the logging calls are compiled away.
     */
    private static final boolean doLog = false;

    public static void i(String message) {
        if (doLog) {
            // Every message uses the "ttang" tag.
            Log.i("ttang", message);
        }
    }

    public static void w(String message) {
        if (doLog) {
            Log.w("ttang", message);
        }
    }

    /**
     * Optionally indicate to the caller if logging is available.
     */
    public static boolean isLoggable() {
        // Check this before building messages, because call arguments are still evaluated even
        // when logging is off.
        return doLog;
    }

}
