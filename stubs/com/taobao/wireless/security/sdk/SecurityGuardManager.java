// Stand-in for the security guard SDK (com.taobao.wireless.security) class SecurityGuardManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.wireless.security.sdk;

public class SecurityGuardManager {

    public static com.taobao.wireless.security.sdk.SecurityGuardManager getInstance(android.content.Context p0) {
        return null;
    }

    public com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return null;
    }

    public static com.taobao.wireless.security.sdk.SecurityGuardManager getInstance(android.app.Application p0) {
        return null;
    }

    public static com.taobao.wireless.security.sdk.SecurityGuardManager getInstance(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object getStaticDataStoreComp() {
        return null;
    }

    public com.taobao.wireless.security.sdk.datacollection.IDataCollectionComponent getDataCollectionComp() {
        return null;
    }

    public com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }

    public static com.taobao.wireless.security.sdk.SecurityGuardManager getInstance(android.content.ContextWrapper p0) {
        return null;
    }

    public static java.lang.Object getInitializer() {
        return null;
    }

    public com.taobao.wireless.security.sdk.useraction.IUATrace getUATraceComp() {
        return null;
    }

    public com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent getSecurityBodyComp() {
        return null;
    }

    public void getSecureSignatureComp() {
        
    }
}
