/*
 * Carries an upload result back to the page as a mutable bean. It holds a status string and a list
 * of Imgs. Each image has its time, size, URL and a location of the same JSLocation type that
 * JsSdkLocationEntity uses.
 */
package com.drabetro.cloud.entities;

import java.util.List;

/**
 * Uploaded pictures for the page: "complete" with the images, or "failed".
 */
public class JsSdkPictureEntity {
    private String status;
    /**
     * Null until setImgs is called; the getter hands out the stored list itself, so a change made
     * by a caller shows in this entity.
     */
    private List<Imgs> imgs;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    public void setImgs(List<Imgs> imgs) {
        this.imgs = imgs;
    }

    /** One uploaded image: when, its size in KB, its URL and where it was taken. */
    public static class Imgs {
        /**
         * A long whose unit is not fixed here; it is stored exactly as set.
         */
        private long createAt;
        private double size;
        private String url;
        private JsSdkLocationEntity.JSLocation location;

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JsSdkLocationEntity.JSLocation getLocation() {
            return location;
        }

        public void setLocation(JsSdkLocationEntity.JSLocation location) {
            this.location = location;
        }
    }
}
