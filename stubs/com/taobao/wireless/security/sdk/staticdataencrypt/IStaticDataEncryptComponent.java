// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IStaticDataEncryptComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {

    byte[] staticBinarySafeEncryptNoB64(int p0, java.lang.String p1, byte[] p2);

    java.lang.String staticSafeEncrypt(int p0, java.lang.String p1, java.lang.String p2);

    java.lang.String staticSafeDecrypt(int p0, java.lang.String p1, java.lang.String p2);
}
