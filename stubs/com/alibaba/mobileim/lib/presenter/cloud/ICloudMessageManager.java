// Stand-in for the IM SDK interface ICloudMessageManager (com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager): icloud message manager: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify;

public interface ICloudMessageManager {
    void recycleManager();

    void getCloudMsgContextMsgs(IWxCallback uiCallBack, boolean isFast, int rangeFlag, long msgSendTime, String sendId, long uuid, int count);

    void loadMoreCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, long queryTime, int count);

    void setCloudState(boolean onOff, IWxCallback callback);

    void onlySyncMsgAndSave(long startTime, long endTime, int count, IWxCallback callback);

    void getCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, long conversationTime, int count);

    void cancelLoadMessage(String topic, Object body, AutoCloudChatNotify notify, IWxCallback callback);

    void getCloudState(IWxCallback callback);

    void getCloudMessages(com.alibaba.mobileim.channel.event.IWxCallback uiCallBack, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify notify, java.util.List unSendMsgs, boolean showNormalList, String nextKey, boolean isQCloudPluginOpen, boolean ywQCloudPlugin, boolean showEmotion, boolean isYWPluginOepn, long timestamp);

    void setCloudPassword(String password, com.alibaba.mobileim.channel.event.IWxCallback callback);

    void getCloudMessages(com.alibaba.mobileim.channel.event.IWxCallback result, com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify notify, java.util.List list, boolean isBatchSuccess, String nextKey, boolean isTribeblock, boolean isUserAction, boolean isFristOpenCloudTimeActionSuc, boolean isFast);
}
