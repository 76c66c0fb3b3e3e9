// Stand-in for the message SDK enum com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public enum FetchType {
    FetchTypeOld, FetchTypeNew;
    private int mValue;
    public int getValue() { return mValue; }
}
