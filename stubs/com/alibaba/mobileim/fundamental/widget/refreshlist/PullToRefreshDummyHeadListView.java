// Stand-in for the IM SDK class PullToRefreshDummyHeadListView (com.alibaba.mobileim.fundamental.widget.refreshlist.PullToRefreshDummyHeadListView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

public class PullToRefreshDummyHeadListView {
}
