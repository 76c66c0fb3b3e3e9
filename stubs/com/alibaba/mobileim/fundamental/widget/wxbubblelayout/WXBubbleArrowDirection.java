// Stand-in for the IM SDK enum WXBubbleArrowDirection (com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection): the side of a chat bubble that its arrow points from.
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

public enum WXBubbleArrowDirection {
    LEFT, RIGHT
}
