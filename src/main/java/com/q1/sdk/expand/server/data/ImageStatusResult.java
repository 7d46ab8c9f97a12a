/*
 * Gson model of one image's review status, keyed by its image id.
 */
package com.q1.sdk.expand.server.data;

/**
 * An image's review status, 0 to 6.
 */
public class ImageStatusResult {

    private String imageId;

    private int status;

    public String getImageId() {
        return imageId;
    }

    public int getStatus() {
        return status;
    }
}
