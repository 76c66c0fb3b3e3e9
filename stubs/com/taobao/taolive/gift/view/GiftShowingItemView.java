// Stand-in for the class com.taobao.taolive.gift.view.GiftShowingItemView of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A view of one gift on show (placed in the layout): show/hide set its visibility; the bound model and the combo count are kept.
package com.taobao.taolive.gift.view;

public class GiftShowingItemView extends android.widget.FrameLayout {
    private com.taobao.taolive.gift.viewmodel.GiftShowingModel model;
    private int combo;

    public GiftShowingItemView(android.content.Context context) {
        super(context);
    }

    public GiftShowingItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(com.taobao.taolive.gift.viewmodel.GiftShowingModel p0) {
        model = p0;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showCombo(int combo) {
        this.combo = combo;
    }
}
