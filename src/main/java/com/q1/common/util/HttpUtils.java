/*
 * Builds GET, form POST and multipart upload requests and sends them on OkHttpUtils' current
 * client. All go through enqueue, which calls onStart on the caller's thread, reports a request
 * that cannot be built as a failure, and otherwise parses a successful body with Gson into the
 * type resultType finds. The other callbacks run on OkHttp's thread.
 */
package com.q1.common.util;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.callback.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous requests on the shared client. The body is parsed with Gson into the callback's
 * own type argument; results come on OkHttp's thread.
 */
public class HttpUtils {

    public static <T> void get(String url, Map<String, ?> params, Map<String, ?> headers, ResponseCallback<T> callback) {
        enqueue(callback, () -> {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    // Values become text through String.valueOf, so a null value is sent as the
                    // text null; the same holds for form fields, parts and headers.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return newRequest(headers).url(urlBuilder.build());
        });
    }

    /**
     * A form post of {@code params}.
     */
    public static <T> void post(String url, Map<String, ?> params, Map<String, ?> headers, ResponseCallback<T> callback) {
        enqueue(callback, () -> {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return newRequest(headers).url(url).post(form.build());
        });
    }

    /**
     * A multipart post of {@code params} and the file at {@code path} as the part {@code file}.
     */
    public static <T> void upload(String url, String path, Map<String, ?> headers, Map<String, ?> params, UploadCallback<T> callback) {
        enqueue(callback, () -> {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            File file = new File(path);
            // The part carries the file's own name; the file is read only when the body is
            // written, so a missing file fails the call then, as status -1.
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            // The tag is how ProgressInterceptor finds this callback.
            return newRequest(headers).url(url).post(body.build()).tag(UploadCallback.class, callback);
        });
    }

    private static Request.Builder newRequest(Map<String, ?> headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder;
    }

    private interface RequestMaker {
        Request.Builder make();
    }

    /**
     * A request that can't be made (a bad URL) fails as a call that got no response.
     */
    private static <T> void enqueue(final ResponseCallback<T> callback, RequestMaker maker) {
        callback.onStart();
        Request request;
        try {
            request = maker.make().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(-1, e);
            callback.onFinish();
            return;
        }
        OkHttpUtils.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(-1, e);
                callback.onFinish();
            }

            @Override
            public void onResponse(Call call, Response response) {
                int status = response.code();
                T result;
                // The response is closed when this block ends, before onSuccess runs, so an
                // exception thrown by onSuccess is not turned into onFailure.
                try (Response ignored = response) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is reported with that status, for example 404, rather
                        // than -1.
                        throw new IOException("HTTP " + status + " " + response.message());
                    }
                    // A body Gson cannot parse into the type also ends in onFailure with the real
                    // status, such as 200; an empty body gives null to onSuccess.
                    result = GsonUtils.GSON.fromJson(response.body().string(), resultType(callback));
                } catch (Exception e) {
                    callback.onFailure(status, e);
                    callback.onFinish();
                    return;
                }
                callback.onSuccess(result);
                callback.onFinish();
            }
        });
    }

    /**
     * The type argument the callback's class gives its generic superclass or interface.
     */
    private static Type resultType(ResponseCallback<?> callback) {
        // Example: an anonymous new ResponseCallback<Foo>() {} has Object as superclass, so its
        // first interface is used and Foo is returned.
        Type type = callback.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType) && callback.getClass().getGenericInterfaces().length > 0) {
            type = callback.getClass().getGenericInterfaces()[0];
        }
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable, as in a generic callback class, is neither, so Object is used and
            // Gson yields plain maps, lists, strings, numbers and booleans.
            if (argument instanceof Class || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return Object.class;
    }
}
