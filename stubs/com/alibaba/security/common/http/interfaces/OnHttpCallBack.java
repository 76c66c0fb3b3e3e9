// Stand-in for the security client SDK (com.alibaba.security) interface OnHttpCallBack: only the members the app calls.
// Hears the answer of one request: its data read as the request's class, or an error code and message.
package com.alibaba.security.common.http.interfaces;

public interface OnHttpCallBack<T> {

    void onFail(int errorCode, java.lang.String errorMsg);

    void onSuccess(T data);
}
