/*
 * Builds a service row in code: a round coloured badge holding the first character of the service
 * name, then the name. The caller passes typeId separately from the item, and setData does not
 * read the item's own type id. Each setData call rebuilds the badge's circle drawable at the size
 * set in the constructor.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.wondertek.cj_yun.R;

/**
 * A service of a government account: a round badge with the name's first character, in the
 * theme colour for service type 1 and orange for the others, then the name.
 */
public class POAServiceView extends LinearLayout {
    private final TextView badgeView;
    private final TextView nameView;

    public POAServiceView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        // The badge is a square twice the 20dp dimension, so its circle is 40dp across.
        int size = 2 * getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        badgeView = new TextView(context);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setTextColor(getResources().getColor(R.color.color_ffffff));
        addView(badgeView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setPadding(padding, 0, 0, 0);
        nameView.setTextColor(getResources().getColor(R.color.color_333333));
        addView(nameView);
    }

    public void setData(POAServiceItemEntity item, int typeId) {
        // A null name is treated as empty, so an unnamed service gets a blank badge and a blank
        // label.
        String name = item.getName() == null ? "" : item.getName();
        badgeView.setText(name.isEmpty() ? "" : name.substring(0, 1));
        int color = typeId == 1 ? ActivityUtils.getThemeColor(getContext()) : getResources().getColor(R.color.color_fdaa57);
        // Reads back the width set in the constructor, so the circle matches the badge's square.
        int size = badgeView.getLayoutParams().width;
        badgeView.setBackground(ShapeUtils.createCircleGradientDrawable(size, size, new int[]{color, color},
                GradientDrawable.Orientation.LEFT_RIGHT));
        nameView.setText(name);
    }
}
