/*
 * Declares the image-upload platform's calls; each reports back through an IQ1Callback typed by
 * its result. Upload results carry an image id, and the status query takes an image id.
 */
package com.q1.sdk.expand.server.ext;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.expand.server.data.ImageStatusResult;
import com.q1.sdk.expand.server.data.ImageUploadResult;

/**
 * The image-upload platform's calls.
 */
public interface BcUploadExtra {

    /**
     * Uploads the file at {@code url}, or, when it is empty, one the player picks.
     *
     * @param imageId an image to replace, or 0 for a new one
     * @param crop    whether a picked image is cropped first
     */
    void uploadImage(String url, String gameId, String channelId, String world, String actorId, String actorName,
                     int imageId, String extendInfo, boolean crop, IQ1Callback<ImageUploadResult> callback);

    /**
     * Reports the review status of the image with this id.
     */
    void getImageReviewStatus(String imageId, IQ1Callback<ImageStatusResult> callback);

    /**
     * Lets the player pick an image and gives its local path.
     */
    void getImage(IQ1Callback<String> callback);
}
