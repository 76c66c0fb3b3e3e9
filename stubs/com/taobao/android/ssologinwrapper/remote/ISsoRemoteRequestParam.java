// Stand-in for the single-sign-on wrapper SDK interface ISsoRemoteRequestParam: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.android.ssologinwrapper.remote;

public interface ISsoRemoteRequestParam {

    java.lang.String getApdid();

    java.lang.String getUmidToken();

    java.lang.String getTtid();

    java.lang.String getImei();

    java.lang.String getImsi();

    java.lang.String getServerTime();

    java.lang.String getDeviceId();

    java.lang.String getAppKey();
}
