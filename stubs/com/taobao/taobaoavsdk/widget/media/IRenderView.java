// Stand-in for the class com.taobao.taobaoavsdk.widget.media.IRenderView of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk.widget.media;

public class IRenderView {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IRenderView() {
    }

    public void setAspectRatio(int p0) {
        values.put("AspectRatio", p0);
    }
}
