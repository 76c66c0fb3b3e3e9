// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IStaticDataStoreComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {

    java.lang.String getExtraData(java.lang.String p0);

    java.lang.String getAppKeyByIndex(int p0);

    java.lang.String getAppKeyByIndex(int p0, java.lang.String p1);
}
