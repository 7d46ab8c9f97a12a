/*
 * Maps each server command to its path; callers build a URL from the host that getNormalHost
 * returns, followed by the command's path.
 */
package com.q1.sdk.common.net;

import com.q1.sdk.common.utils.MetaUtils;

/**
 * The server's paths; the host is the meta-data {@code Q1_HOST}.
 */
public class Router {

    public enum Cmd {
        UPLOAD_IMAGE("/image/upload"),
        UPLOAD_IMAGE_BY_ID("/image/uploadById"),
        GET_IMAGE_REVIEW_STATUS("/image/status"),
        EMAIL_SEND("/email/send"),
        EMAIL_CHECK("/email/check"),
        EMAIL_QUERY_BIND("/email/queryBind"),
        EMAIL_LOGIN("/email/login"),
        EMAIL_BIND("/email/bind"),
        REPORT("/report");

        private final String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Reads Q1_HOST from the manifest on each call; the result is null when the key is missing.
     */
    public static String getNormalHost(Cmd cmd) {
        return MetaUtils.getString(MetaUtils.Q1_HOST);
    }
}
