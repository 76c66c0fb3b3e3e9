// Stand-in for the IM SDK class NoScrollGridView (com.alibaba.mobileim.fundamental.widget.NoScrollGridView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget;

public class NoScrollGridView {
}
