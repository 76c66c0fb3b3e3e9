// Stand-in for the class com.taobao.taolive.sdk.model.TBLiveDataModel of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.sdk.model;

public class TBLiveDataModel {
    public java.lang.String mRawData;
    public com.taobao.taolive.sdk.model.common.ChatRoomInfo mRoomInfo;
    public com.taobao.taolive.sdk.model.common.VideoInfo mVideoInfo;

    public TBLiveDataModel() {
    }
}
