/*
 * PermissionsManager adds a fresh fragment with permissions and callback set; onCreate starts the
 * system request, and onRequestPermissionsResult sorts each answer, removes the fragment and calls
 * exactly one callback method. The fields are set only by request, so a copy the system recreates
 * by itself has none and does nothing.
 */
package com.q1.sdk.common.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A headless fragment that asks for permissions on an activity and sorts the answer into
 * granted, denied and permanently denied.
 */
public class PermissionManagerImp extends Fragment {

    public static final String TAG = "Q1PermissionFragment";

    private static final int REQUEST_CODE = 0x5151;

    public interface PermissionCallback {

        void onPermissionsGranted(List<String> grantedPermissions);

        void onPermissionsDenied(List<String> permission);

        void onPermissionsPermanentlyDenied(List<String> deniedPermissions);
    }

    private String[] permissions;

    private PermissionCallback callback;

    static void request(Activity activity, String[] permissions, PermissionCallback callback) {
        PermissionManagerImp fragment = new PermissionManagerImp();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // Kept with its request through a configuration change.
        fragment.setRetainInstance(true);
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // at the cost that it may be lost if that state is restored.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions != null) {
            // A retained fragment is not created again on a configuration change, so the request
            // is made only once.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    /**
     * All granted: granted. Else a refusal the system will no longer ask about: permanently
     * denied. Else denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> permanentlyDenied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                denied.add(permissions[i]);
            } else {
                permanentlyDenied.add(permissions[i]);
            }
        }
        // The fragment is removed before the callback runs.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Only one list is reported, and permanent refusals win. Example: camera granted, read
        // denied and write denied for good gives onPermissionsPermanentlyDenied with write alone.
        // A cancelled request has empty arrays and ends in onPermissionsGranted with an empty
        // list.
        if (!permanentlyDenied.isEmpty()) {
            callback.onPermissionsPermanentlyDenied(permanentlyDenied);
        } else if (!denied.isEmpty()) {
            callback.onPermissionsDenied(denied);
        } else {
            callback.onPermissionsGranted(granted);
        }
    }
}
