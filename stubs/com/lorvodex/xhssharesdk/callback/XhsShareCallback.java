// Stand-in for the Xiaohongshu (XHS) share SDK interface XhsShareCallback: the outcome of a share.
package com.lorvodex.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);
    void onError(String sessionId, int errorCode, String errorMessage, Throwable throwable);
}
