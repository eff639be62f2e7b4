package com.calbedor.ta.proguard;

import java.util.Map;

public interface EventStorage {

    /**
     * Stores the event and returns its row id, or -1.
     */
    long insertEvent(Map<String, Object> properties) throws Exception;

    /**
     * The oldest events, at most limit of them; null when there are none.
     */
    StoredEvent[] queryEvents(int limit) throws Exception;

    /**
     * Deletes the events whose ids came from StoredEvent.getId().
     */
    int deleteEvents(long[] ids) throws Exception;

    /**
     * One stored event: its row id and its data kept as a string.
     */
    class StoredEvent {
        private final long id;
        private final String data;

        public StoredEvent(long id, String data) {
            this.id = id;
            this.data = data;
        }

        public long getId() {
            return id;
        }

        public String getData() {
            return data;
        }
    }
}
