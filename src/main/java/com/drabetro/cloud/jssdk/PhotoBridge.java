/*
 * Lets the page pick photos and uploads them, then reports one photoSelect JSON message with what
 * 200 to the handler. showSourceDialog offers camera or gallery; the matching runtime permission
 * is checked first and, if it has to be requested, the picker opens later through noPermission,
 * with cameraAsked remembering the choice. uploadPictures starts one FileUploadTask per path and
 * counts the open ones in pendingUploads; the last callback sends the result. The uploading flag,
 * set when uploads start and cleared only by sendPickResult, blocks a new selection meanwhile.
 */
package com.drabetro.cloud.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.app.api.upload.FileUploadTask;

import com.drabetro.cloud.activities.PicUploadActivity;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.drabetro.cloud.entities.JsSdkPictureEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.interact.DetailPicPreviewActivity;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoBridge implements BaseFragmentActivity.PermissionCallback {
    /**
     * Request code passed with every permission request made here.
     */
    protected final int requestCode = 100;
    private Activity activity;
    private Handler handler;
    /**
     * Largest number of photos the picker may return; set by showSourceDialog and read when the
     * picker opens.
     */
    private int maxCount = 1;
    /**
     * Replaced with a new list per batch; holds images in the order their uploads succeed, not in
     * path order.
     */
    private List<JsSdkPictureEntity.Imgs> selectedImages;
    private boolean uploading;
    /**
     * Uploads still running in the current batch; the callback that brings it to 0 sends the
     * result.
     */
    private int pendingUploads;
    private JsSdkLocationEntity.JSLocation location;
    /**
     * Remembers whether the camera was chosen, so the picker reopens with the same source once
     * permissions are granted.
     */
    private boolean cameraAsked;

    public PhotoBridge(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Returns true when every permission is already granted, or below API 23 where they are
     * granted at install; otherwise asks the system and returns false, leaving the picker to
     * noPermission.
     */
    private boolean requestPermissions(String[] permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> grantList = new ArrayList<>();
        for (String s : permission) {
            grantList.add(s);
        }
        // Removing granted entries leaves only the missing ones, and the size check below uses
        // that remainder.
        for (Iterator<String> iter = grantList.iterator(); iter.hasNext(); ) {
            int result = ContextCompat.checkSelfPermission(activity, iter.next());
            if (result == PackageManager.PERMISSION_GRANTED) {
                iter.remove();
            }
        }
        if (grantList.size() > 0) {
            // The full original array is requested, not only the missing entries.
            ActivityCompat.requestPermissions(activity, permission, requestCode);
            return false;
        }
        return true;
    }

    private void onPhotoSourceChosen(int which) {
        // camera
        cameraAsked = which == 0;
        if (which == 0) {
            if (requestPermissions(new String[]{Manifest.permission.CAMERA}))
                openPhotoPicker(true);
        // gallery
        } else if (which == 1) {
            if (requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}))
                openPhotoPicker(false);
        }
    }

    private void openPhotoPicker(boolean isCamera) {
        Intent intent = new Intent(activity, PicUploadActivity.class);
        intent.putExtra("isCamera", isCamera);
        intent.putExtra("max", maxCount);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Both outcomes clear uploading; complete carries the collected images, failed carries none.
     */
    private void sendPickResult(boolean success) {
        uploading = false;
        JsSdkEntity<JsSdkPictureEntity> jsSdkEntity = new JsSdkEntity<>();
        jsSdkEntity.setMethod("photoSelect");
        JsSdkPictureEntity sdkPictureEntity = new JsSdkPictureEntity();
        if (success) {
            sdkPictureEntity.setStatus("complete");
            sdkPictureEntity.setImgs(selectedImages);
        } else {
            sdkPictureEntity.setStatus("failed");
        }
        jsSdkEntity.setData(sdkPictureEntity);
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

    public void openPreview(ArrayList<String> photos, int index, int left, int top, int width, int height, int distance, NewItem newItem) {
        Intent intent = new Intent(activity, DetailPicPreviewActivity.class);
        intent.putStringArrayListExtra("photoList", photos);
        intent.putExtra("index", index);
        intent.putExtra("left", left);
        intent.putExtra("top", top);
        intent.putExtra("width", width);
        intent.putExtra("height", height);
        intent.putExtra("distance", distance);
        intent.putExtra("newItem", newItem);
        activity.startActivity(intent);
    }

    public void showSourceDialog(int maxCount) {
        // Registers as the permission callback so the activity can report the result of a request
        // made in requestPermissions; other activity types never call back.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setPermissionCallback(this);
        }
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_image));
        } else {
            // Stored before the dialog so openPhotoPicker, which may run much later, uses this
            // call's limit.
            this.maxCount = maxCount;
            DialogUtils.getInstance(activity).showAlertDialogOption(activity.getString(R.string.open_camera), activity.getString(R.string.open_gallery), true, which -> onPhotoSourceChosen(which));
        }
    }

    /**
     * All paths upload in parallel: a batch of 3 where 2 succeed and 1 fails counts 3 down to 0
     * and reports complete with 2 images. With an empty list no task starts, so no result is sent
     * and uploading stays true.
     */
    public void uploadPictures(Activity activity, List<String> paths, ProgressBar progressBar, int maxCount) {
        uploading = true;
        selectedImages = new ArrayList<>();
        pendingUploads = paths.size();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            UploadFileEntity uploadFile = new UploadFileEntity(path, "image",
                    i);
            // Copy of i for the callbacks, which need an effectively final value.
            int index = i;
            FileUploadTask uploadTask = new FileUploadTask(this.activity, uploadFile,
                    1,
                    new UploadSubscriber<FileEntity>() {

                        // One file shows byte progress of that upload; several files show the
                        // share already succeeded, so 2 of 4 gives 100 * 2 / 4 = 50.
                        private void updateProgress(List<String> paths, ProgressBar progressBar, long current,
                                                    long total) {
                            if (paths.size() == 1) {
                                progressBar.setProgress((int) (current * 100 / total));
                            } else {
                                progressBar.setProgress((100) * selectedImages.size() / paths.size());
                            }
                        }

                        @Override
                        public void onSuccess(FileEntity fileEntity) {
                            // Each task calls back once, success or failure, so the count reaches
                            // 0 only after every task has reported.
                            pendingUploads--;
                            JsSdkPictureEntity.Imgs image = new JsSdkPictureEntity.Imgs();
                            image.setCreateAt(System.currentTimeMillis());
                            // Size and time are taken locally, from the file at path and the
                            // moment the upload finished.
                            image.setSize(FileUtlis.getFileOrFilesSize(path, 2));
                            image.setUrl(fileEntity.getUrl());
                            image.setLocation(location);
                            selectedImages.add(image);
                            // Reports complete if at least one image uploaded, even when others
                            // failed.
                            if (pendingUploads == 0) {
                                sendPickResult(!selectedImages.isEmpty());
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A failed image is simply left out of the result.
                            pendingUploads--;
                            if (pendingUploads == 0) {
                                sendPickResult(!selectedImages.isEmpty());
                            }
                        }

                        @Override
                        public void onLoading(long current, long total) {
                            LogUtils.debug("JSSDK", "uploadPicture:index=" + index + ",current=" + current + ",total=" + total);//显示进度
                            // progressBar is a view, so updates go through the UI thread.
                            activity.runOnUiThread(() -> updateProgress(paths, progressBar, current, total));
                        }
                    });
            uploadTask.start();
        }
    }

    @Override
    public void noPermission(List<String> permission) {
        // An empty or null list is taken as nothing denied, so the picker opens with the
        // remembered source; otherwise nothing happens.
        if (permission == null || permission.size() == 0) {
            openPhotoPicker(cameraAsked);
        }
    }

}
