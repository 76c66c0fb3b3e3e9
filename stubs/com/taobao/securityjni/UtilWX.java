// Stand-in for the security guard SDK (com.taobao.securityjni) class UtilWX: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.securityjni;

public class UtilWX {

    public UtilWX() {
    }
    public UtilWX(android.content.ContextWrapper p0) {
    }

    public java.lang.String Put(java.lang.String p0, com.taobao.securityjni.tools.DataContext p1) {
        return null;
    }

    public java.lang.String Get(java.lang.String p0, com.taobao.securityjni.tools.DataContext p1) {
        return null;
    }

    public java.lang.String Put(java.lang.String p0) {
        return null;
    }

    public java.lang.String Get(java.lang.String p0) {
        return null;
    }

    public UtilWX(android.app.Application p0) {
    }

    public byte[] Put(byte[] p0, com.taobao.securityjni.tools.DataContext p1) {
        return null;
    }

    public byte[] EncryptData(byte[] p0, byte[] p1) {
        return null;
    }

    public byte[] Get(byte[] p0, com.taobao.securityjni.tools.DataContext p1) {
        return null;
    }

    public byte[] DecryptData(byte[] p0, byte[] p1) {
        return null;
    }
}
