/*
 * Posts the device identifiers to the server on a background Runnable. It gathers the init time,
 * OS name and UUID from TaContext and sends them with the stored imei. It runs the callback only
 * on status 200, and otherwise records itself in failedInstance.
 */
package com.calbedor.ta.proguard.task;

import android.os.Build;

import com.calbedor.ta.TaSdk2;
import com.calbedor.ta.proguard.Services;
import com.calbedor.ta.proguard.TaApi;
import com.calbedor.ta.proguard.TaContext;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.AndroidVersions;
import com.calbedor.ta.proguard.util.CommonUtils;
import com.calbedor.ta.proguard.util.Logger;

/**
 * 上传 device_id
 */

public class DeviceIdSender  implements Runnable {
    private String deviceId;
    private TaSdk2.Callback callback;

    /**
     * Cleared at the start of every run and set to this sender when a run fails. It therefore
     * holds the most recent failed sender, or null after a success.
     */
    public static volatile DeviceIdSender failedInstance;

    public DeviceIdSender(String deviceId, TaSdk2.Callback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try{
            failedInstance = null;

            TaApi api = Services.getApi();
            TaContext context = TaContext.getInstance();
            long mpId = context.getInitTime();
            String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
            String wmDeviceId = context.getUuid();
            // The same fixed version literal is logged and sent, so both must change together.
            logUpdate(mpId, deviceId, wmDeviceId, os, "2.2.0");
            Response response = api.postDeviceId(
                    mpId,
                    wmDeviceId,
                    os,
                    "2.2.0",
                    DeviceInfoHolder.imei,
                    deviceId,
                    "imei---imei");
            logSent(response.toString());

            if(response.isSuccessful()){
                if(null != callback){
                    callback.call();
                }

                return;
            }

            // A non-200 status is turned into an exception so it takes the same failure path as
            // network errors.
            throw new Exception("response code:" + response.getCode());
        } catch (Exception e) {
            failedInstance = this;
            Logger.logWarnWithException("catch exception when send device id.", e);
        }
    }

    private void logUpdate(long mpId, String newWMDeviceID, String wmDeviceId, String os, String version) {
        // wmDeviceId fills both the wmDeviceId and uuid slots, since context.getUuid supplies that
        // value.
        Logger.logInfoIfEnabled(CommonUtils.format("updateWMDeviceId:{mpId: %d, newWMDeviceID:%s, wmDeviceId:%s, uuid:%s, os:%s, sv:%s}",
                mpId, newWMDeviceID, wmDeviceId, wmDeviceId, os, version));
    }

    private void logSent(String response) {
        Logger.logInfoIfEnabled(CommonUtils.format("SendDeviceId:%s", response));
    }
}
