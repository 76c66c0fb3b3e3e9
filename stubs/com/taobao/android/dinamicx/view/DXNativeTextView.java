// Stand-in for the DinamicX template-rendering SDK class DXNativeTextView: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativeTextView extends android.widget.TextView {
    public DXNativeTextView(android.content.Context context) {
        super(context);
    }

    public DXNativeTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
