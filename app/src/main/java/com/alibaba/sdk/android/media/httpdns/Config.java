/*
 * Package-private compile-time constants for the httpdns package: server address, account
 * identifier, and thread, timeout, cache and downgrade limits.
 */
package com.alibaba.sdk.android.media.httpdns;

/**
 * Constant values here are inlined into the classes that use them, so those classes must be
 * recompiled after any change.
 */
class Config{
    static final String SERVER_IP = "203.107.1.1";
    
    static final String ACOUNT_ID = "YOUR_ACCOUNT_ID";
    static final int MAX_THREAD_NUM = 5;
    static final int RESOLVE_TIMEOUT_IN_SEC = 10;
    
    static final int CACHE_MAX_HOST_NUM = 100;
    static final int DNS_CACHE_WIFI_MAX = 10;
    static final int EMPTY_RESULT_HOST_TTL = 60;
    
    static final int MAX_DOWN_GRADING_DEFAULT = 10;
}
