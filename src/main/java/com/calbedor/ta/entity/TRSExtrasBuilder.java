package com.calbedor.ta.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the data map of a custom event under the public key names, which the SDK maps to the
 * short keys it uploads.
 */
public class TRSExtrasBuilder {
    /**
     * A later call for the same key replaces the earlier value.
     */
    private final Map<String, Object> map = new HashMap<>();

    /**
     * A null value is kept as a null entry under the key.
     */
    private TRSExtrasBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public TRSExtrasBuilder eventName(String value) {
        return put("se_name", value);
    }

    public TRSExtrasBuilder pageType(String value) {
        return put("se_pageType", value);
    }

    public TRSExtrasBuilder objectType(String value) {
        return put("se_objectType", value);
    }

    /**
     * The stored keys differ from the method names: classifyID is stored as se_classID and
     * classifyName as se_classShortName.
     */
    public TRSExtrasBuilder classifyID(String value) {
        return put("se_classID", value);
    }

    public TRSExtrasBuilder classifyName(String value) {
        return put("se_classShortName", value);
    }

    public TRSExtrasBuilder outerUrl(String value) {
        return put("se_ilurl", value);
    }

    public TRSExtrasBuilder objectName(String value) {
        return put("se_objectShortName", value);
    }

    public TRSExtrasBuilder objectID(String value) {
        return put("se_objectID", value);
    }

    public TRSExtrasBuilder selfObjectID(String value) {
        return put("se_selfObjectID", value);
    }

    /**
     * Returns a new mutable map each time.
     */
    public Map<String, Object> build() {
        return new HashMap<>(map);
    }
}
