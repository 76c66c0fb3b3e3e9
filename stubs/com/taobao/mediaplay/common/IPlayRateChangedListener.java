// Stand-in for the class com.taobao.mediaplay.common.IPlayRateChangedListener of the media player SDK (com.taobao.mediaplay): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mediaplay.common;

public class IPlayRateChangedListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IPlayRateChangedListener() {
    }

    public boolean onPlayRateChanged(int p0) {
        return false;
    }
}
