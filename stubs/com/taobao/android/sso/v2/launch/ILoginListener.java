// Stand-in for the single-sign-on SDK (com.taobao.android.sso) interface ILoginListener: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.android.sso.v2.launch;

public interface ILoginListener {

    void alipayAuthDidCancel();

    void alipayAuthFailure();

    void alipayAuthSuccess(java.lang.String str);
}
