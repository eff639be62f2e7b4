package com.drabetro.cloud.entities;

/**
 * A file to upload: its path, kind ("image", "video", "audio") and index among those picked.
 */
public class UploadFileEntity {
    /**
     * All three fields are final and set once, so an entry cannot change after it is made. The
     * index keeps the file's place among those picked.
     */
    private final String path;
    private final String type;
    private final int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
