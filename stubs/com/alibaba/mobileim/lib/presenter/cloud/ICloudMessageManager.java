// Stand-in for the IM SDK interface ICloudMessageManager (com.alibaba.mobileim.lib.presenter.cloud.ICloudMessageManager): the messages kept on the IM server (the tree's CloudMessageManager and CloudMessageLoadManager give it). The calls that only one of them gives answer here as the server's absence makes them: the callback hears "not connected".
package com.alibaba.mobileim.lib.presenter.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.event.NoServer;
import com.alibaba.mobileim.conversation.YWMessage;
import java.util.List;

public interface ICloudMessageManager {
    void recycleManager();

    void getCloudMsgContextMsgs(IWxCallback uiCallBack, boolean isFast, int rangeFlag, long msgSendTime, String sendId, long uuid, int count);

    void setCloudState(boolean onOff, IWxCallback callback);

    void getCloudState(IWxCallback callback);

    void cancelLoadMessage(String topic, Object body, AutoCloudChatNotify notify, IWxCallback callback);

    default void loadMoreCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, long queryTime, int count) {
        NoServer.tell(uiCallBack);
    }

    default void onlySyncMsgAndSave(long startTime, long endTime, int count, IWxCallback callback) {
        NoServer.tell(callback);
    }

    default void getCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, long conversationTime, int count) {
        NoServer.tell(uiCallBack);
    }

    default void getCloudMessages(IWxCallback uiCallBack, AutoCloudChatNotify notify, List<YWMessage> unSendMsgs, boolean showNormalList, String nextKey, boolean isQCloudPluginOpen, boolean ywQCloudPlugin, boolean showEmotion, boolean isYWPluginOepn, long timestamp) {
        NoServer.tell(uiCallBack);
    }

    default void setCloudPassword(String password, IWxCallback callback) {
        NoServer.tell(callback);
    }

    default void getCloudMessages(IWxCallback result, AutoCloudChatNotify notify, List<YWMessage> list, boolean isBatchSuccess, String nextKey, boolean isTribeblock, boolean isUserAction, boolean isFristOpenCloudTimeActionSuc, boolean isFast) {
        NoServer.tell(result);
    }
}
