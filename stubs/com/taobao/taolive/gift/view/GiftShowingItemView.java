// Stand-in for the class com.taobao.taolive.gift.view.GiftShowingItemView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.gift.view;

public class GiftShowingItemView {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public GiftShowingItemView() {
    }

    public void bindData(com.taobao.taolive.gift.viewmodel.GiftShowingModel p0) {
    }

    public void hide() {
    }

    public boolean isShowing() {
        Object v = values.get("Showing");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void show() {
    }

    public void showCombo(int combo) {
    }
}
