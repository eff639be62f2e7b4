package com.drabetro.common;

/**
 * A player's state change: which player and what happened (SpeechPlayer posts 3, 102 when done).
 */
public class PlayerEvent {
    /**
     * Both fields are final: an event cannot change once posted.
     */
    public final int type;
    public final int state;

    public PlayerEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }
}
