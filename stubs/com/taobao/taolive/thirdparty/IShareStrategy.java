// Stand-in for the class com.taobao.taolive.thirdparty.IShareStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class IShareStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IShareStrategy() {
    }

    public java.lang.Object share(java.lang.Object p0) {
        return null;
    }
}
