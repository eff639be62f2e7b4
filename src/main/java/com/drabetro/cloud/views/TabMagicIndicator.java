package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;

import java.util.ArrayList;

/**
 * A row of tabs over a ViewPager: a tap on a tab shows its page, and the tab of the page shown is
 * drawn in the theme colour.
 */
public class TabMagicIndicator extends LinearLayout {
    /**
     * Read only when bindViewPager builds the tabs; changing it later leaves the tabs already
     * built as they are.
     */
    private boolean adjustMode;

    public TabMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** True spreads the tabs over the whole width; false sets them side by side at their size. */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** One tab per title, kept in step with the pager. */
    public void bindViewPager(Context context, ArrayList<String> titles, final ViewPager viewPager) {
        // A new bind replaces the tabs of an earlier one.
        removeAllViews();
        // 16dp in pixels: at density 2 each side gets 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The listener needs a final copy of the loop index.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // With width 0 and weight 1, every tab gets an equal share of the row whatever its
            // title's length.
            addView(tab, adjustMode ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the page already shown is coloured here.
        select(viewPager.getCurrentItem());
    }

    /**
     * Every child must be a TextView. A position with no tab leaves every tab in the opaque dark
     * grey.
     */
    private void select(int position) {
        int theme = ActivityUtils.getThemeColor(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? theme : 0xFF333333);
        }
    }
}
