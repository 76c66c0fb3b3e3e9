// Stand-in for the security guard SDK (com.taobao.securityjni) class DataContext: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.securityjni.tools;

public class DataContext {

    public java.lang.Object extData;
}
