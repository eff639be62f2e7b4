package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.entity.TRSUserAccount;

public interface TaEventSender extends Tracker {

    /**
     * pollDelayTime is passed to the implementation; the methods throw, so callers have to deal
     * with send failures.
     */
    void sendPageEvent(TaPageEventData data, long pollDelayTime) throws Exception;

    void sendAccountEvent(TRSAccountEventType operateType, TRSUserAccount acc) throws Exception;

    void sendAppEvent(TRSAppEvent event) throws Exception;

    void sendPageEventData(TaPageEventData data) throws Exception;
}
