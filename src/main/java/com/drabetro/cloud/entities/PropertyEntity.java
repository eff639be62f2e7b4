package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A government account ("property") that a page opens.
 */
public class PropertyEntity implements Serializable {
    /**
     * Public fields with no accessors; Serializable lets a page hand the whole object to a screen.
     */
    public String propertyid;
    public String name;
}
