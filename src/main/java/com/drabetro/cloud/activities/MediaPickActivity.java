package com.drabetro.cloud.activities;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.webview.CmsWebView;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen that picks or records media for a page and hands the files to the page's bridge,
 * showing the upload's progress.
 */
public abstract class MediaPickActivity extends BaseActivity {
    /** The picker on screen, which closes once the page has its upload's answer. */
    private static MediaPickActivity shown;
    /**
     * Set from the layout in initView.
     */
    protected ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_upload;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The picker created last becomes the one that closes on the page's answer.
        shown = this;
    }

    /** An answer handed to the page: a photo, video or audio answer ends the picker's upload. */
    public static void pageAnswered(String answer) {
        // Only answers whose "method" is photoSelect, videoSelect or audioRecord close the picker.
        // Any other answer leaves it open.
        if (shown != null && Arrays.asList("photoSelect", "videoSelect", "audioRecord")
                .contains(JSON.parseObject(answer).getString("method"))) {
            shown.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if still this one, so an older picker's destroy does not forget a newer
        // one.
        if (shown == this) {
            shown = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitleRes(R.string.uploading);
        progressBar = findView(R.id.upload_progress);
    }

    @Override
    public void onClick(View v) {
    }

    /** The page whose bridge asked for the media. */
    protected CmsWebView host() {
        // The web view whose bridge opened this picker.
        return CmsWebView.pickerHost();
    }

    /** The picked items of a result, at most max. */
    protected static List<Uri> uris(Intent data, int max) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            // Items beyond max are ignored. A single pick comes in getData instead of clip data.
            for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Empty when the result carries no items.
        return uris;
    }

    /** Copies the item into the app's cache; its path. */
    protected String copyToCache(Uri uri, String name) throws IOException {
        // A file already in the cache with this name is overwritten.
        File file = new File(getCacheDir(), name);
        // Both streams are closed even when copying fails, and the IOException goes to the caller.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
