// Stand-in for the message SDK class com.taobao.message.chat.interactive.GoodsContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive;

public class GoodsContract {
    public static class Event {
        public static final String EVENT_GOODS_SINGLE_TOUCH = "EVENT_GOODS_SINGLE_TOUCH";
    }
}
