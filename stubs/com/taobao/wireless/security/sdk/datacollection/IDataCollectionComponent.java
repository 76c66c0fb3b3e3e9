// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IDataCollectionComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.datacollection;

public interface IDataCollectionComponent {

    void setNick(java.lang.String p0);
}
