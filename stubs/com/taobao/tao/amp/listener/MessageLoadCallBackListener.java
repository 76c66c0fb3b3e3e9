// Stand-in for the IM SDK interface MessageLoadCallBackListener (com.taobao.tao.amp.listener.MessageLoadCallBackListener): only the members that the app calls.
package com.taobao.tao.amp.listener;

public interface MessageLoadCallBackListener {
}
