// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import java.util.List;

public class AbMessageFlowPresenter {
    private boolean mReversed;
    public void clearData() { }
    public void end() { }
    public boolean handleEvent(Object p0) { return false; }
    public void onChanged(Object p0) { }
    public void onChanged(List p0) { }
    public void onItemLoad(int p0) { }
    public void onItemRangeChanged(Object p0, int p1, int p2) { }
    public void onItemRangeChanged(List p0, int p1, int p2) { }
    public void onItemRangeInserted(Object p0, int p1, int p2) { }
    public void onItemRangeInserted(List p0, int p1, int p2) { }
    public void onItemRangeMoved(Object p0, int p1, int p2) { }
    public void onItemRangeMoved(List p0, int p1, int p2) { }
    public void onItemRangeRemoved(Object p0, int p1, int p2) { }
    public void onItemRangeRemoved(List p0, int p1, int p2) { }
    public void scrollToMessage(MsgCode p0) { }
    public void setReversed(boolean p0) { this.mReversed = p0; }
    public boolean smartReload() { return false; }
    public void start() { }
}
