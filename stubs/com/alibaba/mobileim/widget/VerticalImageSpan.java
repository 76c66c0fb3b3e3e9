// Stand-in for the IM SDK class VerticalImageSpan (com.alibaba.mobileim.widget.VerticalImageSpan): only the members that the app calls.
package com.alibaba.mobileim.widget;

public class VerticalImageSpan {
}
