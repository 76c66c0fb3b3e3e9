// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

/** A blacklist entry to add, with the relation type the request comes from. */
public class AddBlackParam {
    public BlackParam blackParam;
    public String refererRelationType;
}
