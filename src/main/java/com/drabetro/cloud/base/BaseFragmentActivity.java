/*
 * Gathers the permissions that a request left ungranted and hands them to a callback that a screen
 * registers beforehand. Only request code 100 reaches the callback, and the denied list is passed
 * even when it is empty, meaning every permission was granted.
 */
package com.drabetro.cloud.base;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity template for screens that host fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /** Receives the permissions denied in a request; an empty list when all were granted. */
    public interface PermissionCallback {
        void noPermission(List<String> denied);
    }

    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        // Reads grantResults in step with permissions, index by index; any result other than
        // granted counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Other request codes, or a missing callback, drop the list; the recorder in this document
        // also asks with code 100.
        if (requestCode == 100 && permissionCallback != null) {
            permissionCallback.noPermission(denied);
        }
    }
}
