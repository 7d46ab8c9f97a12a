/*
 * onProgressUpload receives 0 to 100 from ProgressInterceptor, only when the value changes.
 */
package com.q1.common.net.httpconnection.callback;

import com.q1.common.net.callback.ResponseCallback;

/**
 * Result of an upload, with the percent of the body sent so far.
 */
public interface UploadCallback<T> extends ResponseCallback<T> {

    void onProgressUpload(int progress);
}
