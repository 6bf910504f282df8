/*
 * Stand-in for the log helper of the maker's download library (com.kaopu.supersdk.utils.download.util),
 * which no registry serves: writes to the Android log.
 */
package com.kaopu.supersdk.utils.download.util;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
