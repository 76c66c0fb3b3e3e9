// Stand-in for the message SDK class com.taobao.message.uikit.widget.overscroll.VerticalOverScrollBounceEffectDecorator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Draws no bounce: it puts the caller's touch listener on the adapter's list, so the list's touches still reach it.
package com.taobao.message.uikit.widget.overscroll;

import android.view.View;

import com.taobao.message.uikit.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class VerticalOverScrollBounceEffectDecorator {
    public VerticalOverScrollBounceEffectDecorator() {
    }
    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter p0, Object p1, OverScrollBounceConfig p2) {
        this(p0, p1);
    }
    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter p0, Object p1) {
        if (p0 != null && p0.getView() != null && p1 instanceof View.OnTouchListener) {
            p0.getView().setOnTouchListener((View.OnTouchListener) p1);
        }
    }
}
