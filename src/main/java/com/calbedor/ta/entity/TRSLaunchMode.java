package com.calbedor.ta.entity;

/**
 * How the app came to the foreground; its ordinal is uploaded as "se_ost".
 */
public enum TRSLaunchMode {
    /**
     * Order matters because the ordinal is uploaded: DEFAULT is 0 and FROM_BACKGROUND is 1.
     */
    DEFAULT,
    FROM_BACKGROUND
}
