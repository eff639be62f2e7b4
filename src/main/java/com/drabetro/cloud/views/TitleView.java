/*
 * Builds a title bar from two text views in one frame: a back label pinned to the start, which
 * runs the activity's back handling, and a centred title set from a string or a resource.
 * applyDefaultStyle colours the bar white and the title black; until it is called, the bar keeps
 * whatever background and text colour it was given elsewhere.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * A screen's title bar: a back button and the title.
 */
public class TitleView extends FrameLayout {
    private final TextView titleView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView back = new TextView(context);
        back.setText(R.string.title_back);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setGravity(Gravity.CENTER);
        // These values are pixels, so the side padding stays 32px at any screen density.
        back.setPadding(32, 0, 32, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing when the view's context is not itself an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        // Centred in the whole bar, not in the space after the back label, because a frame stacks
        // its children; a long title can run under the back label.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setTitleRes(int resId) {
        // resId must name a string resource.
        titleView.setText(resId);
    }

    /** The app's usual look: a white bar with a dark title. */
    public void applyDefaultStyle() {
        setBackgroundColor(android.graphics.Color.WHITE);
        titleView.setTextColor(android.graphics.Color.BLACK);
    }

    /** The platform screens keep the right-hand side of the bar empty. */
    public void getRightPlatMode() {
    }
}
