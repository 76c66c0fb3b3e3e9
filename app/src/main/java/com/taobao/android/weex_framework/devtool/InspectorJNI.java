/*
 * Declares static native methods with no Java bodies, so each call passes its arguments straight
 * to a native library; the class is package-private, so only code in this package can call them.
 * The network methods share an instanceId and requestId pair that links events about one request.
 */
package com.taobao.android.weex_framework.devtool;

class InspectorJNI {
    /**
     * Timestamp and wallTime are both doubles and are passed on unchanged.
     */
    static native void nativeNetworkRequestWillBeSent(int instanceId, String requestId,
                                                      String documentURL, String headers, String method,
                                                      String postData, double timestamp, double wallTime,
                                                      int resourceType);

    static native void nativeNetworkResponseReceived(int instanceId, String requestId, String url, int status,
                                                     String statusText, String headers, boolean fromDiskCache,
                                                     double timestamp, int resourceType);

    /**
     * Passes the received bytes as a raw array rather than as a String.
     */
    static native void nativeNetworkDataReceived(int instanceId, String requestId, double timestamp,
                                                 byte[] data);

    static native void nativeNetworkLoadingFinished(int instanceId, String requestId, double timestamp,
                                                    int finishTime);

    /**
     * The cancelled flag lets a cancelled request be reported separately from other failures.
     */
    static native void nativeNetworkLoadingFailed(int instanceId, String requestId, double timestamp,
                                                  int resourceType, String errorText, boolean cancelled);

    /**
     * Takes only the identifiers, with no timestamp or payload.
     */
    static native void nativeNetworkRequestServedFromCache(int instanceId, String requestId);

    /**
     * Takes no instanceId, unlike the network methods.
     */
    static native void nativeUpdateConfig(String config);
}
