package com.drabetro.cloud.listener;

/** Why the member signed in. */
public enum LoginType {
    /** From the app's own login. */
    LOGIN
}
