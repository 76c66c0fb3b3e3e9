// Stand-in for the IM SDK class OnScrollChangedScrollView (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedScrollView): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

public class OnScrollChangedScrollView {
}
