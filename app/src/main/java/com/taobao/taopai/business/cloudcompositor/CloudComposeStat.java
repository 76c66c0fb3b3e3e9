/*
 * Sends one analytics control hit per finished composition on a fixed page and event. Success and
 * failure share the business line, algorithm, total time and algorithm time fields. A failure also
 * carries the error type and code.
 */
package com.taobao.taopai.business.cloudcompositor;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

class CloudComposeStat {

    private static final String PAGE = "TixelCloudCompositor";
    private static final String EVENT = "CompositeComplete";

    /**
     * CloudCompositor passes the item's algorithm params JSON as "algorithm"; both time values are
     * milliseconds, and algorithmCosr is sent under the key "algorithmCost".
     */
    public static void statSuccess(String bizLine, String algorithm, long totalCost, long algorithmCosr) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE, EVENT);
        builder.setProperty("bizLine", bizLine);
        builder.setProperty("succeed", "1");
        builder.setProperty("algorithm", algorithm);
        builder.setProperty("totalCost", String.valueOf(totalCost));
        builder.setProperty("algorithmCost", String.valueOf(algorithmCosr));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The error must not be null, since its type and code are read directly.
     */
    public static void statFail(String bizLine, String algorithm, long totalCost, long algorithmCosr, CloudComposeError error) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE, EVENT);
        builder.setProperty("bizLine", bizLine);
        builder.setProperty("succeed", "0");
        builder.setProperty("algorithm", algorithm);
        builder.setProperty("totalCost", String.valueOf(totalCost));
        builder.setProperty("algorithmCost", String.valueOf(algorithmCosr));
        builder.setProperty("errorType", error.getErrorType());
        builder.setProperty("errorCode", error.getErrorCode());
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

}
