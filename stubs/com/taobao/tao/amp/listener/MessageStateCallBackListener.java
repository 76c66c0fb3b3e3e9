// Stand-in for the IM SDK interface MessageStateCallBackListener (com.taobao.tao.amp.listener.MessageStateCallBackListener): only the members that the app calls.
package com.taobao.tao.amp.listener;

public interface MessageStateCallBackListener {
}
