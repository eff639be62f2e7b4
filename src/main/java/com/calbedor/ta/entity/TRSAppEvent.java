/*
 * Immutable value for one app lifecycle event, holding its type, launch mode, session, vt and dur
 * numbers and the activity's name. All fields are set once in the constructor and read through
 * accessors. EventFilter receives and returns it, and AppEventListener is handed it. equals and
 * hashCode cover all six fields, so equal-valued events match in sets and maps, and toString
 * prints every field for logs.
 */
package com.calbedor.ta.entity;

import java.util.Objects;

/**
 * A lifecycle event: bas_startup, bas_resume or bas_suspend.
 */
public class TRSAppEvent {
    private final String type;
    private final TRSLaunchMode launchMode;
    private final String session;
    private final long vt;
    private final String activityName;
    private final long dur;

    public TRSAppEvent(String type, TRSLaunchMode launchMode, String session, long vt, String activityName, long dur) {
        this.type = type;
        this.launchMode = launchMode;
        this.session = session;
        this.vt = vt;
        this.activityName = activityName;
        this.dur = dur;
    }

    public String type() {
        return type;
    }

    public TRSLaunchMode launchMode() {
        return launchMode;
    }

    public String session() {
        return session;
    }

    public long vt() {
        return vt;
    }

    public String activityName() {
        return activityName;
    }

    public long dur() {
        return dur;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TRSAppEvent)) return false;
        TRSAppEvent e = (TRSAppEvent) o;
        // launchMode is an enum, so == compares it; Objects.equals lets each string field be null.
        return vt == e.vt && dur == e.dur && Objects.equals(type, e.type) && launchMode == e.launchMode
                && Objects.equals(session, e.session) && Objects.equals(activityName, e.activityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, launchMode, session, vt, activityName, dur);
    }

    @Override
    public String toString() {
        return "TRSAppEvent{type=" + type + ", launchMode=" + launchMode + ", session=" + session
                + ", vt=" + vt + ", activityName=" + activityName + ", dur=" + dur + "}";
    }
}
