// Stand-in for the message SDK class com.taobao.message.chat.track.SpmTraceConstants (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.track;

public class SpmTraceConstants {
    public static final String MSG_SPM_A_SECTION = "MSG_SPM_A_SECTION";
}
