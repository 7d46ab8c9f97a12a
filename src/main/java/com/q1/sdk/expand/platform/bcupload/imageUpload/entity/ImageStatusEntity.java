/*
 * Gson model for a review status answer: the shared code and message plus a result that stays null
 * when absent.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.entity;

import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.expand.server.data.ImageStatusResult;

/**
 * The server's answer to a review status query.
 */
public class ImageStatusEntity extends BaseRespEntityV2 {

    private ImageStatusResult result;

    public ImageStatusResult getResult() {
        return result;
    }
}
