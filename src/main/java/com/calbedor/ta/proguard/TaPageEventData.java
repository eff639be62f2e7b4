/*
 * Builds the map for a page event. Setters write fixed keys such as se_no, se_pt, pv and refer,
 * and setVisitTime writes one base-36 time under both vt and se_vt.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.util.CommonUtils;

import java.util.Map;

public class TaPageEventData extends BaseSafeMap {
    void putAllData(Map<String, Object> data) {
        // A null map is ignored; otherwise its entries overwrite matching keys that are already
        // set.
        if (data == null) return;
        putAll(data);
    }

    void setSeNo(int seNo) {
        put("se_no", seNo);
    }

    public void code(String code) {
        put("se_code", code);
    }

    void setPageType(String pt) {
        put("se_pt", pt);
    }

    void setSession(String session) {
        put("pv", session);
    }

    void setRefer(String refer) {
        put("refer", refer);
    }

    void setVisitTime(long visitTime) {
        // The base-36 form is computed once and stored under both keys, so they always match.
        String vt = CommonUtils.toBase36(visitTime);
        put("vt", vt);
        put("se_vt", vt);
    }
}
