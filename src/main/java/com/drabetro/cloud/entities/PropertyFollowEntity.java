package com.drabetro.cloud.entities;

/**
 * A page's follow request: the property and whether the member follows it now.
 */
public class PropertyFollowEntity {
    /**
     * The state at the time of the request; FollowHelper's callback reports the state the server
     * returns.
     */
    public boolean memberFollowProperty;
    public String propertyid;
}
