/*
 * AI chat message that carries a list of NewItem news entries and a separate initial count, on top
 * of the base message fields. The list and the count are not part of equality, which BaseAiMessage
 * defines by id, type, direction and text.
 */
package com.drabetro.cloud.xinjiang.entities;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

public class NewsAiMessage extends BaseAiMessage {

    /**
     * Set on its own, not derived from list.size().
     */
    private int initNewsCount;

    public int getInitNewsCount() {
        return initNewsCount;
    }

    public void setInitNewsCount(int initNewsCount) {
        this.initNewsCount = initNewsCount;
    }

    /**
     * Null until setList is called, including after the no-argument constructor.
     */
    private List<NewItem> list;

    /** For fastjson: without it only the constructor's fields are read back. */
    public NewsAiMessage() {
    }

    public NewsAiMessage(String text, MessageDirection messageDirection, MessageType messageType) {
        super(text, messageDirection, messageType);
    }

    public NewsAiMessage(String text, MessageDirection messageDirection, MessageType messageType, String userImage) {
        super(text, messageDirection, messageType, userImage);
    }

    public List<NewItem> getList() {
        return list;
    }

    public void setList(List<NewItem> list) {
        this.list = list;
    }
}
