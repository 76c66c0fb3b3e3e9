// Stand-in for the IM SDK interface IAMPFeature (com.alibaba.mobileim.lib.presenter.conversation.IAMPFeature): what a conversation of the AMP message service adds: whether it reminds of new messages.
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IAMPFeature {
    boolean getIsAmpRemind();

    void setIsAmpRemind(boolean isAmpRemind);
}
