/*
 * Resolves OkHttp host names with the system resolver first and, when that yields nothing, through
 * GoogleDNSTools, counting attempts in DnsRepository.
 */
package com.q1.sdk.business.net;

import android.text.TextUtils;

import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.service.CacheFactory;
import com.q1.sdk.report.repository.DnsRepository;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class DNSDisable extends Q1Object.Q1HttpObject implements Dns {

  public static final String TAG = "OkHttpDns";

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    SDKLogger.d(TAG + "lookup(), hostname:" + hostname);
    // Every call counts one request and one system request; the failure counter rises only when
    // both the system and the Google lookups produce nothing.
    CacheFactory.obtainRepository(DnsRepository.class).addRequest();
    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequest();

    List<InetAddress> inetAddresses = null;
    // A system lookup failure is swallowed so the Google fallback can still run.
    try {
      inetAddresses = SYSTEM.lookup(hostname);
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    if (inetAddresses != null && !inetAddresses.isEmpty()) {
      return inetAddresses;
    }
    String googleDnsIp = GoogleDNSTools.getIpByGoogleDns(hostname);
    if (!TextUtils.isEmpty(googleDnsIp)) {
      // getAllByName on the returned address can still throw UnknownHostException, which then
      // leaves lookup.
      inetAddresses = Arrays.asList(InetAddress.getAllByName(googleDnsIp));
      SDKLogger.d(TAG + "inetAddresses:" + inetAddresses);
      return inetAddresses;
    }
    CacheFactory.obtainRepository(DnsRepository.class).addSystemRequestFailed();
    return new ArrayList<InetAddress>();
  }
}
