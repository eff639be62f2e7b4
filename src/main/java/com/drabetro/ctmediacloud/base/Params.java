package com.drabetro.ctmediacloud.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a CMS request.
 */
public class Params {
    /**
     * A linked map keeps the fields in the order they were put. A repeated key keeps its first
     * position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * A null value is left out, since a form field can't carry it.
     */
    public Params put(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Returns the live map, so later calls to put still change it.
     */
    public Map<String, String> getUrlParams() {
        return params;
    }
}
