/*
 * Tests the three DNS strategies against the mock server, which answers both the Google DNS JSON
 * lookups at /resolve and the custom service at /httpdns, and checks the counters DnsRepository
 * keeps. Names under .invalid never resolve through the system resolver, so they force the
 * fallback path, while localhost resolves locally.
 */
package com.q1.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.SdkTestBase;
import com.q1.sdk.business.net.DNSDisable;
import com.q1.sdk.business.net.DNSFixedInterval;
import com.q1.sdk.business.net.DNSOnFailure;
import com.q1.sdk.report.repository.DnsRepository;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.List;

public class DnsTest extends SdkTestBase {
    /**
     * Holds one entry of type 5 that carries a name and one of type 1 that carries an address; the
     * tests expect only the address to come back.
     */
    private static final String GOOGLE_ANSWER = "{\"Answer\":[{\"type\":5,\"data\":\"x.\"},{\"type\":1,\"data\":\"10.1.2.3\"}]}";

    /** The counters, in the order request, system, system failed, custom, custom success, custom failed. */
    private static String counters() {
        StringBuilder counts = new StringBuilder();
        for (String key : new String[]{"request", "system_request", "system_request_failed", "custom_request", "custom_request_success", "custom_request_failed"}) {
            // Each count is a single digit in these tests, so the string reads directly. For
            // example, 331000 means 3 requests, 3 system lookups, 1 system failure and no custom
            // lookups.
            counts.append(RuntimeEnvironment.getApplication().getSharedPreferences(DnsRepository.SP_NAME, 0).getInt(key, 0));
        }
        return counts.toString();
    }

    private static String first(List<InetAddress> addresses) {
        return addresses.get(0).getHostAddress();
    }

    @Test
    public void startResolvesTheServerThroughTheChosenStrategy() {
        meta.putInt("Q1_DNS_TYPE", 1);
        // With an .invalid host, the sdk_init_end report can reach the server only through the
        // address that /httpdns answers.
        meta.putString("Q1_HOST", "http://sdk.invalid:" + server.getPort());
        answer("/httpdns", "127.0.0.1");
        start();
        report("sdk_init_end");
        // The lookup sends the host name as the host query parameter.
        assertEquals("sdk.invalid", take("/httpdns").getRequestUrl().queryParameter("host"));
    }

    @Test
    public void disableTriesTheSystemThenGoogleDns() throws Exception {
        DNSDisable dns = new DNSDisable();
        // localhost resolves through the system without any request to the server.
        assertFalse(dns.lookup("localhost").isEmpty());
        answer("/resolve", GOOGLE_ANSWER);
        assertEquals("10.1.2.3", first(dns.lookup("game.invalid")));
        assertEquals("game.invalid", take("/resolve").getRequestUrl().queryParameter("name"));
        answer("/resolve", "{\"Status\":3}");
        // A Status answer with no Answer entries gives an empty list, not an exception.
        assertTrue(dns.lookup("game.invalid").isEmpty());
        assertEquals("331000", counters());
    }

    @Test
    public void fixedIntervalTriesTheCustomServiceThenSystemThenGoogleDns() throws Exception {
        DNSFixedInterval dns = new DNSFixedInterval();
        // Two addresses separated by ';'; the first one comes back first.
        answer("/httpdns", "10.9.8.7;10.9.8.6");
        assertEquals("10.9.8.7", first(dns.lookup("game.invalid")));
        assertEquals("game.invalid", take("/httpdns").getRequestUrl().queryParameter("host"));
        // An empty answer makes the custom lookup fail, so localhost falls back to the system
        // resolver.
        answer("/httpdns", "");
        assertFalse(dns.lookup("localhost").isEmpty());
        // An answer that is not an address also fails, so game.invalid goes on past the system
        // resolver to Google DNS.
        answer("/httpdns", "bad.invalid");
        answer("/resolve", GOOGLE_ANSWER);
        assertEquals("10.1.2.3", first(dns.lookup("game.invalid")));
        // 3 requests and 2 system lookups with no counted failure, plus 3 custom lookups of which
        // 1 succeeded and 2 failed.
        assertEquals("320312", counters());
    }

    @Test
    public void onFailureTriesTheSystemThenTheCustomService() throws Exception {
        DNSOnFailure dns = new DNSOnFailure();
        assertFalse(dns.lookup("localhost").isEmpty());
        // The custom service is asked only after the system lookup of game.invalid fails.
        answer("/httpdns", "10.9.8.7");
        assertEquals("10.9.8.7", first(dns.lookup("game.invalid")));
        answer("/httpdns", "");
        assertTrue(dns.lookup("game.invalid").isEmpty());
        // Exactly two /httpdns requests, one for each system failure; the localhost lookup made
        // none.
        assertEquals(1, count("/httpdns") - 1);
        // 3 requests and 3 system lookups with 2 failures, plus 2 custom lookups: 1 success and 1
        // failure.
        assertEquals("332211", counters());
    }
}
