/*
 * Gson model of an uploaded image: the server's id for it and its URL.
 */
package com.q1.sdk.expand.server.data;

/**
 * An uploaded image.
 */
public class ImageUploadResult {

    private String imageId;

    private String url;

    public String getImageId() {
        return imageId;
    }

    public String getUrl() {
        return url;
    }
}
