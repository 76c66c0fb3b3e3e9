// Stand-in for the security client SDK (com.alibaba.security) class WuKongCoreManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core.core;

public class WuKongCoreManager {

    public boolean wuKongInit() {
        return false;
    }

    public boolean wuKongUpdateExp(java.lang.String p0) {
        return false;
    }

    public boolean wuKongRegisterActionPerform(java.lang.Object p0) {
        return false;
    }

    public android.util.Pair<java.lang.String, java.lang.String> wuKongProcessData(java.lang.String p0, java.util.HashMap p1) {
        return null;
    }

    public java.lang.String wuKongGetStatistics() {
        return null;
    }

    public android.util.Pair<java.lang.Integer, byte[]> decrypt(byte[] p0, int p1) {
        return null;
    }

    public void wuKongRegisterFeature(java.lang.String p0, java.lang.Object p1) {
        
    }
}
