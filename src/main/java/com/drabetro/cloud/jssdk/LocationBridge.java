/*
 * Handles location calls from the page: sendLocationInfo posts a locationGetInfo JSON reply to the
 * handler as a what 200 message, and openNavMap opens the map screen for a given point.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * JSSDK 位置相关处理
 */
public class LocationBridge {
    private Activity activity;
    private Handler handler;

    public LocationBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    /**
     * The reply never carries coordinates; state is set false on every call, so the page always
     * sees location as unavailable.
     */
    public void sendLocationInfo() {
        JsSdkEntity<JsSdkLocationEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("locationGetInfo");
        JsSdkLocationEntity locationEntity = new JsSdkLocationEntity();
        locationEntity.setState(false);
        jsSdkEntity.setData(locationEntity);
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

    /**
     * 打开地图界面
     * @param latitude  纬度
     * @param longitude 经度
     * @param address   地址
     */
    public void openNavMap(double latitude, double longitude, String address) {
        // The point travels as latitude, longitude and address extras; renaming a key changes what
        // the map screen receives.
        Intent intent = new Intent(activity, NavMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
