// Stand-in for the class com.taobao.taolive.ui.view.TaoLiveKeyboardLayout of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.ui.view;

public class TaoLiveKeyboardLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TaoLiveKeyboardLayout() {
    }

    public android.view.View getRootView() {
        Object v = values.get("RootView");
        return v instanceof android.view.View ? (android.view.View) v : null;
    }

    public java.lang.Object getViewTreeObserver() {
        Object v = values.get("ViewTreeObserver");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public void getWindowVisibleDisplayFrame(android.graphics.Rect p0) {
    }

    public java.lang.Object postDelayed(java.lang.Runnable p0, int p1) {
        return null;
    }

    public void removeOnKeyboardShowListener() {
    }

    public java.lang.Object setOnKeyboardShowListener(com.taobao.taolive.ui.view.TaoLiveKeyboardLayout.OnKeyboardChangedListener p0) {
        values.put("OnKeyboardShowListener", p0);
        return null;
    }

    public static class OnKeyboardChangedListener {
        private final java.util.Map<String, Object> values = new java.util.HashMap<>();

        public OnKeyboardChangedListener() {
        }

        public void onKeyboadChanged(boolean p0) {
        }
    }
}
