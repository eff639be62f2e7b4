/*
 * Lets the page record and upload audio: openAudioRecorder starts the recorder screen, and
 * uploadAudio sends a recorded file through FileUploadTask and reports the outcome to the handler
 * as an audioRecord JSON message with what 200. The uploading flag, set when an upload starts and
 * cleared by either callback, blocks opening the recorder again until the current upload ends.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import base.app.api.upload.FileUploadTask;

import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

/**
 * JSSDK音频录制桥接处理
 */
public class AudioBridge {

    private Activity activity;
    private Handler handler;
    /**
     * True from the start of uploadAudio until its success or failure callback runs.
     */
    private boolean uploading;

    public AudioBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Wraps the result under method audioRecord; a serialization error is printed and no message
     * is sent.
     */
    private void sendAudioResult(JsSdkAudioEntity audioEntity) {
        JsSdkEntity<JsSdkAudioEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("audioRecord");
        jsSdkEntity.setData(audioEntity);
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
     * While an upload runs only a toast is shown, so a second recording cannot start before the
     * first is reported.
     */
    public void openAudioRecorder() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
        } else {
            Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
            activity.startActivity(intent);
            AnimationUtil.setActivityAnimation(activity, 0);
        }
    }

    public void uploadAudio(Activity activity, String path, int duration, ProgressBar progressBar,
                            int index) {
        uploading = true;
        UploadFileEntity uploadFile = new UploadFileEntity(path, "audio", 0);
        // The task gets the bridge's own activity; inside this method the activity parameter
        // shadows the field, so the progress update below runs on the caller's activity.
        FileUploadTask uploadTask = new FileUploadTask(this.activity, uploadFile,
                1,
                new UploadSubscriber<FileEntity>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // A failure clears the flag and reports only status failed, with no id,
                        // url or duration.
                        uploading = false;
                        JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                        audioEntity.setStatus("failed");
                        sendAudioResult(audioEntity);
                    }

                    @Override
                    public void onSuccess(FileEntity fileEntity) {
                        // duration comes from the caller, not from the uploaded file; id and url
                        // come from the returned FileEntity.
                        uploading = false;
                        JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                        audioEntity.setAudioDuration(duration);
                        audioEntity.setAudioId(fileEntity.getVid());
                        audioEntity.setAudioUrl(fileEntity.getUrl());
                        audioEntity.setStatus("complete");
                        sendAudioResult(audioEntity);
                    }

                    @Override
                    public void onLoading(long current, long total) {
                        // Multiplying before dividing keeps integer precision: current 512 of
                        // total 2048 gives 51200 / 2048 = 25, whereas 512 / 2048 * 100 would be 0.
                        int progress = (int) ((100 * current) / total);
                        LogUtils.debug("JSSDK", "uploadAudio:current=" + current + ",total=" + total + ",progress="
                                + progress);//显示进度
                        // The progress bar is a view, so it is updated on the UI thread.
                        activity.runOnUiThread(() -> progressBar.setProgress(progress));
                    }
                });
        uploadTask.start();

    }
}
