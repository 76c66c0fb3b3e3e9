// Stand-in for the interface com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.taobao.taolive.sdk.core.interfaces;

public interface ILiveDataProvider {

    void destroy();

    void getChatRoomUsers(java.lang.String p0, int p1, int p2, com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetChatRoomUsersListener p3);

    void getVideoInfo(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetVideoInfoListener p3);

    void getVideoInfo(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider.IGetVideoInfoListener p5);

    void setIRemoteExtendListener(com.taobao.taolive.sdk.business.IRemoteExtendListener p0);

    public static interface IGetChatRoomUsersListener {
    }

    public static interface IGetVideoInfoListener {

        void onGetVideoInfoFail(java.lang.String p0);

        void onGetVideoInfoSuccess(com.taobao.taolive.sdk.model.common.VideoInfo p0, java.lang.String p1);
    }
}
