/*
 * Saves an application event by turning the TRSAppEvent into a TaAppEventData map.
 * EventSaveTask.run then adds user and common fields and stores the map.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.TaAppEventData;
import com.calbedor.ta.proguard.TaUserState;

import java.util.Map;

public class AppEventSaveTask extends EventSaveTask {
    private TRSAppEvent event;

    public AppEventSaveTask(TaUserState userState, TRSAppEvent event) {
        super(userState);
        this.event = event;
    }

    @Override
    protected Map<String, Object> buildData(TaUserState userState) throws Exception {
        return new TaAppEventData(event);
    }
}
