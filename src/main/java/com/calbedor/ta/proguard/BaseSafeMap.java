package com.calbedor.ta.proguard;

import java.util.HashMap;

public class BaseSafeMap extends HashMap<String, Object> {

    /**
     * The value as a long: 0 when it is missing or not a number.
     */
    public long getSafeLong(String key) {
        Object value = get(key);
        // longValue truncates, so 2.9 gives 2. Strings are trimmed and then parsed, so " 42 "
        // gives 42.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
