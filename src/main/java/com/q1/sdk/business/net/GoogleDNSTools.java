/*
 * Resolves a host through a JSON DNS-over-HTTPS endpoint, taken from the Q1_GOOGLE_DNS meta-data
 * or else the default, using the plain client. It blocks the caller and returns null on any
 * failure.
 */
package com.q1.sdk.business.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.MetaUtils;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks Google's DNS-over-HTTPS service ({@code Q1_GOOGLE_DNS}) for a host's address.
 */
public class GoogleDNSTools extends Q1Object.Q1HttpObject {

  public static final String DEFAULT_URL = "https://dns.google/resolve";

  /**
   * @return the first A record, else null
   */
  public static String getIpByGoogleDns(String host) {
    String base = MetaUtils.getString(MetaUtils.Q1_GOOGLE_DNS);
    HttpUrl url = HttpUrl.parse(TextUtils.isEmpty(base) ? DEFAULT_URL : base);
    if (url == null) {
      return null;
    }
    // Example: host h becomes the query name=h&type=A on the configured URL.
    url = url.newBuilder().addQueryParameter("name", host).addQueryParameter("type", "A").build();
    try (Response response = OkHttpUtils.getInstance().getPlainClient().newCall(new Request.Builder().url(url).build()).execute()) {
      JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
      // A reply without an Answer array makes getAsJsonArray return null and the loop throw, which
      // the catch turns into a logged warning and null.
      for (JsonElement answer : json.getAsJsonArray("Answer")) {
        // Type 1 is the DNS A record; other entries, such as aliases listed before it, are
        // skipped.
        if (answer.getAsJsonObject().get("type").getAsInt() == 1) {
          return answer.getAsJsonObject().get("data").getAsString();
        }
      }
    } catch (Exception e) {
      SDKLogger.w("GoogleDNSTools " + host + ": " + e);
    }
    return null;
  }
}
