/*
 * Asks the server for the state of an uploaded item by id and hands the answer to the page's
 * Handler as a JSON message. queryUploadStatus starts the request. Its callback builds a
 * JsSdkUploadQueryEntity from the id and the returned state and passes it to sendUploadStatus.
 * That method wraps the entity under the method name transStatusQuery and posts it with what 200.
 * A null response or a failed request still posts a message, with null data, so each query that
 * returns or fails produces a reply.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkUploadQueryEntity;
import com.drabetro.cloud.entities.UploadQueryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class UploadStatusQuery {

    private Handler handler;
    private Activity activity;

    public UploadStatusQuery(Activity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    private void sendUploadStatus(JsSdkUploadQueryEntity jsSdkUploadQueryEntity) {
        JsSdkEntity<JsSdkUploadQueryEntity> jsSdkEntity = new JsSdkEntity<JsSdkUploadQueryEntity>();
        jsSdkEntity.setMethod("transStatusQuery");
        jsSdkEntity.setData(jsSdkUploadQueryEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            // The JSON string travels as msg.obj; if serialization throws, the stack trace is
            // printed and no message is sent.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryUploadStatus(String id){
        CTMediaCloudRequest.getInstance().uploadQuery(id, UploadQueryEntity.class, new CmsBackgroundSubscriber<UploadQueryEntity>(activity){

            @Override
            public void onSuccess(UploadQueryEntity entity) {
                if (entity != null){
                    JsSdkUploadQueryEntity jsSdkUploadQueryEntity = new JsSdkUploadQueryEntity();
                    // The id comes from the query argument, not from the response.
                    jsSdkUploadQueryEntity.setId(id);
                    jsSdkUploadQueryEntity.setStatus(entity.getState());
                    sendUploadStatus(jsSdkUploadQueryEntity);
                } else {
                    sendUploadStatus(null);
                }

            }

            @Override
            public void onFailure(String msg) {
                sendUploadStatus(null);
            }
        });
    }

}
