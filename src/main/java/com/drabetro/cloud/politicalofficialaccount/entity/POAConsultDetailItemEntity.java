package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A row of a consult: the question or a department's reply.
 */
public class POAConsultDetailItemEntity {
    /**
     * Values of type; an unset type reads 0, so an item counts as a question by default.
     */
    public static final int TYPE_QUESTION = 0;
    public static final int TYPE_REPLY = 1;

    private int type;
    private String name;
    private String content;
    private String createdStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The asker, or the department that replied. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }
}
