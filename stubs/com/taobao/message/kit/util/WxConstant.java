// Stand-in for the message SDK class com.taobao.message.kit.util.WxConstant (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class WxConstant {
    public static class WXAppTokenType {
        public static Object signToken;
        private int mValue;
        public int getValue() { return mValue; }
    }
}
