// Stand-in for the UI kit class TBOldRefreshHeader: only what the app calls.
package com.taobao.uikit.extend.component.refresh;

public class TBOldRefreshHeader {
    public TBOldRefreshHeader(android.content.Context arg0) { }
    public TBOldRefreshHeader() { }
    public android.view.View getRefreshView() { return null; }
    public void setBackgroundColor(int arg0) { }
    public void setRefreshTipColor(int arg0) { }
}
