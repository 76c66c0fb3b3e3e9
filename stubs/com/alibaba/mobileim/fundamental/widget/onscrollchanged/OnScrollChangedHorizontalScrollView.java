// Stand-in for the IM SDK class OnScrollChangedHorizontalScrollView (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedHorizontalScrollView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

public class OnScrollChangedHorizontalScrollView {
}
