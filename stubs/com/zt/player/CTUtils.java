// Stand-in for the video player library com.zt.player (an ijkplayer-based player), which can't be
// had here: the published names the app calls, with small code of its own; it decodes nothing.
package com.zt.player;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** Text helpers of the player library. */
public final class CTUtils {
    private CTUtils() {
    }

    /**
     * Shows an icon glyph (a string resource) in the given colour resource. The glyph is drawn by
     * the typeface the TextView already has.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int stringRes, int colorRes) {
        textView.setText(stringRes);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
