// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class AddBlackParam {
    public Object blackParam;
    public Object refererRelationType;
}
