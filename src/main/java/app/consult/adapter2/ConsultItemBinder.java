package app.consult.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/**
 * What a tap on a consult does: its page opens.
 */
public class ConsultItemBinder {

    /**
     * Only the item's URL decides what opens; the view is not used.
     */
    public static void openItem(Activity activity, ConsultNewsItem item, View view) {
        openUrl(activity, item.getUrl());
    }

    /** Opens the page; an item without one opens nothing. */
    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // ACTION_VIEW lets the system choose which app handles the URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
