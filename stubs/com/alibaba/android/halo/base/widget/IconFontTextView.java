// Stand-in for the Halo UI framework class IconFontTextView: only what the app calls.
package com.alibaba.android.halo.base.widget;

public class IconFontTextView extends android.widget.TextView {
    public IconFontTextView(android.content.Context context) {
        super(context);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
