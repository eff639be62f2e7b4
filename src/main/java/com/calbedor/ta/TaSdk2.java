package com.calbedor.ta;

import android.content.Context;

import com.calbedor.ta.proguard.TaService;
import com.calbedor.ta.proguard.task.DeviceIdSender;
import com.calbedor.ta.proguard.util.Logger;

public class TaSdk2 {

    /**
     * Stays null until init succeeds. If a later init fails, the earlier service is kept.
     */
    private static TaService service;

    /**
     * Returns the initialized service, or the empty instance before init.
     */
    public static TaSdk getInstance() {
        // Callers always get a non-null TaSdk; before init the calls go to the empty instance.
        return service == null ? TaSdk.EMPTY : service;
    }

    /**
     * Initialize trs ta sdk
     */
    public static void init(Context context, TaConfig config) {
        try {
            TaService.verifyConfig(context, config);
            service = new TaService(context.getApplicationContext(), config);
        } catch (Exception e) {
            Logger.logErrorIfEnabled("TA SDK init error.", e);
        }
    }

    /**
     * Uploads the given device id on a new thread.
     *
     * @param deviceId the newly generated device id to upload
     * @param callback 任务回调
     */
    public static void runAsync(String deviceId, final Callback callback) {
        // Each call starts a new unpooled thread. The callback runs on that thread, not the
        // caller's.
        new Thread(new DeviceIdSender(deviceId, callback)).start();
    }

    /**
     * Callback passed to the async task.
     */
    public interface Callback {
        void call();
    }
}
