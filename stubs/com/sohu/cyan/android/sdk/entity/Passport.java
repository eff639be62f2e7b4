// Stand-in for the Sohu Changyan comment SDK, which can't be had here: the members the app calls,
// with small code of its own, backed by the stand-in server.
package com.sohu.cyan.android.sdk.entity;

/** The author of a comment. */
public class Passport {
    public String nickname;
}
