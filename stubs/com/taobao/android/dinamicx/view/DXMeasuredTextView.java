// Stand-in for the DinamicX template-rendering SDK class DXMeasuredTextView: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXMeasuredTextView extends android.view.View {
    public DXMeasuredTextView(android.content.Context context) {
        super(context);
    }

    public DXMeasuredTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXMeasuredTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getInitThreadId() { return null; }
    public int getPaintFlags() { return 0; }
    public void setText(Object arg0) { }
}
