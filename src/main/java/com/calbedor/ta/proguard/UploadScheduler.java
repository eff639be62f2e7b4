package com.calbedor.ta.proguard;

import com.calbedor.ta.TaConfig;

/**
 * Schedules uploads from the row ids of stored events.
 */
public interface UploadScheduler {

    /**
     * Told of each stored event; flush uploads at once.
     */
    void onEventRecorded(long rowId, boolean flush);

    void applyConfigure(TaConfig config);
}
