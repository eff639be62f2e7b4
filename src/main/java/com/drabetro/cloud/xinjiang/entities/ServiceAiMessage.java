/*
 * AI chat message that adds a description and a URL to the base message fields. Neither field
 * affects equality, which BaseAiMessage defines by id, type, direction and text.
 */
package com.drabetro.cloud.xinjiang.entities;

public class ServiceAiMessage extends BaseAiMessage {
    /**
     * Hides the base class's private desc; the overridden accessors below read and write only this
     * field, so the base field stays null for objects of this class.
     */
    private String desc;
    private String url;

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** For fastjson: without it only the constructor's fields are read back. */
    public ServiceAiMessage() {
    }

    public ServiceAiMessage(String text, MessageDirection messageDirection, MessageType type) {
        super(text, messageDirection, type);
    }

    public ServiceAiMessage(String text, MessageDirection messageDirection, MessageType messageType, String userImage) {
        super(text, messageDirection, messageType, userImage);
    }
}
