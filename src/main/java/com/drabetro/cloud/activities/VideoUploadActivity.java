/*
 * Records or picks a single video, copies it into the cache, measures its length and hands it to
 * the host page's video handler for upload. Whenever no video comes back, the copy fails or there
 * is no host, the screen closes instead.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.drabetro.cloud.entities.VideoEntity;

import java.io.IOException;
import java.util.List;

/**
 * Records (extra "isRecord") or picks a video, then uploads it through the page's VideoSelectHandler.
 */
public class VideoUploadActivity extends MediaPickActivity {

    @Override
    protected void afterViewInit() {
        Intent pick = getIntent().getBooleanExtra("isRecord", false)
                ? new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes at most one URI; a cancelled pick or a missing data intent gives null here.
        List<Uri> uris = resultCode == RESULT_OK && data != null ? uris(data, 1) : null;
        if (uris == null || uris.isEmpty() || host() == null) {
            finish();
            return;
        }
        VideoEntity video = new VideoEntity();
        try {
            // The copy is always named .mp4 whatever the source type, and the duration below is
            // read from this copy.
            video.setPath(copyToCache(uris.get(0), "video_" + System.currentTimeMillis() + ".mp4"));
        } catch (IOException e) {
            finish();
            return;
        }
        video.setDuration(durationSeconds(video.getPath()));
        host().getVideoSelectHandler().uploadVideo(this, video, progressBar, 0);
    }

    /**
     * Reads the duration metadata, which is given in milliseconds, and truncates it to whole
     * seconds. For example, "61999" gives 61. A missing value or any failure gives 0.
     */
    private static int durationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            // release runs even after a failure, and any error it throws is ignored so the 0 or
            // the parsed value still returns.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
