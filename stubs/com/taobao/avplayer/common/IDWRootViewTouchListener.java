// Stand-in for the class com.taobao.avplayer.common.IDWRootViewTouchListener of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer.common;

public class IDWRootViewTouchListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IDWRootViewTouchListener() {
    }

    public boolean onTouch(android.view.MotionEvent p0) {
        return false;
    }
}
