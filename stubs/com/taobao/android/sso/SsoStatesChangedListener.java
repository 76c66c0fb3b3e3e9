// Stand-in for the single-sign-on SDK (com.taobao.android.sso) interface SsoStatesChangedListener: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.android.sso;

public interface SsoStatesChangedListener {

    void onSsoLogin(java.lang.String p0, java.lang.String p1);

    void onSsoLogout(java.lang.String p0, java.lang.String p1);
}
