/*
 * Callback handed a TRSAppEvent through its single onEvent method.
 */
package com.calbedor.ta.proguard;

import com.calbedor.ta.entity.TRSAppEvent;

public interface AppEventListener {
    void onEvent(TRSAppEvent event);
}
