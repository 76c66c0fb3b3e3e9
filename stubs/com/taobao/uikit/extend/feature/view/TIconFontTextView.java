// Stand-in for the UI kit class TIconFontTextView: only what the app calls.
package com.taobao.uikit.extend.feature.view;

public class TIconFontTextView extends android.widget.TextView {
    public TIconFontTextView(android.content.Context context) {
        super(context);
    }

    public TIconFontTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TIconFontTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
