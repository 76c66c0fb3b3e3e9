// Stand-in for the DinamicX template-rendering SDK class DXLinearLayoutManager: only what the app calls.
package com.taobao.android.dinamicx.view;

public class DXLinearLayoutManager {
    public int findLastVisibleItemPosition() { return 0; }
    public int getItemCount() { return 0; }
}
