/*
 * Loads images into ImageViews, either through Universal Image Loader with options supplied by the
 * caller or through Glide with a default image. The Glide path respects the setting that skips
 * images when not on Wi-Fi.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载辅助工具
 *
 */
public class ImageLoaderUtils {
    /**
     * 使用ImageLoader加载图片
     *
     * @param url
     * @param imageView
     */
    public static void displayImage2(Context context, String url, ImageView imageView, int defaultRes,
                                     DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 使用ImageLoader加载图片
     *
     * @param url
     * @param imageView
     */
    public static void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void loadImageGlide(String url, ImageView iv, int defImg) {
        // The context comes from the view, so iv must not be null.
        Context context = iv.getContext();
        // 非WiFi下开启了不加载图片时只显示默认图
        if (XmlUtils.getInstance(context).getKeyBooleanValue("isloadimage", false) && !AppUtil.isWifi(context)) {
            Glide.with(context).load(defImg).into(iv);
        } else {
            // defImg serves as both the placeholder and the error image. DiskCacheStrategy.ALL
            // keeps both the source data and the transformed image on disk.
            Glide.with(context).load(url).placeholder(defImg).error(defImg).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        }
    }
}
