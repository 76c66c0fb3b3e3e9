// Stand-in for the outside interface MessageCallback (com.taobao.weaver.broadcast, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.broadcast;

public interface MessageCallback {
    void onMessage(Object data);
}
