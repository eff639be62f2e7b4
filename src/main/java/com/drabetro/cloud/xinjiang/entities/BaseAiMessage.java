/*
 * Base chat message for an AI conversation: it carries direction, content type, send status, text,
 * an optional user image and audio playback state. NewsAiMessage and ServiceAiMessage extend it
 * with their own payloads. Equality looks only at id, type, direction and text, so a message whose
 * status, audio state or image changes still matches its earlier copy in a list or set. The nested
 * enums pair each direction, type and status with an int code.
 */
package com.drabetro.cloud.xinjiang.entities;

import java.io.Serializable;
import java.util.Objects;

public class BaseAiMessage implements Serializable {
    private MessageType messageType;

    private MessageDirection messageDirection;

    private SentStatus sentStatus;

    private String id;

    private String text;

    private String desc;

    /**
     * Not part of equals or hashCode, so toggling playback does not change a message's identity in
     * hashed collections.
     */
    private boolean isPlaying;

    private String audioPath;

    private long audioDuration;

    private String userImage;

    /**
     * Two messages are equal when id, type, direction and text all match; hashCode uses the same
     * fields.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof accepts subclasses, so a NewsAiMessage and a ServiceAiMessage with the same
        // four fields compare equal; a null argument returns false.
        if (!(other instanceof BaseAiMessage)) return false;
        BaseAiMessage o = (BaseAiMessage) other;
        // Objects.equals treats two null ids or texts as equal. The enums are compared with ==
        // because each constant is a single instance.
        return Objects.equals(this.getId(), o.getId())
                && this.getMessageType() == o.getMessageType()
                && this.getMessageDirection() == o.getMessageDirection()
                && Objects.equals(o.getText(), this.getText());

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal messages always get equal
        // hashes.
        return Objects.hash(id, messageType, messageDirection, text);
    }

    /**
     * Leaves every field at null, false or 0, including messageType and messageDirection.
     */
    public BaseAiMessage() {
    }

    public BaseAiMessage(String text, MessageDirection messageDirection, MessageType messageType) {
        super();
        this.text = text;
        this.messageDirection = messageDirection;
        this.messageType = messageType;
    }

    public BaseAiMessage(String text, MessageDirection messageDirection, MessageType messageType, String userImage) {
        super();
        this.text = text;
        this.messageDirection = messageDirection;
        this.messageType = messageType;
        this.userImage = userImage;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Send status is not part of equality, so moving a message from SENDING to SENT keeps it equal
     * to the earlier copy.
     */
    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType type) {
        messageType = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MessageDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public enum MessageDirection {
        /**
         * SEND maps to 1 and RECEIVE to 2.
         */
        SEND(1), RECEIVE(2);

        private int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public enum MessageType {
        /**
         * Codes 0 to 3 are stored in each constant, but no accessor exposes them.
         */
        TEXT(0),NEWS(1),AUDIO(2),SERVICE(3);

        private int value;



        MessageType(int value) {
            this.value = value;
        }



    }

    public enum SentStatus {
        SENDING(10), FAILED(20), SENT(30);

        /**
         * The initializer value is overwritten by the constructor for every constant, so it never
         * survives.
         */
        private int value = 30;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Despite its name, this is a lookup that returns the constant with the given code, e.g.
         * 20 gives FAILED; any unknown code, such as 0, falls back to SENT.
         */
        public static SentStatus setValue(int value) {
            for (SentStatus status :
                    SentStatus.values()) {
                if (value == status.getValue()) {
                    return status;
                }
            }
            return SentStatus.SENT;
        }
    }


}
