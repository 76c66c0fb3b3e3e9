// Stand-in for the outside class MessageCallback (com.taobao.weaver.broadcast, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.broadcast;

public class MessageCallback {
    public MessageCallback() {
    }
}
