package com.drabetro.cloud.base;

import android.app.Application;

/**
 * The app's Application.
 */
public class CmsCloudApplication extends Application {

    /** Turns on LogUtils' output. */
    public static boolean DEBUG_LOG = false;
}
