// Stand-in for the message SDK class com.taobao.message.chat.component.mergeforward.MergeForward (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.mergeforward;

public class MergeForward {
    public String title;
}
