// Stand-in for the IM SDK interface YWCloudManager (com.alibaba.mobileim.cloud.YWCloudManager): whether messages are kept on the IM server (the tree's YWCloudManagerImpl gives it).
package com.alibaba.mobileim.cloud;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.event.NoServer;

public interface YWCloudManager {
    void setCloudState(boolean state, IWxCallback callback);

    void getCloudState(IWxCallback callback);

    default void verifyCloudPassword(String password, IWxCallback callback) {
        NoServer.tell(callback);
    }
}
