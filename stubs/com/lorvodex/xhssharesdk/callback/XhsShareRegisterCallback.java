// Stand-in for the Xiaohongshu (XHS) share SDK interface XhsShareRegisterCallback: the outcome of registering the app.
package com.lorvodex.xhssharesdk.callback;

public interface XhsShareRegisterCallback {
    void onSuccess();
    void onError(int errorCode, String errorMessage, Exception exception);
}
