/*
 * Resolves OkHttp host names by asking the DNS service through OkHttpUtils.getDnsIpUrl first, then
 * the system resolver, then GoogleDNSTools. It stops at the first non-empty address list, and each
 * stage updates its own DnsRepository counters.
 */
package com.q1.sdk.business.net;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.report.repository.DnsRepository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

public class DNSFixedInterval extends Q1Object.Q1HttpObject implements Dns {
  public static final String TAG = "OkHttpServerDns ";

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    // The sequence number returned by addRequest only tags the final failure log line.
    int requestSeq = CacheFactory.obtainRepository(DnsRepository.class).addRequest();
    CacheFactory.obtainRepository(DnsRepository.class).addCustomRequest();

    // Starting with an empty list keeps the later isEmpty checks valid when the service lookup is
    // skipped or throws.
    List<InetAddress> inetAddresses = Collections.emptyList();

    // 服务型DNS
    String dnsIp = OkHttpUtils.getInstance().getDnsIpUrl(hostname, null);
    SDKLogger.d(TAG + "inetAddresses获取hostname:" + hostname + "; dnsIpUrl:" + dnsIp);
    // An empty dnsIp skips straight to the system stage and is counted as a custom failure.
    if (!TextUtils.isEmpty(dnsIp)) {
      try {
        inetAddresses = Arrays.asList(InetAddress.getAllByName(dnsIp));
        SDKLogger.d(TAG + "inetAddresses: " + GsonUtils.toJson(inetAddresses));
        if (inetAddresses != null && !inetAddresses.isEmpty()) {
          CacheFactory.obtainRepository(DnsRepository.class).addCustomRequestSuccess();
          return inetAddresses;
        }
      } catch (UnknownHostException e) {
        SDKLogger.e(TAG + "OkHttpServerDns异常:" + e);
      }
    }

    CacheFactory.obtainRepository(DnsRepository.class).addCustomRequestFailed();

    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequest();
    try {
      // If this throws, inetAddresses keeps the empty list from before, so the Google fallback
      // runs.
      inetAddresses = SYSTEM.lookup(hostname);
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    if (inetAddresses != null && !inetAddresses.isEmpty()) {
      return inetAddresses;
    }
    String googleDnsIp = GoogleDNSTools.getIpByGoogleDns(hostname);
    if (!TextUtils.isEmpty(googleDnsIp)) {
      inetAddresses = Arrays.asList(InetAddress.getAllByName(googleDnsIp));
      SDKLogger.d(TAG + "inetAddresses:" + inetAddresses);
      return inetAddresses;
    }
    Log.i("Q1SDK-LDQ-DNS", "[" + requestSeq + "] hostname : " + hostname + " 系统DNS解析失败");
    // Only a miss at all three stages counts a system failure; a system success after a service
    // failure adds no success counter.
    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequestFailed();
    return new ArrayList<InetAddress>();
  }

}
