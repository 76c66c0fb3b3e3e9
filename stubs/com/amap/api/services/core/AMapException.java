// Stand-in for the AMap search services SDK class AMapException: a failed search, with its code and message.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The search server could not be reached (there is none here). */
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1804;
    public static final String AMAP_CLIENT_NETWORK_EXCEPTION = "network unreachable: no search server";

    private final int errorCode;

    public AMapException(String message) { this(message, CODE_AMAP_CLIENT_NETWORK_EXCEPTION); }
    public AMapException(String message, int errorCode) { super(message); this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return getMessage(); }
}
