// Stand-in for the IM SDK interface MessageStateCallBackListener (com.taobao.tao.amp.listener.MessageStateCallBackListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.taobao.tao.amp.listener;

public interface MessageStateCallBackListener {
    void onSuccess(boolean defaultSuccess, long code, Object obj);

    void onFail(String defaultResultMsg, long code, Object obj);
}
