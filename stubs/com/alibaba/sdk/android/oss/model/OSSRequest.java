// Stand-in for the outside class OSSRequest (com.alibaba.sdk.android.oss.model, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
    public OSSRequest() {
    }

    public static class CRC64Config {
        public CRC64Config() {
        }

        public static final String YES = "YES";
    }
}
