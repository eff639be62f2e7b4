package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment as the app shows it: the comment service's fields, and the news item it belongs to.
 * A comment_id of 0 marks a section title whose text is content.
 */
public class CommentEntity implements Serializable {
    /**
     * The only field with accessors; the rest are public and set directly.
     */
    private long create_time;
    public long comment_id;
    public String content;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public String ip;
    public String ip_location;
    public String from;
    /**
     * Serializing this entity also requires Passport, Comment and NewItem to be serializable.
     */
    public Passport passport;
    public int score;
    public String metadata;
    public Comment childComment;
    public ArrayList<Comment> comments;
    public ArrayList<String> attachments;
    public long reply_id;
    /**
     * The news item this comment belongs to.
     */
    public NewItem comment_content_info;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
