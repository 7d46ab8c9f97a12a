/*
 * Reads the DNS settings from the app metadata: the lookup type from Q1_DNS_TYPE, and the URL of
 * the custom lookup service from Q1_HTTP_DNS, which initHttpDns passes to the shared OkHttpUtils
 * instance.
 */
package com.q1.sdk.report.dns;

import android.content.Context;

import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.common.utils.MetaUtils;

/**
 * The DNS settings.
 */
public class DnsHelper {

    /**
     * {@code Q1_DNS_TYPE}, or -1 when none is given.
     */
    public static int getDnsType(Context context) {
        return MetaUtils.getInt(MetaUtils.Q1_DNS_TYPE, -1);
    }

    /**
     * Points the shared client's custom DNS lookups at {@code Q1_HTTP_DNS}.
     */
    public static void initHttpDns(Context context) {
        OkHttpUtils.getInstance().setHttpDnsUrl(MetaUtils.getString(MetaUtils.Q1_HTTP_DNS));
    }
}
