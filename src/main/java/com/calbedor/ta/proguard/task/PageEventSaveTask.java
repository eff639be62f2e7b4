/*
 * Saves a page event. It adds the duration under the dur key and renames keys listed in
 * EventKeys.KEY_MAP to their mapped names. It then hands the same changed map to EventSaveTask for
 * storage.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.proguard.EventKeys;
import com.calbedor.ta.proguard.TaPageEventData;
import com.calbedor.ta.proguard.TaUserState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageEventSaveTask extends EventSaveTask {
    private TaPageEventData pageData;
    private long duration;

    public PageEventSaveTask(TaUserState userState, TaPageEventData pageData, long duration) {
        super(userState);
        this.pageData = pageData;
        this.duration = duration;
    }

    @Override
    protected Map<String, Object> buildData(TaUserState userState) throws Exception {
        // dur is added before remapping, so it is renamed too if KEY_MAP contains it.
        pageData.put("dur", duration);
        remapKeys(pageData);
        return pageData;
    }

    private void remapKeys(Map<String, Object> data) {
        if (data == null)
            return;
        Map<String, Object> newMap = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> e = iterator.next();
            if (EventKeys.KEY_MAP.containsKey(e.getKey())) {
                // Mapped entries are gathered first and added after the loop, since putting into data
                // while iterating it would break the iterator.
                newMap.put(EventKeys.KEY_MAP.get(e.getKey()), e.getValue());
                iterator.remove();
            }
        }

        // putAll overwrites any existing key with a mapped value. With a map entry from x to y,
        // data {x:1, y:2} ends as {y:1}.
        data.putAll(newMap);
    }
}
