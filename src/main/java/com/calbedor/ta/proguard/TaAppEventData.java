/*
 * Turns an app lifecycle event into the flat map that gets uploaded: session, a base-36 visit
 * time, the event key, a fixed e_type and the activity name.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.util.CommonUtils;

import java.util.Map;

public class TaAppEventData extends BaseSafeMap {

    public TaAppEventData(TRSAppEvent event) {
        put("pv", event.session());
        put("vt", CommonUtils.toBase36(event.vt()));
        put("e_key", event.type());
        put("e_type", "bas_sdk_event");
        // se_ost holds the enum ordinal of the launch mode, so reordering that enum changes the
        // values sent.
        if (event.launchMode() != null) put("se_ost", event.launchMode().ordinal());
        // A negative duration leaves e_dur out, while zero is still sent.
        if (event.dur() >= 0) put("e_dur", event.dur());
        put("vc", event.activityName());
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        super.putAll(map);
    }

    @Override
    public Object put(String key, Object value) {
        return super.put(key, value);
    }

}
