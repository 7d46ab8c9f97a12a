/*
 * Holds one shared instance with two clients: the plain one for DNS lookups, and the one HttpUtils
 * sends on, which is the plain one until initClient replaces it. getDnsIpUrl asks the configured
 * lookup service on the plain client.
 */
package com.q1.common.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the SDK's shared client and asks the custom DNS service.
 */
public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    /** Asks the DNS services; it must not resolve through the SDK's own Dns. */
    private final OkHttpClient plainClient = new OkHttpClient();

    private OkHttpClient client = plainClient;

    private String httpDnsUrl;

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static void initClient(OkHttpClient okHttpClient) {
        INSTANCE.client = okHttpClient;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public OkHttpClient getPlainClient() {
        return plainClient;
    }

    public void setHttpDnsUrl(String httpDnsUrl) {
        this.httpDnsUrl = httpDnsUrl;
    }

    /**
     * Asks the custom DNS service ({@code url?host=NAME}, answered as {@code IP[;IP...]}) for the
     * host's first address.
     *
     * @return that address, else {@code defaultIp}
     */
    public String getDnsIpUrl(String host, String defaultIp) {
        // No request is made when the lookup URL is unset or does not parse; the default is
        // returned.
        HttpUrl url = TextUtils.isEmpty(httpDnsUrl) ? null : HttpUrl.parse(httpDnsUrl);
        if (url == null) {
            return defaultIp;
        }
        Request request = new Request.Builder().url(url.newBuilder().addQueryParameter("host", host).build()).build();
        // execute blocks the calling thread until the answer or an error arrives.
        try (Response response = plainClient.newCall(request).execute()) {
            // Example: a body of A;B gives A. A failed status or an empty body leaves empty text
            // and the default is returned, as any exception does.
            String ip = response.isSuccessful() ? response.body().string().split(";")[0].trim() : "";
            return TextUtils.isEmpty(ip) ? defaultIp : ip;
        } catch (Exception e) {
            return defaultIp;
        }
    }
}
