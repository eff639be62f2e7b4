package com.drabetro.cloud;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.wondertek.cj_yun.LauncherActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the screen tests share: the launcher's entries, rows, and taps. */
public final class Screens {

    /** The launcher's intent with the label. */
    public static Intent launcherEntry(String label) {
        // The launcher's own list, so tests open screens with the same intents and extras as the
        // app.
        for (Intent screen : LauncherActivity.screens(RuntimeEnvironment.getApplication())) {
            if (label.equals(screen.getStringExtra(LauncherActivity.EXTRA_LABEL))) {
                return screen;
            }
        }
        throw new AssertionError("the launcher has no " + label);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and taps the row at the position. */
    public static void tapRow(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        // An exact 480 by 4000 layout binds enough rows for findViewHolderForAdapterPosition; an
        // unlaid-out list returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A server item with the fields the lists read. */
    public static JSONObject item(String key, Object value, String contentId, String title) {
        JSONObject item = new JSONObject();
        item.put(key, value);
        item.put("contentid", contentId);
        item.put("title", title);
        return item;
    }
}
