/*
 * Wraps android.util.Log so that every method writes only while CmsCloudApplication.DEBUG_LOG is
 * true. Methods that take only a tag and a message log under the fixed tag DRABETRO, with the
 * caller's tag prefixed to the message. Methods that take a message and a Throwable pass the
 * caller's tag to Log directly, so their output appears under that tag instead. The two methods
 * that take only a Throwable log it under DRABETRO.
 */
package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

/**
 * 日志工具类，仅在DEBUG_LOG开启时输出
 */

public class LogUtils {

    /**
     * Shared Log tag for the message-only calls, so one logcat filter shows them all. For example,
     * debug("JSSDK", "x") writes "JSSDK:x" under this tag.
     */
    private static final String LOG_PREFIX = "DRABETRO";

    public static void verbose(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.v(LOG_PREFIX,tag+ ":" +msg);
        }
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            // Uses the caller's tag, so this line does not appear under the DRABETRO filter.
            Log.v(tag,msg, tr);
        }
    }

    public static void warn(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w(LOG_PREFIX,tag+ ":" +msg);
        }
    }

    public static void warnThrowable(String tag, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            // Only the Throwable and its stack trace are written, under DRABETRO.
            Log.w(LOG_PREFIX, tr);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w(tag,msg, tr);
        }
    }

    public static void info(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i(LOG_PREFIX,tag+ ":" +msg);
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i(tag,msg, tr);
        }
    }

    public static void debug(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(LOG_PREFIX,tag+ ":" +msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(tag,msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e(LOG_PREFIX, tag+":"+msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e(tag,msg, tr);
        }
    }

    public static void wtf(String tag, String msg) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf(LOG_PREFIX,tag+ ":" +msg);
        }
    }

    public static void wtfThrowable(String tag, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf(LOG_PREFIX, tr);
        }
    }

    public static void wtfWithThrowable(String tag, String msg, Throwable tr) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf(tag,msg, tr);
        }
    }
}
