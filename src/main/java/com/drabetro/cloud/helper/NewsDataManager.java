package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * Holds the list of news items that the news detail being opened belongs to.
 */
public class NewsDataManager {
    /**
     * One shared instance, created eagerly; each setter call replaces the list held before, and
     * null clears it.
     */
    private static final NewsDataManager INSTANCE = new NewsDataManager();

    private NewsItemEntity newsItemEntity;

    public static NewsDataManager getInstance() {
        return INSTANCE;
    }

    public void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }
}
