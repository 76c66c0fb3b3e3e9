// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHint (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint;

public class LastViewHint {
    private Object mCustomMsgExtType;
    public Object getCustomMsgExtType() { return mCustomMsgExtType; }
}
