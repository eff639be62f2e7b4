package com.drabetro.cloud.listener;

/**
 * Which flow asked for a sign-in: the app's own, or a page's login or forced re-login.
 */
public enum LoginType {
    /**
     * Carried in LoginAccountEntity so subscribers can tell which flow a sign-in answers;
     * FollowHelper asks with LOGIN.
     */
    LOGIN,
    JSSDK,
    JSSDK_RELOGIN
}
