/*
 * Answers the page's deviceGetInfo request with the phone model, system version and device id plus
 * fixed OS, type, JSSDK version and site id strings, serialized to JSON and sent to the handler as
 * a what 200 message.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

/**
 * JSSDK 相关处理
 */
public class DeviceBridge {

    private Activity activity;
    private Handler handler;

    public DeviceBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendDeviceInfo() {
        JsSdkEntity<JsSdkDeviceEntity> jsSdkEntity = new JsSdkEntity<>();
        JsSdkDeviceEntity jsSdkDeviceEntity = new JsSdkDeviceEntity();
        jsSdkDeviceEntity.setName(PhoneInfoUtils.getModel());
        jsSdkDeviceEntity.setOs("android");
        jsSdkDeviceEntity.setType("Android");
        jsSdkDeviceEntity.setVersion(PhoneInfoUtils.getSystemVersion());
        // The sign field carries the device id from DeviceUtils, read through the activity
        // context.
        jsSdkDeviceEntity.setSign(DeviceUtils.getDeviceId(activity));
        // Both values are constants and stay the same on every device.
        jsSdkDeviceEntity.setJssdkVersion("1.0.0");
        jsSdkDeviceEntity.setSiteId("10131");
        jsSdkEntity.setMethod("deviceGetInfo");
        jsSdkEntity.setData(jsSdkDeviceEntity);
        // If serialization fails the exception is printed and the page receives nothing.
        try {
            String jsonStr = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = jsonStr;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
