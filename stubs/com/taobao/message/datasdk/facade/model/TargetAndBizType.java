// Stand-in for the message SDK class com.taobao.message.datasdk.facade.model.TargetAndBizType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class TargetAndBizType {
    public TargetAndBizType() {
    }
    public TargetAndBizType(Target p0, Object p1) {
        mTarget = p0;
        mBizType = p1 == null ? null : String.valueOf(p1);
    }
    private Target mTarget;
    private String mBizType;
    public String getBizType() { return mBizType; }
    public Target getTarget() { return mTarget; }
}
