// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/** One blacklist entry: who is blocked (target, biz type), the relation type, and the mode. */
public class BlackParam {
    public String bizType;
    public BlackMode mode;
    public Target target;
    public String relationType;

    public BlackParam() {
    }

    public BlackParam(Target target, String bizType, String relationType, BlackMode mode) {
        this.target = target;
        this.bizType = bizType;
        this.relationType = relationType;
        this.mode = mode;
    }
}
