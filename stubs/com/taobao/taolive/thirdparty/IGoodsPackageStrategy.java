// Stand-in for the class com.taobao.taolive.thirdparty.IGoodsPackageStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class IGoodsPackageStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IGoodsPackageStrategy() {
    }

    public void addToCart(android.view.View p0, com.taobao.taolive.ui.model.Product p1) {
    }

    public void goToDetail(android.view.View p0, com.taobao.taolive.ui.model.Product p1) {
    }
}
