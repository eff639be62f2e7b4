/*
 * Builds a government account header in code: a 40dp avatar beside a vertical column with the name
 * in 18sp and a line for the latest content. setData fills it from a POADetailEntity. It changes
 * nothing when the account is null, so the header keeps whatever it showed before.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

/**
 * A government account's header: avatar (a fixed one when blacklisted), name and, when asked
 * for, its latest content.
 */
public class POAView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView latestView;

    public POAView(Context context) {
        super(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        int avatarSize = 2 * getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        avatarView = new ImageView(context);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        nameView = new TextView(context);
        nameView.setTextSize(18);
        nameView.setTextColor(getResources().getColor(R.color.color_333333));
        texts.addView(nameView);
        latestView = new TextView(context);
        texts.addView(latestView);
        addView(texts);
    }

    /**
     * Shows the account (accountId names it; the entity does not carry its id); showLatest adds
     * the latest content's title and time.
     */
    public void setData(POADetailEntity account, boolean showLatest, String accountId) {
        if (account == null) {
            return;
        }
        // Only the value 1 counts as blacklisted; any other value loads the avatar address.
        if (account.getIsblack() == 1) {
            avatarView.setImageResource(R.drawable.black_platform);
        } else {
            ImageLoaderUtils.displayImageWithOptions(account.getAvatar(), avatarView, ImageOptionsUtils.getListOptions(16));
        }
        nameView.setText(account.getAccountName());
        // The line shows only when the caller asks for it and a title exists; otherwise it is
        // removed from the layout.
        latestView.setVisibility(showLatest && account.getContentTitle() != null ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden. A title of Notice with time 10:00 reads
        // "Notice  10:00"; a null time leaves Notice followed by two spaces.
        latestView.setText(account.getContentTitle() + "  " + (account.getContentTime() == null ? "" : account.getContentTime()));
    }
}
