package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wondertek.cj_yun.R;

/**
 * Read marks of list rows: the keys of the items opened, kept on the device.
 */
public class TransitionUtils {
    private static final String PREFS = "read_items";

    /** Records the key as read and greys the row's title. */
    public static void markAsRead(Activity activity, View view, String key) {
        // apply() writes to disk later, but the in-memory preferences change at once, so isRead
        // sees the mark immediately.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
        showRead(view);
    }

    public static boolean isRead(Context context, String key) {
        // A key never marked reads as unread.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Greys the title (id tv_title) of the row. */
    public static void showRead(View view) {
        TextView title = view.findViewById(R.id.tv_title);
        // Rows without tv_title are left unchanged.
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(view.getContext(), R.color.color_8e8e93));
        }
    }
}
