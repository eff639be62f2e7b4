/*
 * Starts the scanner screen for a web page request and always marks the launch with isFromJsSdk.
 * When the template level from TemplateManager is 5 or more, it also enables scanning from a
 * picture and passes the scan frame's top padding, width and height in pixels, read from dimension
 * resources.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.wondertek.cj_yun.R;

/**
 * 处理js扫一扫
 */

public class ScannerLauncher {

    private Activity activity;

    public ScannerLauncher(Activity activity){
        this.activity = activity;
    }

    public void openScanner(){
        // A template level of 4 or lower gets the scanner with only the isFromJsSdk flag, so the
        // screen falls back to its own frame settings.
        boolean isHasFiveStyle = TemplateManager.getTemplates(activity) >= 5;
        Intent intent = new Intent(activity, FiveScannerActivity.class);
        intent.putExtra("isFromJsSdk",true);
        if(isHasFiveStyle){
            intent.putExtra("is_enable_scan_from_pic", true);
            intent.putExtra("scan_frame_top_padding", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
            intent.putExtra("scan_frame_width", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
            intent.putExtra("scan_frame_height", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        }
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
