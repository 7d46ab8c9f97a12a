/*
 * Keeps the parameters of an image upload while the player picks an image in another activity, so
 * that they last until the result returns. Everything lives in the private preferences file
 * q1_image_upload. Saves use apply, which writes asynchronously but updates the in-memory values
 * at once, so a later read in the same process sees them. Getters return an empty string, or false
 * for crop, when nothing was saved.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

/**
 * The parameters of the upload in progress, kept in SharedPreferences until the picked image
 * comes back.
 */
public class ImageSpUtils {

    private static SharedPreferences sp() {
        return Q1ContextWrapper.getApplication().getSharedPreferences("q1_image_upload", Context.MODE_PRIVATE);
    }

    /**
     * An imageId of 0 or less is saved as none.
     */
    public static void saveSelectImageParameter(String gameId, String channelId, String world, String actorId,
                                                String actorName, int imageId, String extendInfo, boolean crop) {
        // Example: imageId 12 is stored as "12", while 0 or -3 is stored as an empty string, the
        // same as never set.
        sp().edit()
                .putString("gameId", gameId)
                .putString("channelId", channelId)
                .putString("world", world)
                .putString("actorId", actorId)
                .putString("actorName", actorName)
                .putString("imageId", imageId > 0 ? String.valueOf(imageId) : "")
                .putString("extendInfo", extendInfo)
                .putBoolean("crop", crop)
                .apply();
    }

    public static String getGameId() {
        return sp().getString("gameId", "");
    }

    public static String getChannelId() {
        return sp().getString("channelId", "");
    }

    public static String getWorld() {
        return sp().getString("world", "");
    }

    public static String getActorId() {
        return sp().getString("actorId", "");
    }

    public static String getActorName() {
        return sp().getString("actorName", "");
    }

    public static String getImageId() {
        return sp().getString("imageId", "");
    }

    public static void clearImageId() {
        // Resets only the image id, so getImageId reads as none while the other fields stay.
        sp().edit().putString("imageId", "").apply();
    }

    public static boolean isCrop() {
        return sp().getBoolean("crop", false);
    }
}
