// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IDynamicDataStoreComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {

    boolean putString(java.lang.String p0, java.lang.String p1);

    java.lang.String getString(java.lang.String p0);

    java.lang.String getStringDDp(java.lang.String p0);

    void putStringDDp(java.lang.String p0, java.lang.String p1);
}
