/*
 * Resolves OkHttp host names with the system resolver first and asks the DNS service through
 * OkHttpUtils.getDnsIpUrl only when that yields nothing. Unlike the other two resolvers, it has no
 * Google DNS stage.
 */
package com.q1.sdk.business.net;

import android.text.TextUtils;

import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.report.repository.DnsRepository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DNSOnFailure extends Q1Object.Q1HttpObject implements Dns {

  public static final String TAG = "DNSOnFailure ";

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    CacheFactory.obtainRepository(DnsRepository.class).addRequest();
    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequest();

    // 系统DNS
    List<InetAddress> inetAddresses = null;

    // A thrown system lookup leaves inetAddresses null, which the check below treats like an empty
    // result.
    try {
      inetAddresses = SYSTEM.lookup(hostname);
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    if (inetAddresses != null && !inetAddresses.isEmpty()) {
      return inetAddresses;
    }
    // The system failure is counted before the service attempt, so one call can record both a
    // system failure and a custom failure.
    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequestFailed();

    // 服务型DNS
    CacheFactory.obtainRepository(DnsRepository.class).addCustomRequest();
    String dnsIp = OkHttpUtils.getInstance().getDnsIpUrl(hostname, null);
    SDKLogger.d(TAG + "inetAddresses获取hostname:" + hostname + "; dnsIpUrl:" + dnsIp);
    // An empty dnsIp or a failing getAllByName falls through to the custom failure counter.
    if (!TextUtils.isEmpty(dnsIp)) {
      try {
        inetAddresses = Arrays.asList(InetAddress.getAllByName(dnsIp));
        SDKLogger.d(TAG + "inetAddresses: " + inetAddresses);
        if (inetAddresses != null && !inetAddresses.isEmpty()) {
          CacheFactory.obtainRepository(DnsRepository.class).addCustomRequestSuccess();
          return inetAddresses;
        }
      } catch (UnknownHostException e) {
        SDKLogger.e(TAG + "OkHttpServerDns异常:" + e);
      }
    }

    CacheFactory.obtainRepository(DnsRepository.class).addCustomRequestFailed();
    // Returns an empty list, not an exception, when both stages fail.
    return new ArrayList<InetAddress>();
  }
}
