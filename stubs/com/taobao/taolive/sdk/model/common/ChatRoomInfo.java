// Stand-in for the class com.taobao.taolive.sdk.model.common.ChatRoomInfo of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.sdk.model.common;

public class ChatRoomInfo {
    public long favorNum;
    public java.lang.String roomId;

    public ChatRoomInfo() {
    }
}
