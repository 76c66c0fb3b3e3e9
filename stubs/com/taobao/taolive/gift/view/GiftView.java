// Stand-in for the class com.taobao.taolive.gift.view.GiftView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.view;

public class GiftView extends android.widget.FrameLayout {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public GiftView(android.content.Context p0) {
        super(p0);
    }

    public java.lang.Object fillData(com.taobao.taolive.gift.viewmodel.GiftViewModel p0) {
        return null;
    }

    public void onDestroy() {
    }
}
