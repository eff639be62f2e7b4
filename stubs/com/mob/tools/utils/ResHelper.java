// Stand-in for MobTools' ResHelper, which can't be had here: finds the app's resources by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {

    /** The id of the app's string of the name; 0 when there is none. */
    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
