// Stand-in for the UI kit class TBRefreshHeader: only what the app calls.
package com.taobao.uikit.extend.component.refresh;

public class TBRefreshHeader {
    android.view.View refreshView;
    public android.view.View getRefreshView() { return refreshView; }
    public void setRefreshTipColor(int color) { }
    public static class RefreshState {
    }
}
