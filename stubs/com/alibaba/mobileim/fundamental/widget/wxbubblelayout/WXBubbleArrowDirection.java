// Stand-in for the IM SDK enum WXBubbleArrowDirection (com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

public enum WXBubbleArrowDirection {
    ;
}
