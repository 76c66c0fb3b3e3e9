// Stand-in for the security guard SDK (com.taobao.securityjni) class DynamicDataStore: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.securityjni;

public class DynamicDataStore {

    public boolean putString(java.lang.String p0, java.lang.String p1) {
        return false;
    }

    public void putLong(java.lang.String p0, long p1) {
        
    }

    public java.lang.String getString(java.lang.String p0) {
        return null;
    }

    public long getLong(java.lang.String p0) {
        return 0;
    }

    public void removeString(java.lang.String p0) {
        
    }
}
