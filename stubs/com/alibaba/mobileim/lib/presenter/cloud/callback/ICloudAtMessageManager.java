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
}
