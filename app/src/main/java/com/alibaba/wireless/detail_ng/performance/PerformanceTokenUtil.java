/*
 * Holds one shared static token, empty until randomToken sets it to a random UUID's hash code as
 * text.
 */
package com.alibaba.wireless.detail_ng.performance;

import java.util.UUID;

public class PerformanceTokenUtil {

    private static String token = "";

    public static String getToken() {

        return token;
    }

    public static void randomToken() {
        token = String.valueOf(UUID.randomUUID().hashCode());
    }

}
