// Stand-in for the security guard SDK (com.taobao.wireless.security) interface ISecureSignatureComponent: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.securesignature;

public interface ISecureSignatureComponent {

    java.lang.String signRequest(com.taobao.wireless.security.sdk.SecurityGuardParamContext p0);
}
