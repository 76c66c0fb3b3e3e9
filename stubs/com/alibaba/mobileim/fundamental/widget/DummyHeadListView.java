// Stand-in for the IM SDK class DummyHeadListView (com.alibaba.mobileim.fundamental.widget.DummyHeadListView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class DummyHeadListView {
}
