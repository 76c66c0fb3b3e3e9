// Stand-in for the class com.taobao.taolive.model.IGetChatRoomInfoListener of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.model;

public class IGetChatRoomInfoListener {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IGetChatRoomInfoListener() {
    }

    public void onFail() {
    }

    public void onSuccess(com.taobao.taolive.model.ChatRoomInfo p0) {
    }
}
