package com.drabetro.cloud.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures made from media files.
 */
public class AppImageUtils {

    /** The video's first frame scaled to fit the size; null when no frame can be read. */
    public static Bitmap getVideoBitmap(Context context, String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            // The scale is capped at 1, so frames only shrink. For a 1920x1080 frame into 480x480,
            // scale = min(0.25, 0.444) = 0.25, giving 480x270.
            float scale = Math.min(1f, Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight()));
            // Each side is kept at 1 px or more, because createScaledBitmap rejects a size of
            // zero.
            return Bitmap.createScaledBitmap(frame, Math.max(1, (int) (frame.getWidth() * scale)),
                    Math.max(1, (int) (frame.getHeight() * scale)), true);
        } catch (Exception e) {
            // Any failure, such as an unreadable path, gives null, just as a missing frame does.
            return null;
        } finally {
            try {
                // Release may throw as well. That is swallowed so the result above still comes
                // back.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The bitmap as a JPEG in Base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality is 80 of 100. With NO_WRAP the Base64 text comes out as one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
