/*
 * Turns a View grey, or back to full colour, by drawing it through a hardware layer whose paint
 * applies a saturation colour matrix.
 */
package com.drabetro.cloud.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 灰度调试工具类
 */

public class GrayscaleUtils {

    /**
     * 对View启用硬件加速图层，并按type设置灰度效果
     * @param view 要操作的View
     * @param type 1：灰度，其他：彩色
     */
    public static void setGrayscale(View view, int type) {

        if (view == null) {
            return;
        }

        Paint paint = new Paint();//创建画笔
        ColorMatrix cm = new ColorMatrix();//创建颜色矩阵
        // Type 1 gives saturation 0. Any other value gives 1, the identity matrix, so the hardware
        // layer is still set but colours pass through unchanged.
        float saturation = type == 1 ? 0 : 1;
        cm.setSaturation(saturation);//0:灰度，1：彩色
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);//过滤器
        paint.setColorFilter(cf);//设置过滤器
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);

    }

}
