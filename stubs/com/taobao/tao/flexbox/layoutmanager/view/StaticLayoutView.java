// Stand-in for the TNode layout-manager SDK class StaticLayoutView: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.view;

public class StaticLayoutView extends android.view.View {
    public StaticLayoutView(android.content.Context context) {
        super(context);
    }

    public StaticLayoutView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
