// Stand-in for the UI kit class TBRefreshHeader: only what the app calls.
package com.taobao.uikit.extend.component.refresh;

public class TBRefreshHeader {
    public static class RefreshState {
    }
}
