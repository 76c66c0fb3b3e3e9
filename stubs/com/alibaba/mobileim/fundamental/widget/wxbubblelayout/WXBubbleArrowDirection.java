// Stand-in for the IM SDK enum WXBubbleArrowDirection (com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection): the side of a chat bubble that its arrow points from, and its number in the layout attribute wxbl_arrowDirection.
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

public enum WXBubbleArrowDirection {
    LEFT(0x00), RIGHT(0x01), TOP(0x02), BOTTOM(0x03),
    LEFT_CENTER(0x04), RIGHT_CENTER(0x05), TOP_CENTER(0x06), BOTTOM_CENTER(0x07);

    private final int value;

    WXBubbleArrowDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    // The direction of the attribute's number; LEFT for a number no direction has.
    public static WXBubbleArrowDirection fromInt(int value) {
        for (WXBubbleArrowDirection direction : values()) {
            if (direction.value == value) {
                return direction;
            }
        }
        return LEFT;
    }
}
