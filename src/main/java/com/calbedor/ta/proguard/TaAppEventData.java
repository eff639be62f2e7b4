package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.util.CommonUtils;

import java.util.Map;

public class TaAppEventData extends BaseSafeMap {

    public TaAppEventData(TRSAppEvent aEvent) {
        put("pv", aEvent.session());
        // Visit time is sent in base 36 to shorten the value.
        put("vt", CommonUtils.toBase36(aEvent.vt()));
        put("e_key", aEvent.type());
        put("e_type", "bas_sdk_event");
        // Open style is sent by enum ordinal, so reordering the launch mode constants changes the
        // uploaded values.
        if (aEvent.launchMode() != null) put("se_ost", aEvent.launchMode().ordinal());
        // A negative duration is left out rather than sent.
        if (aEvent.dur() >= 0) put("e_dur", aEvent.dur());
        put("vc", aEvent.activityName());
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
