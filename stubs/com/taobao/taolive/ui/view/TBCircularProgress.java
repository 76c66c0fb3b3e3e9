// Stand-in for the class com.taobao.taolive.ui.view.TBCircularProgress of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view;

public class TBCircularProgress {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public TBCircularProgress() {
    }

    public void setVisibility(int p0) {
        values.put("Visibility", p0);
    }
}
