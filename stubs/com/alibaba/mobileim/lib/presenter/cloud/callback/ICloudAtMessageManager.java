// Stand-in for the IM SDK interface ICloudAtMessageManager (com.alibaba.mobileim.lib.presenter.cloud.callback.ICloudAtMessageManager): icloud at message manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.cloud.callback;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;
import java.util.List;

public interface ICloudAtMessageManager {
    void getCloudAtMessages(IWxCallback callback, List<YWMessage> msgList, String nextKey, int atFlag, boolean isFast, int msgCount);

    void getCloudAtMessages(IWxCallback callback, List<YWMessage> msgList, String nextKey, int atFlag, boolean isFast, int msgCount,int direction);

    void getCloudAtMessages(IWxCallback callback, AutoCloudChatNotify notify, List<YWMessage> startKeys, boolean prev, String nextKey, int atFlag, boolean isUserAction, boolean isFirstTimeUserActionSuc, boolean isFast);

    void loadMoreCloudMessages(com.alibaba.mobileim.channel.event.IWxCallback callback, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify notify, long end, int msgCount);

    void getCloudMessages(com.alibaba.mobileim.channel.event.IWxCallback callback, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify notify, long endTime, int pageSize);

    void getCloudMessages(com.alibaba.mobileim.channel.event.IWxCallback callback, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify notify, java.util.List<YWMessage> startKeys, boolean prev, String nextKey, boolean isUserAction, boolean isFirstTimeUserActionSuc, boolean isCloudOpen, boolean isAlwaysGetFromLocal, long startSyncTime);

    void getCloudMsgContextMsgs(com.alibaba.mobileim.channel.event.IWxCallback callback, boolean bEdge, int wxOpItem, long endTime, String nextKey, long aUser, int conversationType);

    void recycleManager();

    void getCloudState(com.alibaba.mobileim.channel.event.IWxCallback callback);

    void setCloudState(boolean isOpen, com.alibaba.mobileim.channel.event.IWxCallback callback);

    void cancelLoadMessage(String conversationID, Object callbackFilter, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify callback, com.alibaba.mobileim.channel.event.IWxCallback newCallback);

    void onlySyncMsgAndSave(long start, long end, int serverFlag, com.alibaba.mobileim.channel.event.IWxCallback callback);
}
