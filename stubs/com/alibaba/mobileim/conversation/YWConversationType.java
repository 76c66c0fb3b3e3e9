// Stand-in for the IM SDK enum YWConversationType (com.alibaba.mobileim.conversation.YWConversationType): the kinds of conversation, each with its int code (getValue) and valueOf(int) back.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(0),
    Tribe(1),
    SHOP(2),
    AMPTribe(3),
    HJTribe(4),
    Custom(5),
    CustomViewConversation(6),
    unknow(7);

    private final int value;

    YWConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant with this code; the first one when no constant has it. */
    public static YWConversationType valueOf(int value) {
        for (YWConversationType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return values().length > 0 ? values()[0] : null;
    }

    /** Whether the kind is one of the group kinds (Tribe, AMPTribe, HJTribe). */
    public static boolean isTribeType(YWConversationType type) {
        return type == Tribe || type == AMPTribe || type == HJTribe;
    }
}
