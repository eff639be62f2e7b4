package com.calbedor.ta.proguard;

import com.calbedor.ta.TaConfig;

/**
 * A tracker that ignores config changes need not override updateConfigure.
 */
public interface Tracker {

    /**
     * Only the dispatcher acts on a new config; the service hands it on.
     */
    default void updateConfigure(TaConfig configure) throws Exception {
    }
}
