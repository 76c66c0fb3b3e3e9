// Stand-in for the UI kit class TBLoadMoreFooter: only what the app calls.
package com.taobao.uikit.extend.component.refresh;

public class TBLoadMoreFooter {
    public static class LoadMoreState {
    }
}
