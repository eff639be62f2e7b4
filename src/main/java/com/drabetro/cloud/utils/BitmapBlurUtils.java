/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur on a copy scaled to 40 percent and
 * returns that smaller blurred bitmap.
 */
package com.drabetro.cloud.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 高斯模糊的工具类
 */

public class BitmapBlurUtils {
    /**
     * 实现高斯模糊
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context,  Bitmap bitmap,float radius) {
        //先将图片缩小
        float scaleFactor = 0.4f;
        // Example: a 1000x500 bitmap becomes 400x200, so the blur runs on 16 percent of the pixels
        // and the result keeps that reduced size.
        int width = Math.round(bitmap.getWidth() * scaleFactor);
        int height = Math.round(bitmap.getHeight() * scaleFactor);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // The output starts as a copy of the scaled input, and the blur then overwrites its
        // pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // The RenderScript context, and with it the script and allocations, is destroyed once the
        // result is copied out.
        RenderScript rs = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inputAllocation = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(rs, outputBitmap);
        //设置渲染的模糊程度, 25f是最大模糊度
        blurScript.setRadius(radius);
        //设置blurScript对象的输入内存
        blurScript.setInput(inputAllocation);
        //将输出数据保存到输出内存中
        blurScript.forEach(outputAllocation);
        //将输出内存中的数据复制到Bitmap
        outputAllocation.copyTo(outputBitmap);
        rs.destroy();
        return outputBitmap;
    }
}
