// Stand-in for the UI kit class TTextView: only what the app calls.
package com.taobao.uikit.feature.view;

public class TTextView extends android.widget.TextView {
    public TTextView(android.content.Context context) {
        super(context);
    }

    public TTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
