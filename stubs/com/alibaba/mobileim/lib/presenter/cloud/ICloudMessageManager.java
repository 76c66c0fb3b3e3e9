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
}
