// Stand-in for the class com.taobao.taolive.ui.view.GoodsPackagePopupWindow of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.ui.view;

public class GoodsPackagePopupWindow {

    public GoodsPackagePopupWindow() {
    }

    public GoodsPackagePopupWindow(java.lang.Object p0) {

    }

    public static interface IOnCartClickListener {

        void onClick(android.view.View p0, com.taobao.taolive.ui.model.Product p1);
    }

    public static interface OnTrackListener {

        void onTrack(java.lang.String p0, long p1);
    }
}
