/*
 * Drives the system album, camera and crop screens and turns what they return into local file
 * paths. Each screen is launched with startActivityForResult, so its result arrives in the
 * launching activity's onActivityResult. The camera's output location is kept in the static
 * imageUri between the launch and that result. getFile then copies content URIs into the cache
 * directory or uses a file URI's path directly, and returns null when the image is empty.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.q1.common.Q1ContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the album, the camera and the crop screen, and turns their results into files.
 */
public class ImageUtil {

    /**
     * API level 29 and above switches openCamera to MediaStore output.
     */
    public static boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    /** Where the camera writes its photo. */
    public static Uri imageUri;

    /** The camera photo's file, below Android Q. */
    public static String mCameraImagePath;

    /**
     * Eager instance; openCamera is the only instance method.
     */
    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil getInstance() {
        return INSTANCE;
    }

    public static boolean hasCamera() {
        // Checks for any camera, front or back, without opening it.
        return Q1ContextWrapper.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Opens and releases the camera to see that it can be used.
     */
    public static boolean isCameraCanUse() {
        try {
            // Opening fails with a RuntimeException when the camera cannot be used, which gives
            // false; release frees the camera at once so the real capture can open it.
            Camera.open().release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void openAlbum(Activity activity, String action, int requestCode) {
        Intent intent = new Intent(action);
        // ACTION_PICK needs the MediaStore images collection as its data; other actions, such as
        // ACTION_GET_CONTENT, take only the MIME type.
        if (Intent.ACTION_PICK.equals(action)) {
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The photo goes to a new MediaStore entry on Android Q and later, else to a file.
     */
    public void openCamera(Activity activity, int requestCode) {
        // The millisecond time keeps names distinct between captures, giving names of the form
        // q1_<millis>.jpg.
        String name = "q1_" + System.currentTimeMillis() + ".jpg";
        if (isAndroidQ) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The new entry's URI is where the camera writes; it replaces any earlier imageUri, so
            // only one capture can be pending.
            imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            // Below Q the photo goes to a file in the external cache, and its path is kept for
            // reading after the capture.
            File file = new File(activity.getExternalCacheDir(), name);
            mCameraImagePath = file.getAbsolutePath();
            imageUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full photo to imageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops {@code uri} into {@code outUri}; the result comes back under 6709.
     */
    public static void cropPhoto(Uri uri, Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The grant flags let the crop app read the source URI and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Launched from Q1ContextWrapper's top activity, so the result goes to that activity and
        // not to a caller's.
        Q1ContextWrapper.getTopActivity().startActivityForResult(intent, 6709);
    }

    /**
     * A local path for the image at {@code uri}.
     *
     * @param mode 1 copies the uri's content to a cache file, 2 takes the file uri's own path
     * @return the path, or null when the image is empty or can't be read
     */
    public static String getFile(Context context, Uri uri, int mode) {
        if (uri == null) {
            return null;
        }
        if (mode == 2) {
            // Mode 2 takes the URI's path as a file path; an empty or missing file gives null.
            File file = new File(uri.getPath());
            return file.length() > 0 ? file.getAbsolutePath() : null;
        }
        // Mode 1 copies through the content resolver into a new cache file, so any readable URI
        // yields a real file path.
        File file = new File(context.getCacheDir(), "q1_image_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Any failure while opening or copying yields null.
            return null;
        }
        return file.length() > 0 ? file.getAbsolutePath() : null;
    }

    public static String getFile(Context context, Uri uri) {
        // Picks mode 2 for file URIs and mode 1 otherwise; a null URI goes to mode 1 and returns
        // null at once.
        return getFile(context, uri, uri != null && "file".equals(uri.getScheme()) ? 2 : 1);
    }
}
