// Stand-in for the IM SDK interface ICloudConversationManager (com.alibaba.mobileim.lib.presenter.cloud.ICloudConversationManager): loads the latest messages of conversations from the cloud and stores them; the members are those that CloudConversationRecentMsgMgr implements. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public interface ICloudConversationManager {
    void loadRecentMessage(int loadMsgType, List<YWConversation> csvList, IWxCallback callback);

    void setInsertBatchMsgsToDBCallback(IWxCallback callback);
}
