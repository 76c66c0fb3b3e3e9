// Stand-in for the Phenix image-loading SDK interface NetworkAnalyzer: only what the app calls.
package com.taobao.phenix.compat.stat;

public interface NetworkAnalyzer {
    boolean isBgForbiddenException(Throwable th);
    boolean isCertificateException(Throwable th);
    boolean isConnectException(Throwable th);
    boolean isConnectTimeoutException(Throwable th);
    boolean isIOException(Throwable th);
    boolean isIndifferentException(Throwable th);
    boolean isInvalidHostException(Throwable th);
    boolean isInvalidUrlException(Throwable th);
    boolean isNoNetworkException(Throwable th);
    boolean isReadTimeoutException(Throwable th);
    boolean isRequestCancelException(Throwable th);
    String keyOfCdnIpPort();
    String keyOfConnectType();
    String keyOfFirstData();
    String keyOfHitCdnCache();
    String keyOfResponseCode();
    String keyOfSendBefore();
    String keyOfServerRt();
}
