// Stand-in for the IM SDK interface OnScrollChangedListener (com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedListener): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.onscrollchanged;

public interface OnScrollChangedListener {
}
