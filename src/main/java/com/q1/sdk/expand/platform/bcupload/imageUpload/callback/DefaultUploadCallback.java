/*
 * Base upload callback that turns a finished upload into a request report. On success it reports
 * the response code and message; on failure it reports the status code and the exception message.
 * Each report includes the url and the elapsed time. The start, progress and finish hooks do
 * nothing unless a subclass overrides them.
 */
package com.q1.sdk.expand.platform.bcupload.imageUpload.callback;

import com.q1.common.net.httpconnection.callback.UploadCallback;
import com.q1.sdk.expand.platform.bcupload.imageUpload.entity.UploadEntity;
import com.q1.sdk.report.ReporterManager;
import com.q1.sdk.report.entity.RequestModuleEntity;

public abstract class DefaultUploadCallback<T extends UploadEntity> implements UploadCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgressUpload(int progress) {
    }

    protected String url = "";

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Set when the callback is constructed, so the reported cost counts from creation rather than
     * from onStart.
     */
    protected long startTime = System.currentTimeMillis();

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(UploadEntity result) {
        // A null result sends no report.
        if (null != result) {
            reportRequestInfo(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable) {
        reportRequestInfo(statusCode, throwable.getMessage());
    }


    protected void reportRequestInfo(int statusCode, String msg) {
        RequestModuleEntity requestModuleEntity = new RequestModuleEntity();
        // url stays empty unless setUrl ran before the result arrived.
        requestModuleEntity.apiName = ReporterManager.getActionForUrl(url);
        requestModuleEntity.startTime = startTime;
        requestModuleEntity.endTime = System.currentTimeMillis();
        requestModuleEntity.cost = requestModuleEntity.endTime - requestModuleEntity.startTime;
        requestModuleEntity.statusCode = statusCode;
        requestModuleEntity.message = msg;
        ReporterManager.reporterRequestInfo(requestModuleEntity);
    }
}
