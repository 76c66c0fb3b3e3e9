// Stand-in for the class com.taobao.taolive.thirdparty.IImageStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class IImageStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IImageStrategy() {
    }

    public java.lang.String getHeadPicUrl(java.lang.String p0) {
        return null;
    }

    public void loadImage(android.widget.ImageView p0, java.lang.String p1) {
    }
}
