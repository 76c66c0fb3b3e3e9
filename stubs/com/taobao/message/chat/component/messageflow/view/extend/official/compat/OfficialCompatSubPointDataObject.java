// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.official.compat.OfficialCompatSubPointDataObject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

public class OfficialCompatSubPointDataObject {
    public String displayName;
    public String textColor;
}
