// Stand-in for the IM SDK interface MessageSendPrepareCallBackListener (com.taobao.tao.amp.listener.MessageSendPrepareCallBackListener): only the members that the app calls.
package com.taobao.tao.amp.listener;

public interface MessageSendPrepareCallBackListener {
}
