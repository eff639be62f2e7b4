/*
 * Builds a signed parameter set for a web page request and returns it through the handler as a
 * "getReqSign" JSON message with what = 200. getReqSign merges the page's JSON parameters with
 * fixed client fields, the device id and an optional key id, then signs the merged map with the
 * current time. It replies with state 1 and the fields, or with state 0 and no data if any step
 * fails.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.appkey.AppKeyManager;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.ctmediacloud.util.SignUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import java.util.HashMap;

/**
 * 处理获得请求sign值
 */

public class SignRequester {

    private Activity activity;
    private Handler handler;

    public SignRequester(Activity activity,Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    public void getReqSign(String content) {
        JsSdkEntity<JSONObject> jsSdkEntity = new JsSdkEntity<>();
        JSONObject  jsonObject = new JSONObject();
        try {
            long time = System.currentTimeMillis();
            // The page's own parameters are signed but not sent back; params holds only the fields
            // added here, plus sign and time. The fixed fields overwrite same-named keys from
            // content because putAll runs after parsing.
            HashMap<String, Object> map = FastJsonTools.createJsonToHashMap(content);
            HashMap<String, String> params = new HashMap<>();
            params.put("siteid","10131");
            params.put("clientid","1");
            params.put("type","android");
            params.put("system_name","android");
            params.put("device_id", DeviceUtils.getDeviceId(activity));
            map.putAll(params);
            // A key id is added to both maps only when AppKeyManager returns a non-empty one, so
            // it is part of the signature and of the reply together or of neither.
            String kid = AppKeyManager.getKeyId(5000L);
            if(!TextUtils.isEmpty(kid)){
                map.put("kid", kid);
                params.put("kid", kid);
            }
            // The same millisecond time string is passed to the signer and returned as "time".
            params.put("sign", SignUtil.getSignStr(map, "", time + ""));
            params.put("time", time + "");
            jsonObject.put("state",1);
            jsonObject.put("data",params);
        } catch (Exception e) {
            jsonObject.put("state",0);
        }
        jsSdkEntity.setMethod("getReqSign");
        jsSdkEntity.setData(jsonObject);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = json;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
