// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class FetchType {
    public static Object FetchTypeNew;
    public static Object FetchTypeOld;
    public int getValue() { return 0; }
    public static class FetchTypeNew {
        public static Object getValue() { return null; }
    }
    public static class FetchTypeOld {
        public static int getValue() { return 0; }
    }
}
