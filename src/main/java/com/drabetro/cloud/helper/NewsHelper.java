package com.drabetro.cloud.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.wondertek.cj_yun.R;

/**
 * The article's share dialog: a channel to tap, which shares the article through ShareHelper.
 */
public class NewsHelper {
    /**
     * Must keep the same length and order as TYPES: the tapped position indexes both arrays.
     */
    private static final String[] CHANNELS = {"微信好友", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    /** ShareHelper's channel type of each entry. */
    private static final int[] TYPES = {22, 23, 24, 6, 1};

    /** The third argument (a listener of the caller's) is not used. */
    public static void showShareDialog(final Context context, final NewsDetailEntity detail, Object unused) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_title)
                .setItems(CHANNELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the detail when a channel is tapped, not when the dialog opens.
                        new ShareHelper(context).shareByChannel(TYPES[which], detail.getShare_url(),
                                detail.getShare_image(), detail.getTitle(), detail.getSummary(), null, detail.appId);
                    }
                })
                .show();
    }
}
