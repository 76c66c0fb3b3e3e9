// Stand-in for the DinamicX template-rendering SDK class DXNativeRecyclerView: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXNativeRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public DXNativeRecyclerView(android.content.Context context) {
        super(context);
    }

    public DXNativeRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DXNativeRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
