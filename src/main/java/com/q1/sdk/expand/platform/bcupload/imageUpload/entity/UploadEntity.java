/*
 * Gson model for an upload answer, adding the uploaded image's result to the shared code and
 * message.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.entity;

import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.expand.server.data.ImageUploadResult;

/**
 * The server's answer to an upload.
 */
public class UploadEntity extends BaseRespEntityV2 {

    private ImageUploadResult result;

    /**
     * Returns the same field as getMessage, which holds either message or msg.
     */
    public String getMsg() {
        return getMessage();
    }

    public ImageUploadResult getResult() {
        return result;
    }
}
