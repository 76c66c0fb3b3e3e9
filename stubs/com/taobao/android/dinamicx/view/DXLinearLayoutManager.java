// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutManager: the linear layout manager that DX lists use; it lays out as LinearLayoutManager does.
package com.taobao.android.dinamicx.view;

public class DXLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    public DXLinearLayoutManager(android.content.Context context) {
        super(context);
    }

    public DXLinearLayoutManager(android.content.Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
