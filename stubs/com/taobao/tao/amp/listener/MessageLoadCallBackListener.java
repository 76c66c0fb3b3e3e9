// Stand-in for the IM SDK interface MessageLoadCallBackListener (com.taobao.tao.amp.listener.MessageLoadCallBackListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.tao.amp.listener;

public interface MessageLoadCallBackListener {
    void onMessageLoadSuccess(boolean b, java.util.List<com.taobao.wireless.amp.im.api.model.AMPMessage> list);

    void onMessageLoadFailed(boolean b, String s);
}
