/*
 * For requests tagged with an UploadCallback, which HttpUtils.upload sets, wraps the body so that
 * each write to the network sink adds to a byte count and reports the new percent. Untagged
 * requests and those without a body pass through unchanged.
 */
package com.q1.common.net.okhttp.interceptor;

import com.q1.common.net.httpconnection.callback.UploadCallback;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the percent of an upload's body sent to the {@link UploadCallback} the request is
 * tagged with.
 */
public class ProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        UploadCallback<?> callback = request.tag(UploadCallback.class);
        RequestBody body = request.body();
        if (callback == null || body == null) {
            return chain.proceed(request);
        }
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Count and last percent live in a new sink for each writeTo, so a body written
                // again counts again from 0.
                final long total = contentLength();
                BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                    private long sent;
                    private int lastProgress = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        // Example: 1000 bytes written as 300, 300 and 400 give 30, 60 and 100. An
                        // unknown or zero length reports 100 on the first write.
                        int progress = total > 0 ? (int) (sent * 100 / total) : 100;
                        // Only changed percents reach the callback, which runs on the thread
                        // writing the body.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            callback.onProgressUpload(progress);
                        }
                    }
                });
                body.writeTo(countingSink);
                // Without this flush the last bytes would stay in the wrapping buffer, never
                // reaching the network sink or the count.
                countingSink.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counted).build());
    }
}
