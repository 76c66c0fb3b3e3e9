// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.roam.bean.StatusAble (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

public class StatusAble {
    private boolean mStatus;
    public boolean getStatus() { return mStatus; }
    public void setStatus(int p0) { }
}
