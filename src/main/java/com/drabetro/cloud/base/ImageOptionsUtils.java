package com.drabetro.cloud.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wondertek.cj_yun.R;

/**
 * Universal Image Loader options of the app's images: the placeholder while loading, cached.
 */
public class ImageOptionsUtils {

    /** List images with the given corner radius in px. */
    public static DisplayImageOptions getListOptions(int cornerRadius) {
        // The radius is in pixels, so callers convert from dp first.
        return options(new RoundedBitmapDisplayer(cornerRadius));
    }

    /** Round avatars. */
    public static DisplayImageOptions getHeadOptions() {
        return options(new CircleBitmapDisplayer());
    }

    /**
     * One placeholder covers loading, an empty URI and failure. Memory and disk caching are both
     * on, so repeated views do not reload.
     */
    private static DisplayImageOptions options(BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_default_bg)
                .showImageForEmptyUri(R.drawable.loading_default_bg)
                .showImageOnFail(R.drawable.loading_default_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .build();
    }
}
