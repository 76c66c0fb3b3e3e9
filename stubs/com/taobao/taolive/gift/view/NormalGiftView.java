// Stand-in for the class com.taobao.taolive.gift.view.NormalGiftView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.view;

public class NormalGiftView {

    public NormalGiftView() {
    }

    public NormalGiftView(android.content.Context p0) {

    }
}
