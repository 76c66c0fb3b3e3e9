// Stand-in for the DinamicX template-rendering SDK class DXMeasuredTextView: a TextView used to measure text,
// which remembers the thread that built it; only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXMeasuredTextView extends android.widget.TextView {
    private final long initThreadId = Thread.currentThread().getId();

    public DXMeasuredTextView(android.content.Context context) {
        super(context);
    }

    public DXMeasuredTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXMeasuredTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getInitThreadId() { return initThreadId; }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
