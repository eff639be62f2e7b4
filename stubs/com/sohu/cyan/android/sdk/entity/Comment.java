// Stand-in for the Sohu Changyan comment SDK, which can't be had here: the members the app calls,
// with small code of its own, backed by the stand-in server.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

/** A comment of a topic. */
public class Comment {
    public long comment_id;
    /** Milliseconds since the epoch. */
    public long create_time;
    public String content;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public String ip;
    public String ip_location;
    public String from;
    /** Who wrote it. */
    public Passport passport;
    public int score;
    public String metadata;
    /** The comment it answers, if any. */
    public Comment childComment;
    public ArrayList<Comment> comments;
    /** Image URLs. */
    public ArrayList<String> attachments;
    public long reply_id;
}
