// Stand-in for the message SDK enum com.taobao.message.tree.event.TreeEventEnum (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.event;

public enum TreeEventEnum {
    STRUCT_CHANGED;
}
