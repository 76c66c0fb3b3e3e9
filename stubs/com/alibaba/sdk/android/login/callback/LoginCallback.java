// Stand-in for the account SDK (com.alibaba.sdk.android) interface LoginCallback: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.sdk.android.login.callback;

public interface LoginCallback {

    void onFailure(int errorCode, java.lang.String message);

    void onSuccess(com.alibaba.sdk.android.session.model.Session session);
}
