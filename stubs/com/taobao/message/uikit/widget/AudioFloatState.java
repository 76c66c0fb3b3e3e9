// Stand-in for the message SDK class com.taobao.message.uikit.widget.AudioFloatState (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit.widget;

public class AudioFloatState {
    public static final String NORMAL_STATE = "NORMAL_STATE";
    public static final String UP_STATE = "UP_STATE";
}
