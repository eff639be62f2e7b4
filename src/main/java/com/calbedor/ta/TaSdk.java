/*
 * Declares the analytics calls the app makes: page start and end, custom events, account events
 * and config changes. EMPTY gives a do-nothing implementation that callers can hold instead of
 * null.
 */
package com.calbedor.ta;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;

import java.util.Map;

/**
 * The analytics API that the app calls through TaSdk2.getInstance().
 */
public interface TaSdk {

    /**
     * Stands in before init: every call does nothing.
     */
    TaSdk EMPTY = new TaSdk() {
        @Override
        public void onPageStart(String pageName) {
        }

        @Override
        public void onPageEnd(String pageType, Map<String, Object> dataMap) {
        }

        @Override
        public void onEvent(String eventId, Map<String, Object> dataMap) {
        }

        @Override
        public void onEvent(TRSAccountEventType eventType, TRSUserAccount userAccount) {
        }

        @Override
        public void onConfigureChanged(TaConfig config) {
        }
    };

    void onPageStart(String pageName);

    void onPageEnd(String pageType, Map<String, Object> dataMap);

    /**
     * A map built with TRSExtrasBuilder carries its fields under the se_ key names.
     */
    void onEvent(String eventId, Map<String, Object> dataMap);

    void onEvent(TRSAccountEventType eventType, TRSUserAccount userAccount);

    void onConfigureChanged(TaConfig config);
}
