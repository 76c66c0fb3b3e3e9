// Stand-in for the message SDK class com.taobao.message.uikit.widget.overscroll.VerticalOverScrollBounceEffectDecorator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget.overscroll;

import com.taobao.message.uikit.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class VerticalOverScrollBounceEffectDecorator {
    public VerticalOverScrollBounceEffectDecorator() {
    }
    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter p0, Object p1, OverScrollBounceConfig p2) {
    }
    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter p0, Object p1) {
    }
}
