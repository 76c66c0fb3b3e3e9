// Stand-in for the security guard SDK (com.taobao.wireless.security) interface ISecurityBodyComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.securitybody;

public interface ISecurityBodyComponent {

    java.lang.String getSecurityBodyDataEx(java.lang.Object p0, java.lang.Object p1, int p2);

    java.lang.String getSecurityBodyData(java.lang.String p0, java.lang.String p1);
}
