// Stand-in for the Sohu Changyan comment SDK, which can't be had here: the members the app calls,
// with small code of its own, backed by the stand-in server.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/** A topic's comments: the hot ones, a page of the latest, and how many it has in all. */
public class TopicLoadResp {
    public long topic_id;
    public ArrayList<Comment> hots;
    public ArrayList<Comment> comments;
    public int cmt_sum;
}
