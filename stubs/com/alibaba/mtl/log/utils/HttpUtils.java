// Stand-in for the AppMonitor statistics SDK class HttpUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.utils;

public class HttpUtils {
    public static HttpUtils.HttpResponse sendRequest(int number, String value, Object value2, boolean flag) {
        return null;
    }

    public static class HttpResponse {
        public byte[] data;
    }
}
