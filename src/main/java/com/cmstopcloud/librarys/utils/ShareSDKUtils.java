package com.cmstopcloud.librarys.utils;

import com.drabetro.cloud.helper.NewsHelper;
import com.drabetro.cloud.entities.NewsDetailEntity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareSDKUtils {

    /**
     * Writes the drawable as a PNG into the app's files folder, so a share can attach it by path,
     * and returns that path; null when it can't be written.
     */
    public static String copyImage2Data(int drawableRes, Context context) {
        // The file is named by resource id, so each drawable is written once and reused. A changed
        // drawable under the same id keeps the old file.
        File file = new File(context.getFilesDir(), "share_image_" + drawableRes + ".png");
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        Drawable drawable = context.getDrawable(drawableRes);
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size, such as plain colors, report -1; they are drawn at
        // 144×144 pixels.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 144;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 144;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A partly written file is removed, so the exists check won't return it on the next
            // call.
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /** Opens the share dialog of the article (the unnamed third argument is not used). */
    public static void showShare(Context context, int appId, Object unused, String desc, String url, String imageUrl,
                                 String title) {
        // The arguments fill a new entity for the share dialog to read.
        NewsDetailEntity detail = new NewsDetailEntity();
        detail.setTitle(title);
        detail.setSummary(desc);
        detail.setShare_url(url);
        detail.setShare_image(imageUrl);
        detail.appId = appId;
        NewsHelper.showShareDialog(context, detail, null);
    }
}
