// Stand-in for the TNode layout-manager SDK class TNodeView: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class TNodeView extends android.widget.FrameLayout {
    public TNodeView(android.content.Context context) {
        super(context);
    }

    public TNodeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TNodeView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine getEngine() { return null; }
}
