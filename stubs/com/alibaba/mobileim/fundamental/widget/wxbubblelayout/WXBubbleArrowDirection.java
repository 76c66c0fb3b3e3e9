// Stand-in for the IM SDK enum WXBubbleArrowDirection (com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection): the kinds the IM SDK names; the app calls no member of it (a type it names).
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

public enum WXBubbleArrowDirection {
    ;
}
