/*
 * A station's list of on-demand programmes, each with an icon, a title and a URL. Both classes are
 * Serializable, so the list can be put whole into a Bundle.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The on-demand programmes of a TV or radio station.
 */
public class DemandListEntity implements Serializable {
    /**
     * Stays null until a setter or parser fills it.
     */
    private List<DemandEntity> list;

    public List<DemandEntity> getList() {
        return list;
    }

    public void setList(List<DemandEntity> list) {
        this.list = list;
    }

    /** A programme; its episodes are the list at channelUrl. */
    public static class DemandEntity implements Serializable {
        private String channelIcon;
        private String channelTitle;
        private String channelUrl;

        public String getChannelIcon() {
            return channelIcon;
        }

        public void setChannelIcon(String channelIcon) {
            this.channelIcon = channelIcon;
        }

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }
    }
}
