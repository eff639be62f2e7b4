package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

public class BgTool {

    /**
     * Shows the icon-font glyph held by the string resource in the text view; the view keeps the
     * text color its caller gave it.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int stringRes) {
        // Only the text is set. The glyph shows only if the view already uses the icon font.
        textView.setText(context.getString(stringRes));
    }
}
