/*
 * Lets a web page pick or record a video, uploads the chosen file and reports the result to a
 * Handler as JSON. selectVideo shows a two-option dialog: option 0 records with the camera after a
 * permission check, and option 1 opens the gallery. Both start VideoUploadActivity with an
 * isRecord extra. uploadVideo is called separately with the chosen VideoEntity. It sets the shared
 * uploading flag, which makes selectVideo refuse new picks until the upload's success or failure
 * callback clears it. Results go out as videoSelect messages with what 200.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.app.api.upload.FileUploadTask;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkVideoEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectHandler implements BaseFragmentActivity.PermissionCallback {

    private Handler handler;
    private Activity activity;

    /**
     * Set when an upload starts and cleared in both the success and failure callbacks; selectVideo
     * reads it to block a second selection.
     */
    private boolean uploading;
    /**
     * Request code sent with the camera permission request.
     */
    protected final int requestCode = 100;

    public VideoSelectHandler(Activity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    private boolean checkPermissions(String[] permissions) {
        // Below API 23 permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        boolean isPermissionMissing = permissionList.size() > 0;
        if (isPermissionMissing) {
            // Returning false means the recorder is not started from this call; only the request
            // is made here.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    private void startVideoActivity(boolean isRecord){
        Intent intent = new Intent(activity, VideoUploadActivity.class);
        intent.putExtra("isRecord", isRecord);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    private void sendVideoStatus(JsSdkVideoEntity jsSdkVideoEntity) {
        JsSdkEntity<JsSdkVideoEntity> jsSdkEntity = new JsSdkEntity<JsSdkVideoEntity>();
        jsSdkEntity.setMethod("videoSelect");
        jsSdkEntity.setData(jsSdkVideoEntity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadVideo(final Activity activity, final VideoEntity video, final ProgressBar progressBar, int from) {
        String thumb = "";
        // AppImageUtils builds a bitmap from the video path, with 800 and 600 passed as sizes;
        // when it returns null the thumbnail stays the empty string.
        Bitmap bitmap = AppImageUtils.getVideoBitmap(activity, video.getPath(), 800, 600);
        if (bitmap != null) {
            thumb = AppImageUtils.bitmapToBase64(bitmap);
        }

        // A final copy is needed because the anonymous callback captures it.
        final String finalThumb = thumb;

        uploading = true;
        UploadFileEntity request = new UploadFileEntity(video.getPath(), "video", 0);
        // The task is built with the activity field, while progress updates go through the
        // activity argument.
        new FileUploadTask(this.activity, request, 1, new UploadSubscriber<FileEntity>() {
            @Override
            public void onSuccess(FileEntity fileEntity) {
                JsSdkVideoEntity jsSdkVideoEntity = new JsSdkVideoEntity();
                jsSdkVideoEntity.setVideoDuration(video.getDuration());
                jsSdkVideoEntity.setVideoId(fileEntity.getVid());
                jsSdkVideoEntity.setVideoUrl(fileEntity.getUrl());
                // A success message takes the duration from the local VideoEntity and the id and
                // url from the server's FileEntity.
                jsSdkVideoEntity.setStatus("complete");
                jsSdkVideoEntity.setThumb(finalThumb);
                sendVideoStatus(jsSdkVideoEntity);

                uploading = false;
            }

            @Override
            public void onFailure(Throwable e) {
                JsSdkVideoEntity jsSdkVideoEntity = new JsSdkVideoEntity();
                // A failure message sets only the status failed.
                jsSdkVideoEntity.setStatus("failed");
                sendVideoStatus(jsSdkVideoEntity);

                uploading = false;

            }

            @Override
            public void onLoading(long current, long total) {
                // Multiplying before dividing keeps the integer math from rounding to zero: 5,000
                // of 20,000 bytes gives 100*5000/20000 = 25. The bar is updated through
                // runOnUiThread because views must be changed on the UI thread.
                int progress = (int) (100 * current / total);
                LogUtils.debug("JSSDK", "uploadVideo:current=" + current + ",total=" + total + ",progress=" + progress);
                activity.runOnUiThread(() -> progressBar.setProgress(progress));
            }
        }).start();
    }


    public void selectVideo() {
        // Registers this object with the host activity so it can receive the permission callback.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPermissionCallback(this);
        }
        // While an upload is running, a toast is shown and no dialog opens.
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_video));
            return;
        }
        DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_video), activity.getString(R.string.open_video_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
            @Override
            public void onClickOption(int index) {
                switch (index) {
                    case 0:
                        String[] permissions = new String[]{Manifest.permission.CAMERA};
                        // When the camera permission is missing, only the request is made here.
                        if (checkPermissions(permissions)) {
                            startVideoActivity(true);
                        }
                        break;
                    case 1:
                        startVideoActivity(false);
                        break;
                }
            }
        });
    }

    @Override
    public void noPermission(List<String> permissions) {
        if (permissions == null || permissions.size() == 0) {
            startVideoActivity(true);
        }

    }
}
