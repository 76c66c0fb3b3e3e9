// Stand-in for the message SDK enum com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType (outside code, not in
// the tree): which way a message page goes from its anchor: to older messages or to newer ones. getValue gives each
// its own number (the tree's MessageService hands that number on).
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public enum FetchType {
    FetchTypeOld(0),
    FetchTypeNew(1);

    private final int mValue;

    FetchType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
