// Stand-in for the single-sign-on SDK (com.taobao.android.sso) interface ISsoRemoteParam: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.android.sso.v2.launch.model;

public interface ISsoRemoteParam {
}
