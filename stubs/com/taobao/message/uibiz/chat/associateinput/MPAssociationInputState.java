// Stand-in for the message SDK class com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uibiz.chat.associateinput;

public class MPAssociationInputState {
    public Object mpAssociationInputVO;
    public Object state;
}
