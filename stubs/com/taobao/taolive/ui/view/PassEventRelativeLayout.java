// Stand-in for the class com.taobao.taolive.ui.view.PassEventRelativeLayout of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view;

public class PassEventRelativeLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public PassEventRelativeLayout() {
    }

    public void setBackView(android.view.View p0) {
        values.put("BackView", p0);
    }
}
