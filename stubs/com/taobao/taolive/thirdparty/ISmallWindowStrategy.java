// Stand-in for the class com.taobao.taolive.thirdparty.ISmallWindowStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class ISmallWindowStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public ISmallWindowStrategy() {
    }

    public void onSmallWindowClick(android.view.View p0) {
    }
}
