/*
 * Permission groups to pass to PermissionsManager: storage read and write together, and camera
 * alone; hasPermission needs every entry granted.
 */
package com.q1.sdk.common.app;

import android.Manifest;

/**
 * The permission groups the SDK asks for.
 */
public class PermissionConstants {

    public static final String[] PERMISSIONS_ARR_SDCARD = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_ARR_CAMERA = {Manifest.permission.CAMERA};
}
