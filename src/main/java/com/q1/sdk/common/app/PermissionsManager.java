/*
 * A single shared entry point that checks permissions against the application and asks for them
 * through a PermissionManagerImp on the top activity; both need Q1ContextWrapper.init to have run.
 */
package com.q1.sdk.common.app;

import android.content.pm.PackageManager;

import com.q1.common.Q1ContextWrapper;

/**
 * Checks and asks for runtime permissions.
 */
public class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean hasPermission(String[] permissions) {
        // An empty array leaves nothing to check and returns true; the first permission not
        // granted returns false.
        for (String permission : permissions) {
            if (Q1ContextWrapper.getApplication().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions on the top activity; the answer goes to the callback.
     */
    public void requestPermissions(String[] permissions, PermissionManagerImp.PermissionCallback callback) {
        // The top activity comes from Q1ContextWrapper; with no tracked activity it is null and
        // request cannot add its fragment.
        PermissionManagerImp.request(Q1ContextWrapper.getTopActivity(), permissions, callback);
    }
}
