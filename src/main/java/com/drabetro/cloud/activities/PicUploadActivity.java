/*
 * Collects pictures as local file paths in the cache directory and passes them to the host page's
 * photo bridge for upload. afterViewInit opens either the camera or a content picker.
 * onActivityResult then gathers two sources: a camera photo returned as a bitmap in the "data"
 * extra is written out as a JPEG, and each picked URI is copied into the cache. If nothing was
 * gathered or there is no host, the screen closes instead of uploading.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes a photo (extra "isCamera") or picks up to "max" pictures, then uploads them through the
 * page's PhotoBridge.
 */
public class PicUploadActivity extends MediaPickActivity {
    private int max;

    @Override
    protected void afterViewInit() {
        // Defaults to 1, which keeps the picker to a single choice; only a max above 1 allows
        // multiple.
        max = getIntent().getIntExtra("max", 1);
        Intent pick = getIntent().getBooleanExtra("isCamera", false)
                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                // A capture intent with no output URI returns a small bitmap under "data"; a
                // picker result has none, so this stays null.
                Bitmap photo = data.getParcelableExtra("data");
                if (photo != null) {
                    File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                    try (OutputStream out = new FileOutputStream(file)) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    paths.add(file.getPath());
                }
                List<Uri> uris = uris(data, max);
                for (int i = 0; i < uris.size(); i++) {
                    // The index keeps names apart when several copies land in the same
                    // millisecond, e.g. pick_<t>_0.jpg and pick_<t>_1.jpg.
                    paths.add(copyToCache(uris.get(i), "pick_" + System.currentTimeMillis() + "_" + i + ".jpg"));
                }
            }
        } catch (IOException e) {
            // Any write or copy failure drops every path, so a partial set is never uploaded and
            // the screen closes.
            paths.clear();
        }
        // A cancelled pick, which has no RESULT_OK, also ends up here and just closes the screen.
        if (paths.isEmpty() || host() == null) {
            finish();
            return;
        }
        host().getPhotoBridge().uploadPictures(this, paths, progressBar, max);
    }
}
