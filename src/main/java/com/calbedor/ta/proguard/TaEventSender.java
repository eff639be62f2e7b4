package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

public interface TaEventSender extends Tracker {

    /**
     * duration is the page's time in milliseconds; the methods throw, so callers have to deal
     * with send failures.
     */
    void sendPageEvent(TaPageEventData data, long duration) throws Exception;

    void sendAccountEvent(TRSAccountEventType eventType, TRSUserAccount userAccount) throws Exception;

    void sendAppEvent(TRSAppEvent event) throws Exception;

    void sendPageEventData(TaPageEventData data) throws Exception;
}
