// Stand-in for the outside class MessageChannel (com.taobao.weaver.broadcast, not served): the members that the app calls, with plain default answers.
package com.taobao.weaver.broadcast;

import android.content.Context;

public class MessageChannel {
    public MessageChannel() {
    }

    public MessageChannel(Context a0, String a1, MessageCallback a2) {
    }
}
