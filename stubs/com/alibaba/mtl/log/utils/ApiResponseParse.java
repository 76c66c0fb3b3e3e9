// Stand-in for the AppMonitor statistics SDK class ApiResponseParse: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.mtl.log.utils;

public class ApiResponseParse {
    public static Object parseResult(String value) {
        return null;
    }
}
