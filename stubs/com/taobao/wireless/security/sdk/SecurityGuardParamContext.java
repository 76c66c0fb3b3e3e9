// Stand-in for the security guard SDK (com.taobao.wireless.security) class SecurityGuardParamContext: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.wireless.security.sdk;

public class SecurityGuardParamContext {

    public java.lang.Object appKey;

    public java.lang.Object paramMap;

    public java.lang.Object requestType;
}
