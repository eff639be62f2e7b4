package com.calbedor.ta;

import android.app.Activity;

import com.calbedor.ta.entity.TRSAppEvent;

/**
 * Sees each lifecycle event before it is recorded and returns the event to record.
 */
public interface EventFilter {
    /**
     * Because this may throw, callers must handle a failing filter.
     */
    TRSAppEvent filter(Activity activity, TRSAppEvent event) throws Exception;
}
