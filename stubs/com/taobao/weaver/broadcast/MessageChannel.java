// Stand-in for the outside class MessageChannel (com.taobao.weaver.broadcast, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.broadcast;

public class MessageChannel {
    public MessageChannel() {
    }
}
