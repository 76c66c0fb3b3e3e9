// Stand-in for the class com.taobao.taolive.sdk.core.impl.TBLiveDataProvider of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The SDK's own data provider, used when the app sets none. No server is here: a room's video info is answered
// with a failure; the extend listener given is kept.
package com.taobao.taolive.sdk.core.impl;

import com.taobao.taolive.sdk.business.IRemoteExtendListener;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;

public class TBLiveDataProvider implements ILiveDataProvider {
    private IRemoteExtendListener remoteExtendListener;

    public TBLiveDataProvider() {
    }

    @Override
    public void destroy() {
        remoteExtendListener = null;
    }

    @Override
    public void getChatRoomUsers(String liveId, int nextPage, int pageSize, IGetChatRoomUsersListener listener) {
    }

    @Override
    public void getVideoInfo(String topic, String creatorId, String liveStats, IGetVideoInfoListener listener) {
        getVideoInfo(topic, creatorId, null, null, liveStats, listener);
    }

    @Override
    public void getVideoInfo(String topic, String creatorId, String feedId, String shopId, String liveStats, IGetVideoInfoListener listener) {
        if (listener != null) {
            listener.onGetVideoInfoFail("NO_SERVER");
        }
    }

    @Override
    public void setIRemoteExtendListener(IRemoteExtendListener listener) {
        remoteExtendListener = listener;
    }
}
