package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkNetworkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

/**
 * JSSDK网络桥接处理
 */
public class NetworkBridge {
    private Activity activity;
    private Handler handler;

    public NetworkBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    /**
     * An empty network type gives state false with no type. Otherwise state is true and the type
     * is sent as reported.
     */
    public void sendNetworkInfo() {
        JsSdkEntity<JsSdkNetworkEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("networkGetInfo");
        JsSdkNetworkEntity networkEntity = new JsSdkNetworkEntity();
        String networkType = NetWorkUtil.getCurrentNetworkType(activity);
        if (StringUtils.isEmpty(networkType)) {
            networkEntity.setState(false);
        } else {
            networkEntity.setState(true);
            networkEntity.setType(networkType);
        }
        jsSdkEntity.setData(networkEntity);
        // A serialization or send failure is only printed, and the page gets no reply.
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
