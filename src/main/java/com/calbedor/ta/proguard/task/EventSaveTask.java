/*
 * Base Runnable that stores one analytics event. A subclass builds the data map, then run adds
 * user info and common fields and turns the se_su flag into a number. It then inserts the map
 * through EventStorage and reports the insert to the upload scheduler.
 */
package com.calbedor.ta.proguard.task;

import com.calbedor.ta.proguard.EventStorage;
import com.calbedor.ta.proguard.Services;
import com.calbedor.ta.proguard.TaContext;
import com.calbedor.ta.proguard.TaUserState;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;

import java.util.Map;

/**
 * 持久化事件
 */
public abstract class EventSaveTask implements Runnable {
    private TaUserState userState;

    public EventSaveTask(TaUserState userState) {
        this.userState = userState;
    }

    protected abstract Map<String, Object> buildData(TaUserState userState) throws Exception;

    private boolean isLifecycleEvent(Map<String, Object> data) {
        if (data == null) {
            return false;
        }
        String key = CommonUtils.getMapValue(data, "e_key");
        return "bas_startup".equals(key) || "bas_suspend".equals(key);
    }

    private void convertSuspendFlag(Map<String, Object> data) {
        if (data == null)
            return;

        Object flag = data.get("se_su");
        if (flag != null && flag instanceof Boolean) {
            data.put("se_su", !((Boolean) flag) ? 1 : 0); // true -> 0, false -> 1
        }
    }

    @Override
    public void run() {
        // Events built before TaContext is initialized are dropped and not queued for later.
        if (!TaContext.isInitialized()) {
            Logger.logInfo("skip event storage: collect not enabled, call TAController.startCollect() first.");
            return;
        }

        try {
            Map<String, Object> data = buildData(userState);
            // A subclass returns null to skip saving silently.
            if (data == null) {
                return;
            }

            TaUserState.fillUserInfo(userState, data);
            TaContext.addCommonFields(data);
            // 将 suspend 从 boolean 类型，转换成数字类型。
            convertSuspendFlag(data);
            EventStorage eventStorage = Services.getEventStorage();
            // The lifecycle check runs after all fields are added and the flag is converted. An
            // e_key of bas_startup or bas_suspend marks this insert as a lifecycle event for the
            // scheduler.
            Services.getUploadScheduler().onEventRecorded(eventStorage.insertEvent(data), isLifecycleEvent(data));
        } catch (Exception e) {
            Logger.logErrorWithException("ta data save error.", e);
        }
    }
}
