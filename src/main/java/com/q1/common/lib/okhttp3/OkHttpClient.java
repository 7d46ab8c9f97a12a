package com.q1.common.lib.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

/**
 * The SDK's HTTP client: an OkHttp client built through the SDK's own builder.
 */
public class OkHttpClient {

    private final okhttp3.OkHttpClient client;

    private OkHttpClient(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    public okhttp3.OkHttpClient getClient() {
        return client;
    }

    public static class Builder {

        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public Builder dns(Dns dns) {
            builder.dns(dns);
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
